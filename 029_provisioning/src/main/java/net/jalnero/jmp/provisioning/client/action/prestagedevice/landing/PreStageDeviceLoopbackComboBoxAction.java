/*
 * Supplies the options of a loopback combo box for one pre-stage device: the device id is read
 * from the web cache attribute tmpPreStageDeviceSelection, the device is fetched through the
 * pre-stage manager, and each of its selectable loopback interfaces becomes a ComboBean.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.Interface;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PreStageDeviceLoopbackComboBoxAction extends JxComboDataLoadAction
{

    @Override
    protected List fetchObjectList ()
    {
        ArrayList<ComboBean> loopbackList = new ArrayList<ComboBean>();
        String deviceSelected = (String)JxAbstractServlet.getCurrentJxWebCache ().getAttribute ("tmpPreStageDeviceSelection");
        if (deviceSelected == null || deviceSelected.isEmpty ())
            throw new JxException (
                    ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE);

        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup ( "PreStageDeviceManagerEJB" );

        if (mgr == null)
            throw new JxException (ProvMessageCode.ERR_UNABLE_TO_GET_HANDLE_TO_PRESTAGE_MANAGER);
        
        try
        {
            // A non-numeric id or a manager failure is rethrown below as ERR_UNCAUGHT_EXCEPTION
            // with "Loopback". An id the manager does not find leaves the list empty.
            PreStageDevice dev = mgr.getPreStageDevice (Integer.valueOf (deviceSelected));
            if (dev != null)
            {
                Collection<Interface> loopList = dev.getSelectableLoopbacks ();
                ComboBean loopbackBean;

                // A failure while building entries is dropped here, and the beans added before it
                // are still returned.
                try
                {
                    Iterator it;
                    if (loopList != null)
                    {
                        for (it = loopList.iterator (); it.hasNext ();)
                        {
                            Interface intf = (Interface) it.next ();
                            loopbackBean = new ComboBean (intf.getInterfaceName () + " ("
                                    + intf.getIpAddress () + ")", intf.getInterfaceName ());
                            loopbackList.add (loopbackBean);
                        }
                    }
                }
                catch (Exception exc1)
                {
                }
            }
        }
        catch (Exception e)
        {
            throw new JxException (CommonMessageCode.ERR_UNCAUGHT_EXCEPTION, new Object[] { "Loopback", e.getMessage () });
        }
        return loopbackList;
    }

}
