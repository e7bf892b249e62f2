/*
 * Builds a numeric MTU field, measured in bytes, for a form; each of the three constructors
 * registers the new field as a child of the given panel.
 */
package net.jalnero.jmp.provisioning.client.model.shared.model.form;

import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;

public class PrMTUFieldUIModel extends JxNumberFieldUIModel {

	public static final String MTU = "MTU (Bytes)";
	public static final String MIN_MTU_VALUE = "1500";
	public static final String MAX_MTU_VALUE = "9192";
	private static final String DEFAULT_VAL="0";
	
	public PrMTUFieldUIModel(JxFormPanelUIModel formPanel,
			String modelDefName) {
		// This passes MIN_MTU_VALUE and MAX_MTU_VALUE, so the range is 1500 to 9192.
		super(modelDefName, MTU, MIN_MTU_VALUE, MAX_MTU_VALUE);
		formPanel.addChild(this);
	}

	public PrMTUFieldUIModel(JxFormPanelUIModel formPanel,
			String modelDefName, String value) {
		// The supplied value is only the initial value, and the bounds stay at the default 1500 to
		// 9192.
		super(modelDefName, MTU, value, MIN_MTU_VALUE, MAX_MTU_VALUE);
		formPanel.addChild(this);
	}
	
	public PrMTUFieldUIModel(JxFormPanelUIModel formPanel,
							 String modelDefName, String value, String minVal, String maxVal) {
		super(modelDefName, MTU, value);
		// Here the bounds are set as properties after construction, and a null or "0" bound falls
		// back to its default, so minVal "0" with maxVal "9000" gives a range of 1500 to 9000.
		if(minVal != null){
			if(minVal.equals(DEFAULT_VAL)){
				putStringProperty("minValue", MIN_MTU_VALUE);
			}else{
				putStringProperty("minValue", minVal);
			}
			
		}else{
			putStringProperty("minValue", MIN_MTU_VALUE);
		}
		if(maxVal != null){
			if(maxVal.equals(DEFAULT_VAL)){
				putStringProperty("maxValue", MAX_MTU_VALUE);
			}else{
				putStringProperty("maxValue", maxVal);
			}
			
		}else{
			putStringProperty("maxValue", MAX_MTU_VALUE);
		}
		formPanel.addChild(this);
	}
}
