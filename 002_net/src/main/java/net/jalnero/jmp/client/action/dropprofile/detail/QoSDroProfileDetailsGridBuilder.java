/*
 * Builds the read-only two-column grid (fill level and drop probability) that the drop profile
 * details dialog places in its form, and serves the grid's rows.
 * QoSDropProfileDetailsBuilder.addGridUIModel calls constructUIModel(parent) to attach the grid
 * and its row schema to the dialog panel. Rows come from the QoSDropProfileDetailBean that
 * QoSDropProfileDetailsBuilder.fetchObject puts in the web cache, so row fetches only show data
 * after that call has cached a fully loaded profile and before its cleanUp removes it.
 */
package net.jalnero.jmp.client.action.dropprofile.detail;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileDetailBean;

/**
 * Class implementation for grid model definition.
 * 
 */
public class QoSDroProfileDetailsGridBuilder extends JxGridBuilderAction {
	public static final String FILL_LEVEL = "FillLevel";
	public static final String DROP_PROBABILITY = "DropProbability";
	public static final String FILL_LEVEL_COLUMN_NAME = "Fill Level";
	public static final String DROP_PROBABILITY_COLUMN_NAME = "Drop Probability";

	@Override
	protected JxUIModel constructUIModel() {
		// The grid is only built through the overload that takes the parent form, so this
		// no-argument form gives no model.
		return null;
	}

	/**
	 * The method creates grid panel UI model.
	 */
	public JxUIModel constructUIModel(JxFormPanelUIModel parentAttr) {

		// The field name, "DropProfileList", is also the name of the detail bean's list property
		// that holds the rows.
		JxGridUIModel uiModel = new JxGridUIModel(getTableFormFieldName(), "");
		uiModel.putNumberProperty("height", 150);
		uiModel.putStringProperty("anchor", "100%");
		uiModel.putStringProperty("layout", "fit");
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.putBooleanProperty("disablePagingBar", true);
		uiModel.putBooleanProperty("readOnly", true);
		uiModel.putBooleanProperty("header", false);
		uiModel.putStringProperty("style", "margin-top:10px;");
		
		parentAttr.addChild(uiModel);

		// The grid's own model def is passed in, so when it is non-null the collection node goes
		// straight under it; only a null def would make a new root named after the field.
		createCollectionRootSchema(getTableFormFieldName(), uiModel.getUIModelDef());

		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		// This lookup finds the collection node created by the previous step, so the two must stay
		// in this order.
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		// The proxy URL is built from this class, so the grid's data requests are addressed to
		// this builder.
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

		// Column paths use the child names created in createCollectionRootSchema; renaming a
		// constant changes both sides together.
		JxGridColumnConfig cosColumn = new JxGridColumnConfig(FILL_LEVEL_COLUMN_NAME, getSchemaPath(collectionNode, FILL_LEVEL));
		uiModel.appendColumn(cosColumn);
		
		JxGridColumnConfig rateColumn = new JxGridColumnConfig(DROP_PROBABILITY_COLUMN_NAME, getSchemaPath(collectionNode, DROP_PROBABILITY));
		uiModel.appendColumn(rateColumn);
		return uiModel;
	}

	/**
	 * This method creates collection root schema.
	 * @return JxUIModelDef
	 */
	private JxUIModelDef createCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if (parentAttr == null) {
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
		}
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		// Each row binds to QoSDropProfileBean, the type fetchObject builds once per fill-level
		// entry.
		objectDataGridStarDef.putBindingProperty(QoSDropProfileBean.class);
		objectDataGridStarDef.setTransient(true);
		JxUIModelDef.createChild(FILL_LEVEL, false, objectDataGridStarDef);
		JxUIModelDef.createChild(DROP_PROBABILITY, false, objectDataGridStarDef);
		return objectDataDef;
	}

	/**
	 * This method gets Store UI Model Def.
	 * @return JxUIModelDef
	 */
	protected JxUIModelDef getStoreUIModelDef(String subEventId) {
		// A fresh details builder supplies the full form model def, and the sub-event id selects
		// the node named by the last key of its path.
		return new QoSDropProfileDetailsBuilder().getUIModelDef().getChildFromLastKeyOfPath(subEventId);
	}

	/**
	 * This method gets object list.
	 * @return List
	 */
	protected List fetchObjectList(PagingContext cursorCtx) {
		QoSDropProfileDetailBean uiBean = (QoSDropProfileDetailBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute(QoSDropProfileDetailsBuilder.DETAIL_DROP_PROFILE_BEAN);		
		// The attribute is missing before fetchObject has cached a bean, after a failed load, or
		// after cleanUp, and the grid then shows no rows.
		if (uiBean == null) {
			return new ArrayList();
		}
		return uiBean.getDropProfileList();
	}

	/**
	 * This method gets Table Form Field Name.
	 * @return field name
	 */
	protected String getTableFormFieldName() {
		//The name of the grid field
		return "DropProfileList";
	}

	/**
	 * This method gets the UI Model Def Root name.
	 * @return root name
	 */
	protected String getUIModelDefRootName() {
		// The same string as QoSDropProfileDetailsBuilder.MODELDEF_NAME.
		return "QoSDropProfileDetailsBuilder";
	}

}
