// Attendance base module replacement: reads the stored wtbs_billsystemparam row.
package kd.wtc.wtbs.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.wtc.wtbs.common.model.bill.BillSystemParam;

public class SystemParamQueryUtil {

	public static BillSystemParam getBillSystemParam() {
		DynamicObject[] rows = BusinessDataServiceHelper.load("wtbs_billsystemparam", "systemdes", new QFilter[0]);
		BillSystemParam param = new BillSystemParam();
		param.setSystemdes(rows.length == 0 ? null : rows[0].getString("systemdes"));
		return param;
	}
}
