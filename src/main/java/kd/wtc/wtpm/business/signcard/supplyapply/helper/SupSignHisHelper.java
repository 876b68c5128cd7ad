package kd.wtc.wtpm.business.signcard.supplyapply.helper;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 考勤档案历史：某日生效的时区、补签规则
 */
public class SupSignHisHelper {

	private SupSignHisHelper() {
	}

	/**
	 * The file's time-zone history row in force at the date (today when null), or null.
	 */
	public static DynamicObject getTimeZoneHis(long attFileBoId, Date date) {
		return getHisInForce("wtpm_tzhis", attFileBoId, date);
	}

	/**
	 * The supplementary-sign rule in force for the file at the date (today when null), or null.
	 */
	public static DynamicObject getSupSignRule(long attFileBoId, Date date) {
		DynamicObject ruleHis = getHisInForce("wtpm_supsignrulehis", attFileBoId, date);
		return ruleHis == null ? null : ruleHis.getDynamicObject("adrule");
	}

	private static DynamicObject getHisInForce(String entityName, long attFileBoId, Date date) {
		Date day = date == null ? new Date() : date;
		QFilter filter = new QFilter("attfileboid", "=", attFileBoId).and("startdate", "<=", day).and("enddate", ">=", day);
		DynamicObject[] hisRows = new HRBaseServiceHelper(entityName).queryOriginalArray("id,tz,adrule", filter.toArray());
		return hisRows.length == 0 ? null : hisRows[0];
	}
}
