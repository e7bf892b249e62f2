/*
 * Builds the read-only summary panel for one domain: an image followed by read-only name,
 * device-count and profile-count fields, bound to QoSDomainBeanInterface. fetchObject turns the
 * selected domain id string into a filled bean using three manager calls. persistsData saves
 * nothing.
 */
package net.jalnero.jmp.client.action.prestaging.landingpage;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.client.model.prestaging.landingpage.QoSDomainBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class DomainSummaryBuilder extends JxFormBuilderAction {
  
    /**
     * Marks the given field read-only and applies transparent styling with a bold label, changing
     * the passed model in place.
     */
    public static   void addTextproperty(JxTextFieldUIModel name)
	{
		name.putBooleanProperty("readOnly", true);
		name.putStringProperty("cls","jx-textbox-transparent-normal");
		name.putStringProperty("labelStyle","font-weight:bold");
	}

	
  
     @Override
    protected Object persistsData(Object bean) {
        // The summary is view-only, so the bean is ignored and null is returned.
        return null;
    }
    
     @Override
    protected JxUIModel constructUIModel() throws JxException {
    JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
        // Child names "ImageName", "Name", "NumberOfDevices" and "NumberOfProfiles" match the bean
        // properties set in fetchObject.
        panelUIModel.putBindingProperty(QoSDomainBeanInterface.class);
        JxImageUIModel imageButton= new JxImageUIModel("ImageName", "");
        // The image is fixed at 130 by 150 and centred horizontally by the inline margins below.
        imageButton.setWidth(130);
		imageButton.setHeight(150);
		imageButton.setSrcPrefix(null);
        
		imageButton.putStringProperty("style","margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
		
		panelUIModel.addChild(imageButton);
		
	    panelUIModel.putStringProperty("labelAlign", "top");

	   panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
		
        panelUIModel.putBooleanProperty("autoScroll", true);

                 //name
              JxTextFieldUIModel name = new JxTextFieldUIModel("Name","Name");
                addTextproperty(name);
                
              JxTextFieldUIModel devices = new JxTextFieldUIModel("NumberOfDevices","Number of devices");
              addTextproperty(devices);

              JxTextFieldUIModel profiles = new JxTextFieldUIModel("NumberOfProfiles","Number of profiles");
              addTextproperty(profiles);
              
              

              // Fields are added only after their read-only styling is applied.
              panelUIModel.addChild(name);
		panelUIModel.addChild(devices);
		panelUIModel.addChild(profiles);
		
		return panelUIModel;
	}
    
     @Override
    protected String getUIModelDefRootName() {
        return "DomainSummary";
    }
    
     @Override
    protected Object fetchObject(String moId) {
        DiffServDomain d = null;
	// The proxy is created before any lookup so it exists to be returned even when the inner block
	// fails.
	QoSDomainBeanInterface domainBean = (QoSDomainBeanInterface) JxDynamicProxy.getProxy(QoSDomainBeanInterface.class);
        try{
            QoSArchitectPersistenceManager domainMgr = getQoSDiffServDomainManager();
               
		try{   d = domainMgr.getDomainSummary(new Identifier( Integer.parseInt(moId)));
                       
			domainBean.setId(d.getId());
                domainBean.setName(d.getName());
                domainBean.setImageName(d.getImageName());

                // The counts are keyed by the id from the loaded summary, and each costs a
                // separate manager call.
                domainBean.setNumberOfDevices(domainMgr.getNumberOfDeviceInDomain(new Identifier(d.getId())));
                domainBean.setNumberOfProfiles(domainMgr.getNumberOfQoSProfileInDomain(new Identifier(d.getId())));
                domainBean.setImageName(d.getImageName());
		
                }
		
		catch(Exception e) {
			// a domain that cannot be loaded leaves the bean unfilled
		}
           return domainBean;
            
       }
        catch(Exception exp) {
            exp.printStackTrace();
        }
        
    return null;
    }
    
    private QoSArchitectPersistenceManager getQoSDiffServDomainManager() {
        return (QoSArchitectPersistenceManager)JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
    }
}
