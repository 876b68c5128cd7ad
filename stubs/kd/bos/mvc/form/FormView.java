// Platform stand-in: a form view and its data model, opened from the form's layout.
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class FormView implements IFormView {

	private static final Map<String, FormView> PAGES = new HashMap<>();

	private static final String[] CONTROL_PACKAGES = {"kd.bos.form.container.", "kd.bos.form.control.", "kd.bos.form.field."};

	protected final List<AbstractFormPlugin> plugins = new ArrayList<>();

	private final FormShowParameter formShowParameter;

	private final Map<String, Control> controls = new HashMap<>();

	private final Map<String, Boolean> visibles = new HashMap<>();

	private final List<FormView> shownForms = new ArrayList<>();

	private final IPageCache pageCache = new PageCache();

	private IDataModel model;

	private String tipNotification;

	private String errorNotification;

	protected FormView(FormShowParameter formShowParameter) {
		this.formShowParameter = formShowParameter;
	}

	// The layout of the form (of its bill form, for a list) names its plug-ins and controls.
	public static FormView open(FormShowParameter parameter) {
		boolean list = parameter instanceof ListShowParameter;
		String formId = list ? ((ListShowParameter) parameter).getBillFormId() : parameter.getFormId();
		FormView view = list ? new ListView((ListShowParameter) parameter) : new FormView(parameter);
		parameter.setPageId("page" + (PAGES.size() + 1));
		PAGES.put(parameter.getPageId(), view);
		Properties layout = new Properties();
		try (InputStream in = FormView.class.getResourceAsStream("/forms/" + formId + ".properties")) {
			if (in != null) {
				layout.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
			for (String key : layout.stringPropertyNames()) {
				String[] words = layout.getProperty(key).trim().split("\\s+");
				for (int i = 0; "plugins".equals(key) && i < words.length; i++) {
					AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(words[i]).getDeclaredConstructor().newInstance();
					plugin.setView(view);
					view.plugins.add(plugin);
				}
				if (!"plugins".equals(key)) {
					view.addControl(key, words);
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("layout of " + formId + " cannot be read", e);
		}
		view.plugins.forEach(plugin -> plugin.preOpenForm(new PreOpenFormEventArgs(parameter)));
		EventObject evt = new EventObject(view);
		view.plugins.forEach(plugin -> plugin.registerListener(evt));
		view.bindData(formId);
		return view;
	}

	// The stored record of a bill's pk becomes the data entity, else a new one.
	protected void bindData(String entityName) {
		Object pkId = formShowParameter instanceof BillShowParameter ? ((BillShowParameter) formShowParameter).getPkId() : null;
		DynamicObject[] stored = pkId == null ? new DynamicObject[0]
				: BusinessDataServiceHelper.load(entityName, "", new QFilter("id", "=", pkId).toArray());
		EventObject evt = new EventObject(this);
		model = new DataModel(stored.length > 0 ? stored[0] : new DynamicObject(entityName));
		if (stored.length == 0) {
			plugins.forEach(plugin -> plugin.afterCreateNewData(evt));
		}
		plugins.forEach(plugin -> plugin.afterBindData(evt));
	}

	// A control's type, then the entity of a basedata field or the pages of a tab.
	private Control addControl(String key, String[] words) throws ReflectiveOperationException {
		Control control = null;
		for (int i = 0; control == null && i < CONTROL_PACKAGES.length; i++) {
			try {
				control = (Control) Class.forName(CONTROL_PACKAGES[i] + words[0]).getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				// in the next package
			}
		}
		if (control == null) {
			throw new ClassNotFoundException("control type " + words[0] + " of " + key);
		}
		control.setKey(key);
		control.setView(this);
		controls.put(key, control);
		for (int i = 1; i < words.length; i++) {
			if (control instanceof BasedataEdit) {
				((BasedataEdit) control).setEntityName(words[i]);
			} else {
				((Tab) control).getItems().add(addControl(words[i], new String[]{"TabPage"}));
			}
		}
		return control;
	}

	String getEntryKey() {
		return controls.values().stream().filter(EntryGrid.class::isInstance).map(Control::getKey).findFirst().orElse(null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Control> T getControl(String key) {
		return (T) controls.get(key);
	}

	@Override
	public IDataModel getModel() {
		return model;
	}

	@Override
	public FormShowParameter getFormShowParameter() {
		return formShowParameter;
	}

	@Override
	public IPageCache getPageCache() {
		return pageCache;
	}

	@Override
	public IFormView getView(String pageId) {
		return PAGES.get(pageId);
	}

	@Override
	public void showForm(FormShowParameter parameter) {
		shownForms.add(open(parameter));
	}

	public List<FormView> getShownForms() {
		return shownForms;
	}

	@Override
	public void sendFormAction(IFormView view) {
		// no client to send to: the host part reads the views
	}

	@Override
	public void updateView(String key) {
		// no client to send to: the host part reads the views
	}

	@Override
	public void setVisible(Boolean visible, String... keys) {
		for (String key : keys) {
			// Visibility is only recorded here, for isVisible to read back; on the platform,
			// setVisible shows or hides those controls on the client.
			visibles.put(key, visible);
		}
	}

	public Boolean isVisible(String key) {
		return visibles.get(key);
	}

	@Override
	public void showTipNotification(String message) {
		// Only the latest message is kept here, for the host part to read; the platform shows it
		// to the user.
		tipNotification = message;
	}

	public String getTipNotification() {
		return tipNotification;
	}

	@Override
	public void showErrorNotification(String message) {
		errorNotification = message;
	}

	public String getErrorNotification() {
		return errorNotification;
	}

	private static class PageCache extends HashMap<String, String> implements IPageCache {
	}

	// Header values on the data entity; values with a row index on the rows of the form's entry grid.
	private class DataModel implements IDataModel {

		private final DynamicObject dataEntity;

		DataModel(DynamicObject dataEntity) {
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
			plugins.forEach(plugin -> plugin.propertyChanged(args));
		}

		@Override
		public void setItemValueByNumber(String key, String number, int rowIndex) {
			BasedataEdit basedataEdit = getControl(key);
			DynamicObject[] items = BusinessDataServiceHelper.load(basedataEdit.getEntityName(), "id",
					new QFilter("number", "=", number).toArray());
			setValue(key, items.length == 0 ? null : items[0], rowIndex);
		}

		@Override
		public int createNewEntryRow(String entryKey) {
			// No row-added events reach the plug-ins here, unlike the platform model, which raises
			// them for a new entry row.
			DynamicObjectCollection rows = dataEntity.getDynamicObjectCollection(entryKey);
			rows.add(new DynamicObject(entryKey));
			return rows.size() - 1;
		}

		@Override
		public void deleteEntryData(String entryKey) {
			dataEntity.getDynamicObjectCollection(entryKey).clear();
		}

		private DynamicObject row(int rowIndex) {
			// A row index here reads the entry of one entry grid of the form, whatever entry the
			// key's field is in; the platform model uses the field's own entry.
			return rowIndex < 0 ? dataEntity : dataEntity.getDynamicObjectCollection(getEntryKey()).get(rowIndex);
		}
	}
}
