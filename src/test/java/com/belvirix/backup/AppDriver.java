package com.belvirix.backup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirix.backup.provider.backup.SystemSettingsBackupProvider;
import com.belvirix.guice.AsyncContainerLoader;
import com.belvirix.guice.GuiceApplication;
import com.google.inject.Injector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app under Robolectric as the system would: each activity that is started is created and
 * resumed on top of its caller, each one that finishes hands its result back to the caller, started
 * services run, and the main looper and background tasks are run until nothing changes any more.
 */
public class AppDriver {

	/**
	 * One entry of the back stack. requestCode is -1 when the activity was not started for a
	 * result.
	 */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		int requestCode;
	}

	/**
	 * The head of the deque is the foreground screen. push and peek both work on the head.
	 */
	private final Deque<Screen> stack = new ArrayDeque<Screen>();
	private final List<Activity> visited = new ArrayList<Activity>();
	private File screenDir;
	private int screenCount;
	/** Runs the app's AsyncTasks, so that settling can wait for the ones in flight. */
	private final ThreadPoolExecutor tasks = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public AppDriver() {
		// This must be set before the app runs any AsyncTask, so that every task runs on the pool
		// whose load settle() watches.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** Writes what each screen shows (its texts and a PNG) into the folder once it settles. */
	public AppDriver recordScreens(File dir) {
		screenDir = dir;
		dir.mkdirs();
		return this;
	}

	/**
	 * Loads the app's container as the loader screen does and waits for it, so that a test can start a
	 * screen behind the start-up gates (EULA, licence) directly.
	 */
	public Injector loadContainer() {
		AsyncContainerLoader loader = ((GuiceApplication) RuntimeEnvironment.getApplication()).getContainerLoader();
		if (!loader.isLoaded()) {
			// Each test is a new process to the app, but static fields live on in the test run: the
			// settings backup fills these once per process.
			SystemSettingsBackupProvider.CONTENT_URI_ENTRY_TYPE_MAP[1].setContentUri(null);
			SystemSettingsBackupProvider.CONTENT_URI_ENTRY_TYPE_MAP[2].setContentUri(null);
			loader.beginLoadContainer(null, null);
			// This stops once the load has neither finished nor is still running, so a failed load
			// cannot loop forever.
			while (!loader.isLoaded() && loader.isLoading())
				settle();
		}
		return loader.getInjector();
	}

	/** Starts an activity as the launcher or a receiver would (no caller), then settles. */
	public Activity start(Intent intent) {
		// A request code of -1 means no result is handed back when this activity finishes.
		launch(intent, -1);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().activity;
	}

	/** Every activity that was started, in order. */
	public List<Activity> visited() {
		return visited;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T find(Class<T> type) {
		// The search runs newest first, so the latest instance of the type wins. It returns null
		// if none was started.
		for (int i = visited.size() - 1; i >= 0; i--)
			if (type.isInstance(visited.get(i)))
				return (T) visited.get(i);
		return null;
	}

	/** Runs the app until no activity starts or finishes, no service starts and the looper is idle. */
	public void settle() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		int quiet = 0;
		// settle() gives up after two minutes and records whatever is on screen then.
		long deadline = System.currentTimeMillis() + 120000;
		// settle() ends after ten rounds (at least 200 ms of sleeps) with nothing started or
		// finishing and the pool idle. A busy pool resets the count to zero; a change does not.
		while (quiet < 10 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = false;
			ShadowActivity.IntentForResult next = app.getNextStartedActivityForResult();
			if (next != null) {
				// The same start also sits in the plain started-activity queue. Taking it from
				// there keeps the two queues in step, which the tests rely on when they read that
				// queue.
				app.getNextStartedActivity();
				launch(next.intent, next.requestCode);
				changed = true;
			}
			Intent service = app.getNextStartedService();
			if (service != null) {
				runService(service);
				changed = true;
			}
			// An activity that starts another and then finishes is closed only once the new one is up.
			Screen finishing = app.peekNextStartedActivityForResult() == null ? finishingScreen() : null;
			if (finishing != null) {
				finish(finishing);
				changed = true;
			}
			if (changed)
				continue;
			quiet = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restore the interrupt flag and return without recording.
				Thread.currentThread().interrupt();
				return;
			}
		}
		// Recording happens even when the deadline was hit.
		record();
	}

	/** Clicks the row of a preference on the top screen (a PreferenceActivity) as the list would, and settles. */
	public void clickPreference(String key) {
		PreferenceActivity activity = (PreferenceActivity) top();
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == activity.findPreference(key))
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
		settle();
	}

	/** Presses back on the top screen and settles. */
	public void back() {
		// Both down and up are sent, since the default back handling acts on key up.
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Clicks a view of the top screen and settles. */
	public void click(int viewId) {
		top().findViewById(viewId).performClick();
		settle();
	}

	private void launch(Intent intent, int requestCode) {
		if (!stack.isEmpty()) {
			Screen caller = stack.peek();
			// The caller is paused before the new activity is created, in the system's order.
			caller.controller.pause();
		}
		Class<? extends Activity> type = activityClass(intent);
		Screen screen = new Screen();
		screen.intent = intent;
		screen.requestCode = requestCode;
		screen.controller = Robolectric.buildActivity(type, intent);
		screen.activity = screen.controller.get();
		stack.push(screen);
		// The activity is listed before setup, so one that finishes in onCreate still appears in
		// visited().
		visited.add(screen.activity);
		screen.controller.setup();
	}

	private Screen finishingScreen() {
		// The deque iterates from the top down, so the topmost finishing screen is closed first.
		for (Screen screen : stack)
			if (screen.activity.isFinishing())
				return screen;
		return null;
	}

	private void finish(Screen done) {
		boolean wasTop = stack.peek() == done;
		List<Screen> screens = new ArrayList<Screen>(stack);
		// The copy lists the stack from the top down, so the entry after done is the screen
		// beneath it, the one that started it. If done is at the bottom, there is no caller.
		Screen caller = screens.indexOf(done) + 1 < screens.size() ? screens.get(screens.indexOf(done) + 1) : null;
		stack.remove(done);
		ShadowActivity shadow = shadowOf(done.activity);
		// Only the top screen is still resumed, so only it needs pausing; the others were paused
		// when a screen was launched over them.
		if (!done.activity.isDestroyed()) {
			if (wasTop)
				done.controller.pause();
			done.controller.stop().destroy();
		}
		if (caller != null) {
			// The result is delivered only to a start made for a result, and before the caller
			// resumes, as the platform orders onActivityResult before onResume.
			if (done.requestCode >= 0)
				shadowOf(caller.activity).callOnActivityResult(done.requestCode, shadow.getResultCode(), shadow.getResultIntent());
			// A caller that is itself finishing is left paused; a later round closes it.
			if (wasTop && !caller.activity.isFinishing())
				caller.controller.resume();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// Only explicit intents can be launched, because the class comes from the intent's
			// component.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("No activity for " + intent, e);
		}
	}

	@SuppressWarnings("unchecked")
	private void runService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("No service for " + intent, e);
		}
	}

	private void record() {
		if (screenDir == null || stack.isEmpty())
			return;
		Activity activity = top();
		// The counter numbers recordings in order, e.g. "03-EulaActivity.txt" and
		// "03-EulaActivity.png".
		String name = String.format("%02d-%s", ++screenCount, activity.getClass().getSimpleName());
		try (PrintWriter out = new PrintWriter(new File(screenDir, name + ".txt"), "UTF-8")) {
			out.println(activity.getClass().getName());
			texts(activity.getWindow().getDecorView(), out);
			// This is the latest dialog of the whole app, recorded only while it is showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				out.println("[dialog]");
				texts(dialog.getWindow().getDecorView(), out);
				png(dialog.getWindow().getDecorView(), new File(screenDir, name + "-dialog.png"));
			}
			png(activity.getWindow().getDecorView(), new File(screenDir, name + ".png"));
		} catch (Exception e) {
			throw new IllegalStateException("Could not record " + name, e);
		}
	}

	private static void texts(View view, PrintWriter out) {
		// A view that isn't visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	private static void png(View view, File file) throws Exception {
		// A view that has not been laid out has a zero size, and Bitmap.createBitmap refuses a
		// zero width or height.
		if (view.getWidth() == 0 || view.getHeight() == 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
