/*
 * Builds a read-only summary form for one QoS profile and fills its bean from the stored profile.
 * constructUIModel lays out a centred image above display-only text fields on a panel bound to
 * QoSProfileLPBeanInterface. fetchObject parses the id, looks the profile up through the
 * persistence manager EJB, and copies its name, image name, codepoint type and domain name into a
 * proxy bean. persistsData stores nothing, so the form only displays data.
 */
package net.jalnero.jmp.client.action.profiles.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.client.model.profiles.landingpage.QoSProfileLPBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 *
 * This class contains functionality related to  Profile Summary
 * 
 */

public class ProfileSummaryBuilder extends JxFormBuilderAction {

	/**
	 * Makes a field display-only, with a transparent box and a bold label, so every summary field
	 * looks the same.
	 */
	public static void addTextproperty(JxTextFieldUIModel name){
        name.putBooleanProperty("readOnly", true);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold");
	}
	@Override
	protected Object persistsData(Object bean) {

		// The summary cannot be edited, so there is nothing to save and null is returned.
		return null;
	}

	@Override
	protected JxUIModel constructUIModel() throws JxException {
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
		
		// The field ids used below (Name, Domain, CodePointType, ImageName) match the bean's
		// property names, which is how fetched values reach the fields.
		panelUIModel.putBindingProperty(QoSProfileLPBeanInterface.class);
		
		// The image is 130 by 150 and is centred by its auto left and right margins.
		JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        imageButton.setWidth(130);
        imageButton.setHeight(150);
        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("style", "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
        panelUIModel.addChild(imageButton);
        panelUIModel.putStringProperty("labelAlign", "top");
        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
        panelUIModel.putBooleanProperty("autoScroll", true);
        
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        addTextproperty(name);
        
		JxTextFieldUIModel profileType = new JxTextFieldUIModel("QoSProfileType", "Type");
		addTextproperty(profileType);
        
        JxTextFieldUIModel domain = new JxTextFieldUIModel("Domain", "Domain");
        addTextproperty(domain);
        
        JxTextFieldUIModel cpType = new JxTextFieldUIModel("CodePointType", "Codepoint Type");
        addTextproperty(cpType);
        	
        // Children are shown in the order they are added: the image first, then name, domain and
        // codepoint type.
        panelUIModel.addChild(name);
        panelUIModel.addChild(domain);
        panelUIModel.addChild(cpType);
        
        
        return panelUIModel;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "ProfileSummary";
	}

	@Override
	protected Object fetchObject(String moId) {
		// The bean is a dynamic proxy of the interface, and its setters are filled from the
		// fetched profile below.
		QoSProfileLPBeanInterface bean = (QoSProfileLPBeanInterface) JxDynamicProxy.getProxy(QoSProfileLPBeanInterface.class);
		
		try{
	        ArrayList ids = new ArrayList();
	        // The id must be numeric; a value such as "abc" makes parseInt throw, and the catch
	        // below then returns null.
	        ids.add(new Identifier(Integer.parseInt(moId)));
	        // Only the first profile returned is used, so an empty result makes get(0) throw and
	        // the method returns null.
	        List<QoSProfile> profileList = getQoSDiffServDomainManager().getQoSProfilesByIds(ids);
	        bean.setName(profileList.get(0).getName());
	       	bean.setImageName(profileList.get(0).getImageName());
	       	// The codepoint type is set only when the profile has an inbound classification with a
	       	// codepoint type; otherwise it is left empty.
	       	if (profileList.get(0).getInBAClassification() != null
	       			&& profileList.get(0).getInBAClassification().getCodePointType() != null) {
	       		bean.setCodePointType(profileList.get(0).getInBAClassification().getCodePointType().toString());
	       	}
	       	// A profile without a domain throws here and discards the fields already set, because
	       	// the catch returns null rather than the bean.
	       	bean.setDomain(profileList.get(0).getDomain().getName());
		}catch(Exception exp){
			// Any failure is printed and turned into a null result instead of a partly filled
			// bean.
			exp.printStackTrace();
			return null;
		}
		
        
       
        
		return bean;
	}

    /**
     * The EJB is looked up by name on each call, and nothing is cached between calls.
     */
    private QoSArchitectPersistenceManager getQoSDiffServDomainManager()
    {
        return (QoSArchitectPersistenceManager) JxServiceLocator
                .lookup("QoSArchitectPersistenceManagerEJB");
    }
}
