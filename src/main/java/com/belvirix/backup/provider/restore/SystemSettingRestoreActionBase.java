/*
 * Default system setting restore action that writes each key and value into Settings.System
 * through the context's content resolver, with notify left empty.
 */
package com.belvirix.backup.provider.restore;

import android.content.Context;
import android.provider.Settings;

public class SystemSettingRestoreActionBase implements ISystemSettingRestoreAction {
    protected final Context context;

    public SystemSettingRestoreActionBase(Context context) {
            this.context = context;
    }

    @Override
    public void setValue(String key, String value) {
        Settings.System.putString(context.getContentResolver(), key, value);
    }

    @Override
    public void notify(String key, String value) {
    }
}
