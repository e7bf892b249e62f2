/*
 * Builds and serves the row-edit form for one scheduler queue (class of service) of a QoS profile:
 * a two-column panel of priority, transmit rate, excess and buffer fields, a drop-profile grid and
 * OK/Cancel buttons. On load, fetchObject reads the selected row string from the request event and
 * parses it into key/value pairs with getSelectedRowData and getValue. It then returns the
 * matching queue from the cached scheduler detail bean, or builds a new queue bean from the parsed
 * values. Drop profiles come from the selected DiffServ domain when they are missing. On submit,
 * persistsData checks the excess rate and then stores the edited bean in the web cache under
 * "CachedSchedulerNewRow".
 */
package net.jalnero.jmp.client.action.profiles.create;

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
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileQueuesBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileSchedulerDetailBean;
import net.jalnero.jmp.client.model.scheduler.QueuesBeanInterface;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

public class QoSProfileSchedulerGridEditAction extends JxFormBuilderAction {

    /**
     * Makes a text field read-only with a transparent style and a 200 pixel label; used for the
     * Cos field, so the class of service is shown but cannot be edited.
     */
    protected static void addTextProperty(JxTextFieldUIModel name) {
        name.putBooleanProperty("readOnly",true);
        name.putStringProperty("cls","jx-textbox-transparent-normal");
        name.putNumberProperty("labelWidth", 200);
    }
    
