/*
 * Finds the app's launcher activity through the package's launch intent and drives it through
 * Robolectric's full setup. It then prints the note list it shows: a count line, then one line per
 * row with month, day, title and content.
 */
package com.obsazo.notitas;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the launcher activity as Android would and prints what the main screen shows.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException at once if the class the manifest launches is not
		// an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.listView);
		ListAdapter adapter = list.getAdapter();
		System.out.println(activity.getString(R.string.app_name) + " - " + adapter.getCount() + " notas");
		if (adapter.getCount() == 0) {
			System.out.println("No hay notas.");
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row for each position, so rows
			// can be read without the list laying them out.
			View row = adapter.getView(i, null, list);
			System.out.println(text(row, R.id.txtMonth) + " " + text(row, R.id.txtDay) + "  "
					+ text(row, R.id.textViewTitulo) + ": " + text(row, R.id.textViewContenido));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
