/*
 * Finds a file's history row that is in force on a day, with one filtered query per call. The
 * time-zone lookup returns that row itself, and the rule lookup returns the row's adrule.
 */
package kd.wtc.wtpm.business.signcard.supplyapply.helper;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 考勤档案历史：某日（为空取当天）生效的时区、补签规则，没有则为 null
 */
public class SupSignHisHelper {

	public static DynamicObject getTimeZoneHis(long attFileBoId, Date date) {
		return getHisInForce("wtpm_tzhis", attFileBoId, date);
	}

	public static DynamicObject getSupSignRule(long attFileBoId, Date date) {
		DynamicObject ruleHis = getHisInForce("wtpm_supsignrulehis", attFileBoId, date);
		return ruleHis == null ? null : ruleHis.getDynamicObject("adrule");
	}

	private static DynamicObject getHisInForce(String entityName, long attFileBoId, Date date) {
		// A null date means today, which the forms test relies on with getTimeZoneHis(2001, null).
		Date day = date == null ? new Date() : date;
		// Both ends are inclusive, so a row running from 1 January to 31 December matches on both
		// of those days.
		QFilter filter = new QFilter("attfileboid", "=", attFileBoId).and("startdate", "<=", day).and("enddate", ">=", day);
		DynamicObject[] hisRows = new HRBaseServiceHelper(entityName).queryOriginalArray("id,tz,adrule", filter.toArray());
		// Only the first match is used. Overlapping rows are not ranked.
		return hisRows.length == 0 ? null : hisRows[0];
	}
}
