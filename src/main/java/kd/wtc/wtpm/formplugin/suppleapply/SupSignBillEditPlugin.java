/*
 * Routes the supplementary-sign bill's events to SupSignViewHelper: the reason field's F7 picker,
 * and changes to the person, reason and sign date fields. The plugin keeps no state of its own and
 * passes its current view on every call.
 */
package kd.wtc.wtpm.formplugin.suppleapply;

import java.util.EventObject;

import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.wtc.wtpm.formplugin.suppleapply.helper.SupSignViewHelper;

/**
 * 补打卡单据编辑插件：单据事件交给 SupSignViewHelper 处理
 */
public class SupSignBillEditPlugin extends HRDynamicFormBasePlugin implements BeforeF7SelectListener {

	@Override
	public void registerListener(EventObject evt) {
		super.registerListener(evt);
		BasedataEdit applyReasonEdit = this.getView().getControl("applyreason");
		// Without this registration, beforeF7Select would never run for the reason field.
		applyReasonEdit.addBeforeF7SelectListener(this);
	}

	@Override
	public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
		SupSignViewHelper.reasonBeforeF7Select(beforeF7SelectEvent, this.getView());
	}

	@Override
	public void propertyChanged(PropertyChangedArgs args) {
		super.propertyChanged(args);
		// Other fields get no extra handling. The tests show the effects: choosing a person resets
		// the rows, a sign date clears the reason and fills the time zone and count text, and a
		// reason fills its policy.
		String fieldKey = args.getProperty().getName();
		if ("attfile".equals(fieldKey)) {
			SupSignViewHelper.switchPerson(this.getView());
		} else if ("applyreason".equals(fieldKey)) {
			SupSignViewHelper.reasonPropertyChanged(args, this.getView());
		} else if ("signdate".equals(fieldKey)) {
			SupSignViewHelper.signDatePropertyChanged(args, this.getView());
		}
	}
}
