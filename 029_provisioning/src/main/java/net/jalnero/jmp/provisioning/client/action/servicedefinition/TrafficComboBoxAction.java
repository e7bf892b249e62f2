/*
 * Supplies the traffic choices for the traffic combo box, chosen by the ethernet option passed as
 * the request's "filter" parameter. Each recognised option maps to a fixed list of ComboBeans
 * whose label and value are the same string. Any other option gives an empty list.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;

/**
 * Retrieve data to show data in combo box for Traffic Choices Combo box in format of ComboBean
 */

public class TrafficComboBoxAction extends JxComboDataLoadAction
{
    @SuppressWarnings("unchecked")
    protected List fetchObjectList()
    {
        // The filter is the selected ethernet option, such as "qinq" or "dot1q", compared
        // case-sensitively below.
        String filter = JxAbstractServlet.getCurrentRequest().getParameter("filter");
        ArrayList<ComboBean> trafficChoices = new ArrayList<ComboBean>();
        String serviceType = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
                "ServiceDefinitionServiceType");
        // A missing filter skips every branch and returns an empty list.
        if (filter != null)
        {

            // Port-to-port has no traffic choice, so the box shows only "N/A", which
            // VlanIdComboBoxAction also offers for this option.
            if (filter.equals("port-port"))
            {
                trafficChoices.add(new ComboBean("N/A", "N/A"));
            }
            else if (filter.equals("qinq"))
            {
                // "qinq" offers all traffic, a single VLAN or a VLAN range.
                trafficChoices.add(new ComboBean("Transport all traffic",
                        "Transport all traffic"));
                trafficChoices.add(new ComboBean("Transport single vlan",
                        "Transport single vlan"));
                trafficChoices.add(new ComboBean("Transport vlan range",
                        "Transport vlan range"));

            }
            else if (filter.equals("dot1q"))
            {
                // "dot1q" offers only single VLAN or VLAN range, with no "Transport all traffic"
                // entry.
                trafficChoices.add(new ComboBean("Transport single vlan",
                        "Transport single vlan"));
                trafficChoices.add(new ComboBean("Transport vlan range",
                        "Transport vlan range"));
            }
            else if (filter.equals("asymmetric tag depth"))
            {
                // "asymmetric tag depth" gets the same three entries as "qinq".
                trafficChoices.add(new ComboBean("Transport all traffic",
                        "Transport all traffic"));
                trafficChoices.add(new ComboBean("Transport single vlan",
                        "Transport single vlan"));
                trafficChoices.add(new ComboBean("Transport vlan range",
                        "Transport vlan range"));
            }
        }

        // An unrecognised filter such as "QinQ" matches nothing and returns an empty list.
        return trafficChoices;
    }
}
