/*
 * Supplies the loopback combo's choices from the device cached under "tmpPreStageDeviceSingle",
 * one entry per selectable loopback interface. It returns an empty list when no device is cached
 * or the device has no loopbacks. Any exception while building entries is swallowed, leaving the
 * entries made so far.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.networkinventory.Interface;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

public class LoopbackIntfComboBoxAction extends JxComboDataLoadAction
{
	   protected List fetchObjectList()
       {
           ArrayList<ComboBean> loopbackList = new ArrayList<ComboBean>();
           PreStageDevice dCacheBean = (PreStageDevice) JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSingle");
           if (dCacheBean != null) 
           {
               Collection<Interface> loopList = dCacheBean.getSelectableLoopbacks();
               try 
               {
                   if (loopList != null)
                   {
                       for (Iterator it = loopList.iterator(); it.hasNext();) 
                       {
                           Interface intf = (Interface) it.next();
                           ComboBean loopbackBean = new ComboBean(intf.getInterfaceName() + " (" + intf.getIpAddress() + ")", intf.getInterfaceName());
                           loopbackList.add(loopbackBean);
                       }
                   }
               }
               catch (Exception e) {}
           }
           return loopbackList;
       }
}
