/*
 * Builds a modal popup form that shows a status message and, when present, a link to a job, from
 * an event source string of the form "status" or "status#jobId". The status text decides the
 * window title, the dialog size, and how the OK button behaves. If it contains one of five delete
 * or no-device messages, the button does not close the parent window. If it contains the
 * delete-script-job success message, refreshing the parent is also turned off. loadData and
 * saveData carry no data.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

public class ScriptsJobLinkDialogAction
extends net.jalnero.common.client.action.JxUIModelDefBuilderAction {

    protected net.jalnero.common.client.model.JxUIModel
    constructUIModel() {
        // The event source must be a String, otherwise the cast throws ClassCastException.
        String stringSource = (String)getRequest().getEvent().getSource();
        String[] temp;
        String eventData = stringSource;
        String  statusMsg = null;
        int display =0;
        int flagforClose = 0;
        net.jalnero.common.client.model.form.JxLabelUIModel status;
        net.jalnero.common.client.model.form.JxButtonLinkUIModel link;

        net.jalnero.common.client.model.form.JxFormPanelUIModel container =
            new net.jalnero.common.client.model.form.JxFormPanelUIModel(
                getUIModelDefRootName(), "Job Information");

        container.putProperty(
            net.jalnero.common.client.uiModelDef.JxUIModelProperty.
                createPluginsProperty("JxObjLocator.getIdSetter()", false));
        container.putBooleanProperty("dlgPopup", true);
        container.putStringProperty("labelAlign", "top");
        container.putBooleanProperty("modal", true);
        container.putStringProperty("bodyStyle",
                                    "padding: 10px 20px 5px 20px;");
        container.putBooleanProperty("header", false);

        if (eventData != null) {
            //statusMsg holds status string and eventData holds jobid

           if(eventData.indexOf("#")==-1)
          {
              //case when no jobid is given
               statusMsg = eventData;
               // A value of -1 suppresses the job link further down, since there is no job id to
               // point at.
               display = -1;

          }
          else
          {
           // Only the first two parts are used; for "Deleted#42#x", statusMsg is "Deleted" and the
           // job id is "42". The negative limit keeps an empty job id after a trailing '#'.
           temp = eventData.split("#", -1);
           statusMsg = temp[0];
           // From here on eventData holds only the job id, which later becomes the link text.
           eventData = temp[1];
          }
        }


           if(statusMsg.indexOf(net.jalnero.jmp.constant.cems.CemsMessageCode.
                    getMessage(net.jalnero.jmp.constant.cems.CemsMessageCode.NO_DEVICE_SELECTED_ERROR))!= -1 ||
              statusMsg.indexOf(net.jalnero.jmp.constant.cems.CemsMessageCode.
                    getMessage(net.jalnero.jmp.constant.cems.CemsMessageCode.DELETE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS))!= -1 ||
              statusMsg.indexOf(net.jalnero.jmp.constant.cems.CemsMessageCode.
                    getMessage(net.jalnero.jmp.constant.cems.CemsMessageCode.ERR_DELETE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR))!= -1 ||
              statusMsg.indexOf(net.jalnero.jmp.constant.cems.CemsMessageCode.
                    getMessage(net.jalnero.jmp.constant.cems.CemsMessageCode.DELETE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS))!=-1||
              statusMsg.indexOf(net.jalnero.jmp.constant.cems.CemsMessageCode.
                    getMessage(net.jalnero.jmp.constant.cems.CemsMessageCode.ERR_DELETE_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR))!= -1)
           {
             // A flag of 1 stops the OK button from getting closeParentWindow, so for these five
             // messages the parent window is left open.
             flagforClose = 1;
            }

           //container title based on statusMsg
           if(statusMsg.indexOf("job") == -1)
           {
              // The "job" check is case-sensitive. Messages without lowercase "job" are titled by
              // whether they mention script bundles, and messages with it get "Job Information".
              // For example, a status equal to the bundle-deletion success text and lacking "job"
              // yields "Delete Device Script Bundles".
              if(statusMsg.indexOf(net.jalnero.jmp.constant.cems.CemsMessageCode.
                    getMessage(net.jalnero.jmp.constant.cems.CemsMessageCode.DELETE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS))!=-1||
                 statusMsg.indexOf(net.jalnero.jmp.constant.cems.CemsMessageCode.
                    getMessage(net.jalnero.jmp.constant.cems.CemsMessageCode.ERR_DELETE_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR))!= -1)
              {
                 container.putStringProperty("windowTitle", "Delete Device Script Bundles");
              }
              else
              {
                 container.putStringProperty("windowTitle", "Delete Device Scripts");
              }
            }
          else
            {
                 container.putStringProperty("windowTitle", "Job Information");
            }

        // Messages under 150 characters get setSize(450, 150). Longer ones get setSize(375, 210),
        // trading width for height so the text wraps into more lines.
        if(statusMsg.length() < 150)
        {
            container.setSize(450, 150);
        }
        else
        {
            container.setSize(375, 210);
           
        }
       status = new net.jalnero.common.client.model.form.JxLabelUIModel("Status", statusMsg);
       status.putStringProperty("cls", "x-form-item-label");
       status.putBooleanProperty("readOnly", true);
       container.addChild(status);

        if (display != -1)
        {
            // The link shows the job id and is tied to "jobMgr" through the "id" field. Its filter
            // parameter is declared as an integer type, so the part after '#' is passed as a
            // numeric job id.
            link = new net.jalnero.common.client.model.form.JxButtonLinkUIModel("joblink", eventData, "id", "jobMgr");
            link.putStringProperty("width", "380");
            link.setPDFFilterName("JobIdFilter");
            link.setPDFFilterParamType("PDF_PARAM_INT");
            container.addChild(link);
        }
       



        // Now add the buttons at the bottom
        net.jalnero.common.client.model.form.JxButtonUIModel submit =
            new net.jalnero.common.client.model.form.JxButtonUIModel("dlgsubmit", "OK", "");
        if(flagforClose != 1)
        {
            submit.putBooleanProperty("closeParentWindow", true);

        }
        // Only the delete-script-job success message sets refreshParentWindow to false. This holds
        // whether or not closeParentWindow was set above.
        if(statusMsg.indexOf(net.jalnero.jmp.constant.cems.CemsMessageCode.
                getMessage(net.jalnero.jmp.constant.cems.CemsMessageCode.DELETE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS))!=-1){
               submit.putBooleanProperty("refreshParentWindow", false);
              
        }
        submit.putStringProperty("afterSuccess", "afterSuccess");
        submit.putStringProperty("cls", "jx-blue-btn");
        net.jalnero.common.client.model.JxButtonBarUIModel bbar =
            new net.jalnero.common.client.model.JxButtonBarUIModel(new net.jalnero.common.client.model.form.JxButtonUIModel[] {submit});
        // The single OK button is attached as a button bar property of the form rather than added
        // as a child.
        container.putProperty(bbar.createButtonBarProps());
        return container;
    }


    protected String getSchemaPath(net.jalnero.common.client.uiModelDef.JxUIModelDef parentNode,
                                   String strChildId) {
        // Resolves the schema path through the named child of the parent definition node.
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    protected String getUIModelDefRootName() {
        return "Scripts_JobIdView";
    }

    @Override
    protected net.jalnero.common.client.uiModelDef.JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
    
    public ScriptsJobLinkDialogAction() {
        
    }

   /**
    * Nothing is loaded, and saveData ignores its input. The dialog only displays the status built
    * in constructUIModel.
    */
   public String loadData(){
                return "";
        }

        public void saveData(String dataString) {
                
        }
}
