/*
 * Supplies the bill's reason list, policy text and count-limit text. Reasons come from the entries
 * of the rule in force for a file on a sign date. Policy text comes from a query of the policy
 * entity by id. Count texts come from rules already attached to check objects. Empty results for
 * reasons and policy text come back as an empty Optional.
 */
package kd.wtc.wtpm.business.signcard.supplyapply.service;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtpm.business.signcard.supplyapply.helper.SupSignHisHelper;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

/**
 * 补打卡服务：原因、政策、次数限制说明
 */
public class SupSignService {

	public static Optional<List<DynamicObject>> getSupSignReason(long attFileBoId, Date signDate) {
		// A date outside every rule history gives an empty Optional, not an error.
		DynamicObject adRule = SupSignHisHelper.getSupSignRule(attFileBoId, signDate);
		if (adRule == null) {
			return Optional.empty();
		}
		// Entries without a reason are dropped. Order follows the rule's entries, so in the
		// example data Forgot to punch (31) comes before Out on business (32).
		List<DynamicObject> reasons = adRule.getDynamicObjectCollection("entryentity").stream()
				.map(entry -> entry.getDynamicObject("reason")).filter(Objects::nonNull).collect(Collectors.toList());
		return reasons.isEmpty() ? Optional.empty() : Optional.of(reasons);
	}

	// one line "name：content" per policy found with content
	public static Optional<String> getPolicyContent(Map<String, Long> reasonPolicyMap) {
		// Only the map's values, the policy ids, are used. The keys play no part here.
		QFilter filter = new QFilter("id", "in", reasonPolicyMap.values());
		DynamicObject[] policies = new HRBaseServiceHelper("wtpm_supsignpolicy").queryOriginalArray("id,name,content", filter.toArray());
		// Policies with empty content are left out. Policy 41 becomes the line Punch policy：Twice
		// a month at most, and several lines are joined by newlines.
		String content = Arrays.stream(policies).filter(policy -> HRStringUtils.isNotEmpty(policy.getString("content")))
				.map(policy -> policy.getString("name") + "：" + policy.getString("content")).collect(Collectors.joining("\n"));
		return content.isEmpty() ? Optional.empty() : Optional.of(content);
	}

	// one text per distinct rule with a count limit
	public static List<String> getMultipleCountLimitList(List<AdCheckVo> adCheckVoList) {
		// Vos with no rule, or with a limit of zero or less, are skipped. distinct removes
		// repeated texts, so two rows under rule 51 give the single line Office rule：每月最多补签2次.
		return adCheckVoList.stream().map(AdCheckVo::getAdRuleDy).filter(adRule -> adRule != null && adRule.getLong("countlimit") > 0)
				.map(adRule -> SupSignKDString.countLimitExplain(adRule.getString("name"), adRule.getLong("countlimit")))
				.distinct().collect(Collectors.toList());
	}
}
