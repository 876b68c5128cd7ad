// HR module replacement: reads the platform's store.
package kd.hr.hbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class HRBaseServiceHelper {

	private final String entityName;

	public HRBaseServiceHelper(String entityName) {
		this.entityName = entityName;
	}

	public static HRBaseServiceHelper create(String entityName) {
		return new HRBaseServiceHelper(entityName);
	}

	public DynamicObject[] queryOriginalArray(String fields, QFilter[] filters) {
		// Whole stored rows come back here, not only the named fields as in the HR service.
		return BusinessDataServiceHelper.load(entityName, fields, filters);
	}
}
