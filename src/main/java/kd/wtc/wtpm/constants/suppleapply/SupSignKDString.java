/*
 * Returns the supplementary-sign messages, each loaded through ResManager under one project by its
 * own resource id, with the Chinese text as the default. The two count messages fill their
 * placeholders with MessageFormat.
 */
package kd.wtc.wtpm.constants.suppleapply;

import java.text.MessageFormat;

import kd.bos.dataentity.resource.ResManager;

/**
 * 补打卡提示语
 */
public class SupSignKDString {

	private static final String PROJECT = "wtc-wtpm-common";

	public static String checkFail() {
		return ResManager.loadKDString("补签校验失败。", "SupSignKDString_0", PROJECT, new Object[0]);
	}

	public static String exceptionReason() {
		return ResManager.loadKDString("异常原因", "SupSignKDString_1", PROJECT, new Object[0]);
	}

	public static String noViewLogDetailRight() {
		return ResManager.loadKDString("无“日志详情”的查看权限，请联系管理员。", "SupSignKDString_2", PROJECT, new Object[0]);
	}

	public static String noAttFileRight() {
		return ResManager.loadKDString("无该考勤档案的查看权限。", "SupSignKDString_3", PROJECT, new Object[0]);
	}

	public static String noSupSignRule() {
		return ResManager.loadKDString("补签日期未匹配到补签规则。", "SupSignKDString_4", PROJECT, new Object[0]);
	}

	public static String countLimitReached(long countLimit) {
		String text = ResManager.loadKDString("当月补签次数已达上限{0}次。", "SupSignKDString_5", PROJECT, new Object[0]);
		// The limit is passed as a string so MessageFormat does not group its digits: 1200 stays
		// 1200 instead of becoming 1,200.
		return MessageFormat.format(text, String.valueOf(countLimit));
	}

	public static String countLimitExplain(String ruleName, long countLimit) {
		String text = ResManager.loadKDString("{0}：每月最多补签{1}次", "SupSignKDString_6", PROJECT, new Object[0]);
		// Example: Office rule with limit 2 gives Office rule：每月最多补签2次, the text the bill's count
		// label shows.
		return MessageFormat.format(text, ruleName, String.valueOf(countLimit));
	}
}
