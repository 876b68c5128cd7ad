// Platform stand-in.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {

	DynamicObject getDataEntity();

	DynamicObject getDataEntity(boolean includeEntry);

	Object getValue(String key, int rowIndex);

	void setValue(String key, Object value);

	void setValue(String key, Object value, int rowIndex);

	void setItemValueByNumber(String key, String number, int rowIndex);

	int createNewEntryRow(String entryKey);

	void deleteEntryData(String entryKey);
}
