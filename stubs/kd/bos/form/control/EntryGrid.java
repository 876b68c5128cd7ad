// Platform stand-in: the model's rows of the entry of its key.
package kd.bos.form.control;

import kd.bos.dataentity.entity.DynamicObject;

public class EntryGrid extends Control {

	public EntryData getEntryData() {
		return new EntryData(getView().getModel().getDataEntity().getDynamicObjectCollection(getKey())
				.toArray(new DynamicObject[0]));
	}

	// The host part selects no grid rows here.
	public int[] getSelectRows() {
		return new int[0];
	}
}
