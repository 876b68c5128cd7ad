// Platform stand-in: an F7 over the rows of its entity.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BasedataEdit extends Control {

	private final List<BeforeF7SelectListener> listeners = new ArrayList<>();

	private String entityName;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
		listeners.add(listener);
	}

	// The user clicks the F7: the rows that match the listeners' filters.
	public DynamicObject[] clickF7() {
		BeforeF7SelectEvent event = new BeforeF7SelectEvent(this);
		listeners.forEach(listener -> listener.beforeF7Select(event));
		return BusinessDataServiceHelper.load(entityName, "id,name", event.getCustomQFilters().toArray(new QFilter[0]));
	}
}
