/*
 * Dialog for adding one fill-level and drop-probability row to the drop profile being created. It
 * reuses the edit dialog's model with an add-more button and an "Add" OK label, and sets its own
 * window title. saveData parses the submitted values and appends a new row to the list in the bean
 * that the create form keeps in the web cache.
 */
package net.jalnero.jmp.client.action.dropprofile.create;

import java.util.List;

import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileDetailBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileIntegerBean;

public class QoSDropProfileAddDialogBuilder extends QoSDropProfileEditDialogBuilder {
    
    protected JxUIModel constructUIModel() {

        // Both inherited settings are assigned before the parent builds the model. The window
        // title is put on the built model afterwards.
        includeAddMoreButton = true;
        OKButtonLabel = "Add";

        JxUIModel model = super.constructUIModel();
        model.putStringProperty("windowTitle", "Add Drop Profile");
        
        return model;
        
    }
    
    protected String getUIModelDefRootName() {

        return "QoSDropProfileAddDialogBuilder";
    }  
    
    public void saveData(String dataString) {   
        
        // Relies on the create form's loadData having cached the bean first. Without it panelBean
        // is null and the next line throws.
        QoSDropProfileDetailBean panelBean = (QoSDropProfileDetailBean) JxAbstractServlet.getCurrentJxWebCache().getAttribute(QoSDropProfileAddBuilderAction.DROP_PROFILE_PANEL_BEAN);
        List<QoSDropProfileBean> dpList = panelBean.getDropProfileList();
        
        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        JxReflectionBasedDataStoreBinder binder = new JxReflectionBasedDataStoreBinder();
        QoSDropProfileIntegerBean bean = (QoSDropProfileIntegerBean) binder.createBean(this.getClass().getClassLoader(), store); 

        // The new id is one more than the last row's id, not the largest id. Rows 1, 2, 3 give 4,
        // and an empty list gives 1.
        int newID = 1;
        if (dpList.size() > 0){
            QoSDropProfileBean lastBean = dpList.get(dpList.size()-1);
            newID = lastBean.getId() + 1; 
        }
        
        // The integer inputs are stored as decimal strings. The create action later parses them
        // back with Byte.valueOf.
        QoSDropProfileBean dpBean = new QoSDropProfileBean(newID, String.valueOf(bean.getFillLevel().intValue()), String.valueOf(
            bean.getDropProbability().intValue()));
        
        dpList.add(dpBean);
        // The list was changed in place, and the bean is stored again under the same key.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(QoSDropProfileAddBuilderAction.DROP_PROFILE_PANEL_BEAN, panelBean);    
    }

    public String loadData() {
        
        // An empty string makes the dialog open with blank fields.
        return "";
    }  
       
    public boolean isDynamicView() {

        return false;
    }
}