	protected JxUIModel constructUIModel() {
        
        // The panel is bound to QoSProfileQueuesBean, the same type that fetchObject returns and
        // persistsData casts its argument to.
        JxPanelUIModel panelUIModel = new JxPanelUIModel(this.getUIModelDefRootName(), "");
        panelUIModel.putBooleanProperty("header", false);
        panelUIModel.putNumberProperty("height", 400);
        panelUIModel.putBindingProperty(QoSProfileQueuesBean.class);
        setTableLayout(panelUIModel);
        
        // Choices for the Tx rate type combo; "remainder" is also the value that disables the Tx
        // rate field below.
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
        
        // Priority choices hold every SchedulerPriorityType constant in declaration order; the
        // same list also feeds the excess priority combo.
        ArrayList priority = new ArrayList();
        SchedulerPriorityType typeList[] = SchedulerPriorityType.values();
        for (SchedulerPriorityType type : typeList) {
            priority.add(type.toString());
        }
        JxComboBoxUIModel priorityAttr = new JxComboBoxUIModel("QPriority", priority, "Queue priority", "text");
        priorityAttr.putStringProperty("tooltip", "Scheduling priority");
        priorityAttr.setEditable(false);
        priorityAttr.putNumberProperty("colspan", 2);
        panelUIModel.addChild(priorityAttr);
        
        JxComboBoxUIModel txRateTypeAttr = new JxComboBoxUIModel("TransmitRateType", rateTypes, "Tx rate type", "text");
        txRateTypeAttr.setEditable(false);
        txRateTypeAttr.setVType("qosTxRateType");
        txRateTypeAttr.putStringProperty("vtypeid","txratetype");
        panelUIModel.addChild(txRateTypeAttr);

        JxTextFieldUIModel trRateAttr = new JxTextFieldUIModel("TransmitRate", "Tx rate");
        panelUIModel.addChild(trRateAttr);
        trRateAttr.setVType("qosTxRate");
        trRateAttr.putStringProperty("vtypeid","txrate");
        trRateAttr.putStringProperty("tooltip", "Transmit rate as rate (3200..16g bps) or percent (0..100)");
        // When the rate type combo holds "remainder", the Tx rate field is disabled.
        trRateAttr.setDisabledCondition(txRateTypeAttr, "valid", "eq", JxUIModel.createConditionValueProperty("remainder"));

        JxComboBoxUIModel excessPriAttr = new JxComboBoxUIModel("ExcessPriority", priority, "Excess priority", "text");
        excessPriAttr.putStringProperty("tooltip", "Priority in the excess region");
        panelUIModel.addChild(excessPriAttr);

        JxTextFieldUIModel rateAttr = new JxTextFieldUIModel("ExcessRate", "Excess rate");
        rateAttr.setVType("excessRateVtype");
        rateAttr.putStringProperty("tooltip", "Excess bandwidth sharing proportion as a percentage (1..100)");
        panelUIModel.addChild(rateAttr);

        // Choices for the buffer type combo; selecting "remainder" disables the buffer size field.
        ArrayList bufferTypes = new ArrayList();
        bufferTypes.add("percent exact");
        bufferTypes.add("percent");
        bufferTypes.add("remainder");
        bufferTypes.add("temporal");
        JxComboBoxUIModel bufferTypeAttr = new JxComboBoxUIModel("BufferType", bufferTypes, "Buffer type", "text");
        bufferTypeAttr.getUIModelDef().putBooleanProperty("typeAhead", true);
        bufferTypeAttr.getUIModelDef().putBooleanProperty("lazyRender", true);
        bufferTypeAttr.setEditable(false);
        bufferTypeAttr.setVType("qosBufferType");
        bufferTypeAttr.putStringProperty("vtypeid","buffertype");
        panelUIModel.addChild(bufferTypeAttr);

        JxTextFieldUIModel bufferAttr = new JxTextFieldUIModel("BufferSize", "Buffer size");
        bufferAttr.putStringProperty("tooltip", "Queue transmission buffer size");
        bufferAttr.setVType("qosBufferSize");
        bufferAttr.putStringProperty("vtypeid","buffersize");
        panelUIModel.addChild(bufferAttr);
        bufferAttr.setDisabledCondition(bufferTypeAttr, "valid", "eq", JxUIModel.createConditionValueProperty("remainder"));
        
        // Adds the drop profile grid, spanning both table columns, after all the queue fields.
        addGridUIModel(panelUIModel);
        
        // These buttons replace the default bar that addDefaultButtons would set; they are
        // attached as the panel's button bar property.
        JxButtonUIModel submit = new JxButtonUIModel("roweditorsubmit", "OK", "");
        submit.setStyleButton("blue");
        JxButtonUIModel cancel = new JxButtonUIModel("rowformeditorcancel", "Cancel", "");
        cancel.setStyleButton("cancel");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
            submit,
            cancel
        });
        panelUIModel.putProperty(bbar.createButtonBarProps());

        return panelUIModel;
	}

	protected void addGridUIModel(JxPanelUIModel parentUIModel)
	{
        // The builder gets the parent panel; here only the grid's full-width anchor and its
        // two-column span are set on the returned model.
        JxUIModel gridPanel =new QoSDropProfileGridEditBuilder().constructUIModel(parentUIModel);
        gridPanel.putStringProperty("anchor", "100%");
        gridPanel.putNumberProperty("colspan", 2);	    
	}

	public String loadData()
    {
        // Only the first element of the request data is used; an absent or empty list yields an
        // empty string.
        ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
        String data = (selectedDataList != null && !selectedDataList.isEmpty()) ? String.valueOf(selectedDataList.get(0)): "";
        if(data.length()< 0)
            return "";

        // An empty string is returned when no bean is found; otherwise getData serialises the
        // bean.
        Object bean = fetchObject(data);
        if(bean == null){
            return "";
        }

        return getData(bean);
    }
	
	protected String getLoadDataUrl()
    {
        // The raw event source is appended unencoded, e.g. the action URL plus
        // "&eventId=load&properties=" followed by the row string.
        String data = (String)getRequest().getEvent().getSource();
        return new StringBuilder().append(JxServlet.constructActionURL(this.getClass())).append("&")
                        .append("eventId").append("=").append("load").append("&").append("properties").append("=").append(data)
                        .toString();
    }

    protected void addDefaultButtons(JxFormPanelUIModel panelUIModel)
    {
        JxButtonBarUIModel bbar = createDefaultButtons();
        panelUIModel.putProperty(bbar.createButtonBarProps());
    }

	protected Object fetchObject(String data) {
        // This blank bean is returned when no domain is selected or no row data can be parsed.
        QoSProfileQueuesBean bean = new QoSProfileQueuesBean();
        
	    // Without a "SelectedDomain" entry in the web cache no drop profiles can be looked up, so
	    // the blank bean is returned.
	    String selDomain= (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        if(selDomain==null){
            return bean;
        }
        
        // The data argument is replaced by the current event source, so the value passed in by
        // loadData is not used.
        data = (String)getRequest().getEvent().getSource();
        // The map is empty only when the event source is null; otherwise it holds all eight keys,
        // some possibly null.
        HashMap<String, String> selectedRow = getSelectedRowData(data);
        if(selectedRow==null || selectedRow.size()==0)
            return bean;
        
        String selCos = selectedRow.get("Cos");

        //first check if the scheduler detail grid has a cached version of the queues
        QoSProfileSchedulerDetailBean detailBean=(QoSProfileSchedulerDetailBean)JxServlet.getCurrentJxWebCache().getAttribute("CachedSchedulerDetailBean");
        // A matching cached queue is returned as the same object, so drop profiles filled in here
        // are stored in the cached detail bean too.
        List<QoSProfileQueuesBean> queses = null;
        if(detailBean!=null)
        {
            queses = detailBean.getQueues();
            List<Object> dp  = null;
            for(QoSProfileQueuesBean q : queses)
            {
                if(selCos.equals(q.getCos()))
                
                {
                    //found: load the drop profiles if missing and return the cached queue
                    dp = q.getDropProfiles();
                    if (dp == null) {
                        dp = getDropProfiles(selDomain, selCos);
                        q.setDropProfiles(dp);
                    }
                    return q;
                    
                }
            }
        }

        // No cached queue matched: the new bean is filled from the parsed row and given freshly
        // read drop profiles.
        List<Object> dpList = getDropProfiles(selDomain, selCos);
        buildSelectedRowData( selectedRow, bean);
        bean.setDropProfiles(dpList);
        return bean;
	    
	}

    protected List<Object> getDropProfiles(String selDomain, String selCos)
    {
        // Parses the domain id as an int and walks the first scheduler map, adding one bean per
        // loss priority of each scheduler whose forwarding class equals selCos. Any exception,
        // such as a non-numeric id, a domain without maps or a PLP without a drop profile, is
        // printed and the list built so far, possibly empty, is returned.
        List<Object> dpList = new ArrayList<Object>();
        try
        {
            DiffServDomain domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selDomain));
            Collection<SchedulerDetailMap> maps = domain.getSchedulerMaps();
            //only the first scheduler map is read
            Iterator it = maps.iterator();
            SchedulerDetailMap schedularDetailmap = (SchedulerDetailMap)it.next();
            Collection<SchedulerDetail> schedulers = schedularDetailmap.getSchedulerDetails();
            for(SchedulerDetail scheduler : schedulers)
            {
                // Every matching scheduler adds its PLPs, so two schedulers with the same
                // forwarding class would both contribute.
                if (scheduler.getForwardingClassName().equals(selCos)) {
                    Collection<SchedulerPLP> plps = scheduler.getPLPs();
                    for (SchedulerPLP plp : plps) {
                        plp.getDropProfile();
                        QoSDomainDropProfileBean dpBean = new QoSDomainDropProfileBean();
                        // Each bean carries the loss priority as text and the drop profile's name.
                        dpBean.setLossPriority(plp.getPLP().toString());
                        dpBean.setDropProfile(plp.getDropProfile().getName());
                        dpList.add(dpBean);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        return dpList;
    }
    protected List<QoSDomainDropProfileBean> getSelectDropprofileList(String selCos, ArrayList<QueuesBeanInterface> queueList) {
        // Returns the drop profiles of the first queue whose Cos equals selCos, or a new empty
        // list when none matches.
        for(QueuesBeanInterface queue : queueList) {
            if(selCos.equals(queue.getCos())) {
                return queue.getDropProfiles();
            }
        }
        return new ArrayList<QoSDomainDropProfileBean>();
    }
    
	protected void buildSelectedRowData( HashMap<String, String> selectedRow,  QoSProfileQueuesBean bean )
	{

        // Copies the parsed row into the bean; ForwardingClassName is not one of the keys
        // getSelectedRowData parses, so from that map it is null.
        bean.setCos(selectedRow.get("Cos"));
        bean.setQPriority(selectedRow.get("QPriority"));
        bean.setBufferSize(selectedRow.get("BufferSize"));
        bean.setBufferType(selectedRow.get("BufferType"));
        bean.setExcessPriority(selectedRow.get("ExcessPriority"));
        String excessrate = selectedRow.get("ExcessRate");
        // A missing or "N/A" excess rate becomes empty, which validateExcessRate then skips.
        if (excessrate == null || excessrate.equals("N/A") )
            bean.setExcessRate("");
        else
            bean.setExcessRate(excessrate);
        bean.setTransmitRateType(selectedRow.get("TransmitRateType"));
        bean.setTransmitRate(selectedRow.get("TransmitRate"));
        bean.setForwardingClassName(selectedRow.get("ForwardingClassName"));
	    
	}
	/**
	 * Joins the decimal byte values with "<br>", e.g. {1, -2, 3} gives "1<br>-2<br>3"; an empty
	 * array gives "".
	 */
	protected String arrayToString(byte[] array) {
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i != 0) {
                str.append("<br>");
            }
            str.append(String.valueOf(array[i]));
        }
        return str.toString();
    }
	
	protected String getUIModelDefRootName() {
        // Used both as the root panel's name and as the key for getUIModelDef.
        return "QoSProfileSchedulerGridEditAction";
    }

	
	protected Object persistsData(Object bean) {

	    
        // Validation runs first, so an out-of-range excess rate throws before anything is written
        // to the cache.
        this.validateExcessRate((QoSProfileQueuesBean) bean);
	    
        JxServlet.getCurrentJxWebCache().setAttribute("CachedSchedulerNewRow",
                        (QoSProfileQueuesBean)bean);
        
	    // Only the cache write is the result; no persisted object is returned.
	    return null;
	}

    /** Validates the Excess Rate
     * 
     * @param bean
     * @throws JxException
     */
    protected void validateExcessRate(QoSProfileQueuesBean bean) {

        String excessRateStr = bean.getExcessRate();
        // Null, empty and "N/A" are skipped. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException rather than JxException.
        if (excessRateStr != null && excessRateStr.length()!=0 && !excessRateStr.equals("N/A")) {
            int excessRate = Integer.parseInt(excessRateStr);
            // For example, "50" passes while "0" or "101" raises ERR_SCHEDULER_EXCESS_RATE.
            if (excessRate < 1 || excessRate > 100) {
                throw new JxException(QoSMessageCode.ERR_SCHEDULER_EXCESS_RATE);
            }
        }
    }
	@Override
	protected void cleanUp(String eventData )
    {
        
        // Nothing is cleaned up beyond what the parent class does.
        super.cleanUp(eventData);
        
    }
	@Override
	protected JxUIModelDef getUIModelDef() {
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}
	/**
	 * Cancelling leaves the web cache unchanged.
	 */
	public void cancelData() {
		
	}
	protected HashMap<String, String> getSelectedRowData(String data)
	{
		
		// The row fields parsed from the event source; each key's value is looked up on its own by
		// getValue.
		ArrayList<String> keys = new ArrayList<String>();
		keys.add("Cos");
		keys.add("TransmitRate");
		keys.add("QPriority");
		keys.add("BufferSize");
		keys.add("BufferType");
		keys.add("ExcessPriority");
		keys.add("ExcessRate");
		keys.add("TransmitRateType");
		
		return selectedRowData(keys, data);
	}	
	protected HashMap<String, String> selectedRowData(ArrayList<String> keys, String selecteRow)
	{
		// Has one entry per key, with null when the key is absent from the row; a null row gives
		// an empty map.
		HashMap<String, String> rowKeyValuePairs = new HashMap<String, String>();
		if(selecteRow != null){
			for (String key : keys)
			{
					String value = getValue(selecteRow, key);
					rowKeyValuePairs.put(key, value);
			}
		}
		return rowKeyValuePairs;
	}
	//extracts the value following the last occurrence of the key in the row string
	protected String getValue(String data, String key){
		// Expects text shaped like "Key":"value" pairs separated by commas. Tracing
		// {"Cos":"be","QPriority":"low"} with key Cos: the substring after Cos" is
		// :"be","QPriority":"low"}, the comma sits at index 5, so the end index is 4. That gives
		// :"be, and dropping two characters leaves be.
		int keyIndex = data.lastIndexOf(key);
		String value = null;
		if(keyIndex != -1){
			String subString = data.substring(keyIndex+key.length()+1);
			// With no comma after the key (the last pair), the end index trims the closing quote
			// and brace, e.g. :"low"} becomes :"low and then low.
			int endIndex = subString.length()-2;
			int index =subString.indexOf(",");
			if(index!=-1){
				// A comma inside a value ends it early, so such values are truncated.
				endIndex = subString.indexOf(",")-1;
			}
			value = subString.substring(0, endIndex);
		}
		if(value == null){
			return null;
		}
		return value.substring(2);
	}
	
	private void setTableLayout(JxUIModel model)
	{
	    // Two table columns, each given half the width.
	    JxTableFormLayout layout = new JxTableFormLayout(model);
	    ArrayList colWidths = new ArrayList();
	    colWidths.add("0.5");
	    colWidths.add("0.5");
	    layout.setColumnNWidth(model, 2, colWidths);
	        
	}
}
