/*
 * Registers, in one multibinder keyed by EntryType, the IRestoreProvider that handles each kind of
 * backup image entry. Most entry types are bound to a provider class, which the container builds.
 * A few top-level types (contacts, photos, video, audio, some system and application settings, IM
 * and mail) are instead bound to a ValidatingRestoreProvider instance made here from a Category
 * and that same type. prepareBindings fills this map first and then installs the system-settings
 * restore action module created in the constructor, so one module supplies both sets of bindings.
 */
package com.belvirix.backup.provider.restore;

import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.provider.restore.systemsetting.SystemSettingsRestoreActionsModule;
import com.belvirix.guice.ContainerModule;
import com.belvirix.guice.binding.IMultiBinderBuilder;

/**
 * The module holds no state besides the nested module; everything it contributes is declared
 * inside prepareBindings.
 */
public class RestoreProviderModule extends ContainerModule
{
    /**
     * Built once in the constructor, so each call to prepareBindings installs this same instance
     * rather than a fresh one.
     */
    SystemSettingsRestoreActionsModule systemSettingsRestoreActionModule;

    /**
     * Only creates the nested module; no bindings are declared until prepareBindings runs.
     */
    public RestoreProviderModule() {
        systemSettingsRestoreActionModule = new SystemSettingsRestoreActionsModule();
    }

