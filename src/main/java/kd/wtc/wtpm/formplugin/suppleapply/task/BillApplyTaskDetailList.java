/*
 * Shows the detail rows of one bill-apply task as a list, narrowed to the task id and to the match
 * status of the tab the parent form has selected. The tab key arrives through this page's cache
 * under "tabkey", and the task id and category arrive through custom parameters. When a page of
 * rows is loaded, a second query finds which of those rows have exception-detail records, and
 * their "desc" cell is set to link text. Clicking that link checks view permission and opens the
 * matching exception details in a modal list.
 */
package kd.wtc.wtpm.formplugin.suppleapply.task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.IListColumn;
import kd.bos.list.IListView;
import kd.bos.list.ListColumn;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.EnableCustomSumEvent;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRCoreBaseList;
import kd.wtc.wtbs.business.caltask.common.billapply.BillApplyTaskDetailStatus;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtpm.business.signcard.task.BillApplyTaskFactoryService;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;

public class BillApplyTaskDetailList extends HRCoreBaseList {

	/**
	 * Tab key to match-status filter; "totaltab" covers success and failure only, so not-run rows
	 * appear only under "notruntab".
	 */
	private static final Map<String, QFilter> TABKEYFILTERMAP = new HashMap<>(4);

	static {
		TABKEYFILTERMAP.put("totaltab", new QFilter("matchstatus", "in",
				Lists.newArrayList(BillApplyTaskDetailStatus.SUCCESS.code, BillApplyTaskDetailStatus.FAIL.code)));
		TABKEYFILTERMAP.put("successtab", new QFilter("matchstatus", "=", BillApplyTaskDetailStatus.SUCCESS.code));
		TABKEYFILTERMAP.put("failtab", new QFilter("matchstatus", "=", BillApplyTaskDetailStatus.FAIL.code));
		TABKEYFILTERMAP.put("notruntab", new QFilter("matchstatus", "=", BillApplyTaskDetailStatus.NOTRUN.code));
	}

	@Override
	public void setEnableCustomSum(EnableCustomSumEvent args) {
		super.setEnableCustomSum(args);
		// Set after super so this list never shows a custom sum row, whatever the base class
		// chose.
		args.setEnableCustomSum(false);
	}

	@Override
	public void setFilter(SetFilterEvent args) {
		super.setFilter(args);
		// Filled in by BillApplyTaskLogDetailPlugin before it refreshes this list, both when the
		// parent binds and on each tab switch.
		String tabKey = this.getPageCache().get("tabkey");
		if (HRStringUtils.isEmpty(tabKey)) {
			// no tab chosen yet: match nothing
			args.getQFilters().add(new QFilter("id", "=", 0L));
		} else {
			Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
			// The cast unboxes, so the parent must always pass "taskid" as a Long.
			long taskId = (long) customParams.get("taskid");
			QFilter qFilter = new QFilter("taskid", "=", taskId);
			// A tab key not in the map adds no status condition, so every detail row of the task
			// is listed.
			QFilter statusFilter = TABKEYFILTERMAP.get(tabKey);
			if (statusFilter != null) {
				qFilter.and(statusFilter);
			}
			args.getQFilters().add(qFilter);
		}
	}
	
