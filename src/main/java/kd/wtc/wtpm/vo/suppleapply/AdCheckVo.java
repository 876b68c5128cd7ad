/*
 * Carries one file, one sign date and the rule found for them from AdCheckService to
 * SupSignCheckServiceHandler, which writes the check's message back into it.
 */
package kd.wtc.wtpm.vo.suppleapply;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 补签校验对象：档案、补签日期、生效的补签规则及校验结果
 */
public class AdCheckVo {

	private final DynamicObject attFileDy;

	private final Date signDate;

	private final DynamicObject adRuleDy;

	/**
	 * Null means the vo passed or has not been checked yet. Every run of the handler overwrites
	 * it.
	 */
	private String errorMsg;

	public AdCheckVo(DynamicObject attFileDy, Date signDate, DynamicObject adRuleDy) {
		this.attFileDy = attFileDy;
		this.signDate = signDate;
		this.adRuleDy = adRuleDy;
	}

	public DynamicObject getAttFileDy() {
		return attFileDy;
	}

	public Date getSignDate() {
		return signDate;
	}

	public DynamicObject getAdRuleDy() {
		return adRuleDy;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
