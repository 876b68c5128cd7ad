package kd.wtc.wtpm.business.signcard;

import static kd.wtc.wtpm.TestRows.date;
import static kd.wtc.wtpm.TestRows.daysFromNow;
import static kd.wtc.wtpm.TestRows.row;
import static kd.wtc.wtpm.TestRows.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.wtc.wtpm.business.signcard.supplyapply.helper.SupSignHisHelper;
import kd.wtc.wtpm.business.signcard.supplyapply.service.SupSignService;
import kd.wtc.wtpm.business.signcard.task.BillApplyTaskFactoryService;
import kd.wtc.wtpm.business.signcard.validator.SupSignCheckServiceHandler;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;
import kd.wtc.wtpm.enums.SignCardBillTypeEnum;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

class SupSignRulesTest {

	private final DynamicObject attFile = row("wtp_attfilebase", "id", 7L, "name", "Li Lei");

	private final DynamicObject adRule = row("wtpm_supsignrule", "id", 1L, "name", "Rule A", "countlimit", 1);

	@BeforeEach
	void storeRule() {
		BusinessDataServiceHelper.STORE.clear();
		save(row("wtpm_supsignrulehis", "attfileboid", 7L, "startdate", date(2026, 1, 1), "enddate", date(2026, 12, 31), "adrule", adRule));
	}

	private List<AdCheckVo> check(SignCardBillTypeEnum billType, boolean pass, String errorMsg, DynamicObject... rows) {
		List<AdCheckVo> adCheckVoList = AdCheckService.genAdCheckVoList(Collections.singletonList(attFile), Arrays.asList(rows));
		assertEquals(pass, new SupSignCheckServiceHandler(adCheckVoList, billType, "wtam").singleBillEditCheck());
		assertEquals(errorMsg, adCheckVoList.get(0).getErrorMsg());
		return adCheckVoList;
	}

	@Test
	void checkFailsOnFileRightThenRuleThenMonthCount() {
		DynamicObject march = row("entryentity", "signdate", date(2026, 3, 10));
		check(SignCardBillTypeEnum.OTHER_BILL, false, SupSignKDString.noAttFileRight(), march);
		save(row("perm_viewgrant", "userid", 0L, "appnumber", "wtam", "entitynumber", "wtp_attfilebase"));
		check(SignCardBillTypeEnum.OTHER_BILL, true, null, march);
		check(SignCardBillTypeEnum.SELF_BILL, false, SupSignKDString.noSupSignRule(), row("entryentity", "signdate", date(2027, 3, 10)));
		DynamicObject bill = save(row("wtpm_supsignpc", "attfile", attFile));
		bill.getDynamicObjectCollection("entryentity").add(row("entryentity", "signdate", date(2026, 2, 10)));
		check(SignCardBillTypeEnum.SELF_BILL, true, null, march);
		bill.getDynamicObjectCollection("entryentity").add(row("entryentity", "signdate", date(2026, 3, 2)));
		check(SignCardBillTypeEnum.SELF_BILL, false, SupSignKDString.countLimitReached(1), march);
	}

	@Test
	void historyIsInForceFromItsStartToItsEndDate() {
		DynamicObject paris = row("inte_timezone", "id", 2L, "number", "Europe/Paris");
		save(row("wtpm_tzhis", "attfileboid", 7L, "startdate", daysFromNow(-1), "enddate", daysFromNow(1), "tz", paris));
		assertSame(paris, SupSignHisHelper.getTimeZoneHis(7L, null).get("tz"));
		assertNull(SupSignHisHelper.getTimeZoneHis(7L, daysFromNow(2)));
		assertNull(SupSignHisHelper.getTimeZoneHis(7L, daysFromNow(-2)));
		assertNull(SupSignHisHelper.getTimeZoneHis(8L, null));
	}

	@Test
	void policyTextAndCountLimitsOverTwoRows() {
		save(row("wtpm_supsignpolicy", "id", 21L, "name", "Policy A", "content", "Bring proof"));
		save(row("wtpm_supsignpolicy", "id", 22L, "name", "Policy B", "content", ""));
		Map<String, Long> reasonPolicyMap = new HashMap<>();
		reasonPolicyMap.put("Forgot", 21L);
		reasonPolicyMap.put("Away", 22L);
		assertEquals(Optional.of("Policy A：Bring proof"), SupSignService.getPolicyContent(reasonPolicyMap));
		assertFalse(SupSignService.getPolicyContent(Collections.singletonMap("Away", 22L)).isPresent());
		List<AdCheckVo> adCheckVoList = check(SignCardBillTypeEnum.SELF_BILL, true, null,
				row("entryentity", "signdate", date(2026, 3, 10)), row("entryentity", "signdate", date(2026, 4, 10)));
		assertEquals(Collections.singletonList("Rule A：每月最多补签1次"), SupSignService.getMultipleCountLimitList(adCheckVoList));
	}

	@Test
	void taskCategoryPicksItsEntities() {
		assertEquals("wtpm_supsigntaskdetail", BillApplyTaskFactoryService.getTaskDetailEntityId("wtpm_supsign"));
		assertEquals("wtpm_supsignexdetail", BillApplyTaskFactoryService.getExDetailEntityId("wtpm_supsign"));
		assertEquals("wtpm_signcardtaskdetail", BillApplyTaskFactoryService.getTaskDetailEntityId("wtpm_signcard"));
		assertEquals("wtpm_signcardexdetail", BillApplyTaskFactoryService.getExDetailEntityId("wtpm_signcard"));
	}
}
