/*
 * Supplies the UNI interface grid for a pre-stage device's detail view. It reuses the grid layout
 * that UniGridLoader builds, but reads its rows from PreStageDeviceManager rather than the network
 * inventory. fetchObjectList reads the device id from the web cache attribute "instance_id".
 * getPreStageDeviceUNIs loads the device and its interface role assignments, tags each assignment
 * with an image by role, and cuts out one page. Each row is then reduced to a PEInterfaceBean
 * holding a name and a VLAN profile label. The PagingContext is both input and output: this class
 * sets its total and moves its page number forward or back.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEInterfaceBean;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

/**
 * The grid's columns, size and page size come from the inherited constructUIModel; this class
 * changes where the rows come from and which view definitions it binds to.
 */
public class PreStageDeviceUniGrid extends UniGridLoader {

	protected String getUIModelDefRootName() {
		return "View_PreStageDeviceDetail";
	}

	protected JxUIModelDef getStoreUIModelDef(String subEventId) {
		// Builds a new PreStageDeviceDetailBuilder model definition on each call and returns the
		// child node reached by the last key of the sub-event path.
		return new PreStageDeviceDetailBuilder().getUIModelDef().getChildFromLastKeyOfPath(subEventId);
	}
   protected List fetchObjectList(PagingContext apictx) {
      List<InterfaceRoleAssignment> interfaces = null;
      // The cached value is turned into text with toString, and the helpers below parse that text
      // as an integer.
      String deviceId = JxAbstractServlet.getCurrentJxWebCache().getAttribute("instance_id").toString();
                      
      List<PEInterfaceBean> peIntfList = new ArrayList<PEInterfaceBean>();

      // The returned list is already one page, and apictx's total and page number have been
      // updated by this call.
      interfaces =  getPreStageDeviceUNIs(apictx, deviceId);
      
      for (InterfaceRoleAssignment intf : interfaces) {
         PEInterfaceBean bean = convertDOtoBean(intf);
         // With no VLAN pool profile the label stays null; otherwise pool and range set are joined
         // by one space, e.g. pool "Gold" with range set "100-199" gives "Gold 100-199".
         if (intf.getVlanPoolProfile() == null) {
            bean.setVlanProfile(intf.getVlanPoolProfile());
         } else {
            bean.setVlanProfile(intf.getVlanPoolProfile() + " " + intf.getVlanProfileRangeSet());
         }
         peIntfList.add(bean);
      }
      return peIntfList;
   }

   
   /**
    * Copies only the interface name; the VlanProfile label is filled in by the caller.
    */
   private PEInterfaceBean convertDOtoBean(InterfaceRoleAssignment intf) {
      PEInterfaceBean deviceIntfBean = new PEInterfaceBean();
      deviceIntfBean.setName(intf.getName());
      return deviceIntfBean;
      }
   
