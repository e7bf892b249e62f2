/*
 * Builds a modal deploy dialog and handles its submit, leaving subclasses to supply the labels,
 * the action on the object and the job scheduling. fetchObject stores the incoming object id in
 * the web cache under one key, and persistsData reads that key back, so fetchObject must run first
 * in the same cache. The form offers deploy-now or deploy-later radio choices and a date field
 * that follows the radio choice. OK posts to this action's own URL and names getDialogClass as the
 * next step. flowSubmit binds the posted JSON to a bean, and persistsData schedules the job,
 * audit-logs a positive job id and clears the cache key; flowSubmit then returns the job id as
 * next-step data.
 */
package net.jalnero.jmp.provisioning.client.action.shared;

import java.util.ArrayList;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxDateTimeUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxRadioGroupUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestDeployBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;

public abstract class ProvisioningLPDeploymentDlgBuilder
      extends JxFormBuilderAction
{

   /**
    * Web cache key shared by fetchObject, which writes it, and persistsData, which reads and then
    * removes it.
    */
   private static final String PROVISIONING_OBJ_ID = "provisioning_obj_id";
   protected static final String SERVICE_JOB_MANAGER_EJB = "ServiceJobManagerEJB";

   @Override
   protected JxUIModel constructUIModel()
   {
      JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), getTitle());
      panelUIModel.putStringProperty("cls", "jx-noheader-toolbar");
      panelUIModel.putBooleanProperty("dlgPopup", true);
      panelUIModel.putStringProperty("labelAlign", "top");
      panelUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
      panelUIModel.setSize(400, 320);
      panelUIModel.putBooleanProperty("header", false);
      panelUIModel.putStringProperty("windowTitle", getTitle());
      panelUIModel.putBindingProperty(ServiceRequestDeployBeanInterface.class);
      // Runs before the radio group and date field are added, so anything a subclass adds here
      // appears above them.
      addWarningifAny(panelUIModel);

      ArrayList radioChoices = new ArrayList();
      // Each choice string is "name, label" with an optional ", checked"; deploynow starts
      // selected, which is why the date field starts disabled below.
      radioChoices.add("deploynow, " + getDeployNowStr() + ", checked");
      radioChoices.add("deploylater, " + getDeployLaterStr());
      JxRadioGroupUIModel radioUIModel = new JxRadioGroupUIModel("Deploy", radioChoices, "");
      radioUIModel.putBooleanProperty("hideLabel", true);
      panelUIModel.addChild(radioUIModel);

      JxDateTimeUIModel dateField = new JxDateTimeUIModel("Date", "Date and time");
      dateField.setVType("currentdate");
      panelUIModel.addChild(dateField);

      // the date field stays disabled while "deploynow" is selected
      Object[] viewDisableConditon;
      // The first element lists the method to call on the radio group (getValue), and the second
      // is the value it is compared with under the "eq" test.
      viewDisableConditon = new Object[]
      { new JxUIModelProperty[]
         { JxUIModelProperty.createStringProperty("method", "getValue", null, false) },
        JxUIModelProperty.createStringProperty("value", "deploynow", null, false)
      };
      // Set explicitly because the association reacts only to change events, and the form opens
      // with deploynow already checked.
      dateField.putBooleanProperty("disabled", true);
      dateField.setAssociation(radioUIModel, "change", "setDisabledAndCurrentDateTime", "eq", viewDisableConditon);
      panelUIModel.putBooleanProperty("modal", true);

      addDefaultButtons(panelUIModel);
      return panelUIModel;
   }

   protected void addWarningifAny(JxCompositeUIModel uiModel)
   {
      
   }

   protected abstract String getTitle();

   protected abstract String getDeployLaterStr();

   protected abstract String getDeployNowStr();

   @Override
   protected void addDefaultButtons(JxFormPanelUIModel panelUIModel)
   {
      JxButtonBarUIModel bbar = createDefaultButtons();
      panelUIModel.putProperty(bbar.createButtonBarProps());
   }

   protected JxButtonBarUIModel createDefaultButtons()
   {
      // The submit posts back to this action's own URL, and the next step opens the dialog class
      // returned by getDialogClass.
      JxButtonUIModel submit = new JxButtonUIModel("flowsubmit", "OK", JxServlet.constructActionURL(this.getClass()));
      submit.setNextStepURL(JxServlet.constructActionURL(getDialogClass()));
      // Cancel has no action URL.
      JxButtonUIModel reset = new JxButtonUIModel("dlgcancel", "Cancel", null);
      PrUISchemaUtils.addButtonCls(submit, reset);
      JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
      { submit, reset });
      return bbar;
   }

   protected Class getDialogClass()
   {
      return LPJobLinkDialogAction.class;
   }

   /**
    * Only records the raw id string for persistsData and returns null rather than loading an
    * object.
    */
   protected Object fetchObject(String data)
   {
      JxAbstractServlet.getCurrentJxWebCache().setAttribute(PROVISIONING_OBJ_ID, data);
      return null;
   }

   @Override
   protected JobInfoTO persistsData(Object bean)
   {
      // Throws NullPointerException if fetchObject has not stored the key in this cache, and
      // NumberFormatException if the stored value is not an integer.
      int sid = Integer.parseInt(JxAbstractServlet.getCurrentJxWebCache().getAttribute(PROVISIONING_OBJ_ID)
            .toString());
      ServiceRequestDeployBeanInterface srDeoplyBean = (ServiceRequestDeployBeanInterface) bean;
      Identifier identifier = performAction(sid);

      ScheduleTO schedule = new ScheduleTO();
      // Deploy now always gives a null start time; deploy later uses the chosen date, and also
      // falls back to null when no date was picked.
      if (srDeoplyBean.getDeploy().equals("deploynow"))
      {
         schedule.setStartTime(null);
      }
      else
      {
         if (srDeoplyBean.getDate() != null)
            schedule.setStartTime(srDeoplyBean.getDate());
         else
            schedule.setStartTime(null);
      }
      ScheduleContext sctx = new ScheduleContext();
      sctx.setSchedule(schedule);
      JobInfoTO jobInfo = scheduleDeploymentJob(identifier, sctx);
      // Only positive job ids are audit-logged. For example, a returned id of 0 skips the log, and
      // flowSubmit still returns it.
      if (jobInfo.getId() > 0)
      {
         recordJobAuditLogEntry(jobInfo.getId());
      }
      // Clearing the key stops a later submit from reusing this id; if any earlier step throws, it
      // is not removed.
      JxAbstractServlet.getCurrentJxWebCache().removeAttribute(PROVISIONING_OBJ_ID);
      return jobInfo;
   }

   /**
    * Applies the subclass's action to the object id read from the cache and returns the Identifier
    * that is then scheduled.
    */
   protected abstract Identifier performAction(int sid);

   protected abstract JobInfoTO scheduleDeploymentJob(Identifier identifier, ScheduleContext sctx);
   
   protected abstract void recordJobAuditLogEntry(int jobId);

   @Override
   protected JxUIModelDef getUIModelDef()
   {
      return getUIModelDef(getUIModelDefRootName(), true, false);
   }

   public String flowSubmit(String dataString)
   {
      JxUIModelDef uiModelDef = getUIModelDef();
      // Parses the posted JSON against this action's model definition, then builds the bound bean
      // by reflection with this class's loader.
      JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
      Object bean = new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
      JobInfoTO jobInfo = persistsData(bean);
      int id = jobInfo.getId();
      // For job id 57 this returns {nextstepData: '57'}, so the id travels on as a quoted string.
      String returnStr = "{nextstepData: '" + id + "'}";
      System.out.println(">>>TestJxSubmitJobBuilder : flowSubmit() returnStr =" + returnStr);
      return returnStr;
   }

}
