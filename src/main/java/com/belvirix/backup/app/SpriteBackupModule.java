/*
 * Root Guice module that wires the backup app together. prepareBindings first pulls in
 * EngineModule and the licensing module, then registers the storage locations in a map keyed by
 * OperationLocationType, and binds the operation context, scheduling, audit, data-selection and
 * progress services. Named bindings let one interface have several implementations that injection
 * points choose by string name.
 */
package com.belvirix.backup.app;

import android.content.Context;

import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.belvirix.backup.SpriteBackupLicensingModule;
import com.belvirix.backup.audit.AnalyticsAuditOperation;
import com.belvirix.backup.audit.IOperationAuditManager;
import com.belvirix.backup.audit.LogAuditOperation;
import com.belvirix.backup.audit.OperationAuditManager;
import com.belvirix.backup.categories.DataSelectionFactory;
import com.belvirix.backup.categories.IDataSelection;
import com.belvirix.backup.categories.ManualBackupDataSelection;
import com.belvirix.backup.categories.RestoreDataSelection;
import com.belvirix.backup.categories.ScheduledBackupDataSelection;
import com.belvirix.backup.engine.EngineModule;
import com.belvirix.backup.location.GuiceOperationLocationManager;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.location.boxnet.OperationLocationBoxNet;
import com.belvirix.backup.location.filesystem.OperationLocationFilesystemDevice;
import com.belvirix.backup.location.filesystem.OperationLocationFilesystemSdCard;
import com.belvirix.backup.logs.OperationLogHandler;
import com.belvirix.backup.logs.OperationLogManager;
import com.belvirix.backup.progress.IOperationProgress;
import com.belvirix.backup.progress.OperationBackupProgress;
import com.belvirix.backup.progress.OperationProgressFactory;
import com.belvirix.backup.progress.OperationRestoreProgress;
import com.belvirix.backup.progress.OperationScheduledBackupProgress;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.backup.scheduling.IScheduleRunner;
import com.belvirix.backup.scheduling.ScheduleManager;
import com.belvirix.guice.ContainerModule;
import com.belvirix.guice.binding.IMultiBinderBuilder;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.SpriteOperationContext;
import com.belvirix.reporting.FlurryAnalytics;
import com.belvirix.reporting.IAnalytics;
import com.belvirix.schedule.BackupIntentScheduleRunner;

public class SpriteBackupModule extends ContainerModule {
	/**
	 * Application context captured at construction and handed to EngineModule; nothing else in
	 * this module reads it.
	 */
	private Context context;
	
	public SpriteBackupModule(Context applicationContext)
	{
		this.context = applicationContext;
	}
	
	public void prepareBindings() {
		addModule(new EngineModule(this.context));
		addModule(new SpriteBackupLicensingModule());

		//Locations
		IMultiBinderBuilder<OperationLocationType, IOperationLocation> multibinder = newMultiBinder(OperationLocationType.class, IOperationLocation.class);
		// Each OperationLocationType key maps to one IOperationLocation class; a location type
		// with no line here has no implementation in this map.
		multibinder.addBinding(OperationLocationType.FilesystemSdCard).to(OperationLocationFilesystemSdCard.class);
		multibinder.addBinding(OperationLocationType.FilesystemDevice).to(OperationLocationFilesystemDevice.class);
		multibinder.addBinding(OperationLocationType.BoxNet).to(OperationLocationBoxNet.class);
		addBinding(IOperationLocationManager.class).to(GuiceOperationLocationManager.class);
		
		//Operation Context
		addBinding(IOperationContext.class).to(SpriteOperationContext.class).in(Singleton.class);
		
		//Scheduling
		addBinding(IScheduleRunner.class).to(BackupIntentScheduleRunner.class);
		// Only IOperationContext, IScheduleManager and, through the licensing module,
		// ILicenseManager are given Singleton scope in these modules; every other binding here has
		// no scope set.
		addBinding(IScheduleManager.class).to(ScheduleManager.class).in(Singleton.class);
		
		//Audit
		addBinding(LogAuditOperation.class);
		// Concrete classes registered without a target; OperationAuditManager's constructor takes
		// LogAuditOperation and AnalyticsAuditOperation by class, and LogAuditOperation takes
		// OperationLogManager and OperationLogHandler the same way.
		addBinding(AnalyticsAuditOperation.class);
		addBinding(OperationLogManager.class);
		addBinding(OperationLogHandler.class);
		addBinding(IAnalytics.class).to(FlurryAnalytics.class);
		// OperationAuditManager fans each audit event out to the log and analytics operations
		// registered above.
		addBinding(IOperationAuditManager.class).to(OperationAuditManager.class);

		//Data Selection
		addBinding(IDataSelection.class).annotatedWith(Names.named("backupDataSelection")).to(ManualBackupDataSelection.class);
		// The name strings must match the @Named values at injection points exactly; the three
		// data selections share the IDataSelection type and differ only by name.
		addBinding(IDataSelection.class).annotatedWith(Names.named("restoreDataSelection")).to(RestoreDataSelection.class);
		addBinding(IDataSelection.class).annotatedWith(Names.named("scheduledDataSelection")).to(ScheduledBackupDataSelection.class);
		addBinding(DataSelectionFactory.class);
		
		//Progress
		addBinding(IOperationProgress.class).annotatedWith(Names.named("backupProgress")).to(OperationBackupProgress.class);
		// Same scheme as the data selections: "backupProgress", "restoreProgress" and
		// "scheduledProgress" choose between the three IOperationProgress classes.
		addBinding(IOperationProgress.class).annotatedWith(Names.named("restoreProgress")).to(OperationRestoreProgress.class);
		addBinding(IOperationProgress.class).annotatedWith(Names.named("scheduledProgress")).to(OperationScheduledBackupProgress.class);
		addBinding(OperationProgressFactory.class);
	}
}
