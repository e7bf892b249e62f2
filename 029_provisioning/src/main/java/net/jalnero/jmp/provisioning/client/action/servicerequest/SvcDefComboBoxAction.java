/*
 * Lists three fixed service types for a combo box, always in the same order.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;

public class SvcDefComboBoxAction extends JxComboDataLoadAction {

    @Override
    protected List fetchObjectList() {

        ArrayList<ComboBean> serviceTypes = new ArrayList<ComboBean>();
        serviceTypes.add(new ComboBean("Point-to-Point Ethernet (LDP)", "ELINEMartini"));
        serviceTypes.add(new ComboBean("Point-to-Point Ethernet (BGP)", "ELINEKompella"));
        // The VPLS label is the exact string that SubencapComboBoxAction compares the cached
        // service type against, so the two must be changed together.
        serviceTypes.add(new ComboBean("Multipoint-to-Multipoint Ethernet (VPLS)", "vpls"));
        return serviceTypes;
    }

}
