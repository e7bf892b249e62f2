/*
 * Builds a read-only visual-pad viewer UI model and supplies its data as JSON. constructUIModel
 * creates the viewer root, sets a window title when one is given, adds an east panel and a center
 * visual pad, binds the root to JxVisualPadViewerBean, and then runs the two overridable property
 * hooks. loadData fills a JxVisualPadViewerBean with the graphics from fetchVisualPadData. It
 * binds that bean to a JxDataStore against this action's UI model definition and externalizes the
 * store to JSON. Subclasses must supply fetchVisualPadData and may override the create and set
 * hooks and getTitle.
 */
package net.jalnero.common.client.action.visual;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.visual.JxGraphic;
import net.jalnero.common.client.model.visual.JxVisualPadUIModel;
import net.jalnero.common.client.model.visual.JxVisualPadViewerUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

public abstract class JxVisualPadViewerBuilderAction extends JxUIModelDefBuilderAction
{
	@Override
	protected final JxUIModel constructUIModel() throws JxException
	{
	JxVisualPadViewerUIModel uiModel = new JxVisualPadViewerUIModel(getUIModelDefRootName());
	
	// With the default getTitle, which returns null, no windowTitle property is written.
	if(getTitle()!=null){
		uiModel.putStringProperty("windowTitle", getTitle());
	}
	
	JxPanelUIModel eastPanel = createEastPanel(uiModel);

	eastPanel.putStringProperty("region", "east");
	uiModel.addChild(eastPanel);

	JxVisualPadUIModel pad = createCenterPanel(uiModel);
	
	pad.putStringProperty("region", "center");
	uiModel.addChild(pad);

	// Records the same bean type that loadData later builds and fills.
	uiModel.putBindingProperty(JxVisualPadViewerBean.class);
	// The hooks run only after both children are attached, so overrides see the finished tree. The
	// button hook receives the pad rather than the root.
	setVisualPadProperties(uiModel);
	setVisualPadButtonProperties(pad);
	
	return uiModel;
	}
	
	protected JxVisualPadUIModel createCenterPanel(JxUIModel parentUIModel)
	{
	// The pad is built on the parent's UI model definition, not a definition of its own.
	JxVisualPadUIModel pad = new JxVisualPadUIModel("CenterPanel", parentUIModel.getUIModelDef());
	pad.putBooleanProperty("forceFit", true);
	pad.putBooleanProperty("preserveRatio", true);
	pad.putStringProperty("layout", "fit");
	return pad;
	}
	
	protected JxPanelUIModel createEastPanel(JxUIModel parentUIModel)
	{
	JxPanelUIModel eastPanel = new JxPanelUIModel("EastPanel");
	eastPanel.putStringProperty("layout", "fit");
	// The east panel has a fixed width of 300. Override createEastPanel to change it.
	eastPanel.putNumberProperty("width", 300);
	eastPanel.putStringProperty("cls", "jx-splitter");
	return eastPanel;
	}
	
	
	protected void setVisualPadProperties(JxVisualPadViewerUIModel uiModel)
	{
		// By default the viewer is read-only. Subclasses override this hook to change that.
		uiModel.putBooleanProperty("readOnly", true);
	}
	/**
	 * Empty by default. It is a hook for subclasses to set properties on the center pad.
	 */
	protected void setVisualPadButtonProperties(JxVisualPadUIModel uiModel)
	{
	}

	
	/**
	 * Returns the graphics shown in the center visual pad.
	 */
	protected abstract List<JxGraphic> fetchVisualPadData();
	
	/**
	 * Returns the data for the selected rows, converted from the current request.
	 *
	 * @return the <code>ArrayList</code> containing the data for the selected rows
	 */
	protected ArrayList getSelectedDataList()
	{
	// Converts the current request with JxFormBuilderAction's helper.
	return JxFormBuilderAction.convertToDataArray(getRequest());
	}

	/** Display title of the builder action. Default behavior returns null. */
	protected String getTitle()
	{
	return null;
	}

	@Override
	public final String loadData()
	{
	JxVisualPadViewerBean bean = new JxVisualPadViewerBean();
	// fetchVisualPadData runs again on every loadData call. Nothing is cached between calls.
	bean.setCenterPanel(fetchVisualPadData());
	JxUIModelDef uiModelDef = getUIModelDef();
	// Bind the bean to a data store based on the definition
	JxDataStore dataStore = (new JxReflectionBasedDataStoreBinder()).createStore(bean, uiModelDef, null);
	return (new JxDataStoreJSONExternalizer(uiModelDef)).toString(dataStore);
	}
}
