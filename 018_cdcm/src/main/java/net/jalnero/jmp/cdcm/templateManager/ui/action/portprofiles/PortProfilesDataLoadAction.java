/*
 * Serves the browser-side port profile screens with methods that each look up two remote managers
 * through JxServiceLocator: the template manager for reading, copying, editing and deleting
 * profiles, and the provision manager for device applications and provisioning jobs. Editing works
 * on a working id: getPortProfileId obtains it through editTemplate, and commitPortProfile or
 * removeTransientPortProfile ends the edit. State shared between calls lives in the current
 * JxWebCache under keys of the form "<id>_<level>", "MODIFY_PROFILE_ID" and "JOBS_SCHEDULED<id>".
 * getScheduledJobs stores the profile id and job list that an EDIT commit later reads, and
 * cancelJobsScheduledForPortProfiles stores job lists that deleteProfiles reads into its audit
 * record. Many failures are swallowed and reported as null, an empty list or the string "false".
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.portprofiles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.constant.auditlog.CDCMAuditLogMessageCode;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortToProfileMapInfo;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileApplicationMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.DuplicateKeyException;
import net.jalnero.jmp.cdcm.templateManager.MissingRequiredFieldException;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.ui.model.ProfileJobTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.portprofiles.PortProfileTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class PortProfilesDataLoadAction extends JxNativeJsAction
{
    /**
     * Single class-wide logger; most methods send only the exception message to it and drop the
     * stack trace.
     */
    private static Logger logger = Logger.getLogger(PortProfilesDataLoadAction.class);

    /**
     * Fills the inherited uiDefName field with this action's display name.
     */
    @Override
    public void setUiDefName()
    {
        uiDefName = "Port Profiles Data Load Action";
    }

    /**
     * Looks up the stored profile by MO id, calls editTemplate on it and returns a one-element
     * list holding the summary of the id editTemplate returns. A null MOId returns null, unlike
     * getId and getProfileByName, which return an empty list. Lookup or edit failures are logged
     * and give an empty list.
     */
    public ArrayList<CDCMTemplateMO> getPortProfileId(String MOId)
    {
        int profileId = 0;

        ArrayList<CDCMTemplateMO> list = new ArrayList<CDCMTemplateMO>();

        if (MOId == null)
        {
            return null;
        }

        CDCMTemplateManagerInterface profileManager = getPortProfileManager();

        try
        {
            CDCMTemplateMO profileMO = profileManager.getTemplateById(ACLUtilities.toId(MOId));
            try
            {
                // The id returned here, not the stored profile's id, is the one passed to
                // getTemplateSummary, so the caller receives the object for that returned id.
                profileId = profileManager.editTemplate(profileMO);

                CDCMTemplateMO profileMOTransient = profileManager.getTemplateSummary(profileId);

                list.add(profileMOTransient);
            }
            catch (JMPException e)
            {
                logger.error(e.getMessage());
            }
        }
        catch (TemplateNotFoundException e)
        {
            logger.error(e.getMessage());
        }

        return list;
    }

    /**
     * Returns the profile for an MO id with "_N" appended to its name, where N is the count from
     * getNameWithNumber for the profile's port type. The rename is made only on the returned
     * object, and no save call follows it here. A null MOId or a missing template gives an empty
     * list.
     */
    public ArrayList<CDCMTemplateMO> getId(String MOId)
    {
        int profileId = 0;

        ArrayList<CDCMTemplateMO> list = new ArrayList<CDCMTemplateMO>();

        if (MOId == null)
        {
            return list;
        }

        CDCMTemplateManagerInterface profileManager = getPortProfileManager();

        try
        {
            CDCMTemplateMO profileMO = profileManager.getTemplateById(ACLUtilities.toId(MOId));
            // Example: name "Access" with port type "desktop" while three port-profile templates
            // have that type gives "Access_3".
            profileMO.setName(profileMO.getName() + "_" + getNameWithNumber(profileMO.getPortTemplateType()));
            list.add(profileMO);
        }
        catch (TemplateNotFoundException e)
        {
            logger.error(e.getMessage());
        }

        return list;
    }

    /**
     * Same naming step as getId, but the template is found by name. A null name or a
     * TemplateNotFoundException gives an empty list.
     */
    public ArrayList<CDCMTemplateMO> getProfileByName(String name)
    {
        ArrayList<CDCMTemplateMO> list = new ArrayList<CDCMTemplateMO>();

        if (name == null)
        {
            return list;
        }

        CDCMTemplateManagerInterface profileManager = getPortProfileManager();

        try
        {
            CDCMTemplateMO profileMO = profileManager.getTemplateByName(name);
            profileMO.setName(profileMO.getName() + "_" + getNameWithNumber(profileMO.getPortTemplateType()));
            list.add(profileMO);
        }
        catch (TemplateNotFoundException e)
        {
            logger.error(e.getMessage());
        }

        return list;
    }

    /**
     * Function to get customizable port profiles
     */
    @SuppressWarnings("unchecked")
    public ArrayList<PortProfileTO> getCustomizablePortProfiles()
    {
        // Builds lightweight PortProfileTO objects (id, name, port type only) for templates whose
        // creator equals one fixed creator string, leaving out those of type "wap". Any exception,
        // including a NullPointerException from a template with a null creator or null type, is
        // printed and makes the method return null instead of a list.
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        ArrayList<PortProfileTO> finalResult = new ArrayList<PortProfileTO>();

        try
        {
            // The cast assumes the manager returns an ArrayList for the "port-profile" type. Any
            // other List type throws ClassCastException, which the generic catch turns into a null
            // result.
            ArrayList<CDCMTemplateMO> result = (ArrayList<CDCMTemplateMO>)profileManager.getTemplates("port-profile");
            for (int i = 0; i < result.size(); i++)
            {
                CDCMTemplateMO profile = result.get(i);
                // The creator string is on the left of equals, so a template with no creator
                // throws instead of being skipped.
                if (profile.getCreatedBy().equals("Juniper Networks Inc."))
                {
                  if(profile.getPortTemplateType().equals("wap"))
                  {
                     continue;
                  }
                    PortProfileTO portProfile = new PortProfileTO();
                    portProfile.setId(profile.getId());
                    portProfile.setName(profile.getName());
                    portProfile.setPortTemplateType(profile.getPortTemplateType());
                    finalResult.add(portProfile);
                }
            }
                return finalResult;
        }
        catch (DuplicateKeyException dplExp)
        {
            dplExp.printStackTrace();
        }

        catch (Exception msgReqFld)
        {
            msgReqFld.printStackTrace();
        }
        return null;

    }

    /**
     * Method to create copy of port profile
     *
     * @param portTmpl
     *            , to be copied
     */
    public ArrayList<CDCMTemplateMO> createPortProfile(ArrayList portTmpl)
    {
        // Creates a new "port-profile" template from only the first list element, copying its
        // name, description and port type. Everything else on the submitted object is ignored. An
        // empty list makes get(0) throw straight to the caller, because that call sits outside the
        // try.
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        int portTmplId = 0;
        ArrayList<CDCMTemplateMO> profileArr = new ArrayList<CDCMTemplateMO>();

        if (null != portTmpl.get(0))
        {
            CDCMTemplateMO newProfileTmpl = (CDCMTemplateMO) portTmpl.get(0);
            try
            {
                CDCMTemplateMO profileN = new CDCMTemplateMO();
                profileN.setName(newProfileTmpl.getName());
                profileN.setType("port-profile");
                profileN.setDescription(newProfileTmpl.getDescription());
                profileN.setPortTemplateType(newProfileTmpl.getPortTemplateType());
                portTmplId = profileManager.createTemplate(profileN);
                // createTemplate returns the new id but does not set it on profileN, so it is
                // copied in here for the UI.
                profileN.setId(portTmplId);
                profileArr.add(profileN);
                return profileArr;
            }

            catch (DuplicateKeyException dplExp)
            {
                dplExp.printStackTrace();
            }
            catch (MissingRequiredFieldException msgReqFld)
            {
                msgReqFld.printStackTrace();
            }
            catch (JMPException dplExp)
            {
                dplExp.printStackTrace();
            }
        }
        // Reached when the first element is null or one of the caught exceptions was printed.
        return null;
    }

    /**
     * Method to edit Port profile
     *
     * @param id
     *            , id of profile
     * @param portTmpl
     *            , details of profile
     */
    public ArrayList<CDCMTemplateMO> editPortProfile(String id, ArrayList portTmpl)
    {

        // Only the description of the submitted template is applied. Name and all other fields
        // keep their stored values because the stored summary is what gets saved. A non-numeric id
        // throws NumberFormatException to the caller, since the parse runs outside the try.
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        int portTmplId = (Integer.parseInt(id));
        ArrayList<CDCMTemplateMO> portTmplArr = new ArrayList<CDCMTemplateMO>();
        CDCMTemplateMO oldPortTmpl = null;

        if (null != portTmpl.get(0))
        {
            CDCMTemplateMO newPortTmpl = (CDCMTemplateMO) portTmpl.get(0);
            try
            {
                oldPortTmpl = profileManager.getTemplateSummary(portTmplId);
                //Update only the description of the stored template
                oldPortTmpl.setDescription(newPortTmpl.getDescription());
                profileManager.setGenericTemplateParameters(portTmplId, oldPortTmpl);
                // Reads the summary back after saving, so the returned list reflects what the
                // manager stored rather than the caller's object.
                portTmplArr.add(profileManager.getTemplateSummary(portTmplId));
                return portTmplArr;
            }
            catch (DuplicateKeyException dplExp)
            {
                // Every failure returns null; only failures other than the duplicate-key and
                // missing-field cases are logged.
                return null;
            }
            catch (MissingRequiredFieldException msgReqFld)
            {
                return null;
            }
            catch (Exception e)
            {
                logger.error(e.getMessage());
                return null;
            }
        }

        return null;
    }

    /**
     * Returns the port profile details
     *
     * @param id
     *            , ID of the profile
     */
    @SuppressWarnings("unchecked")
    public ArrayList<CDCMTemplateMO> getPortProfileDetails(String id)
    {
        // Returns a list holding the profile summary for a numeric id, or an empty list when it is
        // not found, is null or any other exception occurs. The id parse is outside the try, so a
        // non-numeric id throws to the caller.
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        ArrayList<CDCMTemplateMO> portTmplArr = new ArrayList<CDCMTemplateMO>();

        int portTmplId = (Integer.parseInt(id));

        try
        {
            CDCMTemplateMO tmpl = profileManager.getTemplateSummary(portTmplId);
            if (null != tmpl)
            {
                portTmplArr.add(tmpl);
            }
            return portTmplArr;
        }
        catch (TemplateNotFoundException notFoundExp)
        {
            return portTmplArr;
        }
        catch (Exception e)
        {

            return portTmplArr;
        }
    }

    /**
     * Function to get all the pre-defined port templates
     */
    @SuppressWarnings("unchecked")
    public List getAllPredefinedTemplates()
    {
        // Fetches predefined templates of type "port" (not "port-profile") and clears each one's
        // image name to "" before returning them. A null manager list gives an empty list; a
        // JMPException or a failed manager lookup gives null.
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();

        if (profileManager != null)
        {
            List<CDCMTemplateMO> tList;
            try
            {
                tList = profileManager.getPredefinedTemplatesByType("port");
                ArrayList aList = new ArrayList();
                if (tList == null)
                {
                    return aList;
                }

                for (CDCMTemplateMO portTemplatet : tList)
                {
                    // This is the same object the manager returned, not a copy, so setImageName
                    // changes that instance.
                    CDCMTemplateMO portprofile = portTemplatet;
                    portprofile.setImageName("");
                    aList.add(portprofile);
                }
                return aList;
            }
            catch (JMPException e)
            {
                logger.error(e.getMessage());
            }
        }
        else
        {
            logger.error("Could not find Template Manager Bean");
        }
        return null;
    }

    /**
     * Function to create/update the selected port profile
     *
     * @param Id
     * @param mode
     */
    @SuppressWarnings("static-access")
    public String commitPortProfile(String Id, String mode)
    {


        // Clears the level-0 cache entry for this id first, so it is gone whether or not the
        // commit succeeds.
        String key = Id + "_" + 0;
        JxServlet.getCurrentJxWebCache().removeAttribute(key);
        // A non-numeric Id throws here, before the try, so no audit record is written in that
        // case.
        int portTmplId = (Integer.parseInt(Id));
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        CDCMPortProfileProvisionManagerInterface provManager = getPortProfileProvisionManager();
        CDCMProfileApplicationMO profAssocnMO = new CDCMProfileApplicationMO();

        String auditCreateClass =
        "net.jalnero.jmp.cdcm.templateManager.ui.action.CustomizePortProfileAction";
        String auditEditClass =
        "net.jalnero.jmp.cdcm.templateManager.ui.action.EditPortProfileAction";
        String createDesc = null;
        String modifyDesc = null;
        CDCMTemplateMO templateMO = null;

        String scheduledJobs = null;

        try
        {
          templateMO = profileManager.getTemplateSummary(portTmplId);
            //Get translated message before the object is written to DB
            createDesc =
                CDCMAuditLogMessageCode.getMessage(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_CREATE_PROFILE,
                        new Object[] {
                        templateMO.getName()
                    });
            modifyDesc =
                CDCMAuditLogMessageCode.getMessage(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_MODIFY_PROFILE,
                        new Object[] {
                        templateMO.getName()
                    });
            // The summary is read again; this second object is the one audited for CREATE and
            // converted for EDIT.
            templateMO = profileManager.getTemplateSummary(portTmplId);
            if (mode != null && mode.equals("EDIT"))
            {
                // In EDIT mode the device and job lookup uses the id in MODIFY_PROFILE_ID, stored
                // earlier by getScheduledJobs, not the Id argument. A missing value makes this
                // parse throw, and the outer catch then reports the commit as failed.
                int profileId = Integer.parseInt(JxServlet.getCurrentJxWebCache().getAttribute("MODIFY_PROFILE_ID").toString());
                PagingResult<CDCMDeviceMO> pagingList = null;
                PagingContext pc = new PagingContext();
                try
                {
                    // Devices that have the profile applied and the job ids cached under
                    // "JOBS_SCHEDULED<profileId>" are attached to the audit object. The job cache
                    // entry is removed once read. A JMPException here is only printed, and the
                    // commit still goes ahead.
                    pagingList = provManager.getPortProfileApplication(profileId,pc);
                    profAssocnMO = getProfileApplicationMOfromTemplateMO(templateMO);
                    if(pagingList != null && pagingList.size() > 0)
                        profAssocnMO.setDevicesApplied(pagingList);
                    scheduledJobs = (String)JxServlet.getCurrentJxWebCache().getAttribute("JOBS_SCHEDULED"+profileId);
                    if(scheduledJobs != null)
                        profAssocnMO.setJobIds(scheduledJobs);
                    JxServlet.getCurrentJxWebCache().removeAttribute("JOBS_SCHEDULED"+profileId);
                }
                catch (JMPException e)
                {
                    e.printStackTrace();
                }
            }
            // Commits the working template with a null second argument. Any exception from here on
            // is caught below and gives "false" plus a failed audit record.
            profileManager.commitTemplate(portTmplId, null);

            // A mode other than CREATE or EDIT, including null, writes no audit record but still
            // returns "true".
            if (mode != null && mode.equals("CREATE"))
            {
                setAuditLogRecord(templateMO, auditCreateClass, createDesc, true);
            }
            else if (mode != null && mode.equals("EDIT"))
            {
                setAuditLogRecord(profAssocnMO, auditEditClass, modifyDesc, true);
            }
            // MODIFY_PROFILE_ID is cleared only on success. After a failure it stays in the cache
            // for the next EDIT commit.
            JxServlet.getCurrentJxWebCache().removeAttribute("MODIFY_PROFILE_ID");
            return "true";
        }
        catch (Exception e)
        {
            // If the first summary read failed, templateMO and the descriptions are still null
            // when the failure record is written.
            if (mode != null && mode.equals("CREATE"))
            {
                setAuditLogRecord(templateMO, auditCreateClass, createDesc, false);
            }
            else if (mode != null && mode.equals("EDIT"))
            {
                setAuditLogRecord(profAssocnMO, auditEditClass, modifyDesc, false);
            }
            return "false";
        }
    }

    /**
     * Function to get CDCMProfileApplicationMO object from CDCMTemplateMO.
     *
     * @param templateMO
     *            CDCMTemplateMO object
     */
    public CDCMProfileApplicationMO getProfileApplicationMOfromTemplateMO(CDCMTemplateMO templateMO)
    {
        // Copies six fields (creator, name, id, MOID, template variables, description) into a new
        // audit and association object. The port template type is not carried over. A null
        // templateMO throws NullPointerException.
        CDCMProfileApplicationMO profAssocnMO = new CDCMProfileApplicationMO();
        profAssocnMO.setCreatedBy(templateMO.getCreatedBy());
        profAssocnMO.setName(templateMO.getName());
        profAssocnMO.setId(templateMO.getId());
        profAssocnMO.setMOID(templateMO.getMOID());
        profAssocnMO.setTemplateVariables(templateMO.getTemplateVariables());
        profAssocnMO.setDescription(templateMO.getDescription());
        return profAssocnMO;
    }

    /**
     * Function to get port profile information
     */
    public String getPortProfileInformation(String MOId)
    {
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        try
        {
            // Any failure, including a bad MO id or a missing manager, is swallowed and answered
            // with the string "false".
            return profileManager.getProfileInformation(ACLUtilities.toId(MOId));
        }
        catch (Exception e)
        {
        }
        return "false";
    }

    /**
     * Function to get port profile information
     */
    public String getPortProfileInformationById(String id)
    {
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        try
        {
            // Same as getPortProfileInformation, but takes the numeric id directly. A non-numeric
            // id also ends in "false".
            return profileManager.getProfileInformation(Integer.parseInt(id));
        }
        catch (Exception e)
        {
        }
        return "false";
    }

    /**
     * Function to get selected port profile summary
     *
     * @param Id
     */
    @SuppressWarnings("unchecked")
    public List getPortTemplateSummary(String Id)
    {
        // The parse is outside the try, so a non-numeric Id throws to the caller. A manager
        // failure gives an empty list, and a null summary would be added as a null element.
        int portTmplId = (Integer.parseInt(Id));
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();

        ArrayList tList = new ArrayList();
        try
        {
            CDCMTemplateMO tmpl = profileManager.getTemplateSummary(portTmplId);
            tList.add(tmpl);
        }
        catch (Exception e)
        {
        }
        return tList;
    }

    /**
     * Method to perform cancel actions
     */
    public void performCancel(String Id, String cloneLevel)
    {
        try
        {
            // Clears every level from 0 up to cloneLevel. Example: cloneLevel "2" calls
            // removeCache(Id, 3), which removes Id_2, Id_1 and Id_0. A non-numeric cloneLevel is
            // logged and nothing is removed.
            removeCache(Id, Integer.parseInt(cloneLevel) + 1);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
        }
    }

    /**
     * Function to remove transient port profile
     *
     * @param Id
     */
    public String removeTransientPortProfile(String Id)
    {
        // Drops the level-0 cache entry before asking the manager to discard the working template.
        // The entry stays removed even when the manager call fails and "false" is returned.
        String key = Id + "_" + 0;
        JxServlet.getCurrentJxWebCache().removeAttribute(key);

        int portTmplId = (Integer.parseInt(Id));
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        try
        {
            profileManager.removeTransientTemplate(portTmplId);
            return "true";
        }
        catch (Exception e)
        {
            return "false";
        }
    }

    /**
     * Removes from cache based on the levels passed
     *
     * @param Id
     * @param levels
     */
    public void removeCache(String Id, int levels)
    {
        // A zero or negative level count, or an empty Id, does nothing. A null Id is not caught
        // here and produces keys such as "null_0".
        if (levels <= 0 || "".equals(Id))
        {
            return;
        }

        String key = "";

        // Removes keys from the highest level down to 0. A failed removal is logged and the loop
        // goes on to the next level.
        for (int i = levels - 1; i >= 0; i--)
        {
            key = Id + "_" + i;
            try
            {
                JxServlet.getCurrentJxWebCache().removeAttribute(key);
            }
            catch (Exception e)
            {
                logger.error(e.getMessage());
            }
        }
    }

    /**
     * Method to delete all custom template variables of the existing port profile
     *
     * @param portTmplId
     * @param baseTmplName
     */
    public void deleteAll(String portTmplId, String baseTmplName)
    {
        // Clears the profile's custom variables by saving an empty variable list against the id of
        // the named base template. Every failure is silently ignored, including an unknown base
        // name, which throws NullPointerException on getId.
        int portTemplateId = Integer.parseInt(portTmplId);
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        try
        {
            int basePortTmplId = profileManager.getTemplateByName(baseTmplName).getId();

            ArrayList<CDCMTemplateVariableMO> emptyList = new ArrayList<CDCMTemplateVariableMO>();

            profileManager.setTemplateVariables(portTemplateId, basePortTmplId, emptyList);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Removes the JxWebCache entry for the given id and clone level
     *
     * @param Id
     * @param cloneLevel
     */
    public void deleteCache(String Id, String cloneLevel)
    {
        // Removes exactly one level, unlike removeCache, which removes every level below a count.
        String key = Id + "_" + cloneLevel;
        try
        {
            JxServlet.getCurrentJxWebCache().removeAttribute(key);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
        }
    }

    /**
     * Function to get the number attached to end of the name
     */
    private int getNameWithNumber(String portTmplType)
    {
        // Counts the port-profile templates whose port type equals the given one, so the profile
        // being renamed is counted too when it is stored. A null type never matches and gives 0,
        // as does any failure, for example a null manager.
        CDCMTemplateManagerInterface profileManager = getPortProfileManager();
        int count = 0;
        CDCMTemplateMO portTmpl = null;

        try
        {
            ArrayList<CDCMTemplateMO> portTemplates = (ArrayList<CDCMTemplateMO>) profileManager.getTemplates("port-profile");
            for (int i = 0; i < portTemplates.size(); i++)
            {
                portTmpl = portTemplates.get(i);
                if (portTmpl.getPortTemplateType() != null)
                {
                    if (portTmpl.getPortTemplateType().equals(portTmplType))
                    {
                        count++;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        return count;
    }

    /**
     * Accepts comma-separated MO ids and skips empty pieces, so "a,,b," looks up only a and b. The
     * first failing lookup ends the loop, and the templates found up to then are returned.
     */
    public ArrayList<CDCMTemplateMO> getSelectedTemplates(String moids)
    {
        CDCMTemplateManagerInterface templateManager = getPortProfileManager();
        ArrayList<CDCMTemplateMO> cdcmTemplateList = new ArrayList<CDCMTemplateMO>();
        String[] moidsInInt = moids.split(",");

        try
        {

            for (int i = 0; i < moidsInInt.length; i++)
            {
                if (!"".equals(moidsInInt[i]))
                {
                    CDCMTemplateMO template = templateManager.getTemplateById(ACLUtilities.toId(moidsInInt[i]));
                    if (template != null)
                    {
                        cdcmTemplateList.add(template);
                    }
                }
            }
        }
        catch (Exception e)
        {

        }

        return cdcmTemplateList;
    }

    /**
     * This function will delete the list of port profiles.
     *
     * @param templates
     */
    @SuppressWarnings("static-access")
    public void deleteProfiles(ArrayList<CDCMTemplateMO> templates)
    {
        // For each template it builds an association record with the devices it is applied to and
        // the job ids cached under "JOBS_SCHEDULED<id>" by cancelJobsScheduledForPortProfiles. It
        // then deletes the template and clears that cache entry. One audit record covering all the
        // deleted profiles is written at the end.
        CDCMTemplateManagerInterface templateManager = getPortProfileManager();
        CDCMPortProfileProvisionManagerInterface provManager = getPortProfileProvisionManager();
               String auditClass = "net.jalnero.jmp.cdcm.templateManager.ui.action.DeleteScheduledPortProfilesConfirmationUIBuilder";
        ArrayList<AbstractManagedObject> profileAssociationList = new ArrayList<AbstractManagedObject>();
        String scheduledJobs = null;

        try
        {
            String description =
                CDCMAuditLogMessageCode.getMessage(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_DELETE_PROFILES);
            for (int i = 0; i < templates.size(); i++)
            {
                PagingResult<CDCMDeviceMO> pagingList = null;
                PagingContext pc = new PagingContext();
                try
                {
                    // The record is added to the list before deleteTemplate runs, so a failed
                    // delete still leaves that profile in the list used by the failure audit
                    // record.
                    CDCMProfileApplicationMO profAssocnMO = getProfileApplicationMOfromTemplateMO(templates.get(i));
                    pagingList = provManager.getPortProfileApplication(templates.get(i).getId(),pc);
                    if(pagingList != null && pagingList.size() > 0)
                        profAssocnMO.setDevicesApplied(pagingList);
                    scheduledJobs = (String)JxServlet.getCurrentJxWebCache().getAttribute("JOBS_SCHEDULED"+templates.get(i).getId());
                    if(scheduledJobs != null)
                        profAssocnMO.setJobIds(scheduledJobs);
                    profileAssociationList.add(profAssocnMO);

                }
                catch (JMPException e)
                {
                    e.printStackTrace();
                    // Rethrowing sends control to the outer catch, which stops the loop. Profiles
                    // already deleted stay deleted, and the later ones are left untouched.
                    throw new JMPException(e);
                }
                templateManager.deleteTemplate(templates.get(i), new ApiContext());
                JxServlet.getCurrentJxWebCache().removeAttribute("JOBS_SCHEDULED"+templates.get(i).getId());
            }
            setAuditLogRecord(profileAssociationList, auditClass, description, true);

        }
        catch (Exception e)
        {
             // The failure description is built with a single empty-string argument, while the
             // success path builds it with none.
             String description =
                CDCMAuditLogMessageCode.getMessage(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_DELETE_PROFILES,
                        new Object[] {
                            ""
                        });
             setAuditLogRecord(profileAssociationList, auditClass, description, false);
        }

    }

    /**
     * This function will cancel the scheduled jobs of the selected profile MOId
     *
     * @param moid
     *            moid of the selected port profile
     */
    public void cancelScheduledJobs(String moid)
    {
        // Converts one MO id and asks the provision manager to cancel that profile's scheduled
        // jobs. Nothing happens if the manager lookup failed.
        CDCMPortProfileProvisionManagerInterface provisionMgr = getPortProfileProvisionManager();

        ArrayList<Integer> profiles = new ArrayList<Integer>();

        if (null != provisionMgr)
        {
            //Convert MO ID of profile in to an integer
            profiles.add(ACLUtilities.toId(moid));
            provisionMgr.cancelScheduledPortProvisioningJobs(profiles);
        }
    }

    /**
     * This function returns the scheduled jobs of the selected profile MOId
     *
     * @param moid
     *            moid of the selected port profile
     */
    public ArrayList<ProfileJobTO> getScheduledJobs(String moid)
    {
        // Lists the scheduled jobs of one profile as one ProfileJobTO per job, then stores the
        // comma-joined ids under "JOBS_SCHEDULED<id>" for a later EDIT commit. Any failure is
        // swallowed and returns whatever the list holds at that point.
        ArrayList<ProfileJobTO> list = new ArrayList<ProfileJobTO>();

        ArrayList<Integer> profiles = new ArrayList<Integer>();

        profiles.add(ACLUtilities.toId(moid));

        // Stored before anything that can fail, so commitPortProfile in EDIT mode finds this id
        // even when the job lookup below throws.
        JxServlet.getCurrentJxWebCache().setAttribute("MODIFY_PROFILE_ID", ACLUtilities.toId(moid));

        CDCMPortProfileProvisionManagerInterface provisionMgr = getPortProfileProvisionManager();
        CDCMTemplateManagerInterface templateManager = getPortProfileManager();
        try
        {
            String name = templateManager.getTemplateById(ACLUtilities.toId(moid)).getName();

            if (null != provisionMgr)
            {
                Map profileList = provisionMgr.findScheduledPortProvisioningJobs(profiles);
                // The result map is keyed by profile name, not id. A profile missing from it
                // yields a null jobList, the size call throws, and the job cache entry is then
                // never written.
                ArrayList<Integer> jobList = (ArrayList<Integer>) profileList.get(name);

                for(int i=0; i < jobList.size(); i++)
                {
                   ProfileJobTO pJTO = new ProfileJobTO();
                      pJTO.setProfileName(name);
                        pJTO.setJobId(String.valueOf(jobList.get(i)));
                        list.add(pJTO);
                }
            }
            // Joins the job ids with commas; jobs 12 and 15 give "12,15". With no jobs the value
            // stays null, and null is what gets stored.
            String ScheduledJobs =null;
            for(int k=0;k < list.size();k++)
            {
                if(ScheduledJobs == null)
                {
                    ScheduledJobs = list.get(k).getJobId();
                    continue;
                }
                ScheduledJobs = ScheduledJobs+","+list.get(k).getJobId();
            }
            JxServlet.getCurrentJxWebCache().setAttribute("JOBS_SCHEDULED"+ACLUtilities.toId(moid),ScheduledJobs);
        }
        catch (Exception e)
        {

        }

        return list;
    }

    /**
     * This function returns profiles with scheduled jobs
     *
     * @param moids
     *            MOIds of the port profiles
     */
    public ArrayList<ProfileJobTO> getJobsScheduledForProfiles(String moids)
    {
        // Returns one ProfileJobTO per profile that has at least one scheduled job, carrying all
        // of that profile's job ids in one comma-separated string. Empty MO id pieces are skipped.
        // Any exception ends the loop and returns what was gathered so far.
        CDCMPortProfileProvisionManagerInterface provisionMgr = getPortProfileProvisionManager();
        CDCMTemplateManagerInterface templateManager = getPortProfileManager();
        ArrayList<ProfileJobTO> profileJobs = new ArrayList<ProfileJobTO>();
        String[] profileMOIds = moids.split(",");
        ArrayList<Integer> profileIds = new ArrayList<Integer>();

        //Convert MO ID of profile in to an integer
        for(int i=0;i<profileMOIds.length;i++)
        {
            if (!"".equals(profileMOIds[i]))
            {
                 profileIds.add(ACLUtilities.toId(profileMOIds[i]));
            }
        }
        try
        {
            if (null != provisionMgr)
            {
                Map profileList = provisionMgr.findScheduledPortProvisioningJobs(profileIds);
                for(int i=0;i < profileIds.size();i++)
                {
                    String name = templateManager.getTemplateById(profileIds.get(i)).getName();
                    ArrayList<Integer> jobList = (ArrayList<Integer>) profileList.get(name);
                    // Only profiles with at least one job are returned. A profile absent from the
                    // map is skipped.
                    if(jobList != null && jobList.size()>0)
                    {
                        ProfileJobTO pJTO = new ProfileJobTO();
                        pJTO.setProfileName(name);
                        StringBuffer jobs = new StringBuffer("");
                        for(int j=0;j< jobList.size();j++)
                        {
                            if(null != jobList.get(j) && ! "".equals(String.valueOf(jobList.get(j))))
                            {
                                // The comma is left off only after the last index; job ids 3 and 7
                                // give "3,7".
                                if(j == jobList.size()-1)
                                {
                                    jobs.append(String.valueOf(jobList.get(j)));
                                }
                                else
                                {
                                    jobs.append(String.valueOf(jobList.get(j))+",");
                                }
                            }
                        }
                        pJTO.setJobId(jobs.toString());
                        profileJobs.add(pJTO);
                    }
                 }
            }
        }
        catch (Exception e)
        {

        }

        return profileJobs;
    }


    /**
     * This function returns the currently running jobs of the selected profile MOIds
     *
     * @param moid
     */

    public ArrayList<ProfileJobTO> getPortProfileRunningJobs(String moid)
    {
        // Same shape as getJobsScheduledForProfiles, but built from the manager's running jobs
        // rather than scheduled ones.
        CDCMPortProfileProvisionManagerInterface provisionMgr = getPortProfileProvisionManager();
        CDCMTemplateManagerInterface templateManager = getPortProfileManager();
        ArrayList<ProfileJobTO> profileJobs = new ArrayList<ProfileJobTO>();

        String[] profileMOIds = moid.split(",");
        ArrayList<Integer> profileIds = new ArrayList<Integer>();

        //Convert MO ID of profile in to an integer
        for(int i=0;i<profileMOIds.length;i++)
        {
            if (!"".equals(profileMOIds[i]))
            {
                 profileIds.add(ACLUtilities.toId(profileMOIds[i]));
            }
        }
        try
        {
            if (null != provisionMgr)
            {
                Map profileList = provisionMgr.findRunningPortProvisioningJobs(profileIds);
                for(int i=0;i < profileIds.size();i++)
                {
                    String name = templateManager.getTemplateById(profileIds.get(i)).getName();
                    ArrayList<Integer> jobList = (ArrayList<Integer>) profileList.get(name);

                    if(jobList != null && jobList.size()>0)
                    {
                        ProfileJobTO pJTO = new ProfileJobTO();
                        pJTO.setProfileName(name);
                        StringBuffer jobs = new StringBuffer("");
                        for(int j=0;j< jobList.size();j++)
                        {
                            if(null != jobList.get(j) && ! "".equals(String.valueOf(jobList.get(j))))
                            {
                                if(j == jobList.size()-1)
                                {
                                    jobs.append(String.valueOf(jobList.get(j)));
                                }
                                else
                                {
                                    jobs.append(String.valueOf(jobList.get(j))+",");
                                }
                            }
                        }
                        pJTO.setJobId(jobs.toString());
                        profileJobs.add(pJTO);
                    }
                 }
            }
        }
        catch (Exception e)
        {

        }

        return profileJobs;
    }

    /**
     * This function cancelled the scheduled jobs of Profiles
     *
     * @param profileJobs
     */

    public void cancelJobsScheduledForPortProfiles(ArrayList<ProfileJobTO> profileJobs)
    {
        // First pass stores each profile's job string under "JOBS_SCHEDULED<id>" so deleteProfiles
        // can audit it. A profile whose name lookup fails is printed and skipped.
        CDCMPortProfileProvisionManagerInterface provisionMgr = getPortProfileProvisionManager();
        CDCMTemplateManagerInterface templateManager = getPortProfileManager();
        ArrayList<Integer> profileCancelIds = new ArrayList<Integer>();
        for(int k=0;k<profileJobs.size();k++)
        {
           try
           {
               CDCMTemplateMO template = templateManager.getTemplateByName(profileJobs.get(k).getProfileName());
               JxServlet.getCurrentJxWebCache().setAttribute("JOBS_SCHEDULED"+template.getId(), profileJobs.get(k).getJobId());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
         }
        // Second pass collects the ids of profiles with a non-empty job string and cancels them
        // all in one call. A failed name lookup here aborts before that call, so nothing is
        // cancelled.
        try
        {
            for(int i=0;i < profileJobs.size();i++)
            {
                int tmplId = templateManager.getTemplateByName(profileJobs.get(i).getProfileName()).getId();
                if(null != profileJobs.get(i).getJobId() && !"".equals(profileJobs.get(i).getJobId()) )
                {

                    profileCancelIds.add(tmplId);
                }
            }
            provisionMgr.cancelScheduledPortProvisioningJobs(profileCancelIds);
        }
        catch (Exception e)
        {
           logger.error(e.getMessage());
        }
    }


    /**
     * This function returns the list of profiles associated to the ports of a device
     *
     * @param moidStr
     */
      public String getProfilesAssociatedwithPorts(String moidStr)
    {
        // For each comma-separated MO id it fetches the devices the profile is applied to. It then
        // appends the profile name of every port on those devices to one comma-separated string,
        // keeping duplicates. A JMPException for one id is logged and the loop moves on; the same
        // PagingContext is passed to every call.
        StringBuffer profnames  = new StringBuffer("");
        boolean first = true;
        PagingResult<CDCMDeviceMO> pagingList = null;
        CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
        PagingContext apictx = new PagingContext();
        String[] splitMoid = moidStr.split(",");
      for(int i=0; i<splitMoid.length;i++)
      {
        try
        {
             pagingList = provisionManager.getPortProfileApplication(ACLUtilities.toId(splitMoid[i]),apictx);

             if( pagingList != null)
            {
                for(CDCMDeviceMO devProfMO : pagingList)
                {
                    Collection<CDCMPortToProfileMapInfo> portToProfileMap = devProfMO.getPorts();
                    if(portToProfileMap != null)
                    {
                        for(CDCMPortToProfileMapInfo port: portToProfileMap)
                        {
                            // The first flag spans all ids and devices, so a comma separates names
                            // across profiles without leading with one.
                            if(first)
                            {
                              first = false;
                              profnames.append(port.getProfileName());
                            }
                            else
                            {
                                profnames.append(",");
                                profnames.append(port.getProfileName());
                            }
                        }
                    }
                }
            }

        }
        catch (JMPException e)
        {
            logger.error(e.getMessage());
        }
    }
      // Returns null instead of an empty string when no port names were collected.
      if(profnames.length() == 0)
      {
        return null;
      }
      else
      {
        return profnames.toString();
      }
  }


    /**
     * Port Profile Management Interface Look up
     */
    private CDCMTemplateManagerInterface getPortProfileManager()
    {
        // A fresh lookup runs on every call. When the lookup fails, the error is logged and null
        // is returned to the caller.
        CDCMTemplateManagerInterface mgr = null;
        try
        {
            mgr = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
        }
        return mgr;
    }

    /**
     * Port Profile Provision Interface Look up
     */
    private CDCMPortProfileProvisionManagerInterface getPortProfileProvisionManager()
    {
        // Same lookup pattern as getPortProfileManager, for the provision manager. It returns null
        // after logging when the lookup fails.
        CDCMPortProfileProvisionManagerInterface mgr = null;
        try
        {
            mgr =
                (CDCMPortProfileProvisionManagerInterface) JxServiceLocator.lookup("CDCMPortProfileProvisionManagerEJB");
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
        }
        return mgr;
    }

}
