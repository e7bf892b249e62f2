/*
 * Sets up the service definition landing page: a grid sorted on the server, an image view, a
 * quick-look summary panel and a detail view shown in a dialog, each tied to its own action class
 * by URL. The load action fills the grid's store, the search hint action supplies keyword matches
 * and the summary builder fills the quick-look panel. Publish, unpublish and delete are offered as
 * conditional actions that open confirmation dialogs. For each selected id, getDisableActionList
 * asks three session managers which of those actions to block and why.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionDetailsBuilderAction;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

import org.apache.log4j.Logger;

public class ServiceDefinitionInventoryLandingPage extends JxLandingPageBuilderAction
{

   private static Logger logger = Logger.getLogger(ServiceDefinitionInventoryLandingPage.class);

   @Override
   protected String getSearchHttpProxy()
   {
      // Keyword hints come from the search hint action, which answers with service definition
      // names.
      return JxServlet.constructActionURL(ServiceDefinitionInventoryLandingPageSearchHintAction.class);
   }


   // to build the UIModelDef for the store.
   @Override
   protected String getStoreHttpProxy()
   {
      // The load action returns the same root name as getUIModelDefRootName here.
      return JxServlet.constructActionURL(ServiceDefinitionInventoryLandingPageLoadAction.class);
   }


   @Override
   protected String getViewTitle()
   {
      return "Manage Service Definitions";
   }


   // show the detail view as a pop-up dialog.
   @Override
   protected boolean showDetailViewInDialog()
   {
      return true;
   }


   @Override
   protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel)
   {
      JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);

      // the following lines build the store schema manually.
      PrUISchemaUtils.createSvcDefnCollectionRootSchema("GridPanel", uiModel.getUIModelDef());
      // The helper has already filled this model's definition. Its collection child is the
      // per-record schema, and every column path below is resolved against it.
      JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
      JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

      uiModel.putBooleanProperty("checkBoxSelection", false);

      // This Id path is the record key, and the image view uses the same field as its record id.
      uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

      // sort
      uiModel.setRemoteSort(true);
      // The load action passes the grid's paging context straight to getAllServiceDefinition,
      // which is why sorting is set as remote.
      uiModel.setBindingMOClass(ServiceDefinition.class);

      // column 1
      JxGridColumnConfig namecolumn = new JxGridColumnConfig("Name", getSchemaPath(collectionNode, "Name"));
      uiModel.appendColumn(namecolumn);

      // setting the default sorting order.
      uiModel.setDefaultSorting(namecolumn, "desc");

      // column 2
      JxGridColumnConfig stateColumn = new JxGridColumnConfig("State", getSchemaPath(collectionNode, "State"));
      uiModel.appendColumn(stateColumn);
      // set the custom renderer
      stateColumn.setAttribute("renderer", "Jx.JxCustomRendererProvisioning.colorStatus");
      // State, Service Type and Created By are marked unsortable, so among the columns built with
      // setAttribute only Name and Created Date can serve as sort keys.
      stateColumn.setAttribute("sortable", "false");

      // column 3
      JxGridColumnConfig serviceColumn = new JxGridColumnConfig("Service Type", getSchemaPath(collectionNode, "Type"));
      serviceColumn.setAttribute("sortable", "false");
      uiModel.appendColumn(serviceColumn);

      // column 4
      JxGridColumnConfig createdByColumn = new JxGridColumnConfig("Created By", getSchemaPath(collectionNode, "CreatedBy"));
      createdByColumn.setAttribute("sortable", "false");
      uiModel.appendColumn(createdByColumn);

      // column 5  // "CreatedDate" is the sort field.
      JxGridColumnConfig dateColumn =
                                          new JxGridColumnConfig("Created Date", "CreatedDate", getSchemaPath(collectionNode,
                                                                                                              "CreatedDate"));
      uiModel.appendColumn(dateColumn);

      // The image view reads each record's picture from this ImageName path.
      uiModel.appendColumn(new JxGridColumnConfig("ImageName", getSchemaPath(collectionNode, "ImageName"), true, false));

      // The double-brace anonymous ArrayList seeds the display columns with only the name column.
      // Because the initializer refers to namecolumn, that local must stay effectively final.
      addDisplayColumns(uiModel, new ArrayList<JxGridColumnConfig>()
      {
         {
            add(namecolumn);
         }
      });

      return uiModel;
   }


   @Override
   protected JxUIModel createQuicklookPanel()
   {
      // Keeps the inherited quick-look panel and only hides its top toolbar.
      JxUIModel quickLookPanel = super.createQuicklookPanel();
      quickLookPanel.putBooleanProperty("tbarHide", true);
      return quickLookPanel;
   }


   @Override
   protected String getUIModelDefRootName()
   {
      // This is the same string the load action returns as its root name, so change both together.
      return "ServiceDefinitionInventoryLandingPage";
   }


   @Override
   protected String getSummaryViewActionProxy()
   {
      // The summary builder refuses to build unless exactly one row is selected.
      return JxServlet.constructActionURL(ServiceDefinitionInventorySummaryBuilder.class);
   }


   @Override
   protected String getDetailViewActionProxy()
   {
      return JxServlet.constructActionURL(ServiceDefinitionDetailsBuilderAction.class);
   }


   @Override
   protected ImageChooserUIModel createImageView(JxUIModel containerUIModel)
   {
      ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");

      // Unlike the grid, this view takes its schema from the container's first child definition.
      // Its collection node supplies the same Id, Name, Type and ImageName paths that the grid
      // columns use.
      JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
      JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

      chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
      // Each image tile is titled with the record's name and its service type.
      chooser.setStoreRecTitles(new String[]
      {
         getSchemaPath(collectionNode, "Name"), getSchemaPath(collectionNode, "Type")
      });
      chooser.setStoreRecImgId(getSchemaPath(collectionNode, "ImageName"));

      return chooser;
   }


   @Override
   protected void addActions(JxLandingPageActionPanelUIModel actionPanel)
   {
      actionPanel.putNumberProperty("height", 175);
      // All three actions open a form dialog built by their confirmation dialog builder.
      // getDisableActionList refers to them by these exact title strings, so a renamed title must
      // be renamed there too.
      JxLandingPageAction publishSD =
                                      new JxLandingPageAction("dlgform", "Publish Service Definition",
                                                              JxServlet.constructActionURL(PublishServiceDefinitionConfirmationDialogBuilder.class),
                                                              "S");

      JxLandingPageAction unpublishSD =
                                        new JxLandingPageAction("dlgform", "Unpublish Service Definition",
                                                                JxServlet.constructActionURL(UnpublishServiceDefinitionConfirmationDialogBuilder.class),
                                                                "S");

      JxLandingPageAction deleteSD =
                                     new JxLandingPageAction("dlgform", "Delete Service Definition",
                                                             JxServlet.constructActionURL(DeleteServiceDefinitionConfirmationDialogBuilder.class),
                                                             "S");

      publishSD.setConditional();
      actionPanel.addAction(publishSD);
      unpublishSD.setConditional();
      actionPanel.addAction(unpublishSD);
      deleteSD.setConditional();
      actionPanel.addAction(deleteSD);
   }


   /**
    * Builds the list of actions to block for the selected ids, one entry per cause, each with a
    * reason. Entries are not merged, so two selected standard definitions give two Delete entries.
    * If the definition manager can't be obtained, the method returns null instead of an empty
    * list.
    */
   @Override
   protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList)
   {
      ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
      ServiceDefinitionManager sdm = getServiceDefinitionManager();
      if (sdm == null)
      {
         return null;
      }
      ServiceDefinition sdef = null;
      for (Object obj : selectedDataList)
      {
         // Selected values arrive in string form and may be quoted, so a value of "17" wrapped in
         // double quotes becomes 17 before the lookup.
         String sdefId = String.valueOf(obj).replace("\"", "");
         try
         {

            // sdef is declared outside the loop. On failure, the catch below reports the name held
            // in sdef if it is set, and otherwise the raw id.
            sdef = sdm.findServiceDefinitionById(sdefId);
            // A standard definition blocks Delete. The two checks that follow can add more Delete
            // entries for the same row, so one definition can yield up to three Delete reasons.
            if (sdef.getIsStandard() == true)
            {
               DisableAction deleteStandardAction = new DisableAction("Delete Service Definition", "Cannot delete standard service definition");
               disabledActions.add(deleteStandardAction);
            }
            if (getServiceRequestManager().isServiceOrdersBasedOnSpecificServiceDefinition(sdefId))
            {
               DisableAction deleteOrderAction = new DisableAction("Delete Service Definition", "Cannot delete service definition used in a service order.");
               disabledActions.add(deleteOrderAction);
            }
            if (getServiceInventoryManager().isServicesBasedOnSpecificServiceDefinition(sdefId))
            {
               DisableAction deleteServiceAction = new DisableAction("Delete Service Definition",
                                                                     "Cannot delete service definition used by an active service");
               disabledActions.add(deleteServiceAction);
            }
            // State 1 disables Publish and state 0 disables Unpublish. The unpublished branch skips
            // the later Unpublish check, so that check runs for any other state value.
            if (sdef.getState() == 1)
            {
               DisableAction publishedAction = new DisableAction("Publish Service Definition", "The service definition is already published.");
               disabledActions.add(publishedAction);
            }
            else if (sdef.getState() == 0)
            {
               DisableAction unpublishedAction = new DisableAction("Unpublish Service Definition", "The service definition is already unpublished.");
               disabledActions.add(unpublishedAction);
               continue;
            }

            if (getServiceInventoryManager().isServicesBasedOnSpecificServiceDefinition(sdefId))
            {
               DisableAction unpublishServiceAction = new DisableAction("Unpublish Service Definition",
                                                                        "Cannot unpublish service definition used by an active service");
               disabledActions.add(unpublishServiceAction);
            }
         }
         catch (Exception e)
         {
            // Any failure stops the whole evaluation with a single exception, and entries already
            // gathered for earlier selections are dropped.
            throw new JxException(ProvMessageCode.ERR_PROV_DISABLE_DEFINITION_ACTION, new Object[]
            {
               sdef != null ? sdef.getName() : sdefId
            });
         }
      }

      return disabledActions;
   }


   // get the Provisioning EJB session
   private ServiceDefinitionManager getServiceDefinitionManager()
   {
      // getDisableActionList returns null when this lookup yields null.
      return WebUtilities.getEJB(ServiceDefinitionManager.class);
   }


   private ServiceInventoryManager getServiceInventoryManager()
   {
      return WebUtilities.getEJB(ServiceInventoryManager.class);
   }


   private ServiceRequestManager getServiceRequestManager()
   {
      return WebUtilities.getEJB(ServiceRequestManager.class);
   }
}
