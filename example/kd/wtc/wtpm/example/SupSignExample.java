/*
 * Drives the supplementary-sign forms from a main method, as a user would. It stores a task log
 * with its details and one exception row, then saves a view grant for user 1 on the log entity. It
 * opens the log at a clicked field's tab, prints the tabs and the embedded list's rows and
 * columns, switches tabs, and follows a row's desc link to its exception list. It then stores a
 * person's file with a rule, reasons, policies and time-zone history, and opens a bill for that
 * person. It sets a sign date and a reason, and prints the tip, time zone, count text, policy text
 * and panel state. The static helpers row, save, date and the store methods are shared with the
 * forms test.
 */
package kd.wtc.wtpm.example;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.container.Container;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.field.BasedataEdit;
import kd.bos.list.IListColumn;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * The host's part: stores a little data, opens the forms as a user would, acts on them and prints what they show.
 */
public class SupSignExample {

	/**
	 * Read once when the class loads. The rule and time-zone histories run from 1 January to 31
	 * December of this year, so any date built from it falls inside them.
	 */
	public static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	public static void main(String[] args) {
		// The grant saved below names user 1, so user 1 must be the current user for the grant to
		// apply.
		RequestContext.get().setCurrUserId(1L);
		storeTaskLog("wtpm_supsign");
		// Without this grant, clicking desc is cancelled with an error, as the forms test shows,
		// so the grant is stored before the link is clicked.
		save(row("perm_viewgrant", "userid", 1L, "appnumber", "wtam", "entitynumber", "wtpm_supsigntasklog"));
		// task_failedattperson opens the log with failtab active and only detail 203 listed, as
		// the forms test asserts.
		FormView logView = openTaskLog("wtpm_supsign", "task_failedattperson");
		Tab tab = logView.getControl("tabap");
		for (Control page : tab.getItems()) {
			System.out.println("tab " + page.getKey() + ": " + ((TabPage) page).getText());
		}
		System.out.println("active tab: " + tab.getCurrentTab());
		ListView taskList = taskList(logView);
		printRows(taskList);
		for (IListColumn column : taskList.getColumns()) {
			System.out.println("column " + column.getKey() + ": " + column.getCaption());
		}
		// The same ListView object is reloaded by a tab select, so taskList can be printed again
		// without being fetched anew.
		tab.select("successtab");
		printRows(taskList);
		tab.select("failtab");
		// Row 0 of failtab is detail 203. Its file 1002 has exception row 300, and the list that
		// shows that row opens as the first shown form.
		taskList.clickHyperLink(0, "desc");
		ListView exList = (ListView) taskList.getShownForms().get(0);
		System.out.println(exList.getFormShowParameter().getCaption() + ": " + exList.getRows().get(0).getString("msg"));

		FormView bill = openSupSignBill();
		IDataModel model = bill.getModel();
		// The person is set before the sign date. The rule and time-zone histories saved by
		// storeSupSignData are keyed to this file's id 2001.
		model.setValue("attfile", storeSupSignData());
		// 15 January of YEAR lies inside both histories, so the time zone printed next is
		// Europe/Paris and the count text comes from rule 51.
		model.setValue("signdate", date(YEAR, 1, 15), 0);
		System.out.println("tip: " + bill.getTipNotification());
		System.out.println("time zone: " + ((DynamicObject) model.getValue("timezone", 0)).getString("number"));
		System.out.println("count: " + ((Label) bill.getControl("countexplain")).getText());
		// With an in-force sign date, the F7 offers the rule's two reasons, Forgot to punch first.
		DynamicObject[] reasons = ((BasedataEdit) bill.getControl("applyreason")).clickF7();
		for (DynamicObject reason : reasons) {
			System.out.println("reason " + reason.getString("name"));
		}
		// Choosing reason 31 fills attpolicy with its paired policy 41 and puts that policy's text
		// in richtexteditorap.
		model.setValue("applyreason", reasons[0], 0);
		System.out.println("policy " + model.getValue("attpolicy", 0) + ":\n" + ((Label) bill.getControl("richtexteditorap")).getText());
		System.out.println("supplypolicypanel collapsed: " + ((Container) bill.getControl("supplypolicypanel")).isCollapse());
		for (String key : new String[]{"richtexteditorap", "lackpageflex", "supsigncountpanel"}) {
			System.out.println(key + " visible: " + bill.isVisible(key));
		}
	}

	// A task log; its task's details (two success, one fail, one not run), one of another task; an exception row.
	public static void storeTaskLog(String taskCategory) {
		// Any category other than wtpm_supsign uses the signcard entities, matching
		// BillApplyTaskFactoryService.
		String prefix = "wtpm_supsign".equals(taskCategory) ? "wtpm_supsign" : "wtpm_signcard";
		// The task's counters back the log's tab captions. For example, notrunattfile 1 appears in
		// the not-run tab caption in the forms test.
		DynamicObject task = row("task", "id", 50L, "runattfile", 3, "succeedattfile", 2, "failedattfile", 1, "notrunattfile", 1);
		save(row(prefix + "tasklog", "id", 100L, "task", task));
		String[] names = {"Zhang San", "Wang Wu", "Li Si", "Zhao Liu"};
		// By detail id: 201 and 202 have status 1, 203 has 2, 204 has 0 and 205 has 2. The tests
		// list 203 on failtab and 204 on notruntab.
		String[] statuses = {"1", "1", "2", "0", "2"};
		for (int i = 0; i < statuses.length; i++) {
			// i % 4 cycles through the four files. Detail 205 (i = 4) reuses file 1000 but belongs
			// to task 51, so task 50's lists never show it.
			DynamicObject attFile = row("wtp_attfilebase", "id", 1000L + i % 4, "boid", 1000L + i % 4, "name", names[i % 4]);
			save(row(prefix + "taskdetail", "id", 201L + i, "taskid", i < 4 ? 50L : 51L, "subtaskid", 60L, "attfile", attFile,
					"attfileboid", 1000L + i % 4, "matchstatus", statuses[i], "desc", ""));
		}
		// This row's file 1002 is the file of detail 203, under the same task and subtask. That
		// match is why only 203 gets a desc link.
		save(row(prefix + "exdetail", "id", 300L, "attfileid", 1002L, "taskid", 50L, "subtaskid", 60L,
				"msg", "no rule in force"));
	}

