/*
 * Configures the pre-stage device landing page. It shows an image view keyed on device id and
 * name, and adds four conditional actions that open the loopback editor, the UNI grid, and the
 * exclude and assign confirmations. getDisableActionList looks up each selected device and
 * disables all four actions when the device is missing, is not in the N_PE role, or has an
 * assignment in progress. saveData passes the selected ids to the pre-stage manager together with
 * the latest pre-stage job id.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLandingPage;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PreStageDevicePage extends ProvisioningLandingPage
{

    /**
     * These labels name the actions in addActions and are reused in the DisableAction entries, so
     * changing one string changes both places.
     */
    private static final String MODIFY_LOOPBACK_ADDRESS = "Modify Loopback Address";
    private static final String MANAGE_DEVICE_UNIS = "Manage Device UNIs";
    private static final String EXCLUDE_FROM_NPE_ROLE = "Exclude from NPE Role";
    private static final String ASSIGN_NPE_ROLE = "Assign NPE Role";

    @Override
    protected ImageChooserUIModel createImageView (JxUIModel containerUIModel)
    {
        ImageChooserUIModel chooser = new ImageChooserUIModel ( "ImageChooserPanel", "" );
        // Uses the first child of the container schema, whose collection node supplies the record
        // id, title and image paths.
        JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef ().getChild (0);
        JxUIModelDef collectionNode = rootDataSchema
                .getChild (JxUIModelDef.getCollectionChildMarker ());
              
        chooser.setStoreRecIdField (getSchemaPath (collectionNode, "Id"));
        chooser.setStoreRecTitles (new String[] {getSchemaPath (collectionNode, "DeviceName")});
        chooser.setStoreRecImgId (getSchemaPath (collectionNode, "ImageName"));
        return chooser;
    }

    @Override
    protected boolean showDetailViewInDialog ()
    {
        return true;
    }

    @Override
    protected void addActions (JxLandingPageActionPanelUIModel actionPanel)
    {
        actionPanel.putBooleanProperty ("taggingShow", false);
        // The loopback and UNI actions pass "S", while the exclude and assign confirmations pass
        // "S_M" and also set clearselected.
        JxLandingPageAction action4 = new JxLandingPageAction ("dlgform", MODIFY_LOOPBACK_ADDRESS,
                JxServlet.constructActionURL (PreStageDeviceEdit.class), "S");
        action4.setConditional ();
        actionPanel.addAction (action4);
        JxLandingPageAction action1 = new JxLandingPageAction ("grid", MANAGE_DEVICE_UNIS,
                JxServlet.constructActionURL (PreStageDeviceUniPage.class), "S");
        action1.setConditional ();
        actionPanel.addAction (action1);
        JxLandingPageAction action2 = new JxLandingPageAction ("dlgform", EXCLUDE_FROM_NPE_ROLE,
                JxServlet.constructActionURL (PreStageDeviceExcludeConfirm.class), "S_M");
        action2.setConditional ();
        action2.setClearSelectionOption ("clearselected");
        actionPanel.addAction (action2);
        JxLandingPageAction action3 = new JxLandingPageAction ("dlgform", ASSIGN_NPE_ROLE,
                JxServlet.constructActionURL (PreStageDeviceAssignConfirm.class), "S_M");
        action3.setConditional ();
        action3.setClearSelectionOption ("clearselected");
        actionPanel.addAction (action3);
    }

    /**
     * Builds the disable list from the selected ids. Each id has its quotes stripped and is looked
     * up. A device that is missing, is not N_PE, or has an assignment in progress adds one
     * DisableAction for each of the four actions, so two such devices yield eight entries, and a
     * device passing every check adds nothing. A null manager returns null rather than an empty
     * list, and any exception while parsing or looking up an id becomes ERR_PRESTAGE_ACTION_ERROR.
     */
    protected ArrayList<DisableAction> getDisableActionList (ArrayList selectedDataList)
    {

        ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup ("PreStageDeviceManagerEJB");
        if (mgr == null)
            return null;
        Iterator it = selectedDataList.iterator();

        PreStageDevice dev=null;
        while( it.hasNext() )
        {
            Object obj = it.next();
            String devId = String.valueOf ( obj ).replace ( "\"", "" );
            try
            {
                dev = mgr.getPreStageDevice (new Integer (devId));
                // A device the manager does not return is reported as busy with a job.
                if (dev == null)
                {
                    String aprogress = "Job is in Progress for the device, the action is disabled";
                    DisableAction action1 = new DisableAction (MODIFY_LOOPBACK_ADDRESS, aprogress);
                    disabledActions.add (action1);
                    DisableAction action2 = new DisableAction (MANAGE_DEVICE_UNIS, aprogress);
                    disabledActions.add (action2);
                    DisableAction action3 = new DisableAction (EXCLUDE_FROM_NPE_ROLE, aprogress);
                    disabledActions.add (action3);
                    DisableAction action4 = new DisableAction (ASSIGN_NPE_ROLE, aprogress);
                    disabledActions.add (action4);
                    continue;
                }
                // The role check comes before the assignment check, so a non-N_PE device gets the
                // role message even if an assignment is running.
                if (PreStageDevice.RoleEnum.N_PE.equals (dev.getRole ()) == false)
                {
                    DisableAction action1 = new DisableAction (MODIFY_LOOPBACK_ADDRESS,
                            "Cannot modify loopback address for " + dev.getDeviceName () + " with role " + dev.getRole ());
                    disabledActions.add (action1);
        
                    DisableAction action2 = new DisableAction (MANAGE_DEVICE_UNIS,
                            "Cannot modify UNIs " + dev.getDeviceName () + " with role " + dev.getRole ());
                    disabledActions.add (action2);
        
                    DisableAction action3 = new DisableAction (EXCLUDE_FROM_NPE_ROLE,
                            "Cannot exclude "  + dev.getDeviceName () + " with role " + dev.getRole ());
                    disabledActions.add (action3);
        
                    DisableAction action4 = new DisableAction (ASSIGN_NPE_ROLE,
                            "Cannot assign " + dev.getDeviceName () + " with role " + dev.getRole ());
                    disabledActions.add (action4);
                    continue;
                }
                if  (dev.getAssignmentInProgress() == true)
                {
                    String aprogress = "Assignment Job in Progress for " + dev.getDeviceName ();
                    DisableAction action1 = new DisableAction (MODIFY_LOOPBACK_ADDRESS, aprogress);
                    disabledActions.add (action1);

                    DisableAction action2 = new DisableAction (MANAGE_DEVICE_UNIS, aprogress);
                    disabledActions.add (action2);

                    DisableAction action3 = new DisableAction (EXCLUDE_FROM_NPE_ROLE, aprogress);
                    disabledActions.add (action3);

                    DisableAction action4 = new DisableAction (ASSIGN_NPE_ROLE, aprogress);
                    disabledActions.add (action4);

                    continue;
                }
            }
            catch (Exception e)
            {
                throw new JxException ("",ProvMessageCode.ERR_PRESTAGE_ACTION_ERROR, new Object[0]);
            }
        }
        return disabledActions;
    }

    /**
     * Saves the selected ids under the latest executePreStageDeviceJob instance. A missing manager
     * or job manager makes it return without saving. A bad id, a missing job instance or a manager
     * failure becomes ERR_UNABLE_TO_SAVE_PRESTAGE_DATA.
     */
    public void saveData(String dataString)
    {
        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup ("PreStageDeviceManagerEJB");
        if (mgr == null)
            return;
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup ("cmp.JobManagerEJB.remote");
        if (jobMgr == null)
            return;
        // dataString is a bracketed list of quoted ids, and the ids are parsed inside the try so
        // that a bad one maps to the save error.
        ArrayList selectedDataList = convertToDataArray ( dataString );
        try
        {
            ArrayList<Integer> devRowIdList = new ArrayList<Integer>();
            for( Object dev : selectedDataList )
            {
                devRowIdList.add ( Integer.valueOf ((String) dev ) );
            }
            JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation(
                    "PreStageDeviceManagerEJB", "executePreStageDeviceJob");
            mgr.savePreStageDeviceList ( devRowIdList, jobInfo.getId () );            
        }
        catch (Exception e)
        {
            throw new JxException (ProvMessageCode.ERR_UNABLE_TO_SAVE_PRESTAGE_DATA);
        }
    }

    // Strips the enclosing brackets and quotes, then splits the ids on commas
    protected ArrayList convertToDataArray (String data)
    {
        ArrayList dataArray = new ArrayList();
        // Null or short input such as "[]" yields an empty list, so the manager receives no ids.
        if (data != null && data.length() > 2)
        {
            // Drops the surrounding brackets and then the quotes: ["7","9"] becomes the tokens 7
            // and 9, which are not trimmed.
            char strNew[] = new char[data.length() - 2];
            data.getChars ( 1, data.length()-1, strNew, 0 );
            data = String.valueOf ( strNew );
            data = data.replace ( "\"", "" );
            String tokens[] = data.split(",");
            Collections.addAll(dataArray, (tokens));
        }
        return dataArray;
    }

}
