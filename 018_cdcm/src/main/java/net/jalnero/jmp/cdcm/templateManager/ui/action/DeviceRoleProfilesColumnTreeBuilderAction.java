/*
 * Builds a three-column tree of devices showing each one's VLAN name and voice VLAN.
 * constructUIModel defines the columns, and each column is tied to a node attribute key. loadData
 * returns a fixed, expanded root holding five leaf nodes, serialised as JSON, with hard-coded
 * values rather than fetched ones. persistsData stores nothing and returns null.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxColumnTreeUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.tree.JxTreeNode;

public class DeviceRoleProfilesColumnTreeBuilderAction extends JxFormBuilderAction
{
    /**
     * Client-side node UI class assigned to the root and to every leaf.
     */
    private static final String UIPROVIDER = "Jx.tree.ColumnNodeUI";

    @Override
    protected JxUIModel constructUIModel()
    {
        final JxColumnTreeUIModel panelUIModel = new JxColumnTreeUIModel(getUIModelDefRootName());

        // The third argument is the key each column reads. "text" is the node's label, and the
        // other two match the attributes set in loadData, so renaming an attribute needs the same
        // change here.
        panelUIModel.addColumn("Device Name/Port", 250, "text");
        panelUIModel.addColumn("VLAN Name", 100, "VlanName");
        panelUIModel.addColumn("Voice VLAN", 100, "VoiceVlan");

        return panelUIModel;
    }

    public String loadData()
    {
        // The root is expanded so that its leaves show without a click.
        JxTreeNode devices = new JxTreeNode("Devices");
        devices.setExpanded(true);
        devices.setUiProvider(UIPROVIDER);

        JxTreeNode device1 = new JxTreeNode("bng-access");
        device1.setIsLeaf(true);
        device1.setUiProvider(UIPROVIDER);
        device1.setAttribute("VlanName", "Engr");
        device1.setAttribute("VoiceVlan", "vlan1");
        devices.appendChild(device1);

        JxTreeNode fpc1 = new JxTreeNode("nms-tft");
        fpc1.setIsLeaf(true);
        fpc1.setUiProvider(UIPROVIDER);
        fpc1.setAttribute("VlanName", "Engr");
        fpc1.setAttribute("VoiceVlan", "vlan2");
        devices.appendChild(fpc1);

        JxTreeNode fpc2 = new JxTreeNode("nmtw-ejn");
        fpc2.setIsLeaf(true);
        fpc2.setUiProvider(UIPROVIDER);
        fpc2.setAttribute("VlanName", "Engr");
        fpc2.setAttribute("VoiceVlan", "vlan3");
        devices.appendChild(fpc2);

        JxTreeNode fpc3 = new JxTreeNode("ge-0/0/4");
        fpc3.setIsLeaf(true);
        fpc3.setUiProvider(UIPROVIDER);
        fpc3.setAttribute("VlanName", "Engr");
        fpc3.setAttribute("VoiceVlan", "vlan4");
        devices.appendChild(fpc3);

        // Leaves are separate node objects, so repeated attribute values such as VoiceVlan "vlan1"
        // are allowed.
        JxTreeNode fpc10 = new JxTreeNode("access-box");
        fpc10.setIsLeaf(true);
        fpc10.setUiProvider(UIPROVIDER);
        fpc10.setAttribute("VlanName", "Engr");
        fpc10.setAttribute("VoiceVlan", "vlan1");
        devices.appendChild(fpc10);

        return devices.toJSON();
    }

    @Override
    protected Object persistsData(Object bean)
    {
        return null;
    }

    protected String getUIModelDefRootName()
    {
        // This name is also passed to the column-tree model built in constructUIModel.
        return "TestColumnTreeBuilder";
    }
}
