/*
 * Builds a modal details dialog whose read-only fields are bound to SchedulerLPBeanInterface and
 * which has a single OK button. The form loads its data from getLoadDataUrl, which points back at
 * this action with eventId=load and the request event's source as properties. fetchObject then
 * resolves that id through the QoSArchitectPersistenceManagerEJB lookup and fills a dynamic proxy
 * bean with the profile's name and domain. Nothing is written back, because persistsData returns
 * null.
 */
package net.jalnero.jmp.client.action.profiles.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.scheduler.SchedulerLPBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.Policer;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Form builder action for the read-only profile details dialog.
 */
public class ProfileDetailsBuilder extends JxFormBuilderAction
{
    public static final String INSTANCE_ID = "instance_id";

    /**
     * Returned by getUIModelDefRootName, so this one name serves as both the panel model's root
     * name and the key for the model definition lookup in getUIModelDef.
     */
    public static final String MODELDEF_NAME = "ProfileDetails";

    
    /**
     * Renders the given field as a read-only text box with a bold label.
     */
    protected static void addTextProperty(JxTextFieldUIModel name) {
    	// Callers also pass JxNumberFieldUIModel instances, so every field in the dialog gets the
    	// same 225-wide transparent box and a 180-wide label.
    	name.putBooleanProperty("readOnly", true);
    	name.putNumberProperty("width", 225);
    	name.putStringProperty("cls", "jx-textbox-transparent-normal");
    	name.putStringProperty("labelStyle", "font-weight:bold;");
    	name.putNumberProperty("labelWidth",180);
	}

	/**
	 * Builds the panel, binds it to the bean interface, sets the dialog size and flags, adds six
	 * fields in display order and then attaches the button bar.
	 */
	public JxUIModel constructUIModel()
    {
        JxFormPanelUIModel panelUIModel =
            new JxFormPanelUIModel(getUIModelDefRootName(),"");

       
        // The first constructor argument of each field, such as "Name" or "Domain", lines up with
        // a property of this bound interface; fetchObject fills those properties through setters
        // such as setName and setDomain.
        panelUIModel.putBindingProperty(SchedulerLPBeanInterface.class);
        
        // Matches the labelWidth that addTextProperty sets on each field, so the labels line up in
        // one column.
        panelUIModel.putNumberProperty("labelWidth", 180);
        
        // Together with modal, this opens the form as a blocking 1000 by 680 popup instead of an
        // inline panel.
        panelUIModel.putBooleanProperty("dlgPopup", true);
        panelUIModel.putNumberProperty("width", 1000);
        panelUIModel.putNumberProperty("height", 680);
        panelUIModel.putStringProperty("windowTitle", "QoS Scheduler Details");
        panelUIModel.putBooleanProperty("header", false);
        panelUIModel.putStringProperty("showByWindowSize", "true");
        panelUIModel.putBooleanProperty("modal", true);
        
        // add details explicitly
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        addTextProperty(name);
        panelUIModel.addChild(name);
        
        JxTextFieldUIModel domain = new JxTextFieldUIModel("Domain", "Domain");
        panelUIModel.addChild(domain);
        addTextProperty(domain);
        
        JxTextFieldUIModel schedulertype = new JxTextFieldUIModel("SchedulerType", "Scheduler type");
        panelUIModel.addChild(schedulertype);
        addTextProperty(schedulertype);

        // A number field goes through addTextProperty like the text fields, so it is also
        // read-only and shown in the same style.
        JxNumberFieldUIModel twoLevelRatio = new JxNumberFieldUIModel("TwoLevelPortShapingRatio", "Over subscription ratio");
        panelUIModel.addChild(twoLevelRatio);
        addTextProperty(twoLevelRatio);
        
        JxTextFieldUIModel threeLevel = new JxTextFieldUIModel("ThreeLevelPortShaping", "SVLAN shaping");
        panelUIModel.addChild(threeLevel);
        addTextProperty(threeLevel);
        
        JxNumberFieldUIModel threeLevelRatio = new JxNumberFieldUIModel("TwoLevelPortShapingRatio", "Over subscription ratio");
        panelUIModel.addChild(threeLevelRatio);
        addTextProperty(threeLevelRatio);

        addDefaultButtons(panelUIModel);

        return panelUIModel;
    }


