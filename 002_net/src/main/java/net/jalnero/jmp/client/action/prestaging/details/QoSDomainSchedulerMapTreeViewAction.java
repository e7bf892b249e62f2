/*
 * Declares a "Scheduler Maps" list panel inside a parent tab panel and supplies the nodes that
 * fill it. The tab-panel overload of constructUIModel adds a "QueuesBeans" collection child to the
 * parent's model definition. Each entry in that collection is a QoSDomainTreeNodeBean with string
 * Id, Text, Url and Icon fields. The overload then returns the parent model. The static getData
 * builds one node per scheduler map of a domain, and each node links to
 * QoSDomainSchedularMapsGridViewAction for that map.
 */
package net.jalnero.jmp.client.action.prestaging.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxTabPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainTreeNodeBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;

public class QoSDomainSchedulerMapTreeViewAction extends
		JxUIModelDefBuilderAction {
	

	/**
	 * These field keys are the same as the child names in the scheduler map grid schema. The
	 * *_COLUMN_NAME constants give matching headings, although COS here reads "Class of Service"
	 * where the grid shows "CoS Name".
	 */
	protected static final String COS = "Cos";
	protected static final String TRANSMIT_RATE = "TransmitRate";
	protected static final String Q_PRIORITY = "QPriority";
	protected static final String BUFFER_SIZE = "BufferSize";
	protected static final String EXCESS_RATE = "ExcessRate";
	protected static final String EXCESS_PRIORITY = "ExcessPriority";

	protected static final String COS_COLUMN_NAME = "Class of Service";
	protected static final String TRANSMIT_RATE_COLUMN_NAME = "Transmit Rate";
	protected static final String Q_PRIORITY_COLUMN_NAME = "Q Priority";
	protected static final String BUFFER_SIZE_COLUMN_NAME = "Buffer Size";
	protected static final String EXCESS_RATE_COLUMN_NAME = "Excess Rate";
	protected static final String EXCESS_PRIORITY_COLUMN_NAME = "Excess Priority";

	/**
	 * Returns null. The model is built only through the overload that takes the parent tab panel.
	 */
	public JxUIModel constructUIModel() {
		return null;
	}

	public JxUIModel constructUIModel(JxTabPanelUIModel parentAttr) {
	    JxUIModelDef treeDef = JxUIModelDef.createChild("QueuesBeans",
                true, parentAttr.getUIModelDef());
		
		JxUIModelDef treeStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
				false, treeDef);
		treeStarDef
                .putBindingProperty(QoSDomainTreeNodeBean.class);
		treeStarDef.setTransient(true);
		JxUIModelDef treeIdDef = JxUIModelDef.createChild("Id", false,
				treeStarDef);
		JxUIModelDef treeTextDef = JxUIModelDef.createChild("Text", false,
				treeStarDef);

		JxUIModelDef treeUrlDef = JxUIModelDef.createChild("Url", false,
				treeStarDef);
		JxUIModelDef treeIconDef = JxUIModelDef.createChild("Icon", false,
				treeStarDef);
		treeIdDef.putBindingProperty(String.class);
		treeUrlDef.putBindingProperty(String.class);
		treeTextDef.putBindingProperty(String.class);
		treeIconDef.putBindingProperty(String.class);
		
		treeDef.putStringProperty("xtype", "jx.ge.template");
		treeDef.putStringProperty("title", "Scheduler Maps");		
		treeDef.putStringProperty("controllerType", "list");	
		treeDef.putStringProperty("style", "background-color:#3A6D88; border: solid; border-width: 1px; border-color: white; ");
		treeDef.putStringProperty("controllerStyle", "border-right:  1px solid white; bottom:0px; padding-top: 5px");
		// Binds the panel to this definition's own schema path, so the list reads its nodes from
		// the QueuesBeans collection.
		treeDef.putStringProperty("treeDataBinding", treeDef.getSchemaPath());
		treeDef.putBooleanProperty("viewerTitleHide", true);
		return parentAttr;

	}	

	public String loadData() {
		return "";
	}

	/**
	 * Lookup errors are printed and treated like a missing domain, so the caller gets an empty
	 * list rather than an exception.
	 */
	public static List<Object> getData(int selectedDomain) {
		List<Object> treeNodes = new ArrayList<Object>();
		DiffServDomain domain = null;
		try {
			domain = QoSUtils.getDomainDOForSelectedDomain(selectedDomain);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (domain == null) {
			return treeNodes;
		}
		Collection<SchedulerDetailMap> maps = domain.getSchedulerMaps();
		Iterator<SchedulerDetailMap> it= maps.iterator();
		while(it.hasNext()) {
			SchedulerDetailMap map = it.next();
			String url = JxServlet.constructActionURL( QoSDomainSchedularMapsGridViewAction.class);
			// The map ID is appended to the grid action's URL as a mapId parameter and is also
			// used as the node's id. Its name becomes the node text.
			String url1 = url +"&mapId="+ map.getID();
	        QoSDomainTreeNodeBean treeNode = new QoSDomainTreeNodeBean(map.getID(), map.getName(), url1, true, true, "/QoSUIWeb/images/scheduler-map-16x16.png");
	        treeNodes.add(treeNode);
		}
        
        return treeNodes;
	}

	public void saveData(String dataString) {
	}
	protected String getUIModelDefRootName() {
		return 	"QoSDomainSchedulerMapTreeViewAction";
	}

	/**
	 * Must match the "QueuesBeans" child created in constructUIModel.
	 */
	protected String getTableFormFieldName() {
		return 	"QueuesBeans";
	}	
}
