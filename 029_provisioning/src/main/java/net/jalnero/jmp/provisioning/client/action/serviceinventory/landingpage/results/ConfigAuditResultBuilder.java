/*
 * Shows per-device configuration audit results for one service instance in a read-only modal
 * tree-detail popup. loadData takes the instance id from the event source and stores it in the
 * current web cache under INSTANCE_ID. fetchObjectList reads that id back, fetches the audit
 * results from the ServiceInventoryManager, and builds one tree node per device. Each node's style
 * marks whether that device's audit succeeded.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.grid.JxTreeDetailBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.tree.JxTreeDetailBean;
import net.jalnero.common.client.model.tree.JxTreeDetailPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceConfigurationAuditResult;

public class ConfigAuditResultBuilder extends JxTreeDetailBuilderAction {

   
        @Override
        protected JxUIModel constructUIModel() {
                JxTreeDetailPanelUIModel uiModel = new JxTreeDetailPanelUIModel(getUIModelDefRootName());
                uiModel.putBindingProperty(JxTreeDetailBean.class);

                uiModel.putBooleanProperty("dlgPopup", true);
                uiModel.putBooleanProperty("modal", true);
                uiModel.putBooleanProperty("readOnly", true);
                uiModel.putStringProperty("windowTitle", "Configuration Audit Results");
                uiModel.putStringProperty("bodyStyle", "padding: 0px 00px 0px 0px;");
                uiModel.putBooleanProperty("header", false);
                uiModel.putNumberProperty("height", 296);
                uiModel.putNumberProperty("width", 600);
                // Data requests from the dialog are routed back to this action class through the
                // proxy URL.
                uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
                return uiModel;
        }

        @Override
        protected Object persistsData(Object bean) {
                return null;
        }

        @Override
        protected String getUIModelDefRootName() {
                return "View_ConfigAuditResults";
        }

        /**
         * Uses its own key, separate from the activation builder's, so each dialog keeps its own
         * instance id in the shared web cache.
         */
        public static final String INSTANCE_ID = "configuration_audit_instance_id";

        @Override
        protected JxUIModelDef getUIModelDef() {
        	HashMap map = getRequest().getEvent().getCustomParameters();
   		 	// Only a non-null custom parameter map replaces the cached one.
   		 	if (map != null)
   		    { 
   				 JxAbstractServlet.getCurrentJxWebCache().setAttribute("customParameters", map);
   		    }
                return getUIModelDef(getUIModelDefRootName(), true);
        }

        @Override
        protected List fetchObjectList() {
                List<NetworkServiceConfigurationAuditResult> faresult = null;
                List<JxTreeDetailBean> nodeList = new ArrayList<JxTreeDetailBean>();
                String data = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute(INSTANCE_ID);
                // Without a cached id no lookup is made, and the dialog gets an empty list.
                if (data != null && data.length() != 0) {
                        try {
                                
                                faresult = getServiceInventoryManager().getNetworkServiceConfigurationAuditResults(new Identifier(Integer.parseInt(data)));
                                int i = 0;
                                for(i = 0; i< faresult.size(); i++){
                                        NetworkServiceConfigurationAuditResult na =  faresult.get(i);
                                        String result = na.getDetails();
                                        String deviceName = na.getDeviceName();
                                        // The details are pushed down by two leading newlines in
                                        // the detail pane.
                                        String displayString = "\n\n" + result;
                                        // The status comparison ignores case, so "succeed" matches
                                        // SUCCEED's string form. Every other status gets the
                                        // "down" style. A null status throws and ends the loop in
                                        // the catch below.
                                        if(na.getStatus().compareToIgnoreCase(AuditStatus.SUCCEED.toString()) == 0)
                                        {
                                           nodeList.add(new JxTreeDetailBean(deviceName, displayString, "jx-treedetail-up"));
                                        }
                                        else
                                        {
                                           nodeList.add(new JxTreeDetailBean(deviceName, displayString, "jx-treedetail-down"));
                                        }
                                        
                                 }
                        } catch (Exception exp) {
                                // A failure in the lookup, the id parsing or any row stops
                                // processing. Rows already added are still returned.
                                exp.printStackTrace();
                        }
                }

                return nodeList;
        }

        /**
         * Yields null if the service lookup throws. Callers then fail on first use, inside their
         * own exception handling.
         */
        private ServiceInventoryManager getServiceInventoryManager() {
            ServiceInventoryManager siMgr= null;
            try {      	
            siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
            } catch ( Exception e ) {
                e.printStackTrace();
            }
                return siMgr;
        }

        public String loadData() {
                JxActionRequest req = getRequest();
                String subEventId = req.getEvent().getSubEventId();

                // A source such as "[17]" is reduced to "17" by blanking the brackets and
                // trimming.
                String data = (req.getEvent().getSource() != null) ? req.getEvent().getSource().toString() : "";
                // An empty source keeps whatever id an earlier call cached.
                if (data != null && data.length() != 0)
                {
                    // strip the list brackets around the instance id
                    data = data.replace('[', ' ');
                    data = data.replace(']', ' ');
                    data = data.trim();
                    JxAbstractServlet.getCurrentJxWebCache().setAttribute(INSTANCE_ID, data);
                }
                    
               // Delegates to loadStoreData with the event's sub-event id, after any new instance
               // id has been cached.
               return loadStoreData(subEventId);
        }
}
