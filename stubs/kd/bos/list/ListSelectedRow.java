// Platform stand-in: selected list row: its primary key.
package kd.bos.list;

public class ListSelectedRow {

	private final Object primaryKeyValue;

	public ListSelectedRow(Object primaryKeyValue) {
		this.primaryKeyValue = primaryKeyValue;
	}

	public Object getPrimaryKeyValue() {
		return primaryKeyValue;
	}
}
