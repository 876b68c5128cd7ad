package kd.wtc.wtpm;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Rows for the tests' stored data.
 */
public class TestRows {

	public static DynamicObject row(String entityName, Object... fieldValues) {
		DynamicObject row = new DynamicObject(entityName);
		for (int i = 0; i < fieldValues.length; i += 2) {
			row.set((String) fieldValues[i], fieldValues[i + 1]);
		}
		return row;
	}

	public static DynamicObject save(DynamicObject row) {
		SaveServiceHelper.save(new DynamicObject[]{row});
		return row;
	}

	public static Date date(int year, int month, int day) {
		return new GregorianCalendar(year, month - 1, day).getTime();
	}

	public static Date daysFromNow(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}
}
