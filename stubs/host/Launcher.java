/*
 * The host's part, not the app's: starts the app on Robolectric the way a device's launcher does,
 * and, as the device's activity manager, brings each screen that the app starts to the front with
 * window focus. Run on its own, it prints what the main screen shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albeto.AlbeTo11.GLBActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** Starts the screen that the app asked for last, in front and with window focus. */
	public static ActivityController<? extends Activity> startNext() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
	}

	/** A tap on the app's icon: GLBActivityManager starts, then the screen that it opens. */
	public static Activity launch() throws ClassNotFoundException {
		Robolectric.buildActivity(GLBActivityManager.class).setup();
		return startNext().get();
	}

	@Test
	public void start() throws ClassNotFoundException {
		print(launch().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view instanceof CheckBox)
			System.out.println((((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText());
		else if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
