/*
 * Guice module that registers the backup providers in a multibinder keyed by entry type. The
 * result has the same shape as the entry-type-to-provider map that GuiceProviderContainer is
 * injected with. Each key is the provider's own ENTRY_ID constant. For the providers shown, that
 * is the same value they pass as their entry type to the base constructor, so a lookup key matches
 * what the provider reports.
 */
package com.belvirix.backup.provider.backup;

import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.guice.ContainerModule;
import com.belvirix.guice.binding.IMultiBinderBuilder;

public class BackupProviderModule extends ContainerModule {
    @Override
    public void prepareBindings() {
        // To add a provider, add a binding here keyed by its ENTRY_ID. A map keyed by entry type
        // holds only one provider per key, so keys must be distinct.
        IMultiBinderBuilder<EntryType, IBackupProvider> multibinder = newMultiBinder(EntryType.class, IBackupProvider.class);
        
               
        // Binds to the class rather than an instance, so each provider's @Inject constructor gets
        // its arguments, such as the content resolver or Context, from the injector.
        multibinder.addBinding(ContactsBackupProvider.ENTRY_ID).to(ContactsBackupProvider.class);
        
        multibinder.addBinding(BookmarksBackupProvider.ENTRY_ID).to(BookmarksBackupProvider.class);
                
        multibinder.addBinding(SmsBackupProvider.ENTRY_ID).to(SmsBackupProvider.class);

        multibinder.addBinding(CallLogBackupProvider.ENTRY_ID).to(CallLogBackupProvider.class);

        multibinder.addBinding(MediaImagesBackupProvider.ENTRY_ID).to(MediaImagesBackupProvider.class);
               
        multibinder.addBinding(MediaVideoBackupProvider.ENTRY_ID).to(MediaVideoBackupProvider.class);

        multibinder.addBinding(MediaAudioBackupProvider.ENTRY_ID).to(MediaAudioBackupProvider.class);

        multibinder.addBinding(SystemSettingsBackupProvider.ENTRY_ID).to(SystemSettingsBackupProvider.class);

        multibinder.addBinding(HtcWidgetsBackupProvider.ENTRY_ID).to(HtcWidgetsBackupProvider.class);

        multibinder.addBinding(WallpaperBackupProvider.ENTRY_ID).to(WallpaperBackupProvider.class);
        
        multibinder.addBinding(MmsBackupProvider.ENTRY_ID).to(MmsBackupProvider.class);
        
        multibinder.addBinding(CalendarBackupProvider.ENTRY_ID).to(CalendarBackupProvider.class);
        
        multibinder.addBinding(ApplicationSettingsImBackupProvider.ENTRY_ID).to(ApplicationSettingsImBackupProvider.class);
        
        multibinder.addBinding(HtcApplicationSettingsBackupProvider.ENTRY_ID).to(HtcApplicationSettingsBackupProvider.class);

        multibinder.addBinding(MailBackupProvider.ENTRY_ID).to(MailBackupProvider.class);

        multibinder.addBinding(ApplicationBackupProvider.ENTRY_ID).to(ApplicationBackupProvider.class);

        multibinder.addBinding(WidgetsXMLBackupProvider.ENTRY_ID).to(WidgetsXMLBackupProvider.class);

    }
}
