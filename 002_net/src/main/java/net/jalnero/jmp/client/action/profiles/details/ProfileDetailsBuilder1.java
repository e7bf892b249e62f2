/*
 * Builds a host dialog titled Profile Details that stacks two dynamic containers, each filled from
 * another action's URL: GeneralDetails at a height of 220 above IngressEgressDetailsBuilder at a
 * height of 380. loadData puts the selected profile id from the request event into the web cache
 * under "selectedId". QoSProfileDropProfileBuilder reads it back from there, so loadData must have
 * run for the current selection before that grid fetches its rows.
 */
package net.jalnero.jmp.client.action.profiles.details;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxDynamicUIContainerUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.profiles.QoSProfileBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class ProfileDetailsBuilder1 extends JxUIModelDefBuilderAction {

	@Override
	protected JxUIModel constructUIModel() {
		JxPanelUIModel panelUIModel = new JxPanelUIModel(
				getUIModelDefRootName(), "Profile Details");

		
		// The composite form xtype with form layout makes the panel a form host for the inner
		// containers rather than a plain panel.
		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");	
		panelUIModel.putStringProperty("layout", "form");
		panelUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
		panelUIModel.putBooleanProperty("dlgPopup", true);
		panelUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		panelUIModel.putNumberProperty("width", 1020);
		panelUIModel.putNumberProperty("height", 700);
		panelUIModel.putBooleanProperty("autoScroll", true);
		panelUIModel.putStringProperty("windowTitle", "Profile Details");
		panelUIModel.putBooleanProperty("header", false);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		
		JxDynamicUIContainerUIModel innerPanelUIModel1 =
	            new JxDynamicUIContainerUIModel("InnerPanelBean1");
	        panelUIModel.addChild(innerPanelUIModel1);
	        innerPanelUIModel1.putNumberProperty("height", 220);
	        // The container does not build its own content; it pulls the UI from the
	        // GeneralDetails action at this URL.
	        innerPanelUIModel1.putStringProperty("associatedURL", JxServlet.constructActionURL(GeneralDetails.class));
	        
	        JxDynamicUIContainerUIModel innerPanelUIModel2 =
	            new JxDynamicUIContainerUIModel("InnerPanelBean2");
	        panelUIModel.addChild(innerPanelUIModel2);
	        innerPanelUIModel2.putStringProperty("associatedURL", JxServlet.constructActionURL(IngressEgressDetailsBuilder.class));
	        innerPanelUIModel2.putNumberProperty("height", 380);
		
          // The only button in the bar, so OK is the single way to close the dialog.
          JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "OK", "");
          cancel.putStringProperty("cls", "jx-blue-btn");
          JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { cancel });
          panelUIModel.putProperty(bbar.createButtonBarProps());
		return panelUIModel;
	}

	@Override
	protected String getUIModelDefRootName() {
		// Root name for this host panel's model definition; it differs from the ProfileDetails
		// name used by ProfileDetailsBuilder.
		return "TestMultiLevelHostContainer";
	}

	/**
	 * Returns the raw event source unchanged and also stores it in the per-request web cache, so
	 * other actions can find the selection without receiving it as a parameter.
	 */
	public String loadData() {
		String selId = (String) getRequest().getEvent().getSource();
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("selectedId", selId);
		return selId;
    }
  
	
	public void saveData(String dataString) {
		
	}
	
	/**
	 * Returns null when the id is null, is not an integer or matches no profile; otherwise returns
	 * a new QoSProfileBeanInterface proxy.
	 */
	protected Object fetchObject(String data) {
		if (data != null) {
			try {
				QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator
						.lookup("QoSArchitectPersistenceManagerEJB");
				ArrayList ids = new ArrayList();
				ids.add(new Identifier(Integer.parseInt(data)));
				List<QoSProfile> profileList = mgr.getQoSProfilesByIds(ids);

				QoSProfile profile = profileList.get(0);
				return (QoSProfileBeanInterface) JxDynamicProxy
						.getProxy(QoSProfileBeanInterface.class);

			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
