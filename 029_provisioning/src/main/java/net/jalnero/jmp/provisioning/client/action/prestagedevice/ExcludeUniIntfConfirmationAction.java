/*
 * Builds and serves a confirmation dialog for excluding UNI interfaces from the device being
 * edited, and applies the exclusion to shared web-cache state. loadData parses the rows the user
 * picked and keeps them under "tmpInterfaceRoleAssignmentList". It then shows them in a grid with
 * Exclude and Cancel buttons. When the dialog is submitted, saveData removes every assignment with
 * a matching name from the cached "tmpPreStageDeviceSingle" device. It also appends clones of the
 * picked rows to "tmpInterfaceRoleAssignmentListSaved" and drops the pending list. saveData
 * changes nothing unless loadData has first filled that pending list in the same cache.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.json.JSONDataObjectCreator;
import net.jalnero.common.client.json.JSONException;
import net.jalnero.common.client.json.JSONTokener;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

public class ExcludeUniIntfConfirmationAction extends JxUIModelDefBuilderAction 
{
	   protected JxUIModel constructUIModel()
	   {
	       JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
               "Modify UNI Assignments");

           containerUIModel.putBindingProperty(InterfaceRoleAssignment.class);

           JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("InterfaceRoleAssignments",
           "Confirm exclusion of");
           uiModel.putBooleanProperty("checkBoxSelection", false);
           uiModel.setReturnOnlySelected(true);
           // The grid's definition is parented to the form's before the shared collection schema
           // is built on it, and the column lookups below rely on that schema having
           // InterfaceName, IpAddress and VlanPoolProfile children.
           uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
           PrUISchemaUtils.createPreStageDeviceInterfaceCollectionRootSchema(
               "Confirm Exclude of UNI Interfaces", uiModel.getUIModelDef());

           JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
           // Columns bind to children of the collection node, so each grid row renders one
           // InterfaceRoleAssignment.
           JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

           uiModel.appendColumn(new JxGridColumnConfig("UNI Interface", collectionNode.getChild(
           "InterfaceName").getSchemaPath()));
           uiModel.appendColumn(new JxGridColumnConfig("IP Address", collectionNode.getChild(
           "IpAddress").getSchemaPath()));
           uiModel.appendColumn(new JxGridColumnConfig("Vlan Pool Profile", collectionNode.getChild(
           "VlanPoolProfile").getSchemaPath()));

           containerUIModel.addChild(uiModel);

           JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Exclude", "");
           submit.putStringProperty("afterSuccess", "afterSuccess");
           JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
           PrUISchemaUtils.addButtonCls(submit, cancel);
           JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
               submit, cancel
           });

           containerUIModel.putProperty(bbar.createButtonBarProps());

           return containerUIModel;
	   }

	   /**
	    * The dataString argument is not read; the method works only from the cache filled by
	    * loadData, and it expects the device to be cached under "tmpPreStageDeviceSingle" whenever
	    * the pending list exists.
	    */
	   public void saveData(String dataString)
	   {
	       List<InterfaceRoleAssignment> intfCachedList = (List<InterfaceRoleAssignment>) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
               "tmpInterfaceRoleAssignmentList");
           PreStageDevice dCacheBean = (PreStageDevice) JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSingle");
           if (intfCachedList != null) 
           {
               Collection<InterfaceRoleAssignment> intfDeviceCachedList = dCacheBean.
               getInterfaceRoleAssignments();
               ArrayList<InterfaceRoleAssignment> deleteList = new ArrayList<InterfaceRoleAssignment>();

               // Names are matched exactly, and every device assignment sharing a picked name is
               // collected; if the device holds two entries named A, picking A removes both.
               for (InterfaceRoleAssignment intfD : intfCachedList) 
               {
                   for (InterfaceRoleAssignment intfDev : intfDeviceCachedList) 
                   {
                       if (intfD.getName().compareTo(intfDev.getName()) == 0)
                       {
                           deleteList.add(intfDev);
                       }
                   }
               }
               // Removal runs in a second pass because removing from intfDeviceCachedList inside
               // the nested loop over it would throw ConcurrentModificationException for the
               // standard java.util collections.
               for (InterfaceRoleAssignment delete : deleteList) 
               {
                   intfDeviceCachedList.remove(delete);
               }
               // The saved list accumulates across confirmations: excluding A and later B leaves
               // it holding clones of A then B.
               ArrayList<InterfaceRoleAssignment> intfRoleAssignListSaved = (ArrayList<InterfaceRoleAssignment>) JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpInterfaceRoleAssignmentListSaved");
               if (intfRoleAssignListSaved == null) 
               {
                   intfRoleAssignListSaved = new ArrayList<InterfaceRoleAssignment>();
               }

               for (InterfaceRoleAssignment intf : intfCachedList) 
               {
                   intfRoleAssignListSaved.add(intf.clone());
               }
               JxAbstractServlet.getCurrentJxWebCache().setAttribute("tmpInterfaceRoleAssignmentListSaved", intfRoleAssignListSaved);
               
               // Clearing the pending list means a second save without a new loadData leaves the
               // device unchanged.
               JxAbstractServlet.getCurrentJxWebCache().removeAttribute("tmpInterfaceRoleAssignmentList");
           }
	   }
	   
       /**
        * The event source carries the selected grid rows; they are parsed, cached for saveData,
        * and wrapped in a fresh PreStageDevice so the binder can render them through the
        * collection schema. Any exception returns the literal failure JSON instead of the empty
        * string.
        */
       public String loadData()
       {
           String jsonData = "";

           try 
           {
               PreStageDevice bean = new PreStageDevice();
            
               String dataString = (String) getRequest().getEvent().getSource(); //get the selected grid list of interface
               ArrayList<InterfaceRoleAssignment> intfList = fetchObjectList(dataString);
               JxAbstractServlet.getCurrentJxWebCache().setAttribute("tmpInterfaceRoleAssignmentList",intfList);
               bean.setInterfaceRoleAssignments(intfList);
               
               JxUIModelDef uiModelDef = getUIModelDef();
               JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);

               jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
           } 
           catch (Exception e) 
           {
               System.out.println("Exception in loadData(): " + e.toString());

               return "{success: 'false'}";
           }
           return jsonData;
       }

       private ArrayList<InterfaceRoleAssignment> fetchObjectList(String data)
       {
           final ArrayList<InterfaceRoleAssignment> objIds = new ArrayList<InterfaceRoleAssignment>();
           JSONDataObjectCreator creator = new JSONDataObjectCreator()
           {
               public Object createJSONObject()
               {
                   return new ArrayList();
               }

               public Object createJSONArray()
               {
                   return null;
               }

               // Integer values are stored as their decimal text so each record position holds a
               // String for addOnce.
               public void putOnce(Object dataObject, String key, Object value)
               {
                   if (value instanceof Integer) 
                   {
                       Integer i = (Integer) value;
                       ((ArrayList) dataObject).add(i.toString());
                   } 
                   else 
                   {
                       ((ArrayList) dataObject).add((String) value);
                   }
               }

               public void addOnce(Object dataArray, Object entry)
               {
                   ArrayList<String> rec = (ArrayList<String>) entry;
                   InterfaceRoleAssignment pto = new InterfaceRoleAssignment();
                   pto.setName(rec.get(0));
                   pto.setIpAddress(rec.get(1));
                   pto.setVlanPoolProfile(rec.get(2));
                   objIds.add(pto);
                   rec.clear();
               }

               public void finished(Object dataObject) {}
           };

           // The submitted array is wrapped as the value of a placeholder key so that
           // createJSONObject, which parses an object, can read it.
           JSONTokener tokener = new JSONTokener("{ dummy: " + data + "}", creator);
           try 
           {
               tokener.createJSONObject();
           } 
           catch (JSONException e)
           {
               e.printStackTrace();
           }
           return objIds;
       }

       /**
        * Name given to the root form panel in constructUIModel.
        */
       protected String getUIModelDefRootName()
       {
           return "PreStageDeviceUNIExclude";
       }
}
