/*
 * Sends the install referrer broadcast through the app's registered receiver. It checks what the
 * receiver stores in TtbTrackerPrefs and logs through the analytics stub. It then checks that
 * MainActivity's launch sends the stored conversion once, by pointing TtbTracker's public
 * conversion URL at a local port.
 */
package com.obsazo.notitas.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.obsazo.notitas.activities.MainActivity;
import com.obsazo.notitas.receivers.ReferrerCatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The install referrer broadcast and the new-user conversion, through the app's receiver and screen. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The private preferences file in which the tracker keeps source, uid and the TTB_TRACK_SEND
	 * flag.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("TtbTrackerPrefs", Context.MODE_PRIVATE);

	/** A receiver that the catcher's meta-data can name. */
	public static class Forwarded extends BroadcastReceiver {
		/**
		 * Static so the test can see what the last forwarded broadcast carried; tests reset it
		 * before relying on it.
		 */
		static Intent received;

		@Override
		public void onReceive(Context context, Intent intent) {
			received = intent;
		}
	}

	private void broadcast(String referrer) {
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
		if (referrer != null) {
			intent.putExtra("referrer", referrer);
		}
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery; idling the main looper runs the receiver before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String part) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			if (item.msg.contains(part)) {
				return true;
			}
		}
		return false;
	}

	private static String conversionUrl(int port) {
		// TtbTracker replaces these placeholders with country, uid and revenue; for uid u42 the
		// server expects Country=US&UID=u42&RV=0.
		return "http://127.0.0.1:" + port + "/conversions?Country=" + TtbTracker.countryPlaceholder
				+ "&UID=" + TtbTracker.uidPlaceholder + "&RV=" + TtbTracker.revenuePlaceholder;
	}

	@Test
	public void installReferrerIsStoredAndTracked() {
		// The referrer splits on "---" into source anuncio and uid u42.
		broadcast("anuncio---u42");
		assertEquals("anuncio", prefs.getString(TtbTracker.ttbSourceKey, null));
		assertEquals("u42", TtbTracker.getStoredUid(app));
		// The flag is written false once a uid is stored.
		assertFalse(prefs.getBoolean("TTB_TRACK_SEND", true));
		assertTrue(logged("&ec=install 1.0, &ea=anuncio, &el=u42"));
	}

	@Test
	public void conversionIsSentOnLaunchAndRetriedAfterAFailure() throws Exception {
		broadcast("anuncio---u42");
		// Port 0 picks a free port; closing it at once leaves a port that refuses connections, so
		// the first conversion fails.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		closed.close();
		TtbTracker.conversionUrl = conversionUrl(closed.getLocalPort());
		Robolectric.buildActivity(MainActivity.class).setup();
		// A failed send leaves tracking off, so the next launch tries again.
		assertFalse(TtbTracker.isTracking(app));

		List<String> queries = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/conversions", exchange -> {
			queries.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery());
			// A length of -1 tells HttpServer to send no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			TtbTracker.conversionUrl = conversionUrl(server.getAddress().getPort());
			// Two launches but one recorded query: after the first success isTracking is true, and
			// the second launch sends nothing.
			Robolectric.buildActivity(MainActivity.class).setup();
			Robolectric.buildActivity(MainActivity.class).setup();
		} finally {
			server.stop(0);
		}
		assertEquals(List.of("GET Country=US&UID=u42&RV=0"), queries);
		assertTrue(TtbTracker.isTracking(app));
	}

	@Test
	public void referrerWithoutSeparatorOrExtrasStoresNothing() {
		broadcast("anuncio");
		broadcast(null);
		// Without "---", or with no extra at all, the uid stays noTtbUidKey and the flag is never
		// written.
		assertEquals(TtbTracker.noTtbUidKey, TtbTracker.getStoredUid(app));
		assertFalse(prefs.contains("TTB_TRACK_SEND"));
		assertTrue(logged("source=no_ttb_source - uid=no_ttb_uid"));
	}

	@Test
	public void broadcastIsForwardedOnlyToReceiversInTheMetaData() {
		Forwarded.received = null;
		broadcast("anuncio---u42");
		// With no meta-data naming receivers, forwarding finds none and logs an error.
		assertNull(Forwarded.received);
		assertTrue(logged("error - callOthersReceivers"));

		ActivityInfo info = new ActivityInfo();
		info.name = ReferrerCatcher.class.getName();
		info.packageName = app.getPackageName();
		info.metaData = new Bundle();
		info.metaData.putString("otro", Forwarded.class.getName());
		shadowOf(app.getPackageManager()).addOrUpdateReceiver(info);
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
		new ReferrerCatcher().onReceive(app, intent);
		// The same intent object is forwarded, not a copy.
		assertSame(intent, Forwarded.received);
	}
}
