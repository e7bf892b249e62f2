/*
 * Builds the UI model for an embedded landing page where the user picks endpoint devices and
 * multihomed groups for a service order. The grid's rows come from SODeviceMHGChooserLoadAction,
 * and the Next button posts to SOUNIFormBuilder. constructUIModel and createCenterPanel first let
 * the superclass build its model, then add embedded-page settings and a Next/Cancel button bar.
 * createTableView builds a schema with createCollectionRootSchema and binds each grid column to a
 * field under its collection child. cancelData clears the cached service request entries that the
 * load action reads.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxNextButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.model.DeviceMHGComboBean;

public class SODeviceMHGChooserBuilder extends JxLandingPageBuilderAction {

	/**
	 * Web cache key for the service request bean. SODeviceMHGChooserLoadAction reads the bean
	 * under this key, and cancelData removes it.
	 */
	public static final String CACHED_SERVICE_REQEST_BEAN_ATTR_NAME = "CachedSRBean";

    /**
     * Title and text passed to the Next button as its alert properties, next to the
     * selectionValidation flag.
     */
    public static final String MSG_TITLE = "Validation Error";
    public static final String NO_SELECTION_MSG = "   Please select endpoint devices   ";


	/**
	 * Copied into the Next button when createButtonBar runs, so a change made through
	 * setSelectionValidation after the bar is built has no effect on that bar.
	 */
	private boolean selectionValidation = true;

	/**
	 * Each field name constant is used both to create a schema node in createCollectionRootSchema
	 * and to build that column's path, so the two stay in step when a constant changes.
	 */
	private static final String NAME = "Name";
	private static final String DESCRIPTION = "Description";
    private static final String DEVICES = "Devices";
	private static final String ROLE = "Role";
	private static final String IP_ADDRESS = "ManagementAddress";
    private static final String LOOPBACK_ADDRESS = "LoopbackAddress";

	protected String getViewTitle() {
		return "Select Endpoint Devices";
	}

	protected String getSearchHttpProxy()
	{
		return "";
	}

	protected String getStoreHttpProxy()
	{
		// The grid store loads its rows from the fetchObjectList of this load action.
		return JxServlet.constructActionURL(SODeviceMHGChooserLoadAction.class);
	}

    protected boolean showDetailViewInDialog() {
        return true;
	}

	protected boolean getSelectionValidation()
    {
        return selectionValidation;
    }

    protected void setSelectionValidation(boolean value)
    {
        selectionValidation = value;
    }

	protected String getUIModelDefRootName()
	{
		return "PEMHGEmbeddedLandingPage";
	}

	@Override
	protected JxUIModel constructUIModel() {

		// Settings are added on top of the model the superclass returns, so its inherited
		// properties are kept.
		JxUIModel panelUIModel = super.constructUIModel();
		panelUIModel.setXType("ilp.jxEmbeddedLandingPage");
		panelUIModel.putBooleanProperty("closeParentWindow", true);
		panelUIModel.putStringProperty("presetSelectionMode", "M");

		return panelUIModel;
	}

	@Override
	protected void createCenterPanel(JxLandingPageUIModel uiModel)
	{
		super.createCenterPanel(uiModel);

		JxUIModel panelUIModel = uiModel.getCenterPanelUIModel();
		panelUIModel.putStringProperty("buttonAlign", "right");
		// The button bar properties are added after super.createCenterPanel has built the center
		// panel model, because getCenterPanelUIModel reads that model.
		panelUIModel.putProperty(createButtonBar().createButtonBarProps());
	}

	protected JxButtonBarUIModel createButtonBar() {

		JxNextButtonUIModel next =
			    new JxNextButtonUIModel("stepgrid", "Next", getNextActionURL());

		// The flag's current value is fixed here, when the button is built.
		next.setButtonBooleanProperty("selectionValidation", getSelectionValidation());
		next.setButtonStringProperty("alertMsgTitle", MSG_TITLE);
		next.setButtonStringProperty("alertaMessage", NO_SELECTION_MSG);
		next.setStyleButton("next");

		JxButtonUIModel cancel = new JxButtonUIModel("cancel","Cancel","");
		cancel.setStyleButton("cancel");

		JxButtonBarUIModel bbar =
			new JxButtonBarUIModel (new JxButtonUIModel[] { next, cancel });

		return bbar;
	}

	/**
	 * Override this to send Next to a different builder. createButtonBar reads it each time the
	 * bar is built.
	 */
	protected String getNextActionURL() {
		return JxServlet.constructActionURL(SOUNIFormBuilder.class);
	}

	@Override
	protected JxUIModel createQuicklookPanel () {
		return super.createQuicklookPanel();
	}

	public void saveData(String dataString)
	{
		return;
	}

	protected ImageChooserUIModel createImageView(JxUIModel containerUIModel)
    {
        ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");
        
        //schema
        JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
    	JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

    	chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
    	chooser.setStoreRecTitles(new String[] { getSchemaPath(collectionNode, NAME) });
    	chooser.setStoreRecImgId(getSchemaPath(collectionNode, "ImageName"));

        return chooser;
    }

	/**
	 * To display data in grid, we need to create the following:
	 *  - column model
	 *  - schema
	 *  - action to fetch data
	 */
	protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {

		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);

		// The grid's own model def is passed as parentAttr, so the collection child is attached to
		// it and the "GridPanel" name is not used. The same def is then read back on the next
		// line.
		createCollectionRootSchema("GridPanel", uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();

        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());


        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
		// Only the Name column keeps its default sortability. Every other visible column sets
		// sortable to "false".
		uiModel.setRemoteSort(true);
        uiModel.setBindingMOClass(DeviceMHGComboBean.class);
		JxGridColumnConfig namecolumn = new JxGridColumnConfig(NAME, getSchemaPath(collectionNode, NAME));
		uiModel.appendColumn(namecolumn);
        // Rows are first shown by Name in descending order.
        uiModel.setDefaultSorting(namecolumn, "desc");

        JxGridColumnConfig roleColumn =  new JxGridColumnConfig(ROLE, getSchemaPath(collectionNode, ROLE));
        uiModel.appendColumn(roleColumn);
        roleColumn.setAttribute("sortable", "false");

        JxGridColumnConfig ipColumn =  new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode, IP_ADDRESS));
        uiModel.appendColumn(ipColumn);
        ipColumn.setAttribute("sortable", "false");

        JxGridColumnConfig lpColumn =  new JxGridColumnConfig("Loopback Address", getSchemaPath(collectionNode, LOOPBACK_ADDRESS));
        uiModel.appendColumn(lpColumn);
        lpColumn.setAttribute("sortable", "false");


        JxGridColumnConfig deviceColumn = new JxGridColumnConfig("Devices", getSchemaPath(collectionNode, DEVICES));
        deviceColumn.setAttribute("sortable", "false");
        uiModel.appendColumn(deviceColumn);


        JxGridColumnConfig descColumn =  new JxGridColumnConfig( "Description", getSchemaPath(collectionNode, DESCRIPTION));
        uiModel.appendColumn(descColumn);
        descColumn.setAttribute("sortable", "false");

        // Keeps each row's ImageName in the grid model, as createImageView also expects.
        uiModel.appendColumn(new JxGridColumnConfig("ImageName", getSchemaPath(collectionNode, "ImageName"), true, false));

		// An anonymous ArrayList with an instance initializer whose only entry is namecolumn.
		// Capturing namecolumn works because the variable is effectively final.
		addDisplayColumns(uiModel, new ArrayList<JxGridColumnConfig>() {
			{
				add(namecolumn);
			}});

		return uiModel;
	}

	/**
     * creates the root schema that will be used by JxLoadAction to populate the view. in addition it creates a collection-child
     * which is designated as the JxUIModelDef for BO objects involved in this collection of parent BO object.
     *
     * @param strModelDefName
     *            - the root schema name which is normally a child of UIModelDef. (UIModelDef, item-root)
     * @param parentAttr
     *            - the raw root schema.
     */
	public static JxUIModelDef createCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {

		// If parentAttr is non-null it is used unchanged and strModelDefName is ignored. Only a
		// null parent makes a new root node named strModelDefName.
		JxUIModelDef objectDataDef = parentAttr;
		if (parentAttr == null) {
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
		}
		// The collection child describes a single row. It is bound to DeviceMHGComboBean and
		// marked transient, and it gets the eight fields that the grid and image view read.
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(DeviceMHGComboBean.class);
		objectDataGridStarDef.setTransient(true);
		JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
		JxUIModelDef.createChild(NAME, false, objectDataGridStarDef);
		JxUIModelDef.createChild(ROLE, false, objectDataGridStarDef);
		JxUIModelDef.createChild(IP_ADDRESS, false, objectDataGridStarDef);
		JxUIModelDef.createChild(LOOPBACK_ADDRESS, false, objectDataGridStarDef);
		JxUIModelDef.createChild(DESCRIPTION, false, objectDataGridStarDef);
		JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);
		JxUIModelDef.createChild(DEVICES, false, objectDataGridStarDef);

		// Returns the root node, not the collection child. Callers find the collection child again
		// through getCollectionChildMarker.
		return objectDataDef;
	}

	public void cancelData()
    {
		// After this removal, the load action finds no service request bean under this key on its
		// next call.
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSD");
	}

}
