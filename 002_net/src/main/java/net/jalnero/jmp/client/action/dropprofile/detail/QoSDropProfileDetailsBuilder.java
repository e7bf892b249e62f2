package net.jalnero.jmp.client.action.dropprofile.detail;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileDetailBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

/**
 * Class for dialog with some components.
 * 
 */
public class QoSDropProfileDetailsBuilder extends JxFormBuilderAction {

	public static  final String WINDOW_TITLE = "Drop profile Details";

	public static  final String INSTANCE_ID = "instance_id";

	public static final String MODELDEF_NAME = "QoSDropProfileDetailsBuilder";
	
	/**
	 * Web cache key shared by the form, which writes the bean, the grid, which reads it, and
	 * cleanUp, which removes it.
	 */
	public static final String DETAIL_DROP_PROFILE_BEAN = "DetailDropProfileBean";

	/**
	 * Makes a text field a borderless, bold-labelled, read-only display field.
	 */
	protected static void addTextProperty(JxTextFieldUIModel name){
		name.putBooleanProperty("readOnly", true);
		name.putNumberProperty("width", 200);
		name.putStringProperty("cls", "jx-textbox-transparent-normal");
		name.putStringProperty("labelStyle",  "font-weight:bold;");
	}
	
	/**
	 * The method creates the drop profile details form UI model.
	 * @return JxUIModel 
	 */	
	@Override
	public JxUIModel constructUIModel() {

		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "");
		panelUIModel.putBindingProperty(QoSDropProfileDetailBean.class);
		panelUIModel.putBooleanProperty("dlgPopup", true);
		panelUIModel.putNumberProperty("width", 500);
		panelUIModel.putNumberProperty("height", 350);
		panelUIModel.putStringProperty("windowTitle", WINDOW_TITLE);
		panelUIModel.putBooleanProperty("header", false);
		panelUIModel.putStringProperty("showByWindowSize", "true");
		panelUIModel.putBooleanProperty("modal", true);
		panelUIModel.putStringProperty("style", "padding-left:20px;padding-right:20px");
		panelUIModel.putNumberProperty("labelWidth", 150);

		JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
		addTextProperty(name);		
		panelUIModel.addChild(name);

		JxTextFieldUIModel dpType = new JxTextFieldUIModel("DropProfileType", "Drop Profile Type");		
		addTextProperty(dpType);
		dpType.putStringProperty("style", "padding-bottom:15px;");
		panelUIModel.addChild(dpType);

		addGridUIModel(panelUIModel);
		
		JxButtonUIModel ok = new JxButtonUIModel("submit", "OK", "");
		// The OK button only closes the dialog; no real sub-event is handled, and saveData is
		// empty.
		ok.putStringProperty("subEventId", "$dummy");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{ok});
		ok.putStringProperty("cls", "jx-blue-btn");	
		panelUIModel.putProperty(bbar.createButtonBarProps());		
		
		panelUIModel.putBooleanProperty("closeParentWindow", true);
		
		return panelUIModel;		
	}
	
	protected void addGridUIModel(JxFormPanelUIModel parentUIModel){
		new QoSDroProfileDetailsGridBuilder().constructUIModel(parentUIModel);
	}
	
	/**
	 * The method create fetch Object.
	 * @return bean object 
	 */		
	@Override
	protected Object fetchObject(String data) {

		QoSDropProfileDetailBean uiBean = new QoSDropProfileDetailBean();

		// With null data, or on any failure below, an empty bean is returned and nothing is
		// cached. The dialog then shows blank fields, and the grid's lookup of the cached bean
		// returns null.
		if (data != null) {
			try {
				QoSArchitectPersistenceManager mgr = QoSUtils.getDiffServDomainManager();
				// data must be a decimal profile id; a non-numeric value throws
				// NumberFormatException, which the catch below logs.
				DropProfile profile = mgr.getSharedDropProfile(new Identifier(Integer.parseInt(data)));

				uiBean.setName(profile.getName());
				uiBean.setDropProfileType(profile.getDropProfileType().toString());
				
				// The two arrays are paired by index. Each position gives one grid row, e.g. fill
				// {25,50} with probability {10,80} gives rows (25,10) and (50,80).
				byte[] filllevel = profile.getFillLevel();
				byte[] dropProbability = profile.getDropProbability();
				
				List <QoSDropProfileBean> dropProfileList = new ArrayList<QoSDropProfileBean> ();
				QoSDropProfileBean dpBean = null;
				// The row count follows filllevel. A shorter dropProbability array throws
				// ArrayIndexOutOfBoundsException, which the catch logs, and the bean is left
				// half-filled and uncached.
				for (int i = 0; i < filllevel.length; i++) {
					// Java bytes are signed, so stored values above 127 would be shown as negative
					// numbers.
					dpBean = new QoSDropProfileBean(String.valueOf(filllevel[i]), String.valueOf(dropProbability[i]));
					dropProfileList.add(dpBean);						
				}
				uiBean.setDropProfileList(dropProfileList);;
				
				// Cached only after the list is complete, so the grid never reads a partial bean.
				JxAbstractServlet.getCurrentJxWebCache().setAttribute(DETAIL_DROP_PROFILE_BEAN, uiBean);			
			} catch (Exception e) {
				Logger.getLogger(QoSDropProfileDetailsBuilder.class.getName()).log(Level.WARNING, "Unable to load drop profile details for id " + data, e);
			}
		}
		
		return uiBean;
	}
	
	/**
	 * The method get UI Model Definition Root name.
	 * @return Root name
	 */		
	@Override
	protected String getUIModelDefRootName() {
		return MODELDEF_NAME;
	}

	/**
	 * The method persistent data handler.
	 * @return Persistent Data
	 */		
	@Override
	protected Object persistsData(Object bean) {
		return null;
	}
	
	/**
	 * The method gets the UI Model Def.
	 * @return UI Model Def
	 */		
    @Override
    protected  JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }

	/**
	 * The method saves data; the details dialog is read-only.
	 */		
	@Override
	public void saveData(String eventData) {
	}

	/**
	 * Removes the cached detail bean.
	 */		
	@Override
	protected void cleanUp(String eventData) {
		super.cleanUp(eventData);
		// Removes the cached bean so a later dialog cannot show a stale profile.
		JxServlet.getCurrentJxWebCache().removeAttribute(DETAIL_DROP_PROFILE_BEAN);		
	}	
}
