/*
 * Exercises the task log and the supplementary-sign bill through the example's helpers. The data
 * store is cleared before each test, so each test sees only the rows that it and the setup stored.
 * Log tests open the log at a field's tab and check the tab captions, active tab, listed rows,
 * selection reset, desc markers and the right needed to open exception details. Bill tests start
 * with person 2001 chosen. They check what setting a person, a sign date or a reason does to the
 * rows, the reason picker, the time zone, the count text, the tips, the policy text and the panel
 * state.
 */
package kd.wtc.wtpm.formplugin.suppleapply;

import static kd.wtc.wtpm.example.SupSignExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.ShowType;
import kd.bos.form.container.Container;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.Label;
import kd.bos.form.field.BasedataEdit;
import kd.bos.list.ListSelectedRow;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.wtc.wtpm.business.signcard.supplyapply.helper.SupSignHisHelper;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;

class SupSignFormsTest {

	private FormView bill;

	private IDataModel model;

	@BeforeEach
	void storeDataAndOpenABillForAPerson() {
		// Clearing must come before any save, or earlier tests' rows and grants would leak into
		// this one.
		BusinessDataServiceHelper.STORE.clear();
		RequestContext.get().setCurrUserId(1L);
		storeTaskLog("wtpm_supsign");
		bill = openSupSignBill();
		model = bill.getModel();
		// The person is set only after storeSupSignData has saved the file and its histories.
		model.setValue("attfile", storeSupSignData());
	}

	private static String column(ListView listView, String field) {
		// Returns a field's values as List.toString text, such as [201, 202, 203]. A null value
		// prints as null, and an empty string prints as nothing between commas.
		return listView.getRows().stream().map(row -> row.getString(field)).collect(Collectors.toList()).toString();
	}

	@Test
	void logOpensWithTheCountsAndTheClickedFieldsTab() {
		FormView logView = openTaskLog("wtpm_supsign", "task_failedattperson");
		assertEquals(OperationStatus.VIEW, logView.getFormShowParameter().getStatus());
		Tab tab = logView.getControl("tabap");
		// Tab index 3 is the not-run tab, and its caption carries the task's notrunattfile count
		// of 1.
		assertEquals("未执行档案数（1）", ((TabPage) tab.getItems().get(3)).getText().toString());
		assertEquals("failtab", tab.getCurrentTab());
		// In task 50, only detail 203 has status 2. Detail 205 also has status 2 but belongs to
		// task 51.
		assertEquals("[203]", column(taskList(logView), "id"));
	}

	@Test
	void selectingATabClearsTheSelectionAndListsItsRows() {
		FormView logView = openTaskLog("wtpm_supsign", "billno");
		ListView taskList = taskList(logView);
		// With tabkey billno the list shows 201 to 203. Not-run detail 204 and task 51's detail
		// 205 are absent.
		assertEquals("[201, 202, 203]", column(taskList, "id"));
		// A selection is added by hand so the test can check that a tab switch clears it.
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
		// Of the four rows listed, only the third is marked. In this data only file 1002, the file
		// of detail 203, has an exception row.
		assertEquals("[, , 查看详情, ]", column(taskList, "desc"));
		assertEquals("desc", taskList.getColumns().get(0).getKey());
		((Tab) logView.getControl("tabap")).select("successtab");
		// othertab shows a desc column, but successtab shows no columns at all.
		assertTrue(taskList.getColumns().isEmpty());
	}

	@Test
	void descOpensTheDetailsExceptionsOnlyWithViewRight() {
		ListView taskList = taskList(openTaskLog("wtpm_supsign", "task_failedattperson"));
		// With no grant on wtpm_supsigntasklog yet, the click is cancelled, an error is shown and
		// no form opens.
		assertTrue(taskList.clickHyperLink(0, "desc").isCancel());
		assertEquals(SupSignKDString.noViewLogDetailRight(), taskList.getErrorNotification());
		assertTrue(taskList.getShownForms().isEmpty());
		// Saving the grant after the list has opened is enough, because the right is checked at
		// click time.
		save(row("perm_viewgrant", "userid", 1L, "appnumber", "wtam", "entitynumber", "wtpm_supsigntasklog"));
		taskList.clickHyperLink(0, "desc");
		ListView exList = (ListView) taskList.getShownForms().get(0);
		assertEquals(ShowType.Modal, exList.getFormShowParameter().getOpenStyle().getShowType());
		assertEquals("[300]", column(exList, "id"));
	}

