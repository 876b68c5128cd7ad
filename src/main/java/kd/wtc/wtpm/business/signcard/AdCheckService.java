/*
 * Builds one check object for each pairing of a person's file with a bill row, each carrying the
 * rule in force for that file on that row's sign date.
 */
package kd.wtc.wtpm.business.signcard;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtpm.business.signcard.supplyapply.helper.SupSignHisHelper;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

/**
 * 补签校验对象的生成
 */
public class AdCheckService {

	// one vo per file and row; no rule without a file or a sign date
	public static List<AdCheckVo> genAdCheckVoList(List<DynamicObject> attFileList, List<DynamicObject> supSignInfoList) {
		// Sized for the full cross product: 2 files and 3 rows give 6 vos, in file-major order.
		List<AdCheckVo> adCheckVoList = new ArrayList<>(attFileList.size() * supSignInfoList.size());
		for (DynamicObject attFile : attFileList) {
			for (DynamicObject supSignInfo : supSignInfoList) {
				Date signDate = supSignInfo.getDate("signdate");
				// A null file or sign date skips the lookup and leaves the rule null. The check
				// then reports no rule, unless the file-right check fails first.
				DynamicObject adRule = attFile == null || signDate == null ? null
						: SupSignHisHelper.getSupSignRule(attFile.getLong("id"), signDate);
				adCheckVoList.add(new AdCheckVo(attFile, signDate, adRule));
			}
		}
		return adCheckVoList;
	}
}
