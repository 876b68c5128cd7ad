// Platform stand-in.
package kd.bos.form.events;

import java.util.List;

import kd.bos.list.IListColumn;

public class BeforeCreateListColumnsArgs {

	private final List<IListColumn> listColumns;

	public BeforeCreateListColumnsArgs(List<IListColumn> listColumns) {
		this.listColumns = listColumns;
	}

	public List<IListColumn> getListColumns() {
		return listColumns;
	}
}
