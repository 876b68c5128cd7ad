// Platform stand-in: rows go into the in-memory store.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

	public static void save(DynamicObject[] rows) {
		for (DynamicObject row : rows) {
			// Saving the same row twice stores two copies here, whereas a platform save updates
			// the record with that id.
			BusinessDataServiceHelper.STORE.computeIfAbsent(row.getEntityName(), name -> new ArrayList<>()).add(row);
		}
	}
}
