package com.belvirix.backup.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belvirix.backup.SpriteBackup;
import com.belvirix.backup.audit.IOperationAuditManager;
import com.belvirix.backup.categories.CategoryStringFactory;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationProgressEvent;
import com.belvirix.backup.engine.OperationProgressEventArgs;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.OperationLocationCompleteBase;
import com.belvirix.backup.locations.LocationResourceHelper;
import com.belvirix.backup.progress.IOperationProgress;
import com.belvirix.backup.progress.OperationProgressFactory;
import com.belvirix.backup.progress.RecentBackupHistory;
import com.belvirix.backup.schedule.ScheduleNotifications;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.guice.GuiceActivity;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the current operation: initialises it, builds the index when none is available yet, starts
 * it and shows its progress per category. On completion it records the audit result and, for a
 * backup, the recent backup history; a manual operation then shows OperationCompleteActivity, a
 * scheduled one posts a notification and re-arms the schedule.
 */
public class ProgressActivity extends GuiceActivity {
	private static Logger logger = Logger.getLogger(ProgressActivity.class.getName());

	/**
	 * Values of the "ResultCode" extra, as OperationBackupComplete reads them.
	 */
	private static final int RESULT_CODE_SUCCESS = 0;
	/**
	 * The negative codes are failures. getResultCode and the switch in scheduledBackupFinished
	 * must use the same values.
	 */
	private static final int RESULT_CODE_UNKNOWN = -1;
	private static final int RESULT_CODE_INSUFFICIENT_SPACE = -2;
	private static final int RESULT_CODE_NETWORK = -3;

	@Inject private IOperationContext operationContext;
	@Inject private OperationProgressFactory progressFactory;
	@Inject private IOperationAuditManager operationAuditManager;
	@Inject private IScheduleManager scheduleManager;
	@Inject private LocationResourceHelper locationHelper;

	private IOperationProgress progress;
	private OperationType operationType;
	private CategoryStringFactory stringFactory;

	private TextView subtitle;
	private ProgressBar overallProgress;
	private CategoryProgressAdapter categoryAdapter;
	private ArrayList<CategoryProgress> categories = new ArrayList<CategoryProgress>();
	/**
	 * Category of the last CategoryChange event; null until the first one arrives.
	 */
	private Category currentCategory = null;

	/**
	 * Items done and in total over the whole operation, from the last progress event.
	 */
	private long lastDone = 0L;
	private long lastTotal = 0L;

	/**
	 * Set as soon as an operation is asked for, so a later onResume attaches to it instead of
	 * beginning another.
	 */
	private boolean operationRequested = false;
	/**
	 * Pairs endSession with a beginSession that returned, so a session is never ended twice.
	 */
	private boolean auditSessionStarted = false;
	/**
	 * Lets operationFinished run only once, whichever failure or complete path reports first.
	 */
	private boolean completionHandled = false;

	/**
	 * One instance of each listener, so each re-registration in onResume hands the context the
	 * same object.
	 */
	private final ProgressEvent progressEvent = new ProgressEvent();
	private final CompleteEvent completeEvent = new CompleteEvent();
	private final IndexComplete indexComplete = new IndexComplete();

	/**
	 * Progress of one selected category; a category not reached yet is shown as pending.
	 */
	private static final class CategoryProgress {
		private final Category category;
		private int done;
		private int total;
		private boolean started;
		private boolean complete;

		/**
		 * Starts as the item count from the index; progress events replace it with the category
		 * count.
		 */
		public CategoryProgress(Category category, int total) {
			this.category = category;
			this.total = total;
		}
	}

	private class CategoryProgressAdapter extends ArrayAdapter<CategoryProgress> {
		public CategoryProgressAdapter(Context context, ArrayList<CategoryProgress> items) {
			super(context, R.layout.progress_list_row, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.progress_list_row, null);

			CategoryProgress item = getItem(position);

			TextView title = (TextView) v.findViewById(R.id.progressItemTitle);
			TextView itemProgress = (TextView) v.findViewById(R.id.progressItemProgress);
			ImageView check = (ImageView) v.findViewById(R.id.progressItemCheck);

			title.setText(stringFactory.getLocalCategoryTitleString(item.category));

			if (item.complete) {
				itemProgress.setText("");
			} else {
				// -1 asks for the pending text, also when the total is not known.
				long done = (item.started && item.total > 0) ? item.done : -1L;
				itemProgress.setText(progress.getProgressText(ProgressActivity.this, done, (long) item.total));
			}

			// INVISIBLE keeps the icon's space, so rows line up whether or not they are ticked.
			check.setVisibility(item.complete ? View.VISIBLE : View.INVISIBLE);

			return v;
		}
	}

