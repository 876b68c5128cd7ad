/*
 * Drives the supplementary card-punch bill view by reacting to edits of its entry rows (sign date,
 * reason, person). It filters the reason picker, validates a punch row, fills the time zone and
 * policy for each row, and shows the policy text and count-limit notes. signDatePropertyChanged
 * clears the reason, runs checkCurrentIndex, then showMultipleCountLimit and
 * setTimeZoneDefaultValue; reasonPropertyChanged runs showMultipleCountLimit and then
 * setAttPolicy. checkCurrentIndex and showMultipleCountLimit both build AdCheckVo lists for
 * cachePolicyAndReason, which writes attpolicy into the rows, so setAttPolicy afterwards reads the
 * policies just written. All state lives in the form model, its controls and the page cache; the
 * class itself keeps only a logger.
 */
package kd.wtc.wtpm.formplugin.suppleapply.helper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.container.Container;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.model.bill.BillSystemParam;
import kd.wtc.wtbs.common.util.SystemParamQueryUtil;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtpm.business.signcard.AdCheckService;
import kd.wtc.wtpm.business.signcard.supplyapply.helper.SupSignHisHelper;
import kd.wtc.wtpm.business.signcard.supplyapply.service.SupSignService;
import kd.wtc.wtpm.business.signcard.validator.SupSignCheckServiceHandler;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;
import kd.wtc.wtpm.enums.SignCardBillTypeEnum;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

/**
 * 补打卡操作类 (补打卡处理 - 查看页面辅助类)
 */
public class SupSignViewHelper {

	private SupSignViewHelper(){}

	private static final Log LOG = LogFactory.getLog(SupSignViewHelper.class);

