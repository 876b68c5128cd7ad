// Platform stand-in.
package kd.bos.list;

import kd.bos.form.IFormView;

public interface IListView extends IFormView {

	String getBillFormId();
}
