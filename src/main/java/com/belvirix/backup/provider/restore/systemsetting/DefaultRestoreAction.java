/*
 * Action for every setting name with no binding of its own; it keeps setValue and notify from the
 * base class.
 */
package com.belvirix.backup.provider.restore.systemsetting;

import android.content.Context;

import com.google.inject.Inject;
import com.belvirix.backup.provider.restore.SystemSettingRestoreActionBase;

public class DefaultRestoreAction extends SystemSettingRestoreActionBase {
	@Inject
	public DefaultRestoreAction(Context context) {
		super(context);
	}
}
