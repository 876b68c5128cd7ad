// Attendance base module replacement: the app a form is opened in.
package kd.wtc.wtbs.business.bill;

import kd.bos.form.IFormView;

public class BillCommonService {

	private static final BillCommonService INSTANCE = new BillCommonService();

	public static BillCommonService getInstance() {
		return INSTANCE;
	}

	public String getAuthAppIdForFormPlugin(IFormView view) {
		return view.getFormShowParameter().getAppId();
	}
}
