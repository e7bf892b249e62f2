/*
 * Shows an expandable grid of the queue entries in one scheduler map of the domain stored under
 * "SelectedDomain" in the web cache. constructUIModel first builds a row schema keyed on Id and
 * then adds an ID column plus six display columns. Each row can expand into a form served by
 * QoSDomainDropProfileGridViewAction. fetchObjectList chooses the scheduler map by the "id" field
 * in the row data carried as the request event's source. It then emits one
 * QoSDomainSchedulerMapBean for each scheduler detail of that map.
 */
package net.jalnero.jmp.client.action.prestaging.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainSchedulerMapBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

public class QoSDomainSchedularMapsGridViewAction extends
		JxGridBuilderAction {
	protected JxUIModel constructUIModel() {
		JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), "");
		// The "jxGridExpanderPanel" xtype uses this URL to fill the form shown when a row is
		// expanded.
		String expandFormURL = JxServlet.constructActionURL(QoSDomainDropProfileGridViewAction.class);
		uiModel.setXType("jxGridExpanderPanel");
		uiModel.putStringProperty("subEventId", "text");
		uiModel.putBooleanProperty("autoHeight", true);
		uiModel.putStringProperty("expandFormURL", expandFormURL);
		uiModel.putStringProperty("style", "border:0px none; padding-left: 5px");
	
		uiModel.putBooleanProperty("checkBoxSelection", false);
		createSchedularMapCollectionRootSchema(uiModel);
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this
				.getClass()));

		// The ID column uses the "Id" child, which the schema sets as the key attribute of each
		// row.
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

		
		JxGridColumnConfig CosColumn = new JxGridColumnConfig("CoS Name",
				getSchemaPath(collectionNode, "Cos"));
		uiModel.appendColumn(CosColumn);

		JxGridColumnConfig transmitRateColumn = new JxGridColumnConfig(
				"Transmit Rate", getSchemaPath(collectionNode,
						"TransmitRate"));
		uiModel.appendColumn(transmitRateColumn);

		JxGridColumnConfig QPriorityColumn = new JxGridColumnConfig(
				"Q Priority", getSchemaPath(collectionNode, "QPriority"));
		uiModel.appendColumn(QPriorityColumn);

		JxGridColumnConfig bufferSizeColumn = new JxGridColumnConfig(
				"Buffer Size", getSchemaPath(collectionNode,
						"BufferSize"));
		uiModel.appendColumn(bufferSizeColumn);
		
		JxGridColumnConfig excessRatecolumn = new JxGridColumnConfig("Excess Rate", getSchemaPath(collectionNode, "ExcessRate"));
		uiModel.appendColumn(excessRatecolumn);
		
		JxGridColumnConfig excessPrioitycolumn = new JxGridColumnConfig("Excess Priority", getSchemaPath(collectionNode, "ExcessPriority"));
		uiModel.appendColumn(excessPrioitycolumn);		
		
	    // Rows are sorted by CoS name in ascending order by default.
	    Map<String,JxUIModelProperty> sortMap = new HashMap<String,JxUIModelProperty> ();
	    sortMap.put("field", JxUIModelProperty.createStringProperty("field", getSchemaPath(collectionNode,
	                "Cos"), null, false));
	    sortMap.put("direction", JxUIModelProperty.createStringProperty("direction", "ASC", null, false));
	    JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", 
	            sortMap, null, false);
	    uiModel.getUIModelDef().putProperty (sortMapProperty);
		return uiModel;
	}

	/**
	 * Each row is a transient collection node bound to QoSDomainSchedulerMapBean. Id is set as the
	 * row's key attribute and flagged as not needing quotes around its data. The other six
	 * children are plain fields whose names must match the column paths used in constructUIModel.
	 */
	private JxUIModelDef createSchedularMapCollectionRootSchema(
            JxUIModel uiModel) {
	    JxUIModelDef objectDataDef = uiModel.getUIModelDef();		
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
				false, objectDataDef);
		objectDataGridStarDef
                .putBindingProperty(QoSDomainSchedulerMapBean.class);
		objectDataGridStarDef.setTransient(true);
		JxUIModelDef idDef = JxUIModelDef.createChild("Id", false,
				objectDataGridStarDef);
		objectDataGridStarDef.setKeyAttr(idDef);
		idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild("Cos", false, objectDataGridStarDef);
		JxUIModelDef.createChild("TransmitRate", false,
				objectDataGridStarDef);
		JxUIModelDef.createChild("QPriority", false,
				objectDataGridStarDef);
		JxUIModelDef.createChild("BufferSize", false,
				objectDataGridStarDef);
		JxUIModelDef.createChild("ExcessRate", false,
				objectDataGridStarDef);
		JxUIModelDef.createChild("ExcessPriority", false,
				objectDataGridStarDef);
		return objectDataDef;

	}

	protected List fetchObjectList() {
		// The cast and the parsing run before the try block, so a failure here does not become a
		// JxException.
		String rowData = (String) getRequest().getEvent().getSource();
		String data = JxUtils.stripDoubleQuote(rowData);
		// The regex "\\\\" matches a single backslash, so every backslash is removed before the
		// row data is parsed.
		data = data.replaceAll("\\\\", "");
		HashMap<String, String> selectedRowData = JxUtils.parseSelectedRowData(data);
		// If the row data has no "id" key, this is null, no map ID equals it, and the method
		// returns an empty list.
		String selectedmapId = selectedRowData.get("id");
		List<Object> mapDetailsList = new ArrayList<Object> ();
		DiffServDomain domain;
		String selectedDomain = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
		try {
			domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));
			if(domain != null) {
				Collection<SchedulerDetailMap> maps = domain.getSchedulerMaps();
				Iterator<SchedulerDetailMap> it = maps.iterator();
				while(it.hasNext()) {
					SchedulerDetailMap map = it.next();
					// There is no break after a match, so if more than one map has the same ID,
					// the details of all of them are added.
					if(map.getID().equals(selectedmapId)) {
						Collection<SchedulerDetail> mapDetails = map.getSchedulerDetails();
						Iterator<SchedulerDetail> it1 = mapDetails.iterator();
						while(it1.hasNext()) {
							SchedulerDetail mapDetail = it1.next();
							QoSDomainSchedulerMapBean queue = new QoSDomainSchedulerMapBean();
							queue.setId(mapDetail.getID());
							queue.setCos(mapDetail.getName());
							queue.setTransmitRate(mapDetail.getTransmitRateValueString());
							// A null priority is shown as a single space. A null excess priority,
							// handled below, leaves that field unset. The excess rate is an int,
							// so it is always converted to text.
							queue.setQPriority(mapDetail.getPriority() == null ? " " : mapDetail.getPriority().toString());
							queue.setBufferSize(mapDetail.getBufferSizeString());
							queue.setExcessRate(Integer.toString(mapDetail.getExcessRate()));
							SchedulerPriorityType excessPriority = mapDetail.getExcessPriority();
							if(excessPriority != null)queue.setExcessPriority(mapDetail.getExcessPriority().toString());
							mapDetailsList.add(queue);
							
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Lookup and iteration failures reach the client as ERR_QOS_DOMAIN_DETAIL with the
			// original message. A missing domain gives an empty list instead.
			throw new JxException(
					QoSMessageCode.ERR_QOS_DOMAIN_DETAIL, new Object[]{ex.getMessage()});
		}

		return mapDetailsList;
	}

	
	protected String getUIModelDefRootName() {
		return 	"QoSDomainSchedularMapsGridViewAction";
	}
}
