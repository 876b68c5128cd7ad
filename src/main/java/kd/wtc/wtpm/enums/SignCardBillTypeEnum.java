/*
 * Only OTHER_BILL makes the check require view right on the file entity.
 */
package kd.wtc.wtpm.enums;

/**
 * 补签单据类型：为本人申请、为他人申请
 */
public enum SignCardBillTypeEnum {
	SELF_BILL, OTHER_BILL
}
