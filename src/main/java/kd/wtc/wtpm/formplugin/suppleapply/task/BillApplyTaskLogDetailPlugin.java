/*
 * Drives a view-only task log form whose tab control switches an embedded detail list between all,
 * successful, failed and not-run rows. After binding, it labels the four tabs with counts taken
 * from the task, embeds the detail list in a container and keeps the child page id in this page's
 * cache. It then writes the chosen tab key into the child's page cache, which matches the
 * "tabkey", "taskid" and "taskCategory" keys BillApplyTaskDetailList reads. Tab selection later
 * repeats that hand-off and refreshes the child.
 */
package kd.wtc.wtpm.formplugin.suppleapply.task;

import java.text.MessageFormat;
import java.util.EventObject;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtpm.business.signcard.task.BillApplyTaskFactoryService;

public class BillApplyTaskLogDetailPlugin extends HRDynamicFormBasePlugin implements TabSelectListener {

    /**
     * Maps the "tabkey" custom parameter the opener passes to a tab key; "billno" and
     * "task_runattperson" both open on the total tab.
     */
    private static final Map<String, String> TABKEYMAP = Maps.newHashMapWithExpectedSize(4);

    static {
        TABKEYMAP.put("billno", "totaltab");
        TABKEYMAP.put("task_runattperson", "totaltab");
        TABKEYMAP.put("task_succeedattperson", "successtab");
        TABKEYMAP.put("task_failedattperson", "failtab");
        TABKEYMAP.put("task_notrunattperson", "notruntab");
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
        super.preOpenForm(args);
        FormShowParameter formShowParameter = args.getFormShowParameter();
        // Forces view status, so the form opens read-only whatever status the caller requested.
        formShowParameter.setStatus(OperationStatus.VIEW);
    }

    @Override
    public void registerListener(EventObject evt) {
        super.registerListener(evt);
        Tab tabAp = this.getView().getControl("tabap");
        // Registers this plugin so that tabSelected runs when the user switches tabs in "tabap".
        tabAp.addTabSelectListener(this);
    }

    @Override
    public void afterCreateNewData(EventObject evt) {
        super.afterCreateNewData(evt);
    }

    @Override
    public void afterBindData(EventObject evt) {
        super.afterBindData(evt);
        DynamicObject task = this.getModel().getDataEntity().getDynamicObject("task");
        initTabName(task);
        // Must run before "childpageId" is read below, since it creates the child list and stores
        // that id.
        showTaskLogList(task);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String tabKey = (String) formShowParameter.getCustomParam("tabkey");
        Tab tab = this.getView().getControl("tabap");
        // A parameter value not in the map yields null, which is then both handed to the child and
        // used for tab activation.
        String tabKeyName = TABKEYMAP.get(tabKey);
        String pageId = this.getPageCache().get("childpageId");
        if (HRStringUtils.isNotEmpty(pageId)) {
            IFormView childView = this.getView().getView(pageId);
            if (childView != null) {
                childView.getPageCache().put("tabkey", tabKeyName);
                // The cache write alone does not reach the client; sending the form action pushes
                // the child's update.
                this.getView().sendFormAction(childView);
            }
        }
        tab.activeTab(tabKeyName);
    }

    private void initTabName(DynamicObject task) {
        Tab tab = this.getView().getControl("tabap");

        // Assumes the tab pages sit in a fixed order of total, success, fail and not-run at
        // indices 0 to 3. MessageFormat formats the count with grouping, so a runattfile of 1234
        // reads "1,234" inside the brackets.
        TabPage joinPage = (TabPage) tab.getItems().get(0);
        String text = ResManager.loadKDString("执行档案数（{0}）", "BillApplyTaskLogDetailPlugin_0", "wtc-wtpm-formplugin", new Object[0]);
        joinPage.setText(new LocaleString(MessageFormat.format(text, task.getLong("runattfile"))));

        TabPage successPage = (TabPage) tab.getItems().get(1);
        String successText = ResManager.loadKDString("成功（{0}）", "BillApplyTaskLogDetailPlugin_1", "wtc-wtpm-formplugin", new Object[0]);
        successPage.setText(new LocaleString(MessageFormat.format(successText, task.getLong("succeedattfile"))));

        TabPage failPage = (TabPage) tab.getItems().get(2);
        String failText = ResManager.loadKDString("失败（{0}）", "BillApplyTaskLogDetailPlugin_2", "wtc-wtpm-formplugin", new Object[0]);
        failPage.setText(new LocaleString(MessageFormat.format(failText, task.getLong("failedattfile"))));

        TabPage notRunPage = (TabPage) tab.getItems().get(3);
        String notRunText = ResManager.loadKDString("未执行档案数（{0}）", "BillApplyTaskLogDetailPlugin_3", "wtc-wtpm-formplugin", new Object[0]);
        notRunPage.setText(new LocaleString(MessageFormat.format(notRunText, task.getLong("notrunattfile"))));
    }

    private void showTaskLogList(DynamicObject task) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Long taskId = task.getLong("id");
        ListShowParameter param = new ListShowParameter();
        // Opens inside this form's "taskloglistflex" container rather than as a separate window.
        param.getOpenStyle().setShowType(ShowType.InContainer);
        param.getOpenStyle().setTargetKey("taskloglistflex");
        String taskCategory = (String) formShowParameter.getCustomParam("taskCategory");
        // The detail entity is resolved from the task category, so one form serves both task
        // kinds.
        param.setBillFormId(BillApplyTaskFactoryService.getTaskDetailEntityId(taskCategory));
        param.setFormId("wtbs_noborderlist");
        param.setCustomParam("taskid", taskId);
        param.setCustomParam("taskCategory",taskCategory);
        param.setShowTitle(false);
        this.getView().showForm(param);
        String pageId = param.getPageId();
        // Kept so afterBindData and tabSelected can find the embedded list through
        // getView(pageId).
        this.getPageCache().put("childpageId", pageId);
    }

    @Override
    public void tabSelected(TabSelectEvent tabSelectEvent) {
        // Does nothing until the child list has been created and its id cached.
        String pageId = this.getPageCache().get("childpageId");
        if (HRStringUtils.isNotEmpty(pageId)) {
            IFormView childView = this.getView().getView(pageId);
            if (childView != null) {
                String tabKey = tabSelectEvent.getTabKey();
                childView.getPageCache().put("tabkey", tabKey);
                ListView subListView = (ListView) childView;
                // Clearing the selection and refreshing makes the child re-run setFilter with the
                // new key, so rows from the old tab do not stay selected.
                subListView.clearSelection();
                subListView.refresh();
                this.getView().sendFormAction(subListView);
            }
        }
    }

}