	@Test
	void otherCategoriesUseTheSignCardEntitiesAndApp() {
		// Removes the supsign rows the setup stored, so only signcard data remains. The grant
		// names app wtpm, not wtam.
		BusinessDataServiceHelper.STORE.clear();
		storeTaskLog("wtpm_signcard");
		save(row("perm_viewgrant", "userid", 1L, "appnumber", "wtpm", "entitynumber", "wtpm_signcardtasklog"));
		ListView taskList = taskList(openTaskLog("wtpm_signcard", "task_failedattperson"));
		// failtab lists only detail 203. Its desc is marked because file 1002 has a row in
		// wtpm_signcardexdetail.
		assertEquals("[查看详情]", column(taskList, "desc"));
		taskList.clickHyperLink(0, "desc");
		assertEquals("[300]", column((ListView) taskList.getShownForms().get(0), "id"));
	}

	private DynamicObject[] reasons() {
		// Each call clicks the reason F7 afresh, so its result follows the sign date set most
		// recently.
		return ((BasedataEdit) bill.getControl("applyreason")).clickF7();
	}

	private String text(String key) {
		return ((Label) bill.getControl(key)).getText();
	}

	private boolean collapsed() {
		return ((Container) bill.getControl("supplypolicypanel")).isCollapse();
	}

	@Test
	void choosingThePersonResetsTheRowsAndCollapsesThePanels() {
		model.setValue("signdate", date(YEAR, 1, 15), 0);
		model.setValue("applyreason", reasons()[0], 0);
		model.createNewEntryRow("entryentity");
		// The panel is open before the person changes, with one row holding a date and a reason
		// and a second row added.
		assertFalse(collapsed());
		// Person 2002 has no stored history. Changing the person cuts the entry back to one empty
		// row and clears the policy text.
		model.setValue("attfile", row("wtp_attfilebase", "id", 2002L));
		assertEquals(1, model.getDataEntity().getDynamicObjectCollection("entryentity").size());
		assertNull(model.getValue("signdate", 0));
		assertEquals("", text("richtexteditorap"));
		// Both the policy panel and the attachment panel collapse.
		assertTrue(collapsed() && ((Container) bill.getControl("attchmentcontentpanel")).isCollapse());
	}

	@Test
	void reasonF7ListsTheRuleReasonsOnceTheRowHasASignDate() {
		// Reason 33 exists in the store but not in rule 51, so it must never be offered.
		save(row("wtpm_supsignreason", "id", 33L, "name", "Not in the rule"));
		// Without a sign date, no reasons are offered.
		assertEquals(0, reasons().length);
		model.setValue("signdate", date(YEAR, 1, 15), 0);
		assertEquals("Forgot to punch", reasons()[0].getString("name"));
		assertEquals(2, reasons().length);
		// 31 December of the previous year lies outside the history, so there is no rule and no
		// reasons.
		model.setValue("signdate", date(YEAR - 1, 12, 31), 0);
		assertEquals(0, reasons().length);
	}