   /**
    * Same row schema as the parent class. When no parent node is given, a root named
    * strModelDefName is created. Under it, a transient collection node bound to PEInterfaceBean
    * gets an Id key plus Name and VlanProfile fields, matching the names constructUIModel uses to
    * find its columns.
    */
   protected JxUIModelDef getInterfaceListUIModelDefSchema(String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if (parentAttr == null) {
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);	
		}

		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(PEInterfaceBean.class);
		JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
	        objectDataGridStarDef.setKeyAttr(idDef);
		JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
		JxUIModelDef.createChild("VlanProfile", false, objectDataGridStarDef);
		return objectDataDef;
	}


  /* Returns one page of the pre-stage device's interface role assignments, with GUI images set */
   private List<InterfaceRoleAssignment> getPreStageDeviceUNIs(PagingContext apictx, String deviceName) {
	   Collection<InterfaceRoleAssignment> uniCol;
	   // The helpers below do their own manager lookups, so this lookup only decides whether to go
	   // on.
	   PreStageDeviceManager mgr = (PreStageDeviceManager)JxServiceLocator.lookup("PreStageDeviceManagerEJB");
	   if (mgr == null)
		   return null;
	   // The device is loaded for its name, which each assignment receives through
	   // populateGuiVariables.
	   PreStageDevice dev = findPreStageDevice(deviceName);
	   uniCol = findPreStageDeviceInterfaceRoleAssignments(deviceName);
	   for(Iterator iter = uniCol.iterator(); iter.hasNext();)
	   {
		   InterfaceRoleAssignment tempInt = (InterfaceRoleAssignment)iter.next();
		   tempInt.populateGuiVariables(dev.getDeviceName());
		   // The UNI role gets the PEUNIRULE image and every other role gets NOPEUNIRULE.
		   if(tempInt.getRole().equals(InterfaceRoleAssignment.RoleEnum.UNI)) // NOTE:  Check for enumerated value not a String
		   {
			   tempInt.setImageName(ProvisioningImages.PEUNIRULE.getImage());
		   }
		   else
		   {
			   tempInt.setImageName(ProvisioningImages.NOPEUNIRULE.getImage());
		   }   
	   }

	   // Copied into a list so a page can be cut by position; rows keep the collection's iteration
	   // order.
	   ArrayList uniList = new ArrayList();
	   uniList.addAll(uniCol);
	   int start;
	   int end;
	   // Total is set to the full count; a short forward page keeps that count.
	   apictx.setTotalRecords(uniCol.size());
	   if(apictx.isPagingForward()){
	       // Fewer rows than one page: all rows are returned, the page number becomes -1, and the
	       // total records field holds the full count.
	       if(uniCol.size() < apictx.getPageSize()){
	           apictx.setPageNumber(-1);
	           return uniList;
	       }
	       else{
	           // Forward from page n returns rows n*size up to n*size+size-1 and leaves the
	           // context at n+1, e.g. page 2 with size 10 gives rows 20 to 29 and page number 3.
	           start =  (apictx.getPageNumber() * apictx.getPageSize());
	           end = start + apictx.getPageSize();
	           apictx.setPageNumber(apictx.getPageNumber() +1);
	           return getPageElements(uniList, start, end);
	       }
	   }
	   else{
	        // Backward from page n returns the rows of page n-1 and leaves the context at n-1,
	        // e.g. page 3 with size 10 gives start 20, end 30 (rows 20 to 29) and page number 2.
	        start = ((apictx.getPageNumber()-1) * apictx.getPageSize());
	        end = start + apictx.getPageSize();
	        apictx.setPageNumber(apictx.getPageNumber()-1);
	        return getPageElements(uniList, start, end);

	   }
  	  

   }

   /**
    * The id must parse with Integer.parseInt. Any exception from parsing or from the manager call
    * is caught and null is returned, the same result as when the manager lookup fails.
    */
   private Collection<InterfaceRoleAssignment> findPreStageDeviceInterfaceRoleAssignments(String preStageDeviceId){
	   PreStageDeviceManager mgr = (PreStageDeviceManager)JxServiceLocator.lookup("PreStageDeviceManagerEJB");
	   if (mgr == null)
		   return null;
	   Collection<InterfaceRoleAssignment> pe_col = null;
	   try{
		   pe_col = mgr.getPreStageDeviceInterfaceRoleAssignments(Integer.parseInt(preStageDeviceId));
	   }
	   catch(Exception e)
	   {
		   pe_col = null;
	   }
		return pe_col;   

   }


   /**
    * Walks the whole list and keeps the elements whose position is at least startIdx and below
    * endIdx. A range past the end gives a shorter or empty page, e.g. 25 rows with 20 to 30 gives
    * 5 rows and with 30 to 40 gives none.
    */
   private List getPageElements(List list, int startIdx, int endIdx){
	   Iterator itr_obj  = list.iterator();
	   int index = 0;
	   List pageList = new ArrayList();
	   while(itr_obj.hasNext()){
        Object elem = itr_obj.next();
	    if(index >= startIdx && index < endIdx){
	        pageList.add(elem);
	    }
	    index++;

	   }
	   return pageList;
   }

   

   /**
    * The name must be integer text for new Integer; a parse error or a manager exception makes
    * this return null.
    */
   private PreStageDevice findPreStageDevice(String name){
	   PreStageDeviceManager mgr = (PreStageDeviceManager)JxServiceLocator.lookup("PreStageDeviceManagerEJB");
	   if (mgr == null)
		   return null;
	   PreStageDevice dev = null;
	   try{
		   dev = mgr.getPreStageDevice(new Integer(name));
	   }
	   catch(Exception e)
	   {
		   return dev;
	   }
	   // N_PE devices get the PERULE image and all other roles get NOPERULE.
	   if(dev.getRole().equals(PreStageDevice.RoleEnum.N_PE)) // NOTE:  Check for enumerated value not a String
	   {
		   dev.setImageName(ProvisioningImages.PERULE.getImage());
	   }
	   else
	   {
		   dev.setImageName(ProvisioningImages.NOPERULE.getImage());
	   }
	   if((null != dev.getLoopbackInterfaceName()) && (null != dev.getLoopbackInterfaceIpAddress()))
	   {
		   dev.setLoopbackInterface(dev.getLoopbackInterfaceName() + " (" + dev.getLoopbackInterfaceIpAddress() + ")");
	   }
		return dev;   
   }

}
