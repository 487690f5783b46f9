/*
 * Checks the main screen's check boxes and the menu items that open Help and About or close every
 * screen.
 */
package com.albeto.AlbeTo11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static void assertTicked(boolean ticked, AlbeTo11 main) {
		for (CheckBox box : main.checkBoxes)
			assertEquals(ticked, box.isChecked());
	}

	@Test
	public void launchOpensTheMainScreenWithEveryTestUnticked() throws Exception {
		AlbeTo11 main = (AlbeTo11) Launcher.launch();

		// 36 boxes, from Swapbuffers at index 0 to "Triangles: Textured + Color 1.1" at index 35.
		assertEquals(36, main.checkBoxes.length);
		assertEquals("Swapbuffers", main.checkBoxes[0].getText().toString());
		assertEquals("Triangles: Textured + Color 1.1", main.checkBoxes[35].getText().toString());
		assertTicked(false, main);
	}

	@Test
	public void selectAllTicksEveryTestAndSelectNoneClearsThem() throws Exception {
		AlbeTo11 main = (AlbeTo11) Launcher.launch();

		shadowOf(main).clickMenuItem(main.MENU_SELECT_ALL);
		assertTicked(true, main);
		shadowOf(main).clickMenuItem(main.MENU_SELECT_NONE);
		assertTicked(false, main);
	}

	@Test
	public void helpShowsTheHelpTextUntilBackAndAboutShowsTheEdition() throws Exception {
		AlbeTo11 main = (AlbeTo11) Launcher.launch();

		shadowOf(main).clickMenuItem(main.MENU_HELP);
		HelpActivity help = (HelpActivity) Launcher.startNext().get();
		assertEquals(help.getString(R.string.help),
				((TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		// Back finishes only the help screen; the main screen stays open.
		shadowOf(help).clickMenuItem(help.MENU_BACK);
		assertTrue(help.isFinishing());
		assertFalse(main.isFinishing());

		shadowOf(main).clickMenuItem(main.MENU_ABOUT);
		AboutActivity about = (AboutActivity) Launcher.startNext().get();
		String edition = ((TextView) about.findViewById(R.id.editionText)).getText().toString();
		// Passing the edition as the message shows the full text if it fails. Only the prefix is
		// fixed.
		assertTrue(edition, edition.startsWith("AlbeTo 1.1.2 Community Edition"));
	}

	@Test
	public void exitFinishesEveryOpenScreen() throws Exception {
		AlbeTo11 main = (AlbeTo11) Launcher.launch();
		// The manager is taken from the static GLBActivityManager.that right after launch, so its
		// finishing can be checked too.
		Activity manager = GLBActivityManager.that;
		shadowOf(main).clickMenuItem(main.MENU_ABOUT);
		AboutActivity about = (AboutActivity) Launcher.startNext().get();
		shadowOf(main).clickMenuItem(main.MENU_HELP);
		HelpActivity help = (HelpActivity) Launcher.startNext().get();

		// Exit from the top screen must finish all four, including the manager and the screens
		// under it.
		shadowOf(help).clickMenuItem(help.MENU_EXIT);

		for (Activity screen : new Activity[] { manager, main, about, help })
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
	}
}
