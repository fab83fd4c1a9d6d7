/*
 * Builds MainActivity with Robolectric's full setup and checks its menu paths, the fifth-launch
 * rate prompt, the analytics screen name and session, and the ad calls. The last two are read from
 * the Android log, which the analytics and ad stubs write to. Robolectric gives each test a fresh
 * application, so preferences and launch counts start over per test.
 */
package com.obsazo.notitas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;

import com.obsazo.notitas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/** The main screen's menu, rate prompt, ads and analytics. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * These are the default preferences the test presets and inspects the prompt's RANK and USES
	 * keys through.
	 */
	private final SharedPreferences prefs =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * The Play Store URI that the rate button and the rate menu item are expected to open.
	 */
	private static String market(MainActivity main) {
		return "market://details?id=" + main.getPackageName();
	}

	@Test
	public void menuKeyOpensTheOptionsMenuAndAbout() {
		MainActivity main = main();
		// With the default permanent menu key, the button opens no popup, so the about item is
		// reached through the options panel.
		main.findViewById(R.id.btnMenu).performClick();
		assertNull(ShadowPopupMenu.getLatestPopupMenu());
		assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,
				R.id.menu_acercaDe, 0));

		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityAcercaDe about = Robolectric.buildActivity(ActivityAcercaDe.class, intent).setup().get();
		ArrayList<View> shown = new ArrayList<View>();
		about.getWindow().getDecorView().findViewsWithText(shown,
				about.getString(R.string.app_name_long), View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view shows the long name, so the about layout was inflated.
		assertEquals(1, shown.size());
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}

	@Test
	public void withoutMenuKeyThePopupRatesOpensMoreAppsAndSharesTheApp() {
		// Makes the device report no hardware menu key, so btnMenu falls back to a PopupMenu.
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		MainActivity main = main();
		main.findViewById(R.id.btnMenu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();

		popup.getMenu().performIdentifierAction(R.id.menu_rateit, 0);
		assertEquals(market(main), shadowOf(main).getNextStartedActivity().getDataString());
		popup.getMenu().performIdentifierAction(R.id.menu_more, 0);
		assertEquals(main.getString(R.string.app_moreapps_link),
				shadowOf(main).getNextStartedActivity().getDataString());
		popup.getMenu().performIdentifierAction(R.id.menu_share, 0);
		// Share goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.app_name_long) + " (" + main.getString(R.string.app_shortlink) + ")",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void ratePromptShowsOnTheFifthLaunchAndEachButtonSavesItsChoice() {
		// Each main() is one launch; the first four show no dialog.
		for (int launch = 1; launch <= 4; launch++) {
			main();
			assertNull(ShadowDialog.getLatestDialog());
		}
		MainActivity main = main();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnRateNow).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(prefs.getBoolean("RANK", true));
		assertEquals(market(main), shadowOf(main).getNextStartedActivity().getDataString());
		// This launch creates no new dialog, so the rated one stays the latest.
		main();
		assertEquals(dialog, ShadowDialog.getLatestDialog());

		// RANK back on and USES at 4 makes the very next launch count as the fifth, so the prompt
		// appears without four more builds.
		prefs.edit().putBoolean("RANK", true).putLong("USES", 4).commit();
		main();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRateNotNow).performClick();
		assertTrue(prefs.getBoolean("RANK", false));
		// Not now leaves RANK on but zeroes the count, so counting starts over.
		assertEquals(0, prefs.getLong("USES", -1));

		prefs.edit().putLong("USES", 4).commit();
		main();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNoRate).performClick();
		// No rate turns RANK off just as rate now does.
		assertFalse(prefs.getBoolean("RANK", true));
	}

	@Test
	public void analyticsSessionFollowsEachScreen() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Pausing and stopping drives onStop, which must produce the stop line.
		controller.pause().stop();
		List<String> log = log("Analytics");
		// The tracker logs its id followed by " set &cd=Main", so the screen name is set on the
		// tracker made for ga_trackingId.
		assertTrue(log.contains(RuntimeEnvironment.getApplication().getString(R.string.ga_trackingId)
				+ " set &cd=Main"));
		assertTrue(log.contains("start activities.MainActivity"));
		assertTrue(log.contains("stop activities.MainActivity"));
	}

	@Test
	public void adsAreStartedAndFollowTheScreen() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause();
		// Back goes to the activity, which must pass it on to the ad object and still finish.
		controller.get().onBackPressed();
		List<String> log = log("StartAppAd");
		// init is logged before any other ad call, with the ids exactly as MainActivity passes
		// them.
		assertEquals("init YOUR_DEVELOPER_ID YOUR_APP_ID", log.get(0));
		assertTrue(log.containsAll(java.util.Arrays.asList("showSlider activities.MainActivity",
				"onResume activities.MainActivity", "onPause activities.MainActivity",
				"onBackPressed activities.MainActivity")));
		assertTrue(controller.get().isFinishing());
	}
}
