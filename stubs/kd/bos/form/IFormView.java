// Platform stand-in.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

	<T extends Control> T getControl(String key);

	IDataModel getModel();

	FormShowParameter getFormShowParameter();

	IPageCache getPageCache();

	IFormView getView(String pageId);

	void showForm(FormShowParameter parameter);

	void sendFormAction(IFormView view);

	void updateView(String key);

	void setVisible(Boolean visible, String... keys);

	void showTipNotification(String message);

	void showErrorNotification(String message);
}
