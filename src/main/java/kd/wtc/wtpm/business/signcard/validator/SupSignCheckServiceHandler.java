/*
 * Checks each check object in turn and records its first failure on it. For bills made for another
 * person, the current user first needs view right on the file entity. Next, a rule must be in
 * force. Last, the stored sign rows in the sign date's month must stay below the rule's limit. The
 * result is true only when every object passes, and each object's message is overwritten, so a
 * passing object holds null.
 */
package kd.wtc.wtpm.business.signcard.validator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;
import kd.wtc.wtpm.enums.SignCardBillTypeEnum;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

/**
 * 补签单据编辑校验：档案权限、补签规则、当月补签次数
 */
public class SupSignCheckServiceHandler {

	private final List<AdCheckVo> adCheckVoList;

	private final SignCardBillTypeEnum billType;

	private final String appId;

	public SupSignCheckServiceHandler(List<AdCheckVo> adCheckVoList, SignCardBillTypeEnum billType, String appId) {
		this.adCheckVoList = adCheckVoList;
		this.billType = billType;
		this.appId = appId;
	}

	// each failing vo gets its first error message
	public boolean singleBillEditCheck() {
		boolean pass = true;
		for (AdCheckVo adCheckVo : adCheckVoList) {
			String errorMsg = check(adCheckVo);
			adCheckVo.setErrorMsg(errorMsg);
			// &= keeps looping after a failure, so every vo gets its own message rather than only
			// the first failing one.
			pass &= errorMsg == null;
		}
		return pass;
	}

	private String check(AdCheckVo adCheckVo) {
		// Self bills skip this check. The right is looked up by user, app and the file entity, not
		// per individual file.
		if (billType == SignCardBillTypeEnum.OTHER_BILL
				&& !PermissionServiceHelper.hasViewPermission(RequestContext.get().getCurrUserId(), appId, "wtp_attfilebase")) {
			return SupSignKDString.noAttFileRight();
		}
		DynamicObject adRule = adCheckVo.getAdRuleDy();
		if (adRule == null) {
			return SupSignKDString.noSupSignRule();
		}
		long countLimit = adRule.getLong("countlimit");
		// The limit counts as reached when the stored rows already equal it. With limit 2, two
		// stored March rows make any new March date fail, while one stored row still passes.
		if (countLimit > 0 && countSignedInMonth(adCheckVo) >= countLimit) {
			return SupSignKDString.countLimitReached(countLimit);
		}
		return null;
	}

	private static long countSignedInMonth(AdCheckVo adCheckVo) {
		// A fresh formatter is made per call. Months are compared as yyyyMM text, so 2 March and
		// 12 March of one year give the same key.
		SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
		String signMonth = monthFormat.format(adCheckVo.getSignDate());
		// A vo only gets here with a rule, and AdCheckService gives a rule only when both the file
		// and the sign date are set. So neither is null for vos it built.
		QFilter filter = new QFilter("attfile.id", "=", adCheckVo.getAttFileDy().getLong("id"));
		DynamicObject[] bills = new HRBaseServiceHelper("wtpm_supsignpc").queryOriginalArray("entryentity.signdate", filter.toArray());
		// Rows from every stored bill for this file are counted, whatever the bill. Rows without a
		// sign date are skipped.
		return Arrays.stream(bills).flatMap(bill -> bill.getDynamicObjectCollection("entryentity").stream())
				.filter(row -> row.getDate("signdate") != null && signMonth.equals(monthFormat.format(row.getDate("signdate"))))
				.count();
	}
}
