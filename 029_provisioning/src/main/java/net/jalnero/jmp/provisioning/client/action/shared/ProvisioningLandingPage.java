/*
 * Builds an inventory landing page whose titles, URLs, grid columns and actions all come from
 * ServiceUIConfiguration keys under "Inventory." plus the concrete class's simple name.
 * createTableView reads the GridModel section and has appendChildModel build a collection node
 * holding Id, every configured Field's Model and ImageName. It then adds a column for each field
 * marked OnGrid. createImageView resolves its Id, Name and ImageName paths from the first child of
 * the container's model definition. addActions adds action panel entries from the Actions section
 * only when NeedsAction is "true".
 */
package net.jalnero.jmp.provisioning.client.action.shared;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

import org.apache.commons.configuration.HierarchicalConfiguration;

public class ProvisioningLandingPage
      extends JxLandingPageBuilderAction
{
   /**
    * Key names read inside each Field or Action configuration entry.
    */
   public static final String LABEL = "Label", WIDTH = "Width", HEIGHT = "Height", FIELD_CLASS = "FieldClass";
   private static final String HIDDEN = "Hidden";
   public static final String ONSUMMARY = "OnSummary", BOXSELECTION = "BoxSelection", MODEL = "Model";
   private static final String FIELDS = "Field", DEFAULTSORTINGFIELD = "DefaultSortingField";
   private static final String ID = "Id";
   private static final String ON_GRID = "OnGrid";
   private static final String IMAGE_CHOOSER_PANEL = "ImageChooserPanel";
   public static final String IMAGE_NAME = "ImageName";
   public static final String TYPE = "Type";
   private static final String DISPLAY_IN_SELECTION = "DisplayInSelection";
   private static final String IS_SORTABLE = "IsSortable";

   protected String getPropertyPath()
   {
      // A subclass named ServicePage, for example, reads every key under "Inventory.ServicePage",
      // so each subclass has its own configuration section.
      return "Inventory." + this.getClass().getSimpleName();
   }

   protected String getUIModelDefRootName()
   {
      return ServiceUIConfiguration.getInstance().getProperty(getPropertyPath() + ".ModelName");
   }

   protected String getSearchHttpProxy()
   {
      return JxServlet.constructActionURL(ServiceUIConfiguration.getInstance().getProperty(getPropertyPath()
            + ".Search"));
   }

   protected String getStoreHttpProxy()
   {
      return JxServlet.constructActionURL(ServiceUIConfiguration.getInstance().getProperty(getPropertyPath()
            + ".DataStore"));
   }

   protected String getSummaryViewActionProxy()
   {
      return JxServlet.constructActionURL(ServiceUIConfiguration.getInstance().getProperty(getPropertyPath()
            + ".Summary"));
   }

   protected String getViewTitle()
   {
      return ServiceUIConfiguration.getInstance().getProperty(getPropertyPath() + ".ViewTitle");

   }

   protected void appendIDColumn(JxLandingPageGridUIModel uiModel, JxUIModelDef collectionNode)
   {
      // Needs the Id child that appendChildModel adds under the collection node, so it must run
      // after that tree is built.
      uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());
   }

   protected String getDetailViewActionProxy()
   {
      return JxServlet.constructActionURL(ServiceUIConfiguration.getInstance().getProperty(getPropertyPath()
            + ".Details"));
   }

   protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel)
   {

      JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
      HierarchicalConfiguration hcfg = ServiceUIConfiguration.getInstance().getConfiguration()
            .configurationAt(getPropertyPath() + ".GridModel");
      // Checkbox selection stays on unless BoxSelection is set to false.
      uiModel.putBooleanProperty("checkBoxSelection", hcfg.getBoolean(BOXSELECTION, true));
      appendChildModel(uiModel.getUIModelDef(), hcfg);
      JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
      JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
      appendIDColumn(uiModel, collectionNode);

      List fields = hcfg.configurationsAt(FIELDS);
      List<JxGridColumnConfig> gridColumn = new ArrayList<JxGridColumnConfig>();
      for (Object field : fields)
      {
         HierarchicalConfiguration sub = (HierarchicalConfiguration) field;
         // Only fields with OnGrid true become columns; appendChildModel still adds every field to
         // the model tree.
         if (sub.getBoolean(ON_GRID, false))
         {
            JxGridColumnConfig gcfg = new JxGridColumnConfig(sub.getString(LABEL), getSchemaPath(collectionNode,
                  sub.getString(MODEL)), sub.getBoolean(HIDDEN, false));
            // A missing Width and a Width of "Default" both leave the column at the grid's own
            // width.
            if (!sub.getString(WIDTH, "Default").equals("Default"))
            {
               gcfg.setAttribute("width", sub.getString(WIDTH));
            }
            // Any sortable field turns on remote sorting for the whole grid and binds the class
            // named by the MOClass key; if that class cannot be loaded, the stack trace is printed
            // and remote sorting stays on.
            if (sub.getBoolean(IS_SORTABLE, false))
            {
               uiModel.setRemoteSort(true);
               try{
               uiModel.setBindingMOClass(Class.forName(ServiceUIConfiguration.getInstance().getProperty(getPropertyPath() + ".MOClass")));
               } catch (Exception ex){
                  ex.printStackTrace();
               }
            }
            else
            {
               // Fields without IsSortable true are marked not sortable.
               gcfg.setAttribute("sortable", "false");
            }
            // Each field flagged DefaultSortingField requests descending default sorting on its
            // column.
            if(sub.getBoolean(DEFAULTSORTINGFIELD, false)){
               uiModel.setDefaultSorting(gcfg, "desc");
            }
            uiModel.appendColumn(gcfg);
            // Columns flagged DisplayInSelection are collected and passed to addDisplayColumns
            // only if at least one is flagged.
            if (sub.getBoolean(DISPLAY_IN_SELECTION, false))
            {
               gridColumn.add(gcfg);
            }
         }
      }
      if(gridColumn.size() > 0){
         addDisplayColumns(uiModel, gridColumn);
      }
      // Appended after every configured column, using the ImageName path that appendChildModel
      // always creates.
      uiModel.appendColumn(new JxGridColumnConfig(IMAGE_NAME,
            getSchemaPath(collectionNode, IMAGE_NAME),
            true,
            false));
      return uiModel;
   }

   /**
    * Builds the row schema under the given node, or under a new root named by
    * getUIModelDefRootName when the parent is null. It adds a transient collection node bound to
    * the class from the BindingClass key, with children Id, each Field's Model in configuration
    * order, and ImageName. It returns the node used as parent.
    */
   private JxUIModelDef appendChildModel(JxUIModelDef parentAttr, HierarchicalConfiguration cfg)
   {
      JxUIModelDef uiModefDef;

      if (parentAttr == null)
      {
         uiModefDef = JxUIModelDef.createChild(getUIModelDefRootName(), true, parentAttr);
      }
      else
      {
         uiModefDef = parentAttr;
      }
      JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
            false,
            uiModefDef);
      objectDataGridStarDef.setTransient(true);
      try
      {
         objectDataGridStarDef.putBindingProperty(Class.forName(ServiceUIConfiguration.getInstance().getProperty(getPropertyPath()
               + ".BindingClass")));
      }
      catch (Exception ex)
      {
         // If the binding class cannot be loaded, the stack trace is printed and the collection
         // node keeps no binding property.
         ex.printStackTrace();
      }
      JxUIModelDef.createChild(ID, false, objectDataGridStarDef);

      List fields = cfg.configurationsAt(FIELDS);
      for (Object field : fields)
      {
         HierarchicalConfiguration sub = (HierarchicalConfiguration) field;
         // Every Field entry gets a child, including those not shown on the grid, so their schema
         // paths can still be resolved.
         JxUIModelDef.createChild(sub.getString(MODEL), false, objectDataGridStarDef);
      }
      JxUIModelDef.createChild(IMAGE_NAME, false, objectDataGridStarDef);
      return uiModefDef;
   }

   protected ImageChooserUIModel createImageView(JxUIModel containerUIModel)
   {
      ImageChooserUIModel chooser = new ImageChooserUIModel(IMAGE_CHOOSER_PANEL, "");
      // Assumes the data schema is child 0 of the container's model definition; a Name child
      // exists there only if some configured Field uses Model "Name".
      JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
      JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
      chooser.setStoreRecIdField(getSchemaPath(collectionNode, ID));
      chooser.setStoreRecTitles(new String[]
      { getSchemaPath(collectionNode, "Name") });
      chooser.setStoreRecImgId(getSchemaPath(collectionNode, IMAGE_NAME));
      return chooser;
   }

   protected void addActions(JxLandingPageActionPanelUIModel actionPanel)
   {

      String needsAction = ServiceUIConfiguration.getInstance().getProperty(getPropertyPath() + ".NeedsAction");
      // Exact, case-sensitive comparison; any value other than "true" leaves the action panel
      // empty.
      if (needsAction.equals("true"))
      {
         String height = ServiceUIConfiguration.getInstance().getProperty(getPropertyPath() + ".ActionPanelHeight");
         // An empty height keeps the panel's default height; a non-numeric value makes new Integer
         // throw NumberFormatException.
         if (!"".equals(height))
         {
            actionPanel.putNumberProperty("height", new Integer(height));
         }

         HierarchicalConfiguration hcfg = ServiceUIConfiguration.getInstance().getConfiguration()
               .configurationAt(getPropertyPath() + ".Actions");
         List fields = hcfg.configurationsAt("Action");
         for (Object field : fields)
         {
            HierarchicalConfiguration sub = (HierarchicalConfiguration) field;

            // Each Action entry supplies its event name, label, selection mode and a URL, which is
            // turned into an action URL.
            JxLandingPageAction action = new JxLandingPageAction(sub.getString("Event"),
                  sub.getString(LABEL),
                  JxServlet.constructActionURL(sub.getString("URL")),
                  sub.getString("Selection"));

            // Clear and Conditional must be exactly "true" to take effect; both default to
            // "false".
            if (sub.getString("Clear", "false").equals("true"))
            {
               action.setClearSelectionOption("clearselected");
            }

            if (sub.getString("Conditional", "false").equals("true"))
            {
               action.setConditional();
            }

            actionPanel.addAction(action);
         }
      }
   }

}
