/*
 * Builds the row-editor form for one scheduler queue, loads the selected grid row into a queue
 * bean, and saves the edited bean back to the session web cache. constructUIModel lays out a
 * two-column form bound to QueuesBeanInterface. Its field names match the row keys parsed by
 * getSelectedRowData and the setters called in buildSelectedRowData. On load, fetchObject reads
 * the selected domain from the cache and the row text from the request event, then fills the bean.
 * It attaches drop-profile rows from a saved edit, the cached grid list, or the domain's scheduler
 * details. persistsData stores the edited bean under two cache keys that SchedulerGridLoader and
 * getSelectDropprofileList read back.
 */
package net.jalnero.jmp.client.action.scheduler.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.model.scheduler.QueuesBeanInterface;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class SchedulerFormGridEditorBuilder extends JxFormBuilderAction {
	static final HashMap bufferreverseTypeMap = new HashMap();
	static {
		bufferreverseTypeMap.put(0, "percent");
		bufferreverseTypeMap.put(1, "remainder");
		bufferreverseTypeMap.put(2, "temporal");
		bufferreverseTypeMap.put(3, "rate");
	}
	/**
	 * Turns a text field into a read-only label-style display with a 200-pixel label, as used for
	 * the class-of-service name that identifies the row.
	 */
	protected static void addTextProperty(JxTextFieldUIModel name) {
		name.putBooleanProperty("readOnly", true);
		name.putStringProperty("cls", "jx-textbox-transparent-normal");
		name.putNumberProperty("labelWidth", 200);
	}
	
	/**
	 * The child names added here must match the keys in getSelectedRowData and the bean
	 * properties, because the panel binds to QueuesBeanInterface by name.
	 */
	protected JxUIModel constructUIModel() {
		JxPanelUIModel panelUIModel = new JxPanelUIModel(getUIModelDefRootName(), "");
		panelUIModel.putBooleanProperty("header", false);
		panelUIModel.putStringProperty("overflow", "auto");
		panelUIModel.putNumberProperty("height",400);
		panelUIModel.putBindingProperty(QueuesBeanInterface.class);
		setTableLayout(panelUIModel);  

		ArrayList rateTypes = new ArrayList();
		rateTypes.add("rate"); 
		rateTypes.add("percent"); 
		rateTypes.add("rate exact"); 
		rateTypes.add("percent exact"); 
		rateTypes.add("remainder");
		rateTypes.add("rate rate-limit"); 
		rateTypes.add("percent rate-limit"); 
		
		JxTextFieldUIModel cos = new JxTextFieldUIModel("Cos", "Class of Service");
		addTextProperty(cos);
                panelUIModel.addChild(cos);
		
		ArrayList priority = new ArrayList();
		SchedulerPriorityType[] typeList = SchedulerPriorityType.values();
		for (SchedulerPriorityType type : typeList) {
			priority.add(type.toString());
		}
		JxComboBoxUIModel priorityAttr = new JxComboBoxUIModel("QPriority", priority, "Queue priority", "text");
		priorityAttr.putStringProperty("tooltip", "Scheduling priority");
		priorityAttr.setEditable(false);
	
		panelUIModel.addChild(priorityAttr);
	

		// Rate values offered here include "remainder", which drives the disabled condition on the
		// Tx rate field and the clearing in persistsData.
		JxComboBoxUIModel txRateTypeAttr = new JxComboBoxUIModel("TransmitRateType", rateTypes, "Tx rate type",
		    "text");
		txRateTypeAttr.setEditable(false);
		txRateTypeAttr.setVType("qosTxRateType");
		txRateTypeAttr.putStringProperty("vtypeid", "txratetype"); 
	
		panelUIModel.addChild(txRateTypeAttr);
		
		JxTextFieldUIModel trRateAttr = new JxTextFieldUIModel("TransmitRate", "Tx rate");
		
		panelUIModel.addChild(trRateAttr);

		trRateAttr.setVType("qosTxRate");
		trRateAttr.putStringProperty("vtypeid", "txrate"); 
		trRateAttr.putStringProperty("tooltip", "Transmit rate as rate (3200..16g bps) or percent (0..100)"); 
		// The rate field is disabled while the type combo holds "remainder", because a remainder
		// rate carries no value of its own.
		trRateAttr.setDisabledCondition(txRateTypeAttr, "valid",
		    "eq", JxUIModel.createConditionValueProperty("remainder"));

		JxComboBoxUIModel excessPriAttr = new JxComboBoxUIModel("ExcessPriority", priority, "Excess priority",
		    "text");
		excessPriAttr.putStringProperty("tooltip", "Priority in the excess region"); 
	

		panelUIModel.addChild(excessPriAttr);
		
		JxTextFieldUIModel rateAttr = new JxTextFieldUIModel("ExcessRate", "Excess rate");

		rateAttr.setVType("excessRateVtype");
		rateAttr.putStringProperty("anchor", "80.7%"); 
		rateAttr.putStringProperty("tooltip", "Excess bandwidth sharing proportion as a percentage (1..100)"); 
	
		panelUIModel.addChild(rateAttr);
		
	
	
		ArrayList bufferTypes = new ArrayList();
		bufferTypes.add("percent exact"); 
		bufferTypes.add("percent"); 
		bufferTypes.add("remainder"); 
		bufferTypes.add("temporal"); 
		JxComboBoxUIModel bufferTypeAttr = new JxComboBoxUIModel("BufferType", bufferTypes, "Buffer type",
		    "text");
		bufferTypeAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
		bufferTypeAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
		bufferTypeAttr.setEditable(false);
		bufferTypeAttr.setVType("qosBufferType");
		bufferTypeAttr.putStringProperty("vtypeid", "buffertype"); 
		
	
		panelUIModel.addChild(bufferTypeAttr);
		
	
		JxTextFieldUIModel bufferAttr = new JxTextFieldUIModel("BufferSize", "Buffer size");
 		bufferAttr.putStringProperty("tooltip", "Queue transmission buffer size"); 

		bufferAttr.setVType("qosBufferSize");
		bufferAttr.putStringProperty("vtypeid", "buffersize"); 
		panelUIModel.addChild(bufferAttr);

		// As with Tx rate, a "remainder" buffer type disables the size field, and persistsData
		// then stores an empty size.
		bufferAttr.setDisabledCondition(bufferTypeAttr, "valid",
		    "eq", JxUIModel.createConditionValueProperty("remainder"));
		// The drop-profile grid goes after the scalar fields and before the hidden RowSelected
		// checkbox, which keeps the row's selection flag in the submitted data.
		addGridUIModel(panelUIModel);
		JxCheckboxUIModel enable = new JxCheckboxUIModel("RowSelected");
		enable.putBooleanProperty("hidden", true);
		enable.putBooleanProperty("hideLabel", true);
		panelUIModel.addChild(enable);
		JxButtonUIModel submit = new JxButtonUIModel("roweditorsubmit", "OK", "");
		submit.setStyleButton("blue");  
		JxButtonUIModel cancel = new JxButtonUIModel("rowformeditorcancel", "Cancel", "");  
		cancel.setStyleButton("cancel");  
	
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });
		panelUIModel.putProperty(bbar.createButtonBarProps());

		return panelUIModel;
	}

	/**
	 * The grid panel is built against the parent panel, then stretched to full width and set to
	 * span three layout columns.
	 */
	protected void addGridUIModel(JxPanelUIModel parentUIModel) {
		JxUIModel gridPanel = new SchedulerDropProfileGridBuilder2().constructUIModel(parentUIModel);
		gridPanel.putStringProperty("anchor", "100%");
		gridPanel.putNumberProperty("colspan", 3);
	}
	
	/**
	 * Only the first entry of the request data array is used; with no entries the string is empty.
	 * A null from fetchObject yields an empty response, and otherwise the object is serialized by
	 * getData.
	 */
	public String loadData() {
		ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
		String data = selectedDataList != null && !selectedDataList.isEmpty() ? String.valueOf(selectedDataList.get(0)) : "";
		if (data.length() < 0) {
			return "";
		}
		Object bean = fetchObject(data);
		if (bean == null) {
			return "";
		}
		return this.getData(bean);
	}
	
	/**
	 * Builds this action's URL with eventId=load and the raw event source appended as the
	 * properties parameter, for example "...&eventId=load&properties=<source>".
	 */
	@SuppressWarnings("unused")
	protected String getLoadDataUrl() {
		String data = (String) getRequest().getEvent().getSource();
		return new StringBuilder(JxServlet.constructActionURL(getClass())).append("&").append("eventId").append(
		    "=load").append("&").append("properties").append("=").append(data).toString();
	}
	
	@SuppressWarnings("unused")
	protected void addDefaultButtons(JxFormPanelUIModel panelUIModel) {
		JxButtonBarUIModel bbar = createDefaultButtons();
		panelUIModel.putProperty(bbar.createButtonBarProps());
	}
	
	/**
	 * The data argument is overwritten by the event source, so the row text always comes from the
	 * current request. When no domain is cached or the row parses to no values, the empty
	 * drop-profile list is returned instead of a bean.
	 */
	protected Object fetchObject(String data) {
		QueuesBeanInterface bean = (QueuesBeanInterface) JxDynamicProxy.getProxy(QueuesBeanInterface.class);
		List<QoSDomainDropProfileBean> dpList = new ArrayList<QoSDomainDropProfileBean>();
		String selDomain = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedDomain");
		if(selDomain == null)
			return dpList;
		data = (String) getRequest().getEvent().getSource();
		
		HashMap<String, String> selectedRow = getSelectedRowData(data);
		 
		if(selectedRow == null || selectedRow.size() == 0)
			return dpList;
		String selCos = selectedRow.get("Cos");
		ArrayList<QueuesBeanInterface> queueList = (ArrayList<QueuesBeanInterface>)JxAbstractServlet.getCurrentJxWebCache().getAttribute("queuesBeanList");
		// With no cached grid list, drop profiles are rebuilt from the domain: only the first
		// scheduler map is read, and each PLP of every scheduler whose forwarding class equals the
		// selected CoS becomes one row.
		if(queueList == null || queueList.size() == 0) {
			
			try
			{
				DiffServDomain domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selDomain));
				Collection<SchedulerDetailMap> maps = domain.getSchedulerMaps();
				Iterator it = maps.iterator();
				SchedulerDetailMap schedularDetailmap = (SchedulerDetailMap) it.next();
				Collection<SchedulerDetail> schedulers = schedularDetailmap.getSchedulerDetails();
				String dpName = null;
				for (SchedulerDetail scheduler : schedulers) {
					if(scheduler.getForwardingClassName().equals(selCos)) {

						Collection<SchedulerPLP> plps = scheduler.getPLPs();
						for (SchedulerPLP plp : plps) {
							QoSDomainDropProfileBean dpBean = new QoSDomainDropProfileBean();
							dpBean.setLossPriority(plp.getPLP().toString());
							dpName = plp.getDropProfile().getName();
							// A missing or empty drop-profile name shows the same placeholder the
							// grid loader uses for unset profiles.
							if(dpName == null || dpName.length() == 0)
								dpName = "Please select ...";
							dpBean.setDropProfile(dpName);
							dpList.add(dpBean);
						}
					}
				}
			}catch (Exception ex) {
				// Failures are only printed, so the bean is still returned with whatever rows were
				// added before the error.
				ex.printStackTrace();
			}
		} else {
			dpList = getSelectDropprofileList(selCos,queueList);
		}
		
		buildSelectedRowData(selectedRow, bean);
		bean.setDropProfiles(dpList);
		return bean;
	}
	
	/**
	 * A bean saved by persistsData under "<cos>_DropProfiles" takes precedence. Without one, the
	 * first cached queue with the same CoS supplies its list, and each entry's name is reset in
	 * place to "Please select ...". No match yields an empty list.
	 */
	protected List<QoSDomainDropProfileBean> getSelectDropprofileList(String selCos, ArrayList<QueuesBeanInterface> queueList) {
		
		// check for the saved object
		QueuesBeanInterface savedQueue = (QueuesBeanInterface)JxServlet.getCurrentJxWebCache().getAttribute(selCos+"_"+"DropProfiles");
		if(savedQueue == null)
		{
			for (QueuesBeanInterface queue : queueList) {
				if(selCos.equals(queue.getCos())) {
					List<QoSDomainDropProfileBean> dropProfiles = queue.getDropProfiles();
					if (dropProfiles != null) {
						for (QoSDomainDropProfileBean dp : dropProfiles) {
							dp.setDropProfile("Please select ...");
						}
					}
					return dropProfiles;
				}
			}
			return new ArrayList<QoSDomainDropProfileBean>();
		}
		else {
			if(selCos.equals(savedQueue.getCos())) {
				return savedQueue.getDropProfiles();
			}
		}
		return new ArrayList<QoSDomainDropProfileBean>();
	}

	/**
	 * Copies the parsed row into the bean. An "N/A" excess rate, which the grid shows for an unset
	 * value, becomes empty so validateExcessRate skips it. RowSelected can only switch the flag on
	 * here, never off.
	 */
	protected void buildSelectedRowData(HashMap<String, String> selectedRow, QueuesBeanInterface bean) {
		bean.setCos(selectedRow.get("Cos"));
		bean.setQPriority(selectedRow.get("QPriority"));
		bean.setBufferType(selectedRow.get("BufferType"));
		bean.setBufferSize(selectedRow.get("BufferSize"));
		bean.setExcessPriority(selectedRow.get("ExcessPriority"));
		
		String excessrate = selectedRow.get("ExcessRate");
		if((excessrate != null) &&(!excessrate.equals("N/A")))
			bean.setExcessRate(excessrate);
		else
			bean.setExcessRate("");
		
		bean.setTransmitRateType(selectedRow.get("TransmitRateType"));
		bean.setTransmitRate(selectedRow.get("TransmitRate"));
		if("true".contains(selectedRow.get("RowSelected")))
			bean.setRowSelected(true);
	}
	
	/**
	 * Joins the byte values with "<br>" separators, for example {1, 2} gives "1<br>2". An empty
	 * array gives an empty string.
	 */
	protected String arrayToString(byte[] array)
	{
		StringBuffer str = new StringBuffer();
		for (int i=0;i<array.length;i++)
		{
			if (i != 0)
			{
				str.append("<br>");
			}
			str.append(String.valueOf(array[i]));
		}
		return str.toString();
	}

	protected String getUIModelDefRootName() {
		return "SchedulerFormBuilder";
	}
	
	/**
	 * Runs validation first, so an out-of-range excess rate throws before anything is cached.
	 * Remainder types clear their value. The bean is stored as "SchedulerCreateQueuesBean", which
	 * the grid loader swaps into its list, and as "<cos>_DropProfiles", which the next load of the
	 * same row reads.
	 */
	protected Object persistsData(Object bean) {
		QueuesBeanInterface queueBean = (QueuesBeanInterface) bean;
		validateExcessRate(queueBean);
		
		if(queueBean.getBufferType().equals("remainder"))
			queueBean.setBufferSize("");
		
		if(queueBean.getTransmitRateType().equals("remainder"))
			queueBean.setTransmitRate("");
		
		JxServlet.getCurrentJxWebCache().setAttribute("SchedulerCreateQueuesBean", queueBean);
		
		JxServlet.getCurrentJxWebCache().setAttribute(queueBean.getCos()+"_"+"DropProfiles", queueBean);
		return null;
	}
	
	/**
	 * Null or empty passes. Otherwise the text must parse as an integer from 1 to 100: "0" or
	 * "101" raises ERR_SCHEDULER_EXCESS_RATE, and non-numeric text throws NumberFormatException.
	 */
	protected void validateExcessRate(QueuesBeanInterface bean) {
		String excessRateStr = bean.getExcessRate();
		if (excessRateStr != null && excessRateStr.length() != 0) {
			int excessRate = Integer.parseInt(excessRateStr);
			if (excessRate < 1 || excessRate > 100) {
				throw new JxException(QoSMessageCode.ERR_SCHEDULER_EXCESS_RATE);
			}
		}
	}
	@Override
	protected void cleanUp(String eventData) {                
		super.cleanUp(eventData);
	}
	@Override
	protected JxUIModelDef getUIModelDef() {
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}
	@SuppressWarnings("unused")
	public void cancelData() {
		
	}

	/**
	 * Fixed list of row keys to extract. Each one becomes a map entry, even when its value is
	 * missing.
	 */
	protected HashMap<String, String> getSelectedRowData(String data) {
		ArrayList<String> keys = new ArrayList<String>();
		keys.add("Cos");
		keys.add("TransmitRate");
		keys.add("QPriority");
		keys.add("BufferSize");
		keys.add("BufferType");
		keys.add("ExcessPriority");
		keys.add("ExcessRate");
		keys.add("TransmitRateType");
		keys.add("RowSelected");
		return selectedRowData(keys, data);
	}

	/**
	 * A null row string gives an empty map, which fetchObject treats as no selection.
	 */
	protected HashMap<String, String> selectedRowData(ArrayList<String> keys, String selecteRow) {// add rowData
		// map values
		HashMap<String, String> rowKeyValuePairs = new HashMap<String, String>();
		if (selecteRow != null) {
			for (String key : keys) {
				String value = getValue(selecteRow, key);
				rowKeyValuePairs.put(key, value);
			}
		}
		return rowKeyValuePairs;
	}

	/**
	 * Finds the last occurrence of the key and skips the key plus one character. The value runs
	 * from two characters further on up to the character before the next comma, or to the last two
	 * characters. For example, with data {"Cos":"be","TransmitRate":"10"} and key Cos, the
	 * remainder :"be",... has a comma at 5, so the cut is :"be and the result is be.
	 */
	protected String getValue(String data, String key) {
		int keyIndex = data.lastIndexOf(key);
		String value = null;
		if (keyIndex != -1) {
			String subString = data.substring(keyIndex + key.length() + 1);
			int endIndex = subString.length() - 2;
			int index = subString.indexOf(",");
			if (index != -1) {
				endIndex = subString.indexOf(",") - 1;
			}
			value = subString.substring(0, endIndex);
		}
		return value.substring(2);
	}
	/**
	 * Sets a two-column table layout with each column given a width of 0.5.
	 */
	private void setTableLayout(JxUIModel model) {
		JxTableFormLayout layout = new JxTableFormLayout(model);
		ArrayList colWidths = new ArrayList();
		colWidths.add("0.5"); 
		colWidths.add("0.5");
		
		layout.setColumnNWidth(model, 2, colWidths);
	
	}

}
