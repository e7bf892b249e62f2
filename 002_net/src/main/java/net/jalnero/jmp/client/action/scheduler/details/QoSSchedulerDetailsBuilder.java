/*
 * Builds a modal, read-only dialog that shows one QoS scheduler profile and loads that profile's
 * values. constructUIModel reads the selected id from the request event source and strips square
 * brackets from it. It fetches the profile from the persistence service and picks extra content by
 * scheduler level: two over-subscription ratio fields for three-level hierarchical profiles, or a
 * queue grid for port-level profiles. fetchObject fills a bean proxy from the same service and
 * stores it in the web cache under DETAIL_QUEUES_BEAN, where the grid builder reads its rows, so
 * it must run before the grid loads. saveData drops the cached domain id and cleanUp drops the
 * cached bean.
 */
package net.jalnero.jmp.client.action.scheduler.details;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.action.scheduler.utils.SchedulerUtils;
import net.jalnero.jmp.client.model.scheduler.SchedulerLPBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class QoSSchedulerDetailsBuilder extends JxFormBuilderAction {
    public static final String INSTANCE_ID = "instance_id";
    /**
     * Root name of the UI model definition; the grid builder returns the same root, so the form
     * and the grid share one schema.
     */
    public static final String MODELDEF_NAME = "SchedulerDetails";
    /**
     * Web cache key shared with QoSSchedulerDetailsGridBuilder, whose fetchObjectList reads the
     * queue rows from the bean stored under it.
     */
    public static final String DETAIL_QUEUES_BEAN = "DetailQueuesBean";
    
    /**
     * Makes the field a read-only, bold-labelled display field.
     */
    protected static void addTextProperty(JxTextFieldUIModel name) {
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("width", 225);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold;");
        name.putNumberProperty("labelWidth", 200);
    }
    
    public JxUIModel constructUIModel() {
        // The event source is cast to String, so any other type throws ClassCastException; a value
        // such as "[42]" becomes "42" after removeBraces.
        String data = (String) this.getRequest().getEvent().getSource();
        String selectedSchedulerId = removeBraces(data);
        SchedulerProfile profile = null;
        // Any failure here, including an id that is not numeric after the brackets are removed,
        // leaves profile null; the form then has only the three text fields and the OK button.
        try {
            QoSArchitectPersistenceManager mgr = getQoSDiffServDomainManager();
            profile = mgr.getSchedulerProfile(new Identifier(Integer.parseInt(selectedSchedulerId)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The root name ties the panel to the SchedulerDetails definition, and the binding
        // property ties it to the bean type that fetchObject returns.
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "");
        panelUIModel.putBindingProperty(SchedulerLPBeanInterface.class);
        panelUIModel.putNumberProperty("labelWidth", 250);
        panelUIModel.putBooleanProperty("dlgPopup", true);
        panelUIModel.putNumberProperty("width", 800);
        panelUIModel.putNumberProperty("height", 560);
        panelUIModel.putStringProperty("windowTitle", "QoS Scheduler Details");
        panelUIModel.putBooleanProperty("header", false);
        panelUIModel.putStringProperty("showByWindowSize", "true");
        panelUIModel.putBooleanProperty("modal", true);
        panelUIModel.putStringProperty("style", "padding-left:20px;padding-right:20px; align:center");

        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        addTextProperty(name);
        panelUIModel.addChild(name);

        JxTextFieldUIModel domain = new JxTextFieldUIModel("Domain", "Domain");
        panelUIModel.addChild(domain);
        addTextProperty(domain);
        JxTextFieldUIModel schedulertype = new JxTextFieldUIModel("SchedulerType", "Scheduler Type");

        panelUIModel.addChild(schedulertype);
        addTextProperty(schedulertype);
        // Level decides the extra content: three-level hierarchical adds the two ratio fields and
        // resizes the dialog, port level adds the queue grid, and any other level or a null
        // profile adds nothing.
        if (profile != null
                && profile.getSchedulerLevel().equals(SchedulerLevelType.THREE_LEVEL_HIERARCHICAL)) {
            // For the shorter ratio form the dialog is sized 600 by 300 in place of the 800 by 560
            // set above.
            panelUIModel.putNumberProperty("width", 600);
            panelUIModel.putNumberProperty("height", 300);
            JxNumberFieldUIModel portShapingRatio = new JxNumberFieldUIModel("PortShapingRatio",
                    "Port over-subscription");
            addTextProperty(portShapingRatio);
            // hidden while the ratio is unset (-1)
            portShapingRatio.setVisibleCondition(
                                        portShapingRatio,
                                        "valid",
                                        "ne",
                                        JxUIModel.createConditionValueProperty(-1));
           
            panelUIModel.addChild(portShapingRatio);

            JxNumberFieldUIModel interfaceShapingRatio = new JxNumberFieldUIModel(
                    "InterfaceShapingRatio", "Interface over-subscription");
            // Same rule as the port field: it is hidden while its bound value is -1, the value
            // fetchObject stores first for three-level profiles.
            interfaceShapingRatio.setVisibleCondition(
                                            interfaceShapingRatio,
                                            "valid",
                                            "ne",
                                            JxUIModel.createConditionValueProperty(-1));
            addTextProperty(interfaceShapingRatio);
            panelUIModel.addChild(interfaceShapingRatio);

        } else if (profile != null
                && profile.getSchedulerLevel().equals(SchedulerLevelType.PORT)) {
            // The grid builder appends its grid to this panel and later reads the rows from the
            // cached bean.
            addGridUIModel(panelUIModel);
        }

            // The single OK button sends the sub-event "$dummy"; nothing is written back, since
            // persistsData returns null.
            JxButtonUIModel ok = new JxButtonUIModel("submit", "OK", "");
            ok.putStringProperty("subEventId", "$dummy");
            JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { ok });
            ok.putStringProperty("cls", "jx-blue-btn");
            panelUIModel.putProperty(bbar.createButtonBarProps());
            panelUIModel.putBooleanProperty("closeParentWindow", true);
        return panelUIModel;
    }

    protected void addGridUIModel(JxFormPanelUIModel parentAttr) {
        new QoSSchedulerDetailsGridBuilder().constructUIModel(parentAttr);
    }

    /**
     * Not called by constructUIModel, which builds its own OK button.
     */
    protected void addDefaultButtons(JxFormPanelUIModel panelUIModel) {
        JxButtonBarUIModel bbar = createDefaultButtons();
        panelUIModel.putProperty(bbar.createButtonBarProps());
    }

    protected String getLoadDataUrl() {

        // The raw event source, brackets included, is passed as the properties parameter of a load
        // event aimed back at this action.
        String data = (String) this.getRequest().getEvent().getSource();
        return JxServlet.constructActionURL(this.getClass()) + "&"
                + "eventId" + "=load" + "&"
                + "properties" + "=" + data;
    }

    protected JxButtonBarUIModel createDefaultButtons() {
        // The button id is "Cancel" while its label is "OK".
        JxButtonUIModel reset = new JxButtonUIModel("Cancel", "OK", null);
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { reset });
        reset.putStringProperty("cls", "jx-blue-btn");
        return bbar;
    }

    /**
     * Loads the profile for the key into a bean proxy and caches it, along with the domain and
     * profile ids, in the web cache. With a null key, or when any step throws, the bean comes back
     * with only the fields set so far and the error is logged.
     */
    protected Object fetchObject(String key) {
        SchedulerLPBeanInterface uiBean = (SchedulerLPBeanInterface) JxDynamicProxy
                .getProxy(SchedulerLPBeanInterface.class);

        // A null key skips the lookup, so the bean comes back with no fields set and nothing is
        // cached.
        if (key != null) {
            try {
                  QoSArchitectPersistenceManager mgr =     getQoSDiffServDomainManager();   
                  SchedulerProfile profile=mgr.getSchedulerProfile(new Identifier(Integer.parseInt(key)));
                  uiBean.setId(profile.getId());
                  uiBean.setName(profile.getName());
                  uiBean.setDomain(profile.getDomain().getName());
                  uiBean.setSchedulerType(profile.getSchedulerLevel().toString());
                  // Domain and profile ids are cached as strings; saveData later removes only the
                  // domain entry.
                  JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedDomain", Integer.toString(profile.getDomain().getId()));
                  JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedSchedulerProfileId", Integer.toString(profile.getId()));
                  // Only three-level hierarchical profiles get ratio values; for any other level
                  // the ratio setters are not called.
                  if(profile.getSchedulerLevel().name().equals(SchedulerLevelType.THREE_LEVEL_HIERARCHICAL.name()))
                  {   
                      // -1 marks an unset ratio
                      uiBean.setPortShapingRatio(-1);
                      uiBean.setInterfaceShapingRatio(-1);
                      if(profile.getPortShapingOverSubRatio() != -1)
                          uiBean.setPortShapingRatio(profile.getPortShapingOverSubRatio());
                      if(profile.getIntfSetShapingOverSubRatio() != -1)
                          uiBean.setInterfaceShapingRatio(profile.getIntfShapingOverSubRatio());
                  }   
                  // Queue rows for the grid are converted from the profile's scheduler details,
                  // and the whole bean is then cached for the grid's fetchObjectList.
                  uiBean.setQueues(SchedulerUtils.convertQueuesDOtoBean(profile.getSchedulerDetails()));
                  JxAbstractServlet.getCurrentJxWebCache().setAttribute(DETAIL_QUEUES_BEAN, uiBean);
                  
            } catch (Exception e) {
                // If an exception occurs after some fields are set, those fields keep their
                // values, and the cache can hold the domain and profile ids without the bean.
                Logger.getLogger(QoSSchedulerDetailsBuilder.class.getName()).log(Level.WARNING, "Unable to load scheduler profile details for id " + key, e);
            }
        }
        
        return uiBean;
    }

    protected String getUIModelDefRootName() {
        return MODELDEF_NAME;
    }

    /**
     * Returns null and writes nothing back, since the form only displays data.
     */
    protected Object persistsData(Object bean) {
        return null;
    }
    
    protected JxUIModelDef getUIModelDef() {
        // The grid builder reaches this definition by creating a new instance of this class in
        // getStoreUIModelDef.
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
    
    public void saveData(String eventData) {
        // The profile id entry stays in the cache, and cleanUp removes the queue bean.
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("selectedDomain");
    }
    
    
    /**
     * Looks the service up by name on each call; both constructUIModel and fetchObject load the
     * profile through it.
     */
    private QoSArchitectPersistenceManager getQoSDiffServDomainManager()
    {
        
        return (QoSArchitectPersistenceManager)JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
    }
    
    
    
    private void setTableLayout(JxUIModel model) {
        JxTableFormLayout layout = new JxTableFormLayout(model);
        ArrayList colWidths = new ArrayList();
        colWidths.add("0.5");
        colWidths.add("0.5");
        layout.setColumnNWidth(model, 2, colWidths);
    }
    
    protected void cleanUp(String eventData) {
        // The superclass cleanup runs first, then the cached bean is dropped, so a later grid load
        // with no new fetch returns an empty list.
        super.cleanUp(eventData);
        JxServlet.getCurrentJxWebCache().removeAttribute(DETAIL_QUEUES_BEAN);
    }
    
    private String removeBraces(String data)
    {
        
        // Removes every "[" and "]" anywhere in the string, so "[42]" becomes "42"; a null
        // argument throws NullPointerException.
        data = data.replace("[", "");
        data = data.replace("]", "");
    
    return data;    
    }
    
    
    
    }
