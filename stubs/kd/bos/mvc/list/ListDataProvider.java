// Platform stand-in: a page of the stored rows matching the list's filters.
package kd.bos.mvc.list;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ListDataProvider {

	private String entityName;

	private List<QFilter> qFilters;

	void setQuery(String entityName, List<QFilter> qFilters) {
		this.entityName = entityName;
		this.qFilters = qFilters;
	}

	public DynamicObjectCollection getData(int start, int limit) {
		DynamicObjectCollection rows = new DynamicObjectCollection();
		Arrays.stream(BusinessDataServiceHelper.load(entityName, "", qFilters.toArray(new QFilter[0])))
				.skip(start).limit(limit).forEach(rows::add);
		return rows;
	}
}
