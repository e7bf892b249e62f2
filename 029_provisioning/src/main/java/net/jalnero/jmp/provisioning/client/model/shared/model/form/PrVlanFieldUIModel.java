/*
 * Builds a numeric VLAN form field whose bounds default to 1 through 4094. The static create
 * methods build the field and add it to the given panel. The constructors alone leave the field
 * unattached, so a caller that uses a constructor directly must add the field itself.
 */
package net.jalnero.jmp.provisioning.client.model.shared.model.form;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;

public class PrVlanFieldUIModel extends JxNumberFieldUIModel {
    public static JxUIModel create(JxFormPanelUIModel formPanel, String modelDefName, String fieldLabel) {
        PrVlanFieldUIModel prvlan = new PrVlanFieldUIModel(
                modelDefName, fieldLabel);
        formPanel.addChild(prvlan);
        return prvlan;
    }

    public static JxUIModel create(JxFormPanelUIModel formPanel, String modelDefName,
            String fieldLabel, String defaultVal) {
        // The fourth string is an initial value, not a bound, so this call reaches the
        // three-string constructor and keeps the 1 to 4094 range.
        PrVlanFieldUIModel prvlan = new PrVlanFieldUIModel(
                modelDefName, fieldLabel, defaultVal);
        formPanel.addChild(prvlan);
        return prvlan;
    }

    public PrVlanFieldUIModel(String modelDefName, String fieldLabel) {
        super(modelDefName, fieldLabel,
            "1",
            "4094");
    }

    public PrVlanFieldUIModel(String modelDefName, String fieldLabel,
            String minValue, String maxValue) {
        super(modelDefName, fieldLabel, minValue, maxValue);
    }

    public PrVlanFieldUIModel(String modelDefName, String fieldLabel,
            String value) {
        super(modelDefName, fieldLabel, value,
            "1",
            "4094");
    }

    public static JxUIModel create(JxFormPanelUIModel formPanel, String modelDefName,
            String fieldLabel, String minValue, String maxValue, boolean allowBlanks) {
        // Caller-supplied bounds replace the defaults, and allowBlank is set before the field
        // joins the panel.
        PrVlanFieldUIModel prvlan = new PrVlanFieldUIModel(
                modelDefName, fieldLabel, minValue, maxValue);
        prvlan.putBooleanProperty("allowBlank", allowBlanks);
        formPanel.addChild(prvlan);
        return prvlan;
    }
}
