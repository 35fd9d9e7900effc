/*
 * Callback taking a setting name and value, to notify or set.
 */
package com.belvirix.backup.provider.restore;

public interface ISystemSettingRestoreAction {
	void notify(String name, String value);
	void setValue(String name, String value);
}
