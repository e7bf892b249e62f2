package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

/**
 * Lists candidate protect interfaces of one PE device, leaving out the working interface.
 */
public class UniProtectIfComboBoxAction extends JxComboDataLoadAction {
	protected List fetchObjectList() {
		String filter = JxAbstractServlet.getCurrentRequest().getParameter("filter");

		ArrayList<ComboBean> uniIfs = new ArrayList<ComboBean>();

        if (filter == null)
            return uniIfs;
		
		String[] filtervalue = null;
		boolean multipleFilter = false;
		// spliting uni & protect info
		if (filter.contains(","))
		{
		    filtervalue=filter.split(",");
	        multipleFilter = true;
		}
			  
		else filtervalue = new String[] { filter };
		      
		NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
		try {
			//invoke ejb
			ArrayList<PEDevice> deviceList = (ArrayList<PEDevice>)(niMgr.findPeDevices());
			if(null != deviceList){
				Iterator it = deviceList.iterator();
				while(it.hasNext()){
					PEDevice  peDevice = (PEDevice)it.next();
				    if(filtervalue != null && peDevice.getID().equals(filtervalue[0])){
	                    List<PEInterface>ifList = niMgr.findInterfacesByPedeviceId(Integer.parseInt(peDevice.getID()));
						
						if(null != ifList){
							
							Iterator it1 = ifList.iterator();
							while(it1.hasNext()){
								PEInterface uniIf = (PEInterface)it1.next();

                                // With no second value nothing is listed; otherwise the interface
                                // given by name and reserved ones are skipped. A filter ending in a
                                // comma makes split drop the empty part, so filtervalue[1] throws
                                // and the list comes back empty.
                                if (!multipleFilter || (uniIf.getName().equals(filtervalue[1]) || uniIf.getReserved())) continue;

                                // construct ifBean object and add to uniIfs
								ComboBean ifBean = new ComboBean(uniIf.getName(), uniIf.getID());
								uniIfs.add(ifBean);
								
							}
						}
						
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		

		return uniIfs;
	}
	
}
