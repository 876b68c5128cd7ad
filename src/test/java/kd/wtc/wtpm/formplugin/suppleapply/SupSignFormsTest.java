package kd.wtc.wtpm.formplugin.suppleapply;

import static kd.wtc.wtpm.example.SupSignExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.list.ListSelectedRow;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;

class SupSignFormsTest {

	@BeforeEach
	void storeTaskLogData() {
		BusinessDataServiceHelper.STORE.clear();
		RequestContext.get().setCurrUserId(1L);
		storeTaskLog("wtpm_supsign");
	}

	private static String column(ListView listView, String field) {
		return listView.getRows().stream().map(row -> row.getString(field)).collect(Collectors.toList()).toString();
	}

	@Test
	void logOpensWithTheCountsAndTheClickedFieldsTab() {
		FormView logView = openTaskLog("wtpm_supsign", "task_failedattperson");
		assertEquals(OperationStatus.VIEW, logView.getFormShowParameter().getStatus());
		Tab tab = logView.getControl("tabap");
		assertEquals("未执行档案数（1）", ((TabPage) tab.getItems().get(3)).getText().toString());
		assertEquals("failtab", tab.getCurrentTab());
		assertEquals("[203]", column(taskList(logView), "id"));
	}

	@Test
	void selectingATabClearsTheSelectionAndListsItsRows() {
		FormView logView = openTaskLog("wtpm_supsign", "billno");
		ListView taskList = taskList(logView);
		assertEquals("[201, 202, 203]", column(taskList, "id"));
		taskList.getSelectedRows().add(new ListSelectedRow(201L));
		((Tab) logView.getControl("tabap")).select("notruntab");
		assertTrue(taskList.getSelectedRows().isEmpty());
		assertEquals("[204]", column(taskList, "id"));
	}

	@Test
	void listFollowsTheTabKeyAndMarksRowsWithExceptions() {
		FormView logView = openTaskLog("wtpm_supsign", "unknownfield");
		ListView taskList = taskList(logView);
		assertEquals("[]", column(taskList, "id"));
		assertFalse(taskList.isEnableCustomSum());
		((Tab) logView.getControl("tabap")).select("othertab");
		assertEquals("[, , 查看详情, ]", column(taskList, "desc"));
		assertEquals("desc", taskList.getColumns().get(0).getKey());
		ListShowParameter parameter = new ListShowParameter();
		parameter.setBillFormId("wtpm_supsigntaskdetail");
		parameter.setCustomParam("tabkey", "successtab");
		assertTrue(((ListView) FormView.open(parameter)).getColumns().isEmpty());
	}

	@Test
	void descOpensTheDetailsExceptionsOnlyWithViewRight() {
		ListView taskList = taskList(openTaskLog("wtpm_supsign", "task_failedattperson"));
		assertTrue(taskList.clickHyperLink(0, "desc").isCancel());
		assertEquals(SupSignKDString.noViewLogDetailRight(), taskList.getErrorNotification());
		assertTrue(taskList.getShownForms().isEmpty());
		save(row("perm_viewgrant", "userid", 1L, "appnumber", "wtam", "entitynumber", "wtpm_supsigntasklog"));
		taskList.clickHyperLink(0, "desc");
		ListView exList = (ListView) taskList.getShownForms().get(0);
		assertEquals(ShowType.Modal, exList.getFormShowParameter().getOpenStyle().getShowType());
		assertEquals("[300]", column(exList, "id"));
	}

	@Test
	void otherCategoriesUseTheSignCardEntitiesAndApp() {
		BusinessDataServiceHelper.STORE.clear();
		storeTaskLog("wtpm_signcard");
		save(row("perm_viewgrant", "userid", 1L, "appnumber", "wtpm", "entitynumber", "wtpm_signcardtasklog"));
		ListView taskList = taskList(openTaskLog("wtpm_signcard", "task_failedattperson"));
		assertEquals("[查看详情]", column(taskList, "desc"));
		taskList.clickHyperLink(0, "desc");
		assertEquals("[300]", column((ListView) taskList.getShownForms().get(0), "id"));
	}
}