	/**
	 * The location session is open: the operation goes on with the index, building it first when
	 * there is none yet.
	 */
	private final class InitialiseComplete extends OperationLocationCompleteBase {
		/**
		 * Three ways on: the index is ready, it is being built elsewhere (wait for IndexComplete),
		 * or it is built here with indexComplete as its callback.
		 */
		public void complete() {
			try {
				showDirection();

				if (operationContext.isIndexAvailable()) {
					startOperation();
				} else if (operationContext.isIndexing()) {
					operationContext.registerIndexCompleteEvent(indexComplete);
				} else {
					progress.buildIndex(operationContext, indexComplete);
				}
			} catch (Exception e) {
				// An exception anywhere on the way to starting goes through failed, which closes
				// the screen with the mapped result code.
				failed(e);
			}
		}

		public void failed(Throwable t) {
			logger.log(Level.SEVERE, "Unable to initialise the operation", t);

			// No OperationResult exists yet, so no history is added and no failed entry is
			// removed.
			operationFinished(false, getResultCode(t), null);
		}
	}

	private final class IndexComplete implements IIndexComplete {
		/**
		 * The index argument is not used; startOperation reads the current index from the context.
		 */
		public void indexComplete(Index index) {
			startOperation();
		}
	}

	private final class ProgressEvent implements OperationProgressEvent {
		public void handle(OperationProgressEventArgs args) {
			// Only CategoryChange moves currentCategory; every other event type carries the
			// overall counts for the bar.
			if (args.getType() == OperationProgressEventArgs.EventType.CategoryChange) {
				// The category worked on before is finished once the next one starts.
				CategoryProgress previous = findCategory(currentCategory);
				if (previous != null) {
					previous.complete = true;
				}

				currentCategory = args.getCategory();
			} else {
				lastDone = args.getCurrentItem();
				lastTotal = args.getTotalItems();
			}

			CategoryProgress item = findCategory(args.getCategory());
			if (item != null) {
				item.started = true;
				item.done = (int) args.getCurrentCategoryCount();
				item.total = (int) args.getTotalCategoryCount();
				// A category whose total is 0 shows as complete on its first event (0 >= 0).
				item.complete = item.done >= item.total;
			}

			refreshProgress();
		}
	}

	private final class CompleteEvent implements OperationCompleteEvent {
		public void handle(OperationResult args) {
			logger.info("Operation finished with status " + args.getStatus());

			int resultCode;

			if (args.isSuccessfull()) {
				resultCode = RESULT_CODE_SUCCESS;

				// The last category is never followed by a CategoryChange, so on success every row
				// is ticked here.
				for (CategoryProgress item : categories) {
					item.complete = true;
				}
				refreshProgress();
			} else if (args.getStatus() == OperationResult.Status.Failed) {
				resultCode = getResultCode(args.getException());
			} else {
				// Any status that is neither success nor Failed is reported as unknown.
				resultCode = RESULT_CODE_UNKNOWN;
			}

			// The result is passed on for the backup history and for removing a failed entry.
			operationFinished(args.isSuccessfull(), resultCode, args);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.operation_progress);

		subtitle = (TextView) findViewById(R.id.progress_subtitle);
		overallProgress = (ProgressBar) findViewById(R.id.progress_progress);
		// refreshProgress sets the bar in percent, so the maximum stays 100.
		overallProgress.setMax(100);
		ListView dataList = (ListView) findViewById(R.id.progress_data_list);

		stringFactory = new CategoryStringFactory(this);

		categoryAdapter = new CategoryProgressAdapter(this, categories);
		dataList.setAdapter(categoryAdapter);

		operationType = operationContext.getCurrentOperationType();

		// Nothing has been chosen, so there is no operation to show.
		if (operationType == OperationType.NotSet) {
			// This returns before progress is created, so onResume sees it null and does nothing.
			logger.warning("No operation chosen, returning to the home screen");

			goHome();
			return;
		}

		progress = progressFactory.createProgress(operationType);

		subtitle.setText(progress.getSubtitle(this));

		refreshProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Null only when onCreate sent the user home.
		if (progress == null) {
			return;
		}

		// Order matters: a running operation is attached to first, and a new one is begun only
		// when nothing is running, complete, indexing or cancelling.
		if (operationContext.inProgress()) {
			// Re-attach to the operation that kept running while this screen was away.
			operationRequested = true;

			operationContext.registerOnProgress(progressEvent);
			operationContext.registerOperationComplete(completeEvent);

			loadCategories(operationContext.getCurrentIndex());
			showDirection();
		} else if (operationContext.isComplete()) {
			// It ended while no screen listened for it, so there is nothing left to show.
			if (!completionHandled) {
				// If completion was handled, this instance already finished and started the next
				// screen.
				goHome();
			}
		} else if (operationContext.isIndexing()) {
			operationRequested = true;

			operationContext.registerIndexCompleteEvent(indexComplete);
		} else if (operationContext.isCancelling()) {
			// The listener registered before the cancel still receives the end of the operation.
			operationRequested = true;
		} else if (!operationRequested) {
			// Only the first resume begins an operation; beginOperation sets operationRequested
			// first.
			beginOperation();
		}
	}

