/*
 * Builds a modal, display-only dialog that reports the result of a script or script-bundle job.
 * The event source is either a plain status message or "status#jobId#jobName". The dialog shows
 * the status as a label, adds a link to the job only in the '#' form, and offers an OK button. The
 * window title comes from the job name unless the status contains "job". The window size depends
 * on how long the status message is. loadData returns an empty string and saveData does nothing,
 * so the dialog only displays what it was passed.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonLinkUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

public class DeployJobLinkDialogAction extends JxUIModelDefBuilderAction
{

    protected JxUIModel constructUIModel()
    {

        // The whole dialog is built from this string; when it is null, the container is returned
        // with none of the status, link, title, size or button set.
        String eventData = (String)getRequest().getEvent().getSource();

        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Job Information");
        containerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putBooleanProperty("autoHeight", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.putBooleanProperty("header", false);
        containerUIModel.putBooleanProperty("modal", true);
        containerUIModel.putBooleanProperty("closable", false);

        String statusMsg = null;
        String jobName = null;
        // -1 marks the plain-message form, which suppresses the job link.
        int display = 0;
        // When set to 1, the OK button is not told to close the parent window.
        int flagforClose = 0;

        if (eventData != null)
        {
            // eventData is either a plain status message (no job link shown)
            // or "status#jobId#jobName"

            if (eventData.indexOf("#") == -1)
            {
                statusMsg = eventData;
                // In this form jobName stays null, so no job-name title is chosen below.
                display = -1;
            }
            else
            {
                // Expects at least three '#'-separated parts, and any further parts are ignored.
                // For example, "Created#42#Stage Script" gives status "Created", job id "42" and
                // job name "Stage Script".
                String temp[] = eventData.split("#");
                statusMsg = temp[0];
                // eventData is reused to hold the job id, which later becomes the link text.
                eventData = temp[1];
                jobName = temp[2];
            }

            // Both error texts are matched as substrings of the status, using the current message
            // text of each code.
            if (statusMsg.indexOf(CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR)) != -1 || statusMsg.indexOf(CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS)) != -1)
            {
                flagforClose = 1;
            }

            // The test is case-sensitive: a status containing "job" gets the generic title, while
            // one that only contains "Job" falls through to the job-name titles.
            if (statusMsg.indexOf("job") == -1)
            {
                // A job name outside this list leaves windowTitle unset.
                if ("Enable Script".equals(jobName))
                {
                    containerUIModel.putStringProperty("windowTitle", "Enable Scripts Information");
                }
                else
                    if ("Disable Script".equals(jobName))
                    {
                        containerUIModel.putStringProperty("windowTitle", "Disable Scripts Information");
                    }
                    else
                        if ("Stage Script".equals(jobName))
                        {
                            containerUIModel.putStringProperty("windowTitle", "Stage Scripts Information");
                        }
                        else
                            if ("Verify Script".equals(jobName))
                            {
                                containerUIModel.putStringProperty("windowTitle", "Verify Scripts Information");
                            }
                            else
                                if ("Execute Script".equals(jobName))
                                {
                                    containerUIModel.putStringProperty("windowTitle", "Execute Script Information");
                                }
                                else
                                    if ("Remove Scripts".equals(jobName))
                                    {
                                        containerUIModel.putStringProperty("windowTitle", "Remove Scripts Information");
                                    }
                                    else
                                        if ("Execute Script Bundle".equals(jobName))
                                        {
                                            containerUIModel.putStringProperty("windowTitle", "Execute Script Bundle Information");
                                        }
                                        else
                                            if ("Enable Script Bundle".equals(jobName))
                                            {
                                                containerUIModel.putStringProperty("windowTitle", "Enable Script Bundle Information");
                                            }
                                            else
                                                if ("Disable Script Bundle".equals(jobName))
                                                {
                                                    containerUIModel.putStringProperty("windowTitle", "Disable Script Bundle Information");
                                                }
                                                else
                                                    if ("Stage Script Bundle".equals(jobName))
                                                    {
                                                        containerUIModel.putStringProperty("windowTitle", "Stage Script Bundle Information");
                                                    }
            }
            else
            {
                containerUIModel.putStringProperty("windowTitle", "Job Information");
            }
            // Messages shorter than 150 characters get a wide, short 450x150 window; longer ones
            // get 375x210.
            if (statusMsg.length() < 150)
            {
                containerUIModel.setSize(450, 150);
            }
            else
            {
                containerUIModel.setSize(375, 210);
            }
            JxLabelUIModel status = new JxLabelUIModel("Status", statusMsg);
            status.putStringProperty("cls", "x-form-item-label");
            status.putBooleanProperty("readOnly", true);
            containerUIModel.addChild(status);

            if (display != -1)
            {
                // The link shows the job id string taken from the event, and passes it as the id
                // parameter to the job manager.
                JxButtonLinkUIModel link = new JxButtonLinkUIModel("joblink", eventData, "id", "jobMgr");
                link.putStringProperty("width", "370");

                link.setPDFFilterName("JobIdFilter");
                link.setPDFFilterParamType("PDF_PARAM_INT");

                containerUIModel.addChild(link);
            }
            JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "OK", "");
            // Normally OK also closes the parent window. For the no-device and no-devices-resolved
            // errors the parent stays open.
            if (flagforClose != 1)
            { // if false, no error check,then close window
                submit.putBooleanProperty("closeParentWindow", true);
            }
            submit.putStringProperty("afterSuccess", "afterSuccess");
            submit.putStringProperty("cls", "jx-blue-btn");

            JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
                {
                    submit
                });
            containerUIModel.putProperty(bbar.createButtonBarProps());
        }
        return containerUIModel;
    }

    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId)
    {

        return parentNode.getChild(strChildId).getSchemaPath();
    }

    protected String getUIModelDefRootName()
    {

        return "Deploy_JobIdView";
    }

    @Override
    protected JxUIModelDef getUIModelDef()
    {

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
