// Platform stand-in: list view, as the plug-ins see it.
package kd.bos.list;

import kd.bos.form.IFormView;

public interface IListView extends IFormView {

	String getBillFormId();
}