    protected void addDefaultButtons(JxFormPanelUIModel panelUIModel)
    {
        // OK button only
        JxButtonBarUIModel bbar = createDefaultButtons();        
        // The bar's properties are stored on the panel itself rather than added as a child, so
        // they stay out of the field list.
        panelUIModel.putProperty(bbar.createButtonBarProps());
    }

    /**
     * For example, with an event source of "42" this yields
     * constructActionURL(ProfileDetailsBuilder.class) + "&eventId=load&properties=42". The source
     * is cast to String, so any other source type throws ClassCastException.
     */
    protected String getLoadDataUrl()
    {
        // Mandatory property, it indicates which id,entity we are going
        // to open in this form
    	String data =(String) getRequest().getEvent().getSource();
    	
        return JxServlet.constructActionURL(this.getClass()) +
        "&" + "eventId" + "=load" +
        "&" + "properties" + "=" + data;
    }

    /**
     * The bar holds a single button built from "Cancel" and "OK", so the dialog offers one way to
     * close and no save action.
     */
    @Override
    protected JxButtonBarUIModel createDefaultButtons()
    {    	
        JxButtonUIModel reset =
            new JxButtonUIModel("Cancel", "OK", null);

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { reset });
        // Add more properties to enhance UI look
        
        reset.putStringProperty("cls", "jx-blue-btn");
        
        return bbar;
    }

    /**
     * Looks up the profile whose id is data and returns a filled SchedulerLPBeanInterface proxy,
     * or null if the lookup fails.
     */
    protected Object fetchObject(String data) {
		// A null id skips the lookup entirely and falls through to return null.
		if(data != null){
			try{
				QoSArchitectPersistenceManager mgr = getQoSDiffServDomainManager();

				ArrayList ids = new ArrayList();
				// The id must be a decimal integer string; otherwise parseInt throws and the empty
				// catch leads to the null return below.
				ids.add(new Identifier(Integer.parseInt(data)));
				List<QoSProfile> profileList = mgr.getQoSProfilesByIds(ids);

				// An empty result list throws IndexOutOfBoundsException, which is caught, so an
				// unknown id also yields null.
				QoSProfile profile = profileList.get(0);


				// A fresh proxy is created on each call, and only name and domain are set on it.
				SchedulerLPBeanInterface uiBean = (SchedulerLPBeanInterface) JxDynamicProxy
				.getProxy(SchedulerLPBeanInterface.class);
				uiBean.setName(profile.getName());
				// A profile with no domain throws NullPointerException here, which also ends in
				// the null return.
				uiBean.setDomain(profile.getDomain().getName());
				
				profile.getQoSProfileType().name();
				

				// A profile built without ingress policing has no policer set.
				Collection<Policer> cosList = profile.getInPolicerSet() != null ? profile.getInPolicerSet().getPolicers() : new ArrayList<Policer>();
				for(Policer cos : cosList){
					String clsName = cos.getForwardingClassName();

				}
				return uiBean;

			}catch(Exception e){
			}
		}
		return null;

	}
    protected String getUIModelDefRootName()
    {
        return MODELDEF_NAME;
    }
    

    protected Object persistsData(Object bean)
    {
        return null;
    }

    protected JxUIModelDef getUIModelDef()
    {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
   
    protected void cleanUp(String eventData)
    {
        super.cleanUp(eventData);
    } 
   
    /**
     * Looks up the EJB by name on every call; nothing is cached between requests.
     */
    private QoSArchitectPersistenceManager getQoSDiffServDomainManager() {
        return (QoSArchitectPersistenceManager) JxServiceLocator
                .lookup("QoSArchitectPersistenceManagerEJB");
    }
    
    private void setTableLayout(JxUIModel model) {
        JxTableFormLayout layout = new JxTableFormLayout(model);

        ArrayList colWidths = new ArrayList();
        colWidths.add("0.5");
        colWidths.add("0.5");

        // two columns of equal width
        layout.setColumnNWidth(model, 2, colWidths);        
    }
}
