// Platform stand-in: save service: rows go into the in-memory store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

	public static void save(DynamicObject[] rows) {
		for (DynamicObject row : rows) {
			BusinessDataServiceHelper.store(row);
		}
	}
}
