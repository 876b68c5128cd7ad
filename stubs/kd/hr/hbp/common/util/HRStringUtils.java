// HR module replacement.
package kd.hr.hbp.common.util;

public class HRStringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	public static boolean equalsIgnoreCase(String one, String other) {
		return one == null ? other == null : one.equalsIgnoreCase(other);
	}
}
