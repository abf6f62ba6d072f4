/*
 * Base class for UI tests: each test drives real activities under Robolectric against the
 * replacement server, using helpers that type, click, pull lists, read rows and follow started
 * intents. startHost runs before every test and makes background tasks run inline; idle then
 * drains the main looper, so each helper returns only after the app has reacted. leaveWhileLoading
 * briefly swaps inline execution for a queue so tasks finish after their screen is gone.
 */
package com.landetro.ahams;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import crmstub.CrmServer;

import java.time.Duration;

/**
 * Runs the app in its host, Robolectric, against the CRM server's replacement. Background tasks
 * run in order on the calling thread, so a click's whole job has run once the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Set by startHost for each test; its URL is what login types as the server address.
	 */
	protected CrmServer server;

	@Before
	public void startHost() {
		// Every AsyncTask body now runs on the thread that calls execute, which keeps tests
		// deterministic.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = Stub.server();
		// Grants the phone-state permission and gives the telephony shadow a subscriber id, so
		// reading it returns a value rather than failing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("460001234567890");
	}

	/** The launcher activity found through the manifest's MAIN/LAUNCHER intent. */
	protected static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, which would then fail at
		// getComponent.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and becoming visible before the
		// looper is idled.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The activity that the given one started last, opened as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return start(type, intent);
	}

	/** Logs in from the login screen as the given user; returns the home screen. */
	protected com.landetro.ahams.activities.MainActivity login(String user, String password) {
		Activity login = launch();
		// Fields are filled directly; only the click below sends the login request.
		type(login, R.id.servername, server.url());
		type(login, R.id.username, user);
		type(login, R.id.password, password);
		// Because tasks run inline, the login request has finished once click returns.
		click(login, R.id.login_icon);
		return next(login, com.landetro.ahams.activities.MainActivity.class);
	}

	/** Logs in as zhangsan and opens the module behind a home screen icon. */
	protected <T extends Activity> T module(int icon, Class<T> type) {
		// Uses the same credentials the start-up tests log in with.
		com.landetro.ahams.activities.MainActivity main = login("zhangsan", "123456");
		click(main, icon);
		return next(main, type);
	}

	/**
	 * Tasks parked by leaveWhileLoading; static, and cleared at its start.
	 */
	private static final java.util.List<Runnable> held = new java.util.ArrayList<Runnable>();

	/**
	 * Opens a screen, takes the given step and leaves the screen while the loads it started are
	 * still running, as on a slow network; then lets them finish.
	 */
	protected static <T extends Activity> void leaveWhileLoading(Class<T> type, java.util.function.Consumer<T> step) {
		held.clear();
		// Tasks are now queued instead of run, so the screen's loads stay pending.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, new Intent()).setup();
		idle();
		step.accept(screen.get());
		// The screen goes through pause, stop and destroy before any held task runs.
		screen.pause().stop().destroy();
		// Takes tasks first in, first out and idles after each, so results land on the destroyed
		// screen; tasks queued meanwhile join the end and run too.
		while (!held.isEmpty()) {
			held.remove(0).run();
			idle();
		}
		// Back to inline execution for the rest of the test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Leaves a paged screen while its lists, pulled to refresh, still load: once as they come from
	 * the network, once from the cache.
	 */
	protected static void leaveWhileRefreshing(Class<? extends Activity> type, int pager, int... lists) {
		// Two rounds on fresh screens, each parking its loads until after that screen is
		// destroyed.
		for (int load = 0; load < 2; load++) {
			leaveWhileLoading(type, screen -> {
				((android.support.v4.view.ViewPager) screen.findViewById(pager)).setCurrentItem(1);
				idle();
				for (int list : lists) {
					pull(screen, list);
				}
			});
		}
	}

	/** A row of a list bound to one position, then recycled for another, as scrolling does. */
	protected static View recycled(Activity activity, int id, int from, int to) {
		// Binding from first and passing that view as the convertView for to checks that the
		// adapter rewrites every field, e.g. from 0 to 5.
		return rows(activity, id).getView(to, row(activity, id, from), (ListView) activity.findViewById(id));
	}

	/** The drawable resource an image view shows. */
	protected static int image(View view, int id) {
		// Reads which resource the shown drawable was created from.
		return shadowOf(((android.widget.ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Runs what the main thread has due, layout passes included. */
	protected static void idle() {
		// Advances the fake clock by 100 ms and runs everything due, including posts delayed up to
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The rows of a list, without its header and footer. */
	protected static ListAdapter rows(Activity activity, int id) {
		ListAdapter adapter = ((ListView) activity.findViewById(id)).getAdapter();
		// Unwraps the header adapter, so positions count items only, not header rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** How many rows a list shows, as its adapter last told it. */
	protected static int shown(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		// For example 12 entries with one header and one footer give 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A row of a list as its adapter binds it. */
	protected static View row(Activity activity, int id, int position) {
		// Passing no convertView makes the adapter build a fresh row.
		return rows(activity, id).getView(position, null, (ListView) activity.findViewById(id));
	}

	/** The row of a list whose item gives the key. */
	protected static <T> View row(Activity activity, int id, java.util.function.Function<T, String> key, String value) {
		ListAdapter adapter = rows(activity, id);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Scans in order and returns the first match; the cast is unchecked, so key must
			// accept the adapter's item type.
			@SuppressWarnings("unchecked")
			T item = (T) adapter.getItem(i);
			if (value.equals(key.apply(item))) {
				return row(activity, id, i);
			}
		}
		throw new AssertionError("no row " + value);
	}

	/** Answers the activity that the given one started for a result. */
	protected static void answer(Activity from, int resultCode, Intent data) {
		// Uses the next started intent as the request, taking it off the shadow's queue.
		answer(from, shadowOf(from).getNextStartedActivity(), resultCode, data);
	}

	protected static void answer(Activity from, Intent request, int resultCode, Intent data) {
		// Delivers onActivityResult to from for that request, then idles.
		shadowOf(from).receiveResult(request, resultCode, data);
		idle();
	}

	/** A small picture file, as a camera or a picker hands one over. */
	protected static java.io.File picture(String path) {
		java.io.File file = new java.io.File(path);
		file.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			// An 8x8 PNG is written whatever the extension, enough for BitmapFactory to decode.
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	/** Pulls a PullToRefreshListView down past its header and lets go. */
	protected static void pull(Activity activity, int id) {
		View list = activity.findViewById(id);
		// Each pair is an action and a y position: press at 0, a small move, a long drag to 3000,
		// then release there, far past any header height.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 10 },
				{ MotionEvent.ACTION_MOVE, 3000 }, { MotionEvent.ACTION_UP, 3000 } };
		for (int[] move : moves) {
			// Events go straight to onTouchEvent, skipping dispatch and interception; x and both
			// times are 0.
			list.onTouchEvent(MotionEvent.obtain(0, 0, move[0], 0, move[1], 0));
		}
		idle();
	}

	/** The text of a tab of a PagerSlidingTabStrip. */
	protected static String tab(Activity activity, int id, int position) {
		// Relies on each child of the strip being a TextView, as PagerSlidingTabStrip builds them.
		return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(position)).getText().toString();
	}

	/** Clicks a view of the dialog shown last. */
	protected static void clickInDialog(int id) {
		click(ShadowDialog.getLatestDialog().findViewById(id));
	}

	protected static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, NetworkUtil.isConnected returns false.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		view.performClick();
		// Idles so the click's handlers, and any tasks they start, have finished.
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row a table of the CRM server's replacement got last. */
	protected static com.google.gson.JsonObject last(com.google.gson.JsonArray table) {
		// Throws on an empty array, since index -1 is asked for.
		return table.get(table.size() - 1).getAsJsonObject();
	}

	protected static String toast() {
		// Null if no toast was shown.
		return ShadowToast.getTextOfLatestToast();
	}
}
