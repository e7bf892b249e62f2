/*
 * Builds the form panel for a service request's general settings and keeps the request bean in the
 * current web cache under fixed attribute keys. constructUIModel creates a panel bound to
 * ServiceRequestBeanInterface and fills it through addGeneralInfo and addGeneralFieldsToContainer.
 * fetchObject loads the cached bean, creating a default proxy bean on first access. persistsData
 * merges the submitted general fields into that cached bean and hands the next action object ID to
 * ServiceOrderAddGraphBuilderAction. Static helpers also store a ServiceDefinition and a service
 * definition ID in the same cache.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.visual.JxVisualPadViewerSummaryBuilderAction;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Builds the UI model for the general settings view of a service request.
 * 
 */
public class SRGeneralViewBuilderAction extends JxVisualPadViewerSummaryBuilderAction {
    /**
     * Cache key for the working request bean. Every get and set helper below reads or writes the
     * bean under this key.
     */
    public static final String CACHED_SERVICE_REQEST_BEAN_ATTR_NAME = "CachedSRBean";

    /**
     * Cache key for the service definition ID string. getServletCachedSDID returns "" when nothing
     * is stored under it.
     */
    public static final String CACHED_SERVICE_DEFINITION_ID = "CachedSDID";
    
    /**
     * This flag is read by both addGeneralInfo and addGeneralFieldsToContainer. It must be set
     * through setContainerAssociation before constructUIModel runs, so the field-set layout and
     * the association stay consistent.
     */
    protected boolean needAssocation = false;
    /**
     * Add general information to the panel
     * 
     * @param panelUIModel the container to add to
     */
    protected void addGeneralInfo(JxFormPanelUIModel panelUIModel) {
        // The container is either a decorated field set or the panel itself. The field set is
        // added to the panel only after it has been filled.
        JxCompositeUIModel container = null;
        if (needAssocation) {
            // Use another field set to hold the information
            container = new JxFieldSetUIModel("GeneralInfo", "General Settings");
            container.getUIModelDef().setDecoration(true);
        } else {
            container = panelUIModel;
        }
        // The panel is passed separately because the association is registered on the panel even
        // when the fields live inside the field set.
        addGeneralFieldsToContainer(container, panelUIModel);
        if (needAssocation) {
            panelUIModel.addChild(container);
        }
    }
    
    /**
     * Add widgets and fields to the container
     * 
     * @param container the container to be added to
     * @param panelUIModel the panel UI model (for creating associations)
     */
    protected void addGeneralFieldsToContainer(JxCompositeUIModel container, JxFormPanelUIModel panelUIModel) {
        // Name
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        // Name is required and is validated with the "alphanum" vtype.
        name.putBooleanProperty("allowBlank", false);
        name.setVType("alphanum");
        
        //Request Type
        JxTextFieldUIModel requestType = new JxTextFieldUIModel("RequestType", "Request type", "Create service");
        // The field is read-only and has the fixed default "Create service", so this view always
        // shows the create request type.
        requestType.turnOnProperty("readOnly");
        
        // Customer
        JxComboBoxUIModel customer = new JxComboBoxUIModel("Customer", "Customer", "text", "code");
        // Customer entries are loaded from the action URL of CustomerComboBoxAction. A choice is
        // required, and editing is turned off both through the setter and through the property.
        customer.setHttpProxyUrl(JxServlet.constructActionURL(CustomerComboBoxAction.class));
        customer.setEditable(false);
        customer.putBooleanProperty("allowBlank", false);
        customer.putBooleanProperty("editable", false);
        
        //Service Type
        JxTextFieldUIModel serviceType = new JxTextFieldUIModel("ServiceType", "Service type","Point-to-Point Ethernet (LDP)");
        // The field is read-only with a fixed default. It is the only field in this view passed to
        // PrUISchemaUtils.addTextProperty.
        serviceType.putBooleanProperty("readOnly", true);
        PrUISchemaUtils.addTextProperty(serviceType);

        //Comments
        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
        // Comments are limited to 120 characters.
        comments.putNumberProperty("maxLength", 120);

        //Service Definition
        JxComboBoxUIModel serviceDefinition = new JxComboBoxUIModel("Policy", "Service definition", "text", "code");
        serviceDefinition.setEditable(false);
        serviceDefinition.setHttpProxyUrl(JxServlet.constructActionURL(SRSvcDefComboBoxAction.class));
        serviceDefinition.putBooleanProperty("allowBlank", false);
        serviceDefinition.putBooleanProperty("editable", false);
        // Together these two chained calls fix the display order: name, customer, comments,
        // service type, service definition.
        container.addChild(name).addChild(customer ).addChild(comments);
        container.addChild(serviceType).addChild(serviceDefinition);
        // Association
        if (needAssocation) {
            // The association is registered only in the field-set layout. The combo's "select"
            // event is tied to "refreshListener" in "passthrough" mode, with two property sets
            // whose method values are getData and getPath.
            panelUIModel.setAssociation(serviceDefinition, 
                                        "select", 
                                        "refreshListener", 
                                        "passthrough", 
                                        new Object[] { new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getData", null, false)},
                                                       new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getPath", null, false) }}
                                       );
        }
    }
    
    /**
     * Set whether the general fields are placed in their own field set with an association
     * on the service definition combo.
     * 
     * @param value true use association, false do not use it.
     */
    protected void setContainerAssociation(boolean value) {
        needAssocation = value;
    }

    @Override
    /**
     * Constructs the UI model
     */
    protected JxUIModel constructUIModel() throws JxException {
        // The root name comes from getUIModelDefRootName, the same name getUIModelDef uses, so the
        // model and its definition share one root.
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Service Order-General Settings");
        // The binding makes the submitted form arrive as ServiceRequestBeanInterface, which
        // persistsData casts to.
        panelUIModel.putBindingProperty(ServiceRequestBeanInterface.class);
        addGeneralInfo(panelUIModel);
        return panelUIModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "SRGeneralView";
    }

    @Override
    protected Object persistsData(Object bean) {
        ServiceRequestBeanInterface beanFromUI = (ServiceRequestBeanInterface) bean;

        ServiceRequestBeanInterface beanFromCache = getServletCachedBean();
        if (beanFromCache == null) {
            // cache it in servlet
            setServletCachedBean(beanFromUI);
        } else {
            // update servlet cached object general information
            updateServletCachedBeanGeneral(beanFromUI);
        }
        
        // The graph builder's selection is set from getNextActionObjectId after the cache is
        // updated, and null is returned as the result.
        ServiceOrderAddGraphBuilderAction.setSelectedObject(getNextActionObjectId());
        
        return null;
    }
    
    /**
     * Only five general fields are copied. Connectivity and any other cached properties are left
     * as they were, for example the default VCID auto-pick and MTU 1504.
     */
    private void updateServletCachedBeanGeneral(ServiceRequestBeanInterface uiBean) {
        ServiceRequestBeanInterface beanFromCache = getServletCachedBean();
        beanFromCache.setComments(uiBean.getComments());
        beanFromCache.setName(uiBean.getName());
        beanFromCache.setCustomer(uiBean.getCustomer());

        beanFromCache.setServiceType(uiBean.getServiceType());
        beanFromCache.setPolicy(uiBean.getPolicy());
        
        setServletCachedBean(beanFromCache);
    }

    /**
     * Both this method and getServletCachedBean are static synchronized on the class. This keeps
     * the get method's check-and-create from interleaving with a set in another thread.
     */
    public static synchronized void setServletCachedBean(ServiceRequestBeanInterface bean) {
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME, bean);
    }