	/**
	 * Only the progress listener is dropped while paused; the complete listener stays so that an
	 * operation finishing in the background (a scheduled backup with the screen off) still ends
	 * properly.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (operationContext.inProgress()) {
			// Nothing is drawn while paused; onResume registers the progress listener again.
			operationContext.unregisterOnProgress();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A new instance registers itself again in onResume. A scheduled backup keeps its complete
		// listener, since it may end before any new instance resumes.
		if (operationContext.inProgress()) {
			operationContext.unregisterOnProgress();
			// For other operations a new instance registers the complete listener again when it
			// resumes.
			if (operationType != OperationType.ScheduledBackup) {
				operationContext.unregisterOperationComplete();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels a running operation; this screen is left only through the complete screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (operationContext.inProgress()) {
				logger.info("Cancelling operation");

				operationContext.cancelOperation();
			}

			// Back is always consumed, even when nothing runs.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void beginOperation() {
		// Set before initialising, so a failed initialise is not retried by the next onResume.
		operationRequested = true;

		try {
			progress.initaliseOperation(operationContext, new InitialiseComplete());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to initialise the operation", e);

			operationFinished(false, getResultCode(e), null);
		}
	}

	private void startOperation() {
		try {
			// Rows are loaded before the operation starts, so its first progress events find them.
			loadCategories(operationContext.getCurrentIndex());

			// The operation log and the analytics session cover this operation.
			operationAuditManager.beginSession();
			// If beginSession throws, this stays false and endSession is not called.
			auditSessionStarted = true;

			progress.startOperation(this, operationContext, operationAuditManager, true,
					progressEvent, completeEvent);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to start the operation", e);

			// Once running, the operation reports its own end through the complete event.
			if (!operationContext.inProgress()) {
				operationFinished(false, getResultCode(e), null);
			}
		}
	}

	private void operationFinished(boolean success, int resultCode, OperationResult result) {
		// A second report of the end, from any path, is ignored.
		if (completionHandled) {
			return;
		}
		completionHandled = true;

		recordAudit(success, result);

		// ScheduledBackup counts as a backup here. History is kept only for a successful result
		// that carries image info.
		if (success && operationType != OperationType.Restore
				&& result != null && result.getImageFileInfo() != null) {
			try {
				new RecentBackupHistory(this).addToBackupHistory(result.getImageFileInfo());
			} catch (Exception e) {
				logger.log(Level.WARNING, "Unable to update the backup history", e);
			}
		}

		// A failed backup leaves a partial image behind; the location removes it.
		if (!success && operationType != OperationType.Restore && result != null
				&& result.getStatus() == OperationResult.Status.Failed) {
			try {
				operationContext.getCurrentLocation().removeFailedEntry(operationContext.getCurrentImageFileInfo());
			} catch (Exception e) {
				logger.log(Level.WARNING, "Unable to remove the failed backup", e);
			}
		}

		// The session ends only after the result has been recorded through the audit manager.
		if (auditSessionStarted) {
			operationAuditManager.endSession();
			auditSessionStarted = false;
		}

		if (operationType == OperationType.ScheduledBackup) {
			scheduledBackupFinished(success, resultCode);
		} else {
			startActivity(new Intent(getApplicationContext(), OperationCompleteActivity.class)
				.putExtra("Result", success)
				.putExtra("ResultCode", resultCode));
		}

		// The screen closes in both branches; the next screen or the notification takes over.
		finish();
	}

	private void recordAudit(boolean success, OperationResult result) {
		try {
			// Any type other than Restore, ScheduledBackup included, is recorded as a backup.
			if (operationType == OperationType.Restore) {
				if (success) {
					operationAuditManager.restoreSuccess();
				} else {
					operationAuditManager.restoreFailed();
				}
			} else {
				if (success) {
					// Size 0 when the result carries no image info.
					long fileSize = (result != null && result.getImageFileInfo() != null) ? result.getImageFileInfo().getSize() : 0;
					operationAuditManager.backupSuccess(fileSize);
				} else {
					operationAuditManager.backupFailed();
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unable to record the operation result", e);
		}
	}

	/**
	 * Nobody is watching a scheduled backup: the result goes to a notification, the alarm is armed
	 * for the next run and the wake lock taken by BackupScheduleReceiver is released.
	 */
	private void scheduledBackupFinished(boolean success, int resultCode) {
		try {
			ScheduleNotifications notifications = new ScheduleNotifications(this);
			Intent home = new Intent(getApplicationContext(), SpriteBackup.class);

			if (success) {
				notifications.displayNotificationWithIntent(true, R.drawable.icon,
						R.string.operation_complete_backup_title,
						R.string.operation_complete_backup_title,
						R.string.operation_complete_backup_subtitle_success, home);
			} else {
				int detail;
				switch (resultCode) {
				// The codes come from getResultCode; UNKNOWN and any other value get the generic
				// text.
				case RESULT_CODE_INSUFFICIENT_SPACE:
					detail = R.string.notification_error_ran_out_of_space;
					break;
				case RESULT_CODE_NETWORK:
					detail = R.string.notification_error_network_unavailable;
					break;
				default:
					detail = R.string.notification_error_unknown;
					break;
				}

				notifications.displayNotificationWithIntent(false, R.drawable.icon,
						R.string.backup_schedule_error_notification_title_bar,
						R.string.backup_schedule_error_bar_title, detail, home);
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unable to show the scheduled backup notification", e);
		}

		// Kept in its own try, so a failed notification does not stop the next run from being
		// armed.
		try {
			if (scheduleManager.isEnabled()) {
				scheduleManager.reschedule();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to reschedule", e);
		}

		// Reached after both steps, since each catches its exceptions.
		SpriteBackup.releaseStaticLock();
	}

	/**
	 * Maps a failure to the codes OperationCompleteActivity explains: no space left, no network,
	 * anything else.
	 */
	private static int getResultCode(Throwable t) {
		// Walks the cause chain, outermost first, and the first match wins. For example, an
		// IOException caused by a SocketTimeoutException gives RESULT_CODE_NETWORK.
		for (Throwable cause = t; cause != null; cause = cause.getCause()) {
			if (cause instanceof UnknownHostException
					|| cause instanceof SocketException
					|| cause instanceof SocketTimeoutException) {
				return RESULT_CODE_NETWORK;
			}

			// Matched on message text, so an IOException without a message falls through to
			// unknown.
			if (cause instanceof IOException && cause.getMessage() != null
					&& (cause.getMessage().contains("ENOSPC") || cause.getMessage().contains("No space left"))) {
				return RESULT_CODE_INSUFFICIENT_SPACE;
			}
		}

		return RESULT_CODE_UNKNOWN;
	}

	private void goHome() {
		// CLEAR_TOP closes the screens above the home screen when it is already in the task.
		startActivity(new Intent(getApplicationContext(), SpriteBackup.class)
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		finish();
	}

	/**
	 * Lists the selected categories of the index once; their progress starts at zero.
	 */
	private void loadCategories(Index index) {
		// Runs once: a later resume does not add the rows again, and a null index adds nothing.
		if (!categories.isEmpty() || index == null) {
			return;
		}

		for (CategoryIndexItem item : index) {
			// Unselected categories get no row, so their progress events find nothing and only
			// move the bar.
			if (item.isSelected()) {
				categories.add(new CategoryProgress(item.getCategory(), item.getItemCount()));
			}
		}

		categoryAdapter.notifyDataSetChanged();
	}

	private CategoryProgress findCategory(Category category) {
		for (CategoryProgress item : categories) {
			// Compared by identity, not equals.
			if (item.category == category) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Percent in long arithmetic, so a large count cannot overflow. For example, 37 of 120 gives
	 * 3700 / 120 = 30. A total of 0 gives 0.
	 */
	private void refreshProgress() {
		// The bar shows the whole operation in percent; the rows show each category.
		overallProgress.setProgress(lastTotal > 0 ? (int) ((lastDone * 100) / lastTotal) : 0);

		categoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows which way the data goes: from the device to the location for a backup, back for a
	 * restore. The location is known only once it has been chosen.
	 */
	private void showDirection() {
		// Called on initialise and on resume; before a location is chosen the icons stay as the
		// layout has them.
		if (!operationContext.isLocationAvailable() || operationContext.getCurrentLocation() == null) {
			return;
		}

		ImageView source = (ImageView) findViewById(R.id.progress_source);
		ImageView direction = (ImageView) findViewById(R.id.progress_direction);
		ImageView destination = (ImageView) findViewById(R.id.progress_destination);

		int deviceIcon = R.drawable.location_device_list_logo;
		int locationIcon = locationHelper.getLocationIcon(operationContext.getCurrentLocation().getType());

		if (operationType == OperationType.Restore) {
			source.setImageResource(locationIcon);
			direction.setImageResource(R.drawable.restore_arrow);
			destination.setImageResource(deviceIcon);
		} else {
			source.setImageResource(deviceIcon);
			direction.setImageResource(R.drawable.backup_arrow);
			destination.setImageResource(locationIcon);
		}
	}
}
