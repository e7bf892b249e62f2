/*
 * Builds a read-only form panel showing a stored scheduler profile's type and, for three-level
 * schedulers, its port and interface over-subscription ratios, then appends the grid that
 * QoSProfileSchedulerDetailsGridBuilder builds. The scheduler id is read from the web cache
 * attribute "CachedScheduler" and loaded through the QoS persistence manager. performAction sets
 * the isDynamic flag so that getUIModelDef takes a fresh model definition on construct-UI events
 * and stores it in the web cache under the class's simple name. Other events, including the save
 * that saveData handles, read that cached definition back. ValidateData sums percentage-typed
 * transmit rates and buffer sizes across queues and rejects totals above 100.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileQueuesBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileSchedulerDetailBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class QoSProfileSchedulerDetailsBuilder extends JxFormBuilderAction {

	/**
	 * Root name that getUIModelDefRootName falls back to while modelDefRootName is null.
	 */
	public static final String MODEL_DEF ="QoSProfileCreateBuilderAction_Steps_EgressSchedulerPanelBean_EgressSchedulerInnerPanelBean_SchedulerDetailBean";

	protected final static String SCHEDULER_TYPE_DEF = "SchedulerType";

	protected final static String PORT_SHAPING_DEF = "PortShaping";
	protected final static String TWO_LEVEL_PORT_SHAPING = "Two level port shaping";
	protected final static String PORT_SHAPING_RATIO_DEF = "PortShapingRatio";
	protected final static String THREE_LEVEL_PORT_SHAPING = "Three level port shaping";

	protected final static String SVLAN_SHAPING_DEF = "SVlanShaping";
	protected final static String SVLAN_SHAPING_RATIO_DEF = "SVlanShapingRatio";

	private String modelDefRootName = null;

	/**
	 * Starts true, so a getUIModelDef call before any performAction still loads the definition
	 * from the superclass. It drops to false after one load.
	 */
	private boolean isDynamic = true;

	public void setUIModelDefRootName(String name) {
		this.modelDefRootName = name;
	}

	/**
	 * Returns true unconditionally and does not read the isDynamic field.
	 */
	protected boolean isDynamicView() {
		return true;
	}

	/**
	 * The top panel is added before the grid builder appends its children to the same panel, so
	 * the grid renders below the scheduler summary.
	 */
	protected JxUIModel constructUIModel() throws JxException {
		JxPanelUIModel panelUIModel = new JxPanelUIModel(getUIModelDefRootName(), "" );
		panelUIModel.putStringProperty("layout", "form");
		panelUIModel.putBooleanProperty("autoScroll", true);
		panelUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false ));
		panelUIModel.putNumberProperty("height", 550);
		panelUIModel.putBindingProperty(QoSProfileSchedulerDetailBean.class); 


		buildTopPanel( panelUIModel);
		QoSProfileSchedulerDetailsGridBuilder grid = new QoSProfileSchedulerDetailsGridBuilder();
		grid.constructUIModel(panelUIModel);
		return panelUIModel;
	}

	/**
	 * Any subtype of JxTextFieldUIModel can be passed here; the number fields below rely on this.
	 * Each field becomes a display-only box with a bold label.
	 */
	protected static void addTextProperty(JxTextFieldUIModel name)
	{
		name.putBooleanProperty("readOnly", true); 
		name.putNumberProperty("width", 225);
		name.putStringProperty("cls", "jx-textbox-transparent-normal");
		name.putStringProperty("labelStyle","font-weight:bold;");
		name.putNumberProperty("labelWidth", 300);

	}

	protected void buildTopPanel(JxPanelUIModel panelUIModel) 
	{
		SchedulerProfile scheduler = null;
		// The cached value is the scheduler id as a decimal string, parsed below with
		// Integer.parseInt.
		String selScheduler = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("CachedScheduler");
		getRequest();

		if ( selScheduler != null ) {
			// Any exception, including a NumberFormatException from a malformed id, leaves
			// scheduler null, so the fields render empty instead of failing the build.
			try {
				QoSArchitectPersistenceManager mgr = QoSUtils.getQoSArchitectPersistenceManager();
				scheduler = mgr.getSchedulerProfile(new Identifier(Integer.parseInt(selScheduler)));
			}catch (Exception e) {
			}
		}

		JxFieldSetUIModel topPanel = new JxFieldSetUIModel("TopPanel", "");
		topPanel.getUIModelDef().setDecoration(true);
		panelUIModel.addChild(topPanel);
		topPanel.putStringProperty("cls", "jx-fieldset");
		topPanel.putStringProperty("anchor", "100%");
		topPanel.putStringProperty("layout", "fit");
		topPanel.putStringProperty("style", "margin-top:15px;");
		topPanel.putNumberProperty("width", 700);
		topPanel.putNumberProperty("labelWidth", 200);
		QoSUtils.setTableLayout(topPanel, "0.5", "0.5");

		/*
		 * Reflect the scheduler information
		 */
		boolean isThreeLevel = QoSProfileCreateBuilderAction.isLevelThreeScheduler();
		JxTextFieldUIModel schedulertype = new JxTextFieldUIModel(SCHEDULER_TYPE_DEF, "Scheduler type");
		schedulertype.putNumberProperty("colspan",2);
		topPanel.addChild( schedulertype);
		addTextProperty( schedulertype);

		JxNumberFieldUIModel scriptionRatio = new JxNumberFieldUIModel(PORT_SHAPING_RATIO_DEF, "Port over-subscription");
		addTextProperty( scriptionRatio);
		topPanel.addChild( scriptionRatio);

		JxNumberFieldUIModel svlanRatio = new JxNumberFieldUIModel(SVLAN_SHAPING_RATIO_DEF, "Interface over-subscription");
		topPanel.addChild( svlanRatio);
		addTextProperty( svlanRatio);


		// Hidden fields are still added to the panel, so the model keeps the same children for
		// every scheduler level.
		if (!isThreeLevel) {
			scriptionRatio.putBooleanProperty("hidden", true); 
			scriptionRatio.putBooleanProperty("hideLabel", true);

			svlanRatio.putBooleanProperty("hidden", true); 
			svlanRatio.putBooleanProperty("hideLabel", true);
		}

		if ( scheduler != null ) {
			SchedulerLevelType type = scheduler.getSchedulerLevel();
			schedulertype.putStringProperty("value", type.toString());
			if (isThreeLevel) {
				int ratio = scheduler.getPortShapingOverSubRatio();
				// Only positive ratios are shown as numbers. For example, 4 becomes "4", while 0
				// or a negative ratio becomes "N/A". The value is always written as a string
				// property.
				if(ratio >0) {
					scriptionRatio.putStringProperty("value", String.valueOf(ratio));
				}else{
					scriptionRatio.putStringProperty("value", "N/A");
				}
				final int shapingOverSubRatio = scheduler.getIntfShapingOverSubRatio();
				if(shapingOverSubRatio >0) {
					svlanRatio.putStringProperty("value", String.valueOf(shapingOverSubRatio));
				}else{
					svlanRatio.putStringProperty("value", "N/A");
				}
			}
		}
	}

	public JxUIModel constructPartialUIModel() {
		return  null;
	}

	public String loadData() { 
		return "";
	}

	/**
	 * Binds the submitted JSON data to a bean and persists it.
	 *
	 * @param dataString the JSON data string
	 */
	public void saveData(String dataString) {
		// getUIModelDef here normally returns the definition cached by an earlier construct-UI
		// event. If none was cached in this web cache, the store is built against null.
		JxDataStore store = new JxDataStoreJSONExternalizer(getUIModelDef()).fromString(dataString);
		Object bean = new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
		persistsData(bean);
		// Clears the "decisionData" web cache attribute once the bean has been handed to
		// persistsData.
		JxServlet.getCurrentJxWebCache().setAttribute("decisionData", null);
	}

	/**
	 * Receives the bean bound in saveData. Here it only returns an empty string.
	 */
	protected Object persistsData(Object bean) {
		return "";
	}

	/**
	 * Only queues whose type equals "percent" count toward a total, and a null or empty value adds
	 * 0. A non-numeric value throws NumberFormatException. For example, percent rates 50, 30 and
	 * 25 total 105 and raise the transmit-rate error, while exactly 100 passes.
	 */
	protected void ValidateData( List<QoSProfileQueuesBean> queueList) {

		String txType = null;
		String transmitRate = null;
		String bufferType = null;
		String bufferSize = null;
		int totalTxRate = 0,  totalBufferSize = 0;

		Iterator<QoSProfileQueuesBean> itr =queueList.iterator();

		while ( itr.hasNext()) {
			QoSProfileQueuesBean queue = itr.next();

			txType = queue.getTransmitRateType();
			if ( txType.equals("percent")){
				transmitRate = queue.getTransmitRate();
				// Set as 0 by default
				if ( transmitRate!= null && transmitRate.length()!=0) {
					totalTxRate += Integer.parseInt( transmitRate);
				}
			}

			bufferType = queue.getBufferType();
			if ( bufferType.equals("percent")){
				bufferSize = queue.getBufferSize();
				// Set as 0 by default
				if ( bufferSize != null && bufferSize.length() != 0) {
					totalBufferSize += Integer.parseInt( bufferSize);
				}
			}			
		}

		// The transmit check runs first, so when both totals exceed 100 only the transmit-rate
		// error is raised.
		if ( totalTxRate > 100 ) {
			throw new JxException(QoSMessageCode.ERR_SCHEDULER_TRANSMIT_RATE);
		}

		if ( totalBufferSize > 100) {
			throw new JxException(QoSMessageCode.ERR_SCHEDULER_BUFFER_SIZE);
		}
	}

	/**
	 * Resolves the schema path of the named child definition under parentNode.
	 */
	protected String getSchemaPath( JxUIModelDef parentNode, String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}

	@Override
	protected void cleanUp(String eventData) {
		super.cleanUp(eventData);
	}

	/**
	 * The flag is set before delegating, so any getUIModelDef call made inside super.performAction
	 * uses the mode of this event.
	 */
	@Override
	protected String performAction(String eventData, String eventId) {
		if ( "jxajaxconstructui".equals(eventId) || "constructui".equals(eventId)) {
			isDynamic = true;
		}
		else {
			isDynamic = false;
		}
		return super.performAction(eventData, eventId);
	}

	@Override
	public JxUIModelDef getUIModelDef() {
		JxUIModelDef uimodelDef = null;

		// On a construct event the definition is stored in the cache for later events. The flag is
		// then reset, so further calls within the same event read it back from the cache.
		if ( isDynamic) {
			uimodelDef = super.getUIModelDef();
			JxServlet.getCurrentJxWebCache().setAttribute(this.getClass().getSimpleName(), uimodelDef);
			isDynamic = false;
		}
		else {
			uimodelDef = (JxUIModelDef )JxServlet.getCurrentJxWebCache().getAttribute(this.getClass().getSimpleName());
		}

		return uimodelDef;
	}


	/**
	 * Returns a root name set through setUIModelDefRootName, or MODEL_DEF if none was set.
	 */
	protected String getUIModelDefRootName() {

		if ( modelDefRootName == null) 
			return MODEL_DEF;
		else
			return modelDefRootName;
	}
}
