// Platform stand-in: data model: header values on the data entity, row values on the entry grid's rows.
package kd.bos.mvc.form;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class DataModel implements IDataModel {

	private final FormView view;

	private final DynamicObject dataEntity;

	DataModel(FormView view, DynamicObject dataEntity) {
		this.view = view;
		this.dataEntity = dataEntity;
	}

	@Override
	public DynamicObject getDataEntity() {
		return dataEntity;
	}

	@Override
	public DynamicObject getDataEntity(boolean includeEntry) {
		return dataEntity;
	}

	@Override
	public Object getValue(String key, int rowIndex) {
		return row(rowIndex).get(key);
	}

	@Override
	public void setValue(String key, Object value) {
		setValue(key, value, -1);
	}

	/**
	 * A changed value is told to the plug-ins; a negative row index is the header.
	 */
	@Override
	public void setValue(String key, Object value, int rowIndex) {
		DynamicObject row = row(rowIndex);
		if (Objects.equals(row.get(key), value)) {
			return;
		}
		row.set(key, value);
		PropertyChangedArgs args = new PropertyChangedArgs(() -> key, new ChangeData(rowIndex, value));
		view.plugins.forEach(plugin -> plugin.propertyChanged(args));
	}

	@Override
	public void setItemValueByNumber(String key, String number, int rowIndex) {
		BasedataEdit basedataEdit = view.getControl(key);
		DynamicObject[] items = BusinessDataServiceHelper.load(basedataEdit.getEntityName(), "id",
				new QFilter("number", "=", number).toArray());
		setValue(key, items.length == 0 ? null : items[0], rowIndex);
	}

	@Override
	public int createNewEntryRow(String entryKey) {
		DynamicObjectCollection rows = dataEntity.getDynamicObjectCollection(entryKey);
		rows.add(new DynamicObject(entryKey));
		return rows.size() - 1;
	}

	@Override
	public void deleteEntryData(String entryKey) {
		dataEntity.getDynamicObjectCollection(entryKey).clear();
	}

	private DynamicObject row(int rowIndex) {
		return rowIndex < 0 ? dataEntity : dataEntity.getDynamicObjectCollection(view.getEntryKey()).get(rowIndex);
	}
}
