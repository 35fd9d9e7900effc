/*
 * Restores one system setting per image entry. restoreItem checks the entry type, then builds
 * ContentValues through ContentProviderRestore, passing a filter that keeps only name and value
 * and passing this object as the values inspector. The setting name then selects an action from
 * the injected map, falling back to the named default action. The chosen action gets setValue and
 * then notify. preRestore does nothing and isSupported accepts any index.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.content.ContentProviderRestore;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentValuesInspector;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.IContentResolver;

import java.util.Map;
import java.util.logging.Logger;

public class SystemSettingsRestoreProvider extends RestoreProviderBase implements IContentValuesInspector
{
    public static final EntryType ENTRY_ID = EntryType.SystemSettings;
    
    /**
     * Only these two columns survive the filter; restoreItem reads both back by these exact keys.
     */
    private final static String[] SYSTEM_SETTINGS_RESTORE_PROPERTIES = new String[] {
            "name", "value"
    };       
    
    private final IContentResolver contentResolver;
    /**
     * Keyed by setting name; the entries come from the multibinder in
     * SystemSettingsRestoreActionsModule, whose keys are each action's NAME constant.
     */
    private final Map<String, ISystemSettingRestoreAction> restoreActions;
    /**
     * Bound under the name "Default Restore Action", which must match the annotation in
     * SystemSettingsRestoreActionsModule.
     */
    private final ISystemSettingRestoreAction defaultRestoreAction;
    private final Logger logger;
    
    @Inject
    public SystemSettingsRestoreProvider(IContentResolver contentResolver, Map<String, ISystemSettingRestoreAction> restoreActions, @Named("Default Restore Action") ISystemSettingRestoreAction defaultRestoreAction, Logger logger)
    {
        super(Category.SystemSettings, ENTRY_ID);
        this.contentResolver = contentResolver;
        this.restoreActions = restoreActions;
        this.defaultRestoreAction = defaultRestoreAction;
        this.logger = logger;
    }

    @Override
    public boolean isSupported(Index index) {
        return true;
    }
    
    @Override
    public void preRestore() {
    }

    @Override
    public void restoreItem(EntryHeader entry, IImageReader reader) throws Exception {
        // The type is checked before anything is read from the reader, so an entry of another type
        // fails without consuming its data.
        if (entry.getEntryType() != ENTRY_ID.getValue()) {          
            logger.severe("EntryType " + entry.getEntryType() + " is not SystemSettings");
            throw new ImageFileFormatException("EntryType does not match");
        }

        ContentProviderRestore helper = new ContentProviderRestore(reader, new IncludePropertyFilter(SYSTEM_SETTINGS_RESTORE_PROPERTIES), this);
        
        ContentValues contentValues = helper.BuildContentValues(contentResolver, entry);
        
        // Either value is null when its column is missing from the entry.
        String name = contentValues.getAsString("name");
        String value = contentValues.getAsString("value");
        
        logger.finest("Restore system setting " + name + "=" + value);
        
        // The name is compared with a null check first; this branch only logs.
        if (name != null && name.equals("font_scale")) {
        	logger.finest("Found font_scale");
        }
        
        // Example: "volume_ring" finds VolumeRingRestoreAction, while a name with no binding such
        // as "font_scale" goes to the default action. Both branches call setValue before notify.
        if (restoreActions.containsKey(name)) {
        	ISystemSettingRestoreAction systemActions = restoreActions.get(name);
        	systemActions.setValue(name, value);
        	systemActions.notify(name, value);
        } else {
        	// no restore action registered for this setting name so use the default action
        	defaultRestoreAction.setValue(name, value);
        	defaultRestoreAction.notify(name,  value);
        }
    }

	/**
	 * Inspector hook for ContentProviderRestore; it returns Process for every row and changes
	 * nothing.
	 */
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		return ContentValuesResult.Process;
	}
}