    /**
     * Declares every entry-type binding first and installs the nested module last; the nested
     * module's bindings are added alongside these, not in place of them.
     */
    public void prepareBindings() {
        // Map from EntryType to IRestoreProvider; each addBinding below adds one key with either a
        // provider class or a ready-made instance as its value.
        IMultiBinderBuilder<EntryType,IRestoreProvider> bindings = newMultiBinder(EntryType.class, IRestoreProvider.class);

        // Plain file providers for images, video, wallpaper and audio, each bound by class so the
        // container runs its injected constructor, as SearchesRestoreProvider's @Inject
        // constructor shows for that provider.
        bindings.addBinding(FileRestoreProviderImage.ENTRY_ID).to(FileRestoreProviderImage.class);
        bindings.addBinding(FileRestoreProviderVideo.ENTRY_ID).to(FileRestoreProviderVideo.class);
        bindings.addBinding(FileRestoreProviderWallpaper.ENTRY_ID).to(FileRestoreProviderWallpaper.class);
        bindings.addBinding(FileRestoreProviderAudio.ENTRY_ID).to(FileRestoreProviderAudio.class);

        // The Contacts entry type gets a ValidatingRestoreProvider created here with new, carrying
        // Category.Contacts and the same key, while the contact tables below each get their own
        // provider class.
        bindings.addBinding(ContactsRestoreProvider.ENTRY_ID).toInstance(new ValidatingRestoreProvider(Category.Contacts, ContactsRestoreProvider.ENTRY_ID));
        // Each key comes from the provider's own ENTRY_ID constant; for example
        // SearchesRestoreProvider.ENTRY_ID is EntryType.BookmarksSearches, so the binding for
        // searches maps BookmarksSearches to SearchesRestoreProvider.
        bindings.addBinding(ContactsPeopleRestoreProvider.ENTRY_ID).to(ContactsPeopleRestoreProvider.class);
        bindings.addBinding(ContactsPhonesRestoreProvider.ENTRY_ID).to(ContactsPhonesRestoreProvider.class);
        bindings.addBinding(ContactsContactMethodsRestoreProvider.ENTRY_ID).to(ContactsContactMethodsRestoreProvider.class);
        bindings.addBinding(ContactsOrganizationsRestoreProvider.ENTRY_ID).to(ContactsOrganizationsRestoreProvider.class);
        bindings.addBinding(ContactsGroupsRestoreProvider.ENTRY_ID).to(ContactsGroupsRestoreProvider.class);
        bindings.addBinding(ContactsGroupMembershipRestoreProvider.ENTRY_ID).to(ContactsGroupMembershipRestoreProvider.class);
        bindings.addBinding(ContactsPhotosRestoreProvider.ENTRY_ID).to(ContactsPhotosRestoreProvider.class);
        bindings.addBinding(ContactsEventMapRestoreProvider.ENTRY_ID).to(ContactsEventMapRestoreProvider.class);
        bindings.addBinding(ContactsSocialNetworkMapRestoreProvider.ENTRY_ID).to(ContactsSocialNetworkMapRestoreProvider.class);
        bindings.addBinding(ContactsMyContactCardRestoreProvider.ENTRY_ID).to(ContactsMyContactCardRestoreProvider.class);
        bindings.addBinding(ContactsSocialNetworkSemcRestoreProvider.ENTRY_ID).to(ContactsSocialNetworkSemcRestoreProvider.class);
        bindings.addBinding(ContactsPhotosHiResSemcRestoreProvider.ENTRY_ID).to(ContactsPhotosHiResSemcRestoreProvider.class);

        // Bookmarks and browser searches; the searches provider reports Category.Bookmarks, so
        // both fall under one category.
        bindings.addBinding(BookmarksRestoreProvider.ENTRY_ID).to(BookmarksRestoreProvider.class);
        bindings.addBinding(SearchesRestoreProvider.ENTRY_ID).to(SearchesRestoreProvider.class);

        // SMS messages and the call log, each handled by its own class.
        bindings.addBinding(SmsRestoreProvider.ENTRY_ID).to(SmsRestoreProvider.class);
        bindings.addBinding(CallLogRestoreProvider.ENTRY_ID).to(CallLogRestoreProvider.class);

        // The photos key comes from the base class's ENTRY_ID and is served by a
        // ValidatingRestoreProvider in Category.Photos; external and internal image stores then
        // have separate concrete providers.
        bindings.addBinding(MediaImagesRestoreProviderBase.ENTRY_ID).toInstance(new ValidatingRestoreProvider(Category.Photos, MediaImagesRestoreProviderBase.ENTRY_ID));
        bindings.addBinding(MediaImagesExternalRestoreProvider.ENTRY_ID).to(MediaImagesExternalRestoreProvider.class);
        bindings.addBinding(MediaImagesInternalRestoreProvider.ENTRY_ID).to(MediaImagesInternalRestoreProvider.class);

        // Same pattern as photos: base key validated in Category.Video, with external and internal
        // video providers following.
        bindings.addBinding(MediaVideoRestoreProviderBase.ENTRY_ID).toInstance(new ValidatingRestoreProvider(Category.Video, MediaVideoRestoreProviderBase.ENTRY_ID));
        bindings.addBinding(MediaVideoExternalRestoreProvider.ENTRY_ID).to(MediaVideoExternalRestoreProvider.class);
        bindings.addBinding(MediaVideoInternalRestoreProvider.ENTRY_ID).to(MediaVideoInternalRestoreProvider.class);

        // Audio follows the same pattern in Category.Audio, then adds playlists and playlist
        // members as separate entry types.
        bindings.addBinding(MediaAudioRestoreProviderBase.ENTRY_ID).toInstance(new ValidatingRestoreProvider(Category.Audio, MediaAudioRestoreProviderBase.ENTRY_ID));
        bindings.addBinding(MediaAudioExternalRestoreProvider.ENTRY_ID).to(MediaAudioExternalRestoreProvider.class);
        bindings.addBinding(MediaAudioInternalRestoreProvider.ENTRY_ID).to(MediaAudioInternalRestoreProvider.class);
        bindings.addBinding(MediaAudioPlaylistsRestoreProvider.ENTRY_ID).to(MediaAudioPlaylistsRestoreProvider.class);
        bindings.addBinding(MediaAudioPlaylistsMembersRestoreProvider.ENTRY_ID).to(MediaAudioPlaylistsMembersRestoreProvider.class);

        // System settings and their sub-entries; the HTC widgets key is an EntryType constant used
        // directly, with no provider class supplying it, and is bound to a
        // ValidatingRestoreProvider in Category.SystemSettings.
        bindings.addBinding(SystemSettingsRestoreProvider.ENTRY_ID).to(SystemSettingsRestoreProvider.class);
        bindings.addBinding(EntryType.SystemSettingsHtcWidgets).toInstance(new ValidatingRestoreProvider(Category.SystemSettings, EntryType.SystemSettingsHtcWidgets));
        // Stock quote data and stock settings, bound as separate entry types.
        bindings.addBinding(HtcWidgetStockQuotesRestoreProvider.ENTRY_ID).to(HtcWidgetStockQuotesRestoreProvider.class);
        bindings.addBinding(HtcWidgetStockSettingsRestoreProvider.ENTRY_ID).to(HtcWidgetStockSettingsRestoreProvider.class);
        // Alarms, launcher favorites, the user dictionary and the widgets XML file each have their
        // own provider.
        bindings.addBinding(AlarmsRestoreProvider.ENTRY_ID).to(AlarmsRestoreProvider.class);
        bindings.addBinding(LauncherFavoritesRestoreProvider.ENTRY_ID).to(LauncherFavoritesRestoreProvider.class);
        bindings.addBinding(UserDictionaryRestoreProvider.ENTRY_ID).to(UserDictionaryRestoreProvider.class);
        bindings.addBinding(FileRestoreProviderWidgetsXML.ENTRY_ID).to(FileRestoreProviderWidgetsXML.class);

        // HTC launcher data: favorites, widget workspaces and widget item types, each bound by
        // class.
        bindings.addBinding(HtcLauncherFavoritesRestoreProvider.ENTRY_ID).to(HtcLauncherFavoritesRestoreProvider.class);
        bindings.addBinding(HtcLauncherWidgetWorkspacesRestoreProvider.ENTRY_ID).to(HtcLauncherWidgetWorkspacesRestoreProvider.class);
        bindings.addBinding(HtcLauncherWidgetItemTypesRestoreProvider.ENTRY_ID).to(HtcLauncherWidgetItemTypesRestoreProvider.class);

        // APNs get a concrete provider, while the wallpaper settings key is bound directly to a
        // ValidatingRestoreProvider in Category.SystemSettings.
        bindings.addBinding(SystemSettingsAPNsRestoreProvider.ENTRY_ID).to(SystemSettingsAPNsRestoreProvider.class);
        bindings.addBinding(EntryType.SystemSettingsWallpaper).toInstance(new ValidatingRestoreProvider(Category.SystemSettings, EntryType.SystemSettingsWallpaper));

        // The HTC application settings key is validated under Category.ApplicationSettings; the
        // footprints, plurks and twitter providers and the file provider below cover its parts.
        bindings.addBinding(EntryType.HtcApplicationSettings).toInstance(new ValidatingRestoreProvider(Category.ApplicationSettings, EntryType.HtcApplicationSettings));
        bindings.addBinding(HtcApplicationSettingsFootprintsCategoryRestoreProvider.ENTRY_ID).to(HtcApplicationSettingsFootprintsCategoryRestoreProvider.class);
        bindings.addBinding(HtcApplicationSettingsFootprintsFootprintRestoreProvider.ENTRY_ID).to(HtcApplicationSettingsFootprintsFootprintRestoreProvider.class);

        // Plurks accounts, preferences, posts, users and responses are five separate entry types
        // with one provider class each.
        bindings.addBinding(HtcApplicationSettingsPlurksAccountsRestoreProvider.ENTRY_ID).to(HtcApplicationSettingsPlurksAccountsRestoreProvider.class);
        bindings.addBinding(HtcApplicationSettingsPlurksPrefsRestoreProvider.ENTRY_ID).to(HtcApplicationSettingsPlurksPrefsRestoreProvider.class);
        bindings.addBinding(HtcApplicationSettingsPlurksPlurksRestoreProvider.ENTRY_ID).to(HtcApplicationSettingsPlurksPlurksRestoreProvider.class);
        bindings.addBinding(HtcApplicationSettingsPlurksUsersRestoreProvider.ENTRY_ID).to(HtcApplicationSettingsPlurksUsersRestoreProvider.class);
        bindings.addBinding(HtcApplicationSettingsPlurksResponsesRestoreProvider.ENTRY_ID).to(HtcApplicationSettingsPlurksResponsesRestoreProvider.class);
        
        bindings.addBinding(HtcApplicationSettingsTwitterTweetAccountsRestoreProvider.ENTRY_ID).to(HtcApplicationSettingsTwitterTweetAccountsRestoreProvider.class);
        
        // File-based part of the HTC application settings, bound apart from the table providers
        // above.
        bindings.addBinding(FileRestoreProviderHtcApplicationSettings.ENTRY_ID).to(FileRestoreProviderHtcApplicationSettings.class);
        
        // MMS rows, their addresses and parts, plus a file provider for MMS data.
        bindings.addBinding(MmsRestoreProvider.ENTRY_ID).to(MmsRestoreProvider.class);
        bindings.addBinding(MmsAddrRestoreProvider.ENTRY_ID).to(MmsAddrRestoreProvider.class);
        bindings.addBinding(MmsPartRestoreProvider.ENTRY_ID).to(MmsPartRestoreProvider.class);
        bindings.addBinding(FileRestoreProviderMms.ENTRY_ID).to(FileRestoreProviderMms.class);
        
        // IM Backup
        bindings.addBinding(EntryType.ApplicationSettingsIm).toInstance(new ValidatingRestoreProvider(Category.ApplicationSettings, EntryType.ApplicationSettingsIm));
        // IM tables each get their own provider class, covering accounts, chats, contacts, blocked
        // contacts, messages, presence, providers, provider settings and session cookies.
        bindings.addBinding(ApplicationSettingsIMAccountsRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMAccountsRestoreProvider.class);
        bindings.addBinding(ApplicationSettingsIMChatsRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMChatsRestoreProvider.class);
        bindings.addBinding(ApplicationSettingsIMContactsRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMContactsRestoreProvider.class);
        bindings.addBinding(ApplicationSettingsIMContactsBlockedRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMContactsBlockedRestoreProvider.class);
        bindings.addBinding(ApplicationSettingsIMMessagesRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMMessagesRestoreProvider.class);
        bindings.addBinding(ApplicationSettingsIMPresenceRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMPresenceRestoreProvider.class);
        bindings.addBinding(ApplicationSettingsIMProvidersAccountRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMProvidersAccountRestoreProvider.class);
        bindings.addBinding(ApplicationSettingsIMProviderSettingsRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMProviderSettingsRestoreProvider.class);
        bindings.addBinding(ApplicationSettingsIMProvidersRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMProvidersRestoreProvider.class);
        bindings.addBinding(ApplicationSettingsIMSessionCookiesRestoreProvider.ENTRY_ID).to(ApplicationSettingsIMSessionCookiesRestoreProvider.class);

        // Calendar support
        bindings.addBinding(CalendarRestoreProvider.ENTRY_ID).to(CalendarRestoreProvider.class);
        // Calendar entries, calendars, events, alerts, attendees and reminders are bound as six
        // distinct entry types.
        bindings.addBinding(CalendarsRestoreProvider.ENTRY_ID).to(CalendarsRestoreProvider.class);
        bindings.addBinding(CalendarEventRestoreProvider.ENTRY_ID).to(CalendarEventRestoreProvider.class);
        bindings.addBinding(CalendarAlertsRestoreProvider.ENTRY_ID).to(CalendarAlertsRestoreProvider.class);
        bindings.addBinding(CalendarAttendeesRestoreProvider.ENTRY_ID).to(CalendarAttendeesRestoreProvider.class);
        bindings.addBinding(CalendarRemindersRestoreProvider.ENTRY_ID).to(CalendarRemindersRestoreProvider.class);

        // ApplicationSettings
        bindings.addBinding(ApplicationSettingsRestoreProvider.ENTRY_ID).toInstance(new ValidatingRestoreProvider(Category.ApplicationSettings, ApplicationSettingsRestoreProvider.ENTRY_ID));
        // Application settings files; the parent key above is a ValidatingRestoreProvider in
        // Category.ApplicationSettings keyed by ApplicationSettingsRestoreProvider.ENTRY_ID.
        bindings.addBinding(FileRestoreProviderApplicationSettings.ENTRY_ID).to(FileRestoreProviderApplicationSettings.class);

        //Native Mail
        bindings.addBinding(EntryType.Mail).toInstance(new ValidatingRestoreProvider(Category.Mail, EntryType.Mail));
        // Mail tables follow the parent Mail key, which is validated in Category.Mail; each table
        // and summary view is bound to its own provider class.
        bindings.addBinding(MailProvidersRestoreProvider.ENTRY_ID).to(MailProvidersRestoreProvider.class);
        bindings.addBinding(MailMessagesRestoreProvider.ENTRY_ID).to(MailMessagesRestoreProvider.class);
        bindings.addBinding(MailMailboxsRestoreProvider.ENTRY_ID).to(MailMailboxsRestoreProvider.class);
        bindings.addBinding(MailPartsRestoreProvider.ENTRY_ID).to(MailPartsRestoreProvider.class);
        bindings.addBinding(MailAllUnreadMailRestoreProvider.ENTRY_ID).to(MailAllUnreadMailRestoreProvider.class);
        bindings.addBinding(MailAccountsRestoreProvider.ENTRY_ID).to(MailAccountsRestoreProvider.class);
        bindings.addBinding(MailMessagesSummaryRestoreProvider.ENTRY_ID).to(MailMessagesSummaryRestoreProvider.class);
        bindings.addBinding(MailProviderSettingsRestoreProvider.ENTRY_ID).to(MailProviderSettingsRestoreProvider.class);
        bindings.addBinding(MailAllSummaryRestoreProvider.ENTRY_ID).to(MailAllSummaryRestoreProvider.class);
        bindings.addBinding(MailAllPartsRestoreProvider.ENTRY_ID).to(MailAllPartsRestoreProvider.class);
        bindings.addBinding(MailAllMessagesRestoreProvider.ENTRY_ID).to(MailAllMessagesRestoreProvider.class);
        bindings.addBinding(MailMessageIdsRestoreProvider.ENTRY_ID).to(MailMessageIdsRestoreProvider.class);
        bindings.addBinding(MailEmailHistoryRestoreProvider.ENTRY_ID).to(MailEmailHistoryRestoreProvider.class);
        bindings.addBinding(MailMeetingMsgRestoreProvider.ENTRY_ID).to(MailMeetingMsgRestoreProvider.class);
        // Mail file data is bound last among the entry types, before the nested module is
        // installed.
        bindings.addBinding(FileRestoreProviderMail.ENTRY_ID).to(FileRestoreProviderMail.class);

        // Also installs the system setting restore action bindings
        addModule(systemSettingsRestoreActionModule);
    }
}
