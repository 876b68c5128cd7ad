// Platform stand-in.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.events.PreOpenFormEventArgs;

public class AbstractFormPlugin {

	private IFormView view;

	public IFormView getView() {
		return view;
	}

	public void setView(IFormView view) {
		this.view = view;
	}

	public IDataModel getModel() {
		return view.getModel();
	}

	public IPageCache getPageCache() {
		return view.getPageCache();
	}

	public void preOpenForm(PreOpenFormEventArgs args) {
	}

	public void registerListener(EventObject evt) {
	}

	public void afterCreateNewData(EventObject evt) {
	}

	public void afterBindData(EventObject evt) {
	}

	public void propertyChanged(PropertyChangedArgs args) {
	}
}