	// Opens the task log as the log list does when one of its fields is clicked.
	public static FormView openTaskLog(String taskCategory, String tabKey) {
		BillShowParameter parameter = new BillShowParameter();
		parameter.setFormId("wtpm_supsign".equals(taskCategory) ? "wtpm_supsigntasklog" : "wtpm_signcardtasklog");
		// 100 is the id of the log that storeTaskLog saved.
		parameter.setPkId(100L);
		// tabkey is the name of the clicked log field. An unknown key gives an empty list, as the
		// forms test shows.
		parameter.setCustomParam("tabkey", tabKey);
		parameter.setCustomParam("taskCategory", taskCategory);
		return FormView.open(parameter);
	}

	public static ListView taskList(FormView logView) {
		// The log form keeps its embedded list's page id in its page cache under childpageId. This
		// returns that child view.
		return (ListView) logView.getView(logView.getPageCache().get("childpageId"));
	}

	private static void printRows(ListView listView) {
		for (DynamicObject row : listView.getRows()) {
			// attfile.name walks from the detail row into the stored file row through
			// DynamicObject's dotted path.
			System.out.println("row " + row.getLong("id") + " " + row.getString("attfile.name") + " " + row.getString("matchstatus") + " " + row.getString("desc"));
		}
	}

	// A person's file, with a rule (count limit 2, two reasons and policies) and a time zone in force this year.
	public static DynamicObject storeSupSignData() {
		// countlimit 2 is the monthly cap. SupSignCheckServiceHandler enforces it and the count
		// label shows it.
		DynamicObject rule = save(row("wtpm_supsignrule", "id", 51L, "name", "Office rule", "countlimit", 2));
		String[][] reasonPolicies = {{"Forgot to punch", "Punch policy", "Twice a month at most"}, {"Out on business", "Trip policy", "Attach the trip approval"}};
		for (int i = 0; i < reasonPolicies.length; i++) {
			DynamicObject reason = save(row("wtpm_supsignreason", "id", 31L + i, "name", reasonPolicies[i][0]));
			DynamicObject policy = save(row("wtpm_supsignpolicy", "id", 41L + i, "name", reasonPolicies[i][1], "content", reasonPolicies[i][2]));
			// Each entry pairs a reason with its policy by position: reason 31 with policy 41, and
			// reason 32 with policy 42.
			rule.getDynamicObjectCollection("entryentity").add(row("entryentity", "reason", reason, "attpolicy", policy));
		}
		save(row("inte_timezone", "id", 61L, "number", "Asia/Shanghai"));
		DynamicObject paris = save(row("inte_timezone", "id", 62L, "number", "Europe/Paris"));
		// Both histories span the whole of YEAR. A date in the previous December or the next
		// January finds no rule here.
		save(row("wtpm_supsignrulehis", "attfileboid", 2001L, "startdate", date(YEAR, 1, 1), "enddate", date(YEAR, 12, 31), "adrule", rule));
		save(row("wtpm_tzhis", "attfileboid", 2001L, "startdate", date(YEAR, 1, 1), "enddate", date(YEAR, 12, 31), "tz", paris));
		// The file is saved last and returned, so the caller can set it as the bill's person.
		return save(row("wtp_attfilebase", "id", 2001L, "name", "Han Meimei"));
	}

	public static FormView openSupSignBill() {
		FormShowParameter parameter = new FormShowParameter();
		parameter.setFormId("wtpm_supsignpc");
		parameter.setAppId("wtam");
		return FormView.open(parameter);
	}

	/**
	 * Arguments alternate field name and value. An odd count throws ArrayIndexOutOfBoundsException
	 * at the unpaired name, and a non-String name throws ClassCastException.
	 */
	public static DynamicObject row(String entityName, Object... fieldValues) {
		DynamicObject row = new DynamicObject(entityName);
		for (int i = 0; i < fieldValues.length; i += 2) {
			row.set((String) fieldValues[i], fieldValues[i + 1]);
		}
		return row;
	}

	public static DynamicObject save(DynamicObject row) {
		// Returns the same row, so a call can be nested inside another row(...) or assigned
		// directly.
		SaveServiceHelper.save(new DynamicObject[]{row});
		return row;
	}

	public static Date date(int year, int month, int day) {
		// GregorianCalendar months start at 0, so month 1 becomes 0. date(YEAR, 1, 15) is
		// therefore 15 January at local midnight.
		return new GregorianCalendar(year, month - 1, day).getTime();
	}
}