    /**
     * The definition is stored under the literal key "CachedSD"; no getter in this class reads it
     * back.
     */
    public static void setServletServiceDefinition(ServiceDefinition sd) {
        JxAbstractServlet.getCurrentJxWebCache().setAttribute("CachedSD", sd);
    }

    public static void setServletCachedSDID(String id) {
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE_DEFINITION_ID, id);
    }

    /**
     * The bean is lazily initialized: the first call with an empty cache stores a default bean, so
     * later calls in the same cache get that same object.
     */
    public static synchronized ServiceRequestBeanInterface getServletCachedBean() {
        ServiceRequestBeanInterface cachedBean;
            cachedBean = (ServiceRequestBeanInterface) JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
        if (cachedBean == null) {
            // initialize the bean
            cachedBean = getDefaultBean();

            // cache it in servlet
            setServletCachedBean(cachedBean);
        }
        return cachedBean;
    }

    public static String getServletCachedSDID() {

        // The stored value is converted with toString, so any object type comes back as text. A
        // missing value yields "" and never null.
        Object cachedID =  JxAbstractServlet.getCurrentJxWebCache().getAttribute(CACHED_SERVICE_DEFINITION_ID);
        if (cachedID != null) {
        	return cachedID.toString();
        }
        return "";
    }

    /**
     * The connectivity proxy gets auto-picked VCID and an MTU of 1504 and is attached to the
     * returned bean.
     */
    protected static ServiceRequestBeanInterface getDefaultBean() {
        // Both beans are dynamic proxies of their interfaces. The connectivity proxy is attached
        // to the request bean before it is returned, so the bean is cached with connectivity
        // already set.
        ServiceRequestBeanInterface defaultBean = (ServiceRequestBeanInterface) JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);

        ServiceRequestConnectivityBeanInterface conn = 
            (ServiceRequestConnectivityBeanInterface) JxDynamicProxy.getProxy(ServiceRequestConnectivityBeanInterface.class);
        conn.setAutoPickVcid(true);
        conn.setMtu(1504);
        defaultBean.setConnectivity(conn);
        return defaultBean;
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
    
    /**
     * Fetch data of an object for this view.
     * 
     * @param data the data to be fetched
     * @return object fetched
     */
    protected Object fetchObject(String data) {
        // The data argument is ignored; the cached bean is always returned.
        return getServletCachedBean();
    }
    
}
