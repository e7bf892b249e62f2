/*
 * Builds a modal popup form that reports what happened to a saved order. constructUIModel reads
 * the request event's source as a job id string and picks a status label through getStatusMessage.
 * It adds a link to the job only for a positive id, then an OK button whose closing of the parent
 * window depends on needCloseParentWindow. Subclasses can override getStatusMessage,
 * needCloseParentWindow and getUIModelDefRootName to change the text, the closing and the model
 * root; loadData returns an empty string and saveData does nothing.
 */
package net.jalnero.jmp.provisioning.client.action.shared;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonLinkUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

public class JobLinkDialogAction
      extends JxUIModelDefBuilderAction
{
   /**
    * Marker id meaning the order was saved but not scheduled; getStatusMessage gives it its own
    * message.
    */
   protected static final int NOT_SCHEDULED_TO_BE_DEPLOYED = -1;
   /**
    * Used when the event carries no data; -2 falls through every branch of getStatusMessage, so
    * the status label is empty.
    */
   protected static final int NO_JOB_ID = -2;
   
   protected JxUIModel constructUIModel()
   {
      String eventData = (String) getRequest().getEvent().getSource();
      boolean saveOnly = true;
      int jobID = NO_JOB_ID;
      if (eventData != null)
      {
         // Integer.parseInt throws NumberFormatException if the source string is not a plain
         // integer.
         jobID = Integer.parseInt(eventData);
         // Zero means the order was only saved. Examples: "0" gives saveOnly true and "The order
         // has been saved"; "57" gives saveOnly false and the link prompt; "-1" gives saveOnly
         // false and the not-scheduled message; null leaves jobID -2 and saveOnly true.
         saveOnly = jobID == 0;
      }
      JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
            getUIModelDefRootName(),
            "Job Information");

      containerUIModel.putProperty(JxUIModelProperty
            .createPluginsProperty("JxObjLocator.getIdSetter()", false));
      containerUIModel.putBindingProperty(ChainningPanelBean.class);
      containerUIModel.putBooleanProperty("dlgPopup", true);
      containerUIModel.putStringProperty("labelAlign", "top");
      containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
      containerUIModel.setSize(375, 200);
      containerUIModel.putStringProperty("windowTitle", "Job Details");
      containerUIModel.putBooleanProperty("closable", false);
      containerUIModel.putBooleanProperty("modal", true);
      containerUIModel.putBooleanProperty("header", false);
      String statusMsg = getStatusMessage(jobID, saveOnly);
      JxLabelUIModel status = new JxLabelUIModel("Status", statusMsg);
      status.putStringProperty("cls", "x-form-item-label");
      status.putBooleanProperty("readOnly", true);
      status.putStringProperty("height", "12px");
      containerUIModel.addChild(status);
      // Together the two tests admit only ids of 1 or more, because 0 sets saveOnly. The link
      // carries the raw event string as its value, and the JobIdFilter filter receives it as an
      // integer parameter.
      if (!saveOnly && jobID > -1)
      {
         JxButtonLinkUIModel link = new JxButtonLinkUIModel("joblink",
               eventData,
               "id",
               "jobMgr");
         link.putStringProperty("width", "250");
         link.setPDFFilterName("JobIdFilter");
         link.setPDFFilterParamType("PDF_PARAM_INT");
         containerUIModel.addChild(link);
      }
      JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "OK", "");
      // Hook; LPJobLinkDialogAction returns false, so its OK button leaves the parent window open.
      if (needCloseParentWindow())
      {
         submit.putBooleanProperty("closeParentWindow", true);
      }
      submit.putStringProperty("afterSuccess", "afterSuccess");
      submit.putStringProperty("cls", "jx-blue-btn");
      JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
      { submit });
      containerUIModel.putProperty(bbar.createButtonBarProps());
      return containerUIModel;
   }

   /**
    * Ids of 0 or more get a save or link message, -1 gets the not-scheduled message, and any other
    * negative id gets an empty string.
    */
   protected String getStatusMessage(int jobID, boolean saveOnly)
   {
      if (jobID > -1)
      {
         return saveOnly ? "The order has been saved" : "Please click on Job Id to view details:";
      }
      else if (jobID == NOT_SCHEDULED_TO_BE_DEPLOYED)
      {
         return "The Order has been saved but could not be scheduled to be deployed. Please go to Manage Service Orders and deploy it";
      }
      return "";
   }

   protected boolean needCloseParentWindow()
   {
      return true;
   }

   protected String getSchemaPath(JxUIModelDef parentNode, String strChildId)
   {
      return parentNode.getChild(strChildId).getSchemaPath();
   }

   protected String getUIModelDefRootName()
   {
      return "JobIdView";
   }

   @Override
   protected JxUIModelDef getUIModelDef()
   {
      // Looks up the model definition under the same root name that constructUIModel passes to the
      // form panel, so the two stay in step when a subclass overrides getUIModelDefRootName.
      return getUIModelDef(getUIModelDefRootName(), true, false);
   }

   public String loadData()
   {
      return "";
   }

   public void saveData(String dataString)
   {
   }
}
