// Platform stand-in: an in-memory store of rows by entity name.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

	// The store: SaveServiceHelper adds to it, the host part may empty it.
	public static final Map<String, List<DynamicObject>> STORE = new HashMap<>();

	// The stored rows of the entity that match every filter: whole rows, whatever the fields.
	public static DynamicObject[] load(String entityName, String fields, QFilter[] filters) {
		return STORE.getOrDefault(entityName, new ArrayList<>()).stream()
				.filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
				.toArray(DynamicObject[]::new);
	}
}
