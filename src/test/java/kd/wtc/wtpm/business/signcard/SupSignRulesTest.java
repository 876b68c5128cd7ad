package kd.wtc.wtpm.business.signcard;

import static kd.wtc.wtpm.example.SupSignExample.date;
import static kd.wtc.wtpm.example.SupSignExample.row;
import static kd.wtc.wtpm.example.SupSignExample.save;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.wtc.wtpm.business.signcard.supplyapply.helper.SupSignHisHelper;
import kd.wtc.wtpm.business.signcard.supplyapply.service.SupSignService;
import kd.wtc.wtpm.business.signcard.validator.SupSignCheckServiceHandler;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;
import kd.wtc.wtpm.enums.SignCardBillTypeEnum;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

class SupSignRulesTest {

	private final DynamicObject attFile = row("wtp_attfilebase", "id", 7L);

	@BeforeEach
	void storeRule() {
		BusinessDataServiceHelper.STORE.clear();
		DynamicObject adRule = row("wtpm_supsignrule", "id", 1L, "name", "Rule A", "countlimit", 1);
		save(row("wtpm_supsignrulehis", "attfileboid", 7L, "startdate", date(2026, 1, 1), "enddate", date(2026, 12, 31), "adrule", adRule));
	}

	private List<AdCheckVo> check(SignCardBillTypeEnum billType, String errorMsg, DynamicObject... rows) {
		List<AdCheckVo> adCheckVoList = AdCheckService.genAdCheckVoList(Collections.singletonList(attFile), Arrays.asList(rows));
		assertEquals(errorMsg == null, new SupSignCheckServiceHandler(adCheckVoList, billType, "wtam").singleBillEditCheck());
		assertEquals(errorMsg, adCheckVoList.get(0).getErrorMsg());
		return adCheckVoList;
	}

	@Test
	void checkFailsOnFileRightThenRuleThenMonthCount() {
		DynamicObject march = row("entryentity", "signdate", date(2026, 3, 10));
		check(SignCardBillTypeEnum.OTHER_BILL, SupSignKDString.noAttFileRight(), march);
		save(row("perm_viewgrant", "userid", 0L, "appnumber", "wtam", "entitynumber", "wtp_attfilebase"));
		check(SignCardBillTypeEnum.OTHER_BILL, null, march);
		check(SignCardBillTypeEnum.SELF_BILL, SupSignKDString.noSupSignRule(), row("entryentity", "signdate", date(2027, 3, 1)));
		DynamicObject bill = save(row("wtpm_supsignpc", "attfile", attFile));
		bill.getDynamicObjectCollection("entryentity").add(row("entryentity", "signdate", date(2026, 2, 10)));
		check(SignCardBillTypeEnum.SELF_BILL, null, march);
		bill.getDynamicObjectCollection("entryentity").add(march);
		List<AdCheckVo> adCheckVoList = check(SignCardBillTypeEnum.SELF_BILL, SupSignKDString.countLimitReached(1), march, march);
		assertEquals(Collections.singletonList("Rule A：每月最多补签1次"), SupSignService.getMultipleCountLimitList(adCheckVoList));
	}

	@Test
	void historyIsInForceFromItsStartToItsEndDate() {
		long day = 86_400_000L;
		long now = System.currentTimeMillis();
		save(row("wtpm_tzhis", "attfileboid", 8L, "startdate", new Date(now - day), "enddate", new Date(now + day), "tz", attFile));
		assertSame(attFile, SupSignHisHelper.getTimeZoneHis(8L, null).get("tz"));
		assertNull(SupSignHisHelper.getTimeZoneHis(8L, new Date(now + 2 * day)));
		assertNull(SupSignHisHelper.getTimeZoneHis(8L, new Date(now - 2 * day)));
	}
}