	@Override
	public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
		// Wraps the standard provider so each loaded page is post-processed; the base query and
		// paging are unchanged.
		args.setListDataProvider(new ListDataProvider(){

			@Override
			public DynamicObjectCollection getData(int start, int limit) {
				DynamicObjectCollection rows = super.getData(start, limit);
				if (CollectionUtils.isEmpty(rows)) {
					return rows;
				}
				// One lookup covers the whole page, so the exception tables are queried once per
				// page rather than once per row.
				Set<Long> haveTipMsgAttFileIds = getHaveTipMsgAttFileIds(rows);
				rows.forEach(row->{
					// Rows are matched on the archive's boid against the "attfileid" values found
					// in the exception entity.
					if (haveTipMsgAttFileIds.contains(row.getLong("attfile.boid"))) {
						row.set("desc", ResManager.loadKDString("查看详情","BillApplyTaskDetailList_0",
								"wtc-wtpm-formplugin",new Object[0]));
					}
				});
				return rows;
			}
		});
	}

	private Set<Long> getHaveTipMsgAttFileIds(DynamicObjectCollection rows) {
		if (WTCCollections.isEmpty(rows)) {
			return Sets.newHashSet();
		}
		// The detail row ids feed getExDetailFilter, which turns them into archive, task and
		// subtask conditions.
		Set<Long> ids = rows.stream().map(item->item.getLong("id")).collect(Collectors.toSet());
		QFilter exDetailFilter = this.getExDetailFilter(ids);
		IListView view = (IListView) this.getView();
		String billFormId = view.getBillFormId();
		// Supplementary-sign detail lists read "wtpm_supsignexdetail"; any other bill form falls
		// back to the sign-card exception entity.
		String exEntityId = "wtpm_supsigntaskdetail".equals(billFormId) ? "wtpm_supsignexdetail" : "wtpm_signcardexdetail";
		HRBaseServiceHelper serviceHelper = HRBaseServiceHelper.create(exEntityId);
		DynamicObject[] dynamicObjects = serviceHelper.queryOriginalArray("attfileid", exDetailFilter.toArray());
		return Arrays.stream(dynamicObjects).map(item->item.getLong("attfileid")).collect(Collectors.toSet());
	}

	@Override
	public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
		super.beforeCreateListColumns(args);
		String tabKey = this.getPageCache().get("tabkey");
		// Successful rows have no exception reason, so that tab gets no extra column; every other
		// key, including an empty one, gets it.
		if ("successtab".equals(tabKey)) {
			return;
		}
		List<IListColumn> columnList = args.getListColumns();
		ListColumn col = new ListColumn();
		col.setCaption(new LocaleString(ResManager.loadKDString("异常原因","BillApplyTaskDetailList_1",
				"wtc-wtpm-formplugin",new Object[0])));
		col.setKey("desc");
		col.setListFieldKey("desc");
		col.setFieldName("desc");
		col.setFixed(false);
		// The link is what routes clicks into billListHyperLinkClick; sorting and column filtering
		// are turned off for this added column.
		col.setHyperlink(true);
		col.setColumnFilter(false);
		col.setColumnOrder(false);
		columnList.add(col);
	}
	
	@Override
	public void billListHyperLinkClick(HyperLinkClickArgs args) {
		super.billListHyperLinkClick(args);
		// Cancelled for every hyperlink field, so the default open action never runs; only "desc"
		// gets custom handling below.
		args.setCancel(true);
		BillListHyperLinkClickEvent clickEvent = (BillListHyperLinkClickEvent)args.getHyperLinkClickEvent();
		String fieldName = args.getFieldName();
		if (HRStringUtils.equalsIgnoreCase(fieldName, "desc")) {
			String taskCategory = (String) this.getView().getFormShowParameter().getCustomParam("taskCategory");
			// On denial the user has already seen an error notification and nothing opens.
			boolean hasRight = this.checkHasViewDetailRight(taskCategory);
			if (hasRight) {
				ListShowParameter listShowParameter = new ListShowParameter();
				listShowParameter.getOpenStyle().setInlineStyleCss(this.getStyle());
				listShowParameter.setCaption(SupSignKDString.exceptionReason());
				listShowParameter.setFormId("wtpm_listborderless");
				listShowParameter.getOpenStyle().setShowType(ShowType.Modal);
				listShowParameter.setBillFormId(BillApplyTaskFactoryService.getExDetailEntityId(taskCategory));
				// The clicked row's primary key must be a Long for this cast to succeed.
				Set<Long> detailIds = Sets.newHashSet((Long)clickEvent.getCurrentRow().getPrimaryKeyValue());
				// Reuses the same filter built for the page lookup, here with a single detail id.
				listShowParameter.getListFilterParameter().getQFilters().add(this.getExDetailFilter(detailIds));
				this.getView().showForm(listShowParameter);
			}
		}
	}
	
	/**
	 * Sign-card tasks check app "wtpm" against the sign-card log entity; only category
	 * "wtpm_supsign" switches to app "wtam" and the supplementary-sign log entity.
	 */
	private boolean checkHasViewDetailRight(String taskCategory) {
		RequestContext ctx = RequestContext.get();
		long currUserId = ctx.getCurrUserId();
		String appNumber = "wtpm";
		String entityId = "wtpm_signcardtasklog";
		if ("wtpm_supsign".equals(taskCategory)) {
			appNumber = "wtam";
			entityId = "wtpm_supsigntasklog";
		}
		boolean hasRight = PermissionServiceHelper.hasViewPermission(currUserId, appNumber, entityId);
		if (!hasRight) {
			this.getView().showErrorNotification(SupSignKDString.noViewLogDetailRight());
		}
		return hasRight;
	}
	
	/**
	 * Reads each detail row's archive boid, task id and subtask id, then builds an
	 * exception-entity filter from those three value lists.
	 */
	private QFilter getExDetailFilter(Set<Long> detailIds) {
		String taskCategory = (String) this.getView().getFormShowParameter().getCustomParam("taskCategory");
		HRBaseServiceHelper helper = new HRBaseServiceHelper(BillApplyTaskFactoryService.getTaskDetailEntityId(taskCategory));
        String queryField = "attfileboid,taskid,subtaskid";
        DynamicObject[] datas = helper.queryOriginalArray(queryField, new QFilter[]{new QFilter("id", "in", detailIds)});
        List<Long> attFileBoIds = new ArrayList<>(detailIds.size());
        List<Long> taskIds = new ArrayList<>(detailIds.size());
        List<Long> subTaskIds = new ArrayList<>(detailIds.size());
        for (DynamicObject data : datas) {
            attFileBoIds.add(data.getLong("attfileboid"));
            taskIds.add(data.getLong("taskid"));
            subTaskIds.add(data.getLong("subtaskid"));
        }
        // The three in-lists are combined independently, so a record matches when each of its
        // values occurs in its list, even if the values come from different detail rows.
        QFilter qFilter = new QFilter("attfileid", "in", attFileBoIds);
        qFilter.and("taskid", "in", taskIds);
        qFilter.and("subtaskid", "in", subTaskIds);
        return qFilter;
	}
	
	private StyleCss getStyle() {
		StyleCss style = new StyleCss();
        // Applied to the modal exception list as width 1000 and height 600.
        style.setWidth("1000");
        style.setHeight("600");
		return style;
	}
	
}
