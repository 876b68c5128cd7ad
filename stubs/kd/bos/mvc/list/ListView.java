// Platform stand-in: columns, provider and filters come from the list plug-ins.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.IListColumn;
import kd.bos.list.IListView;
import kd.bos.list.ListSelectedRow;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.EnableCustomSumEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;

public class ListView extends FormView implements IListView {

	private final List<IListColumn> columns = new ArrayList<>();

	private final List<ListSelectedRow> selectedRows = new ArrayList<>();

	private final EnableCustomSumEvent customSum = new EnableCustomSumEvent();

	private ListDataProvider listDataProvider;

	private DynamicObjectCollection rows;

	public ListView(ListShowParameter parameter) {
		super(parameter);
	}

	@Override
	public String getBillFormId() {
		return ((ListShowParameter) getFormShowParameter()).getBillFormId();
	}

	// A list binds no record: its plug-ins set the custom sum and data provider.
	@Override
	protected void bindData(String entityName) {
		listPlugins().forEach(plugin -> plugin.setEnableCustomSum(customSum));
		BeforeCreateListDataProviderArgs providerArgs = new BeforeCreateListDataProviderArgs();
		listPlugins().forEach(plugin -> plugin.beforeCreateListDataProvider(providerArgs));
		listDataProvider = providerArgs.getListDataProvider() == null ? new ListDataProvider() : providerArgs.getListDataProvider();
	}

	public DynamicObjectCollection getRows() {
		if (rows == null) {
			refresh();
		}
		return rows;
	}

	// The plug-ins' columns, then their filters and the list filter parameter's, through the provider.
	public void refresh() {
		columns.clear();
		BeforeCreateListColumnsArgs columnsArgs = new BeforeCreateListColumnsArgs(columns);
		listPlugins().forEach(plugin -> plugin.beforeCreateListColumns(columnsArgs));
		SetFilterEvent filterEvent = new SetFilterEvent();
		listPlugins().forEach(plugin -> plugin.setFilter(filterEvent));
		List<QFilter> filters = new ArrayList<>(filterEvent.getQFilters());
		filters.addAll(((ListShowParameter) getFormShowParameter()).getListFilterParameter().getQFilters());
		listDataProvider.setQuery(getBillFormId(), filters);
		// Only the first 20 rows are ever fetched here; a platform list pages further on request.
		rows = listDataProvider.getData(0, 20);
	}

	public List<ListSelectedRow> getSelectedRows() {
		// Nothing is selected here unless a caller adds to this list; on the platform, the
		// selection follows the user's clicks.
		return selectedRows;
	}

	public void clearSelection() {
		selectedRows.clear();
	}

	public List<IListColumn> getColumns() {
		getRows();
		return columns;
	}

	public boolean isEnableCustomSum() {
		return customSum.isEnableCustomSum();
	}

	// The user clicks a hyperlink of a shown row.
	public HyperLinkClickArgs clickHyperLink(int rowIndex, String fieldName) {
		ListSelectedRow currentRow = new ListSelectedRow(getRows().get(rowIndex).get("id"));
		HyperLinkClickArgs args = new HyperLinkClickArgs(new BillListHyperLinkClickEvent(this, currentRow), fieldName);
		listPlugins().forEach(plugin -> plugin.billListHyperLinkClick(args));
		return args;
	}

	private Stream<AbstractListPlugin> listPlugins() {
		return plugins.stream().map(AbstractListPlugin.class::cast);
	}
}
