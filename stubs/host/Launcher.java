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

import java.util.ArrayList;
import java.util.List;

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

	/** The views of a type that a screen shows, in order. */
	public static <T extends View> List<T> views(Activity screen, Class<T> type) {
		return views(screen.findViewById(android.R.id.content), type, new ArrayList<T>());
	}

	private static <T extends View> List<T> views(View view, Class<T> type, List<T> into) {
		if (type.isInstance(view))
			into.add(type.cast(view));
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				views(((ViewGroup) view).getChildAt(i), type, into);
		return into;
	}

	@Test
	public void start() throws ClassNotFoundException {
		for (TextView view : views(launch(), TextView.class))
			System.out.println(view instanceof CheckBox
					? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + view.getText() : view.getText());
	}
}
