// Platform stand-in: a row of an entity, its fields in a map.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DynamicObject {

	private final String entityName;

	private final Map<String, Object> values = new HashMap<>();

	/**
	 * Here a DynamicObject is built from an entity name. The platform's DynamicObject is built
	 * from a DynamicObjectType.
	 */
	public DynamicObject(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityName() {
		return entityName;
	}

	// A dotted path walks nested objects, e.g. "attfile.boid".
	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			return values.get(path);
		}
		DynamicObject nested = (DynamicObject) values.get(path.substring(0, dot));
		return nested == null ? null : nested.get(path.substring(dot + 1));
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public long getLong(String path) {
		Object value = get(path);
		if (value instanceof DynamicObject) {
			return ((DynamicObject) value).getLong("id");
		}
		return value == null ? 0L : ((Number) value).longValue();
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public Date getDate(String path) {
		return (Date) get(path);
	}

	public DynamicObject getDynamicObject(String path) {
		return (DynamicObject) get(path);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String name) {
		Object rows = values.get(name);
		if (rows == null) {
			rows = new DynamicObjectCollection();
			values.put(name, rows);
		}
		return (DynamicObjectCollection) rows;
	}
}
