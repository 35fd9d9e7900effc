/*
 * Guice bindings for system-setting restore actions. A single action is bound under the name
 * "Default Restore Action", which SystemSettingsRestoreProvider injects through @Named. A
 * string-keyed multibinder maps setting names to their own actions, and the provider receives this
 * as its Map. Each key is the action class's NAME constant, so the map key and the handled setting
 * name stay the same string.
 */
package com.belvirix.backup.provider.restore.systemsetting;

import com.google.inject.name.Names;
import com.belvirix.backup.provider.restore.ISystemSettingRestoreAction;
import com.belvirix.guice.ContainerModule;
import com.belvirix.guice.binding.IMultiBinderBuilder;

public class SystemSettingsRestoreActionsModule extends ContainerModule {

    @Override
    public void prepareBindings() {
        // The default handler for System Settings Values
        addBinding(ISystemSettingRestoreAction.class).annotatedWith(Names.named("Default Restore Action")).to(DefaultRestoreAction.class);

        // Handlers for specific System Settings
        IMultiBinderBuilder<String, ISystemSettingRestoreAction> restoreActions = 
                newMultiBinder(String.class, ISystemSettingRestoreAction.class);
        
        // Adding a handler for another setting needs a line here keyed by its NAME; otherwise that
        // setting goes to the default action.
        restoreActions.addBinding(AirplaneModeRestoreAction.NAME).to(AirplaneModeRestoreAction.class);
        restoreActions.addBinding(AutoTimeRestoreAction.NAME).to(AutoTimeRestoreAction.class);
        restoreActions.addBinding(DateFormatRestoreAction.NAME).to(DateFormatRestoreAction.class);
        restoreActions.addBinding(ModeRingerRestoreAction.NAME).to(ModeRingerRestoreAction.class);
        restoreActions.addBinding(TimeFormatRestoreAction.NAME).to(TimeFormatRestoreAction.class);
        restoreActions.addBinding(VolumeAlarmRestoreAction.NAME).to(VolumeAlarmRestoreAction.class);
        restoreActions.addBinding(VolumeMusicRestoreAction.NAME).to(VolumeMusicRestoreAction.class);
        restoreActions.addBinding(VolumeNotificationRestoreAction.NAME).to(VolumeNotificationRestoreAction.class);
        restoreActions.addBinding(VolumeRingRestoreAction.NAME).to(VolumeRingRestoreAction.class);
        restoreActions.addBinding(VolumeSystemRestoreAction.NAME).to(VolumeSystemRestoreAction.class);
        restoreActions.addBinding(VolumeVoiceRestoreAction.NAME).to(VolumeVoiceRestoreAction.class);               
    }

}
