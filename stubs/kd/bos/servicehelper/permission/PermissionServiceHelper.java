// Platform stand-in: a view right is a stored perm_viewgrant row.
package kd.bos.servicehelper.permission;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class PermissionServiceHelper {

	public static boolean hasViewPermission(long userId, String appNumber, String entityNumber) {
		QFilter filter = new QFilter("userid", "=", userId).and("appnumber", "=", appNumber)
				.and("entitynumber", "=", entityNumber);
		return BusinessDataServiceHelper.load("perm_viewgrant", "id", filter.toArray()).length > 0;
	}
}