	/**
	 * 补打卡原因F7下拉过滤
	 *
	 * @param beforeF7SelectEvent 事件参数
	 * @param view                视图
	 */
	public static void reasonBeforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent, IFormView view) {
		IDataModel model = view.getModel();
		EntryGrid supSignEntry = view.getControl("entryentity");
		// With no row selected the picker falls back to row 0, so the first row's sign date drives
		// the filter.
		int[] selectRows = supSignEntry.getSelectRows();
		int selectIndex = 0;
		if (selectRows != null && selectRows.length > 0) {
			selectIndex = selectRows[0];
		}
		Date signDate = (Date) model.getValue("signdate", selectIndex);
		// Without a sign date the reason list is not left open: the id = 0 filter narrows it to a
		// single id instead of all reasons.
		if (signDate == null) {
			beforeF7SelectEvent.addCustomQFilter(new QFilter("id", "=", 0L));
			return;
		}
		// The person comes from the bill header, not from the row, so every row uses the same
		// attendance file.
		long attFileBoId = model.getDataEntity().getLong("attfile.id");

		Optional<List<DynamicObject>> optional = SupSignService.getSupSignReason(attFileBoId, signDate);
		if (!optional.isPresent()) {
			beforeF7SelectEvent.addCustomQFilter(new QFilter("id", "=", 0L));
		} else {
			// An optional that is present but holds no reasons gives an empty id list, and the
			// in-filter then matches no reason.
			List<Long> reasonIdList = optional.get().stream().mapToLong(reasonDy -> reasonDy.getLong("id")).boxed().collect(Collectors.toList());
			beforeF7SelectEvent.addCustomQFilter(new QFilter("id", "in", reasonIdList));
		}
	}

	/**
	 * 切换人员处理
	 * @param view 视图
	 */
	public static void switchPerson(IFormView view) {
		RichTextEditor richTextEditor = view.getControl("richtexteditorap");
		richTextEditor.setText("");

		// Deleting all rows and adding one new row leaves exactly one blank row for the newly
		// chosen person.
		view.getModel().deleteEntryData("entryentity");
		view.getModel().createNewEntryRow("entryentity");

		// 手动刷新分录视图
		view.updateView("entryentity");

		Container policyContainer = view.getControl("supplypolicypanel");
		policyContainer.setCollapse(true);

		Container attachmentContainer = view.getControl("attchmentcontentpanel");
		attachmentContainer.setCollapse(true);
	}


	/**
	 * 原因属性变更处理
	 *
	 * @param propertyChangedArgs 事件参数
	 * @param view              视图
	 */
	public static void reasonPropertyChanged(PropertyChangedArgs propertyChangedArgs, IFormView view) {
		IDataModel model = view.getModel();
		ChangeData[] changeSet = propertyChangedArgs.getChangeSet();
		// Only the first change in the set is handled; its row index selects the row to update.
		ChangeData changeData = changeSet[0];
		int rowIndex = changeData.getRowIndex();

		Object newValue = changeData.getNewValue();
		// A cleared reason also clears that row's policy, and setAttPolicy then refreshes the
		// policy text from the remaining rows.
		if (newValue == null) {
			model.setValue("attpolicy", null, rowIndex);
			setAttPolicy(view);
			return;
		}

		//检查考勤档案是否存在
		DynamicObject attFileDy = model.getDataEntity().getDynamicObject("attfile");
		// With no attendance file on the header nothing is recalculated, because both calls below
		// need a person.
		if (attFileDy != null) {
			//加载补签次数限制说明
			showMultipleCountLimit(view);

			//根据人员、日期带出政策
			setAttPolicy(view);
		}
	}


	/**
	 * 根据人员、日期带出政策
	 * @param view 视图
	 */
	public static void setAttPolicy(IFormView view) {
		LOG.info("SupSignViewHelper.setAttPolicy.start");
		EntryGrid entryGrid = view.getControl("entryentity");
		DynamicObject[] supSignInfoArr = (DynamicObject[]) entryGrid.getEntryData().getDataEntitys();
		if (supSignInfoArr == null || supSignInfoArr.length == 0) {
			return;
		}

		Map<String, Long> reasonPolicyMap;
		BillSystemParam billSystemParam = SystemParamQueryUtil.getBillSystemParam();
		String systemDes = billSystemParam.getSystemdes();
		// When the system parameter systemdes is "2" only the last row counts, e.g. with three
		// rows only row 3's reason and policy go into the map.
		if ("2".equals(systemDes)) {
			DynamicObject entryEntityData = supSignInfoArr[supSignInfoArr.length - 1];
			reasonPolicyMap = Maps.newHashMapWithExpectedSize(1);
			reasonPolicyMap.put(entryEntityData.getString("applyreason.name"), entryEntityData.getLong("attpolicy"));
		} else {
			//以补打卡原因为key，补打卡政策为value, 收集所有补打卡行数据
			reasonPolicyMap = Stream.of(supSignInfoArr).collect(Collectors.toMap(item -> item.getString("applyreason.name"), item -> item.getLong("attpolicy"), (item1, item2) -> item1));
		}


		//查出补打卡政策出来，格式化后放进补打卡政策里
		LOG.info("SupSignViewHelper.setAttPolicy.getPolicyContent.start");
		Optional<String> optional = SupSignService.getPolicyContent(reasonPolicyMap);
		LOG.info("SupSignViewHelper.setAttPolicy.getPolicyContent.end");
		// A found policy text shows the editor, hides lackpageflex and expands the panel;
		// otherwise the reverse is done and the panel is collapsed.
		if (optional.isPresent()) {
			RichTextEditor richTextEditor = view.getControl("richtexteditorap");
			richTextEditor.setText(optional.get());
			view.setVisible(Boolean.TRUE, "richtexteditorap");
			view.setVisible(Boolean.FALSE, "lackpageflex");
			Container policyContainer = view.getControl("supplypolicypanel");
			policyContainer.setCollapse(false);
		} else {
			view.setVisible(Boolean.FALSE, "richtexteditorap");
			view.setVisible(Boolean.TRUE, "lackpageflex");
			Container policyContainer = view.getControl("supplypolicypanel");
			policyContainer.setCollapse(true);
		}
		LOG.info("SupSignViewHelper.setAttPolicy.end");
	}


	/**
	 * 补打卡日期属性变更事件
	 *
	 * @param propertyChangedArgs 事件参数
	 * @param view              	视图
	 */
	public static void signDatePropertyChanged(PropertyChangedArgs propertyChangedArgs, IFormView view) {
		LOG.info("SupSignViewHelper.signDatePropertyChanged.begin");
		ChangeData[] changeSet = propertyChangedArgs.getChangeSet();
		ChangeData changeData = changeSet[0];
		int rowIndex = changeData.getRowIndex();
		IDataModel model = view.getModel();
		Date signDate = (Date) changeData.getNewValue();
		LOG.info("SupSignViewHelper.signDatePropertyChanged.signDate={}", signDate);

		DynamicObject dataEntity = model.getDataEntity(true);
		DynamicObject attFile = dataEntity.getDynamicObject("attfile");
		//清空补打卡原因
		model.setValue("applyreason", null, rowIndex);
		if (signDate != null && attFile != null) {
			try {
				//打卡记录校验
				checkCurrentIndex(view, rowIndex, Lists.newArrayList(attFile));
			} catch (Exception ex) {
				LOG.warn("SupSignViewHelper.signDatePropertyChanged.checkCurrentIndex error", ex);
				throw new KDBizException(SupSignKDString.checkFail());
			}
		}

		// The count limit and the time zone are refreshed even when the new date is null, so
		// setTimeZoneDefaultValue can receive a null date.
		if (attFile != null) {
			long attFileBoId = attFile.getLong("id");
			LOG.info("SupSignViewHelper.signDatePropertyChanged.attFileBoId={}", attFileBoId);
			//加载补签次数限制说明
			showMultipleCountLimit(view);
			//设置时区
			setTimeZoneDefaultValue(view, rowIndex, signDate, attFileBoId);
		}
	}


	/**
	 * 设置时区的默认值
	 * @param view 视图
	 * @param rowIndex 补打卡信息行的索引
	 * @param signDate 补打卡时间
	 * @param attFileBoId 人员bo id
	 */
	public static void setTimeZoneDefaultValue(IFormView view, int rowIndex, Date signDate, long attFileBoId) {
		EntryGrid entryGrid = view.getControl("entryentity");
		DynamicObject[] dataEntities = (DynamicObject[]) entryGrid.getEntryData().getDataEntitys();
		// rowIndex must address an existing row of the grid data.
		DynamicObject dataEntity = dataEntities[rowIndex];
		//时区已选，不进行修改
		if (dataEntity.get("timezone") != null) {
			return;
		}

		//查当前时间下的时区 -> 有，以这个时区为默认值
		DynamicObject timeZoneDy = SupSignHisHelper.getTimeZoneHis(attFileBoId, signDate);
		//如果查出来的时区为空，则取上海时区
		if (timeZoneDy == null) {
			// With no time zone history for this person and date, the row gets the time zone whose
			// number is "Asia/Shanghai".
			view.getModel().setItemValueByNumber("timezone", "Asia/Shanghai", rowIndex);
			return;
		}
		DynamicObject tz = timeZoneDy.getDynamicObject("tz");
		view.getModel().setValue("timezone", tz, rowIndex);
	}

	/**
	 * 补打卡打卡记录检查
	 * @param view 视图
	 * @param index 补打卡信息行的索引
	 * @param attFileList 档案
	 */
	public static boolean checkCurrentIndex(IFormView view, int index, List<DynamicObject> attFileList) {
		LOG.info("SupSignViewHelper.checkCurrentIndex.begin");
		IDataModel model = view.getModel();
		DynamicObject dataEntity = model.getDataEntity(true);
		LOG.info("SupSignViewHelper.checkCurrentIndex.attFileList.size:{}", attFileList.size());

		//只校验当前人员的打卡记录
		List<DynamicObject> currentAttFileList = Lists.newArrayList(attFileList.get(0));
		DynamicObjectCollection supSignInfoColl = dataEntity.getDynamicObjectCollection("entryentity");
		DynamicObject supSignInfo = supSignInfoColl.get(index);
		List<DynamicObject> supSignInfoList = Lists.newArrayList(supSignInfo);
		List<AdCheckVo> adCheckVoList = AdCheckService.genAdCheckVoList(currentAttFileList, supSignInfoList);
		LOG.info("SupSignViewHelper.checkCurrentIndex.adCheckVoList.size:{}", adCheckVoList.size());
		String applyType = dataEntity.getString("applytyperadio");
		// applytyperadio "1" checks the bill as OTHER_BILL; any other value, null included, checks
		// it as SELF_BILL.
		SignCardBillTypeEnum billTypeEnum = "1".equals(applyType) ? SignCardBillTypeEnum.OTHER_BILL : SignCardBillTypeEnum.SELF_BILL;
		String appId = BillCommonService.getInstance().getAuthAppIdForFormPlugin(view);
		SupSignCheckServiceHandler serviceHandler = new SupSignCheckServiceHandler(adCheckVoList, billTypeEnum, appId);
		boolean checkResult = serviceHandler.singleBillEditCheck();
		// On failure only the first result's error message is shown as a tip, and nothing is shown
		// when the list is empty.
		if (!checkResult && !CollectionUtils.isEmpty(adCheckVoList)) {
			view.showTipNotification(adCheckVoList.get(0).getErrorMsg());
		}

		//根据补打卡规则中的原因 -> 政策设置当前行的补打卡政策
		cachePolicyAndReason(adCheckVoList, view, index);


		return checkResult;
	}

	/**
	 * Despite the name, nothing is cached here: policies found through each check result's rule
	 * are written straight into attpolicy of one row, or of every row when index is -1.
	 */
	private static void cachePolicyAndReason(List<AdCheckVo> adCheckVoList, IFormView view, int index) {
		if (WTCCollections.isNotEmpty(adCheckVoList)) {

			Map<String, Long> allReasonPolicyMap = new HashMap<>(adCheckVoList.size());
			for (AdCheckVo adCheckVo : adCheckVoList) {

				DynamicObject adRuleDy = adCheckVo.getAdRuleDy();
				Date signDate = adCheckVo.getSignDate();
				// A result without a sign date builds its keys with time 0, matching only rows
				// that also have no date.
				long signDateTime = 0L;
				if (signDate != null) {
					signDateTime = signDate.getTime();
				}
				Map<String, Long> reasonPolicyMap = null;
				if (adRuleDy != null) {
					DynamicObjectCollection reasonPolicyColl = adRuleDy.getDynamicObjectCollection("entryentity");
					long finalSignDateTime = signDateTime;
					// Keys join reason id and sign time, e.g. reason 12 at millis 1700000000000
					// gives "12_1700000000000"; rule rows without a policy are skipped, and
					// duplicate keys keep the first within one rule.
					reasonPolicyMap = reasonPolicyColl.stream().filter(item -> item.get("attpolicy") != null).collect(Collectors.toMap(item -> item.getLong("reason.id") + "_" + finalSignDateTime, item -> item.getLong("attpolicy.id"),(o1, o2)-> o1));
				}

				if (WTCCollections.isNotEmpty(reasonPolicyMap)) {
					// putAll lets a later check result overwrite an earlier one's policy for the
					// same reason and time.
					allReasonPolicyMap.putAll(reasonPolicyMap);
				}
			}

			IDataModel model = view.getModel();
			DynamicObject dataEntity = model.getDataEntity(true);
			DynamicObjectCollection supSignInfoColl = dataEntity.getDynamicObjectCollection("entryentity");
			int entryRowCount = supSignInfoColl.size();
			// Index -1 is the marker that showMultipleCountLimit passes to refresh all rows.
			if (index == -1) {
				for (int i = 0; i < entryRowCount; i++) {
					setEntryPolicyId(model, supSignInfoColl, i, allReasonPolicyMap);
				}
			} else {
				setEntryPolicyId(model, supSignInfoColl, index, allReasonPolicyMap);
			}
		}
	}

	private static void setEntryPolicyId(IDataModel model, DynamicObjectCollection supSignInfoColl, int index, Map<String, Long> allReasonPolicyMap) {
		DynamicObject supSignInfoDy = supSignInfoColl.get(index);
		long applyReasonId = supSignInfoDy.getLong("applyreason.id");
		Date signDate = supSignInfoDy.getDate("signdate");
		long signDateTime = 0L;
		if (signDate != null) {
			signDateTime = signDate.getTime();
		}
		// A row whose reason and date match no key gets null, so its earlier policy is cleared.
		Long policyId = allReasonPolicyMap.get(applyReasonId + "_" + signDateTime);
		model.setValue("attpolicy", policyId, index);
	}


	/**
	 * 展示补签次数说明
	 *
	 * @param view 视图
	 */
	public static void showMultipleCountLimit(IFormView view) {
		LOG.info("SupSignViewHelper.showMultipleCountLimit.start");
		IDataModel model = view.getModel();
		DynamicObject dataEntity = model.getDataEntity(true);
		//获取当前人员 一行人员
		DynamicObject attFile = dataEntity.getDynamicObject("attfile");
		List<DynamicObject> attFileList = Lists.newArrayList(attFile);
		DynamicObjectCollection supSignInfoColl = dataEntity.getDynamicObjectCollection("entryentity");
		// Every row is checked, unlike checkCurrentIndex, which takes only one row.
		List<DynamicObject> supSignInfoList = Lists.newArrayList(supSignInfoColl);
		//用来获取补打卡规则, 从中获取次数限制
		List<AdCheckVo> adCheckVoList = AdCheckService.genAdCheckVoList(attFileList, supSignInfoList);

		List<String> countLimitList = SupSignService.getMultipleCountLimitList(adCheckVoList);
		//根据补打卡规则中的原因 -> 政策设置所有行的补打卡政策
		cachePolicyAndReason(adCheckVoList, view, -1);


		// Count-limit lines are joined with CRLF into the label; with no lines the whole panel is
		// hidden.
		if (!CollectionUtils.isEmpty(countLimitList)) {
			String countDesc = joinStrList(countLimitList, "\r\n");
			Label label = view.getControl("countexplain");
			label.setText(countDesc);
			view.setVisible(Boolean.TRUE, "supsigncountpanel");
		} else {
			view.setVisible(Boolean.FALSE, "supsigncountpanel");
		}
		LOG.info("SupSignViewHelper.showMultipleCountLimit.end");

	}


	private static String joinStrList(List<String> strList, String separator) {
		if (CollectionUtils.isEmpty(strList)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int index = 1;
		for (String str : strList) {
			sb.append(str);
			// The separator goes only between items, e.g. ["a","b","c"] gives "a\r\nb\r\nc" with
			// no trailing separator.
			if (index < strList.size()) {
				sb.append(separator);
			}
			index++;
		}
		return sb.toString();
	}



	/**
	 * 根据原因id获取政策id
	 *
	 * @param view    视图
	 * @param reasonId 原因ID
	 * @param signDate 补打卡时间
	 * @return 政策id
	 */
	private static Optional<Long> getPolicyByReason(IFormView view, long reasonId, Date signDate) {
		IPageCache pageCache = view.getPageCache();
		String reasonPolicyCache = null;
		if (signDate != null) {
			// The cache key carries the sign time in millis, so a null date leaves the cache
			// unread and the result empty.
			reasonPolicyCache = pageCache.get("reason_policy_cachekey" + signDate.getTime());
		}
		Optional<Long> result = Optional.empty();
		if (HRStringUtils.isNotEmpty(reasonPolicyCache)) {
			try {
				// The cached value is a JSON map from reason id as text to policy id; a reason
				// missing from it gives an empty result.
				Map<String, Long> reasonPolicyMap = SerializationUtils.fromJsonString(reasonPolicyCache, Map.class);
				if (reasonPolicyMap != null) {
					Long policyId = reasonPolicyMap.get(String.valueOf(reasonId));
					if (policyId != null) {
						result = Optional.of(policyId);
					}
				}
			} catch (RuntimeException exception) {
				LOG.warn("SupSignViewHelper.getPolicyByReason json parse error", exception);
			}
		}
		return result;
	}


}
