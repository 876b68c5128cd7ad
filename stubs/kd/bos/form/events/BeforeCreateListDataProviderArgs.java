// Platform stand-in.
package kd.bos.form.events;

import kd.bos.mvc.list.ListDataProvider;

public class BeforeCreateListDataProviderArgs {

	private ListDataProvider listDataProvider;

	public ListDataProvider getListDataProvider() {
		return listDataProvider;
	}

	public void setListDataProvider(ListDataProvider listDataProvider) {
		this.listDataProvider = listDataProvider;
	}
}
