package net.jalnero.jmp.provisioning.client.action.customer;

import net.jalnero.common.client.model.JxBorderLayoutPanelUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * Border-layout panel used for adding a customer, rendered on the client with its own xtype.
 */
public class JxCustomerAddPanelUIModel extends JxBorderLayoutPanelUIModel
{

    public JxCustomerAddPanelUIModel(String modelDefName)
    {
        this(modelDefName, null);
    }

    public JxCustomerAddPanelUIModel(String modelDefName, String title)
    {
        super(modelDefName, title);
    }

    /**
     * This method contains the default settings of a panel.
     */
    protected JxUIModelDef createUIModelDef()
    {
        // Start from the parent's model def so its basic attributes are kept.
        JxUIModelDef customerPanelUIModelDef = super.createUIModelDef();
        // Set the specific settings here.
        customerPanelUIModelDef.putStringProperty("xtype", "jxUserAddPanel");

        return customerPanelUIModelDef;
    }
}
