/*
 * Supports editing one UNI end point of the service request held in the servlet cache. fetchObject
 * turns the selected grid row, taken from the request event, into a bean. persistsData writes the
 * edited bean back over the cached entry with the same id. The static counter hands out ids to
 * entries that still have id 0, and the delete subclass shares it.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;

public class UniEditViewBuilderAction extends UniAddViewBuilderAction {
	/**
	 * Static, so every instance and subclass draws from one sequence; it starts at 0, so the first
	 * id handed out is 1.
	 */
	protected static AtomicInteger _ainteger = new AtomicInteger(0);
	
    @Override
    protected String getUIModelDefRootName() {
        return "UniEditView";
    }
    
    protected Object fetchObject(String data) {
    	// The data argument is replaced: the event source text is wrapped under the grid's schema
    	// path, so a path P and source S give "{P:S}".
    	JxUIModelDef modelDef = ServiceRequestAddViewBuilderAction.getUniGridModelDef();
		data = "{" + modelDef.getSchemaPath() + ":" 
    	+ (String)getRequest().getEvent().getSource() + "}";
		
        try {
            // Parsing starts from the root of the model definition tree, because the JSON key is
            // the full schema path.
            JxDataStore parentStore = new JxDataStoreJSONExternalizer(getRootAttr(modelDef))
                    .fromString(data);
            // Child "0" is the first row under the grid's node, so only one UNI is bound even if
            // the source holds several.
            JxDataStore firstUniStore = parentStore.getChild(modelDef.getName()).getChild("0");
            return new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(),
            		firstUniStore);
        } catch (Exception ex) {
            // Any parse or binding failure is printed and the method returns null.
            ex.printStackTrace();
        }
        return null;
    	
    }

    /**
     * Follows parent links recursively until it reaches a definition with no parent, and returns
     * that one.
     */
    private JxUIModelDef getRootAttr(JxUIModelDef modelDef) {
        JxUIModelDef parentAttr = modelDef.getParent();
        if (parentAttr == null) {
            return modelDef;
        }
        return getRootAttr(parentAttr);
    }
    
    
    @Override
    protected Object persistsData(Object bean) {
    	if (bean == null) {
    		return null;
    	}
    	ServiceRequestUNIBeanInterface uniBeanUI = (ServiceRequestUNIBeanInterface) bean;
    	
    	ServiceRequestBeanInterface cachedBean = SRGeneralViewBuilderAction.getServletCachedBean();
    	List<ServiceRequestUNIBeanInterface> uniList = cachedBean.getUni();
    	if (uniList == null)
    		return null;
    	for (int i = 0; i < uniList.size(); i ++) {
    		if (uniList.get(i).getId() == 0) {
    			uniList.get(i).setId(_ainteger.addAndGet(1));
    		}
			// The first entry whose id matches is replaced by the edited bean, which is returned;
			// null comes back if the bean or list is null or nothing matches.
			if (uniList.get(i).getId() == uniBeanUI.getId()) {
				uniList.set(i, uniBeanUI);
				return uniBeanUI;
			}
		}
    	
		return null;
    }
}