	@Test
	void signDateClearsTheReasonAndSetsTimeZoneAndCountText() {
		model.setValue("signdate", date(YEAR, 1, 15), 0);
		model.setValue("applyreason", reasons()[0], 0);
		// Changing the date of a row that already has a reason clears that reason.
		model.setValue("signdate", date(YEAR, 1, 16), 0);
		assertNull(model.getValue("applyreason", 0));
		// The time zone comes from file 2001's wtpm_tzhis row (zone 62), not from the first stored
		// zone.
		assertEquals("Europe/Paris", ((DynamicObject) model.getValue("timezone", 0)).getString("number"));
		assertEquals("Office rule：每月最多补签2次", text("countexplain"));
		assertTrue(bill.isVisible("supsigncountpanel"));
		model.createNewEntryRow("entryentity");
		// Next January lies outside both histories. The check tips no rule, and the row gets zone
		// 61, Asia/Shanghai.
		model.setValue("signdate", date(YEAR + 1, 1, 15), 1);
		assertEquals(SupSignKDString.noSupSignRule(), bill.getTipNotification());
		assertEquals("Asia/Shanghai", ((DynamicObject) model.getValue("timezone", 1)).getString("number"));
		// A null date reads today, which always lies inside YEAR's history.
		assertNotNull(SupSignHisHelper.getTimeZoneHis(2001L, null));
	}

	@Test
	void checkTipsOnFileRightThenOnTheMonthsCount() {
		// Value 1 makes this a bill for another person, since only OTHER_BILL triggers the
		// file-right message asserted next.
		model.setValue("applytyperadio", "1");
		model.setValue("signdate", date(YEAR, 3, 10), 0);
		// No grant on wtp_attfilebase exists yet, so this fails before the rule or the count is
		// looked at.
		assertEquals(SupSignKDString.noAttFileRight(), bill.getTipNotification());
		save(row("perm_viewgrant", "userid", 1L, "appnumber", "wtam", "entitynumber", "wtp_attfilebase"));
		// This stored bill belongs to the same person. Rows added to its collection after the save
		// are still counted later, as the final assert shows.
		DynamicObjectCollection storedRows = save(row("wtpm_supsignpc", "attfile", model.getDataEntity().get("attfile")))
				.getDynamicObjectCollection("entryentity");
		storedRows.add(row("entryentity", "signdate", date(YEAR, 2, 10)));
		storedRows.add(row("entryentity", "signdate", date(YEAR, 3, 1)));
		model.setValue("signdate", date(YEAR, 3, 11), 0);
		// With the grant stored and only one March row (below 2), every check passes.
		// getTipNotification still returns the earlier tip.
		assertEquals(SupSignKDString.noAttFileRight(), bill.getTipNotification());
		storedRows.add(row("entryentity", "signdate", date(YEAR, 3, 2)));
		model.setValue("signdate", date(YEAR, 3, 12), 0);
		// Two March rows now equal the limit of 2, so 12 March fails with the count message.
		assertEquals(SupSignKDString.countLimitReached(2), bill.getTipNotification());
	}

	@Test
	void reasonFillsThePolicyAndShowsItsText() {
		model.setValue("signdate", date(YEAR, 1, 15), 0);
		model.setValue("applyreason", reasons()[0], 0);
		// Reason 31 fills policy 41, its pair in rule 51's entries.
		assertEquals(41L, model.getValue("attpolicy", 0));
		assertEquals("Punch policy：Twice a month at most", text("richtexteditorap"));
		assertTrue(!collapsed() && !bill.isVisible("lackpageflex") && bill.isVisible("richtexteditorap"));
		// This parameter row is stored before the second row's reason is set. The asserts that
		// follow show the text holding only the second policy.
		save(row("wtbs_billsystemparam", "systemdes", "2"));
		model.createNewEntryRow("entryentity");
		model.setValue("signdate", date(YEAR, 1, 16), 1);
		model.setValue("applyreason", reasons()[1], 1);
		assertEquals("Trip policy：Attach the trip approval", text("richtexteditorap"));
		assertEquals("Office rule：每月最多补签2次", text("countexplain"));
		// Clearing the reason clears its policy, collapses the panel, and shows lackpageflex in
		// place of the policy text.
		model.setValue("applyreason", null, 1);
		assertNull(model.getValue("attpolicy", 1));
		assertTrue(collapsed() && bill.isVisible("lackpageflex") && !bill.isVisible("richtexteditorap"));
	}
}
