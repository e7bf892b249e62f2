/*
 * Supplies the VLAN ID choices for the VLAN ID combo box from the ethernet option and traffic
 * type, which arrive together in the "filter" request parameter. The traffic type strings matched
 * here are the ones produced by TrafficComboBoxAction.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;

/**
 * Retrieve data to show data in combo box for Vlan ID Combo box in format of ComboBean
 */

public class VlanIdComboBoxAction extends JxComboDataLoadAction
{
    @SuppressWarnings("unchecked")
    protected List fetchObjectList()
    {
        ArrayList<ComboBean> vlanChoices = new ArrayList<ComboBean>();
        String filters = JxAbstractServlet.getCurrentRequest().getParameter("filter");
        String ethOption = "";
        String trafficType = "";
        // filter is "<ethernet option>,<traffic type>"
        if (filters != null && !filters.equals("") && filters.indexOf((",")) > 0)
        {
            // The limit of -1 keeps trailing empty fields, so "dot1q," splits into "dot1q" and ""
            // and index 1 always exists; fields after the second are ignored.
            String[] filterArr = filters.split(",", -1);
            ethOption = filterArr[0];
            trafficType = filterArr[1];
        }
        // Only a dot1q VLAN range forces manual selection; "dot1q,Transport single vlan" falls
        // through to the default branch.
        if (ethOption.equals("dot1q") && trafficType.equals("Transport vlan range"))
        {
            vlanChoices.add(new ComboBean("Select manually",
                    "Select manually"));

        }
        else if (ethOption.equals("port-port"))
        {
            vlanChoices.add(new ComboBean("N/A", "N/A"));
        }
        else
        {
            // The default also covers a missing filter or one starting with a comma, where both
            // parts stay empty.
            vlanChoices.add(new ComboBean("Auto pick", "Auto pick"));
            vlanChoices.add(new ComboBean("Select manually",
                    "Select manually"));
        }
        return vlanChoices;
    }
}
