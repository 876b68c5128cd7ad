// Platform stand-in.
package kd.bos.form.events;

import java.util.EventObject;

import kd.bos.list.ListSelectedRow;

public class BillListHyperLinkClickEvent extends EventObject {

	private final ListSelectedRow currentRow;

	public BillListHyperLinkClickEvent(Object source, ListSelectedRow currentRow) {
		super(source);
		this.currentRow = currentRow;
	}

	public ListSelectedRow getCurrentRow() {
		return currentRow;
	}
}
