/*
 * Returns one page of the devices linked to a template as a JSON-style string, reading paging,
 * filter and template from the current request's parameters. loadData takes the same steps as
 * DeviceAssociationBuilderAction.getAssociatedDevices. It resolves the template id, fetches a page
 * through the provision manager, caches the total under "TotalAssociatedDevices" and copies each
 * row into a CDCMDeviceProfileTO. It then serialises the list with buildJsonData and appends the
 * cached total. buildJsonData reads each field by calling a getter found by name. constructUIModel
 * returns null and saveData does nothing, so this action only reads data.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.CDCMDeviceProfileTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class DeviceAssociationBuilderLoadAction extends JxUIModelDefBuilderAction
{
    private static Logger logger = Logger.getLogger(DeviceAssociationBuilderLoadAction.class);

    @Override
    protected String getUIModelDefRootName()
    {
        return "DeviceAssociationLoadAction";
    }

    @Override
    protected JxUIModel constructUIModel() throws JxException
    {
        // No UI model is built here; this action only supplies data.
        return null;
    }


    public String loadData()
    {
        String returnStr = null;
        ArrayList<CDCMDeviceProfileTO> cdcmDeviceProfileList = new ArrayList<CDCMDeviceProfileTO>();

        // "start" and "limit" must be integers and limit must be nonzero. "data" carries the
        // template's numeric id or its name, and "filter" is passed on as a keyword filter.
        int start = Integer.parseInt(JxServlet.getCurrentRequest().getParameter("start"));
        int limit = Integer.parseInt(JxServlet.getCurrentRequest().getParameter("limit"));
        String filter = JxServlet.getCurrentRequest().getParameter("filter");
        String moid = JxServlet.getCurrentRequest().getParameter("data");
        try
        {
            CDCMTemplateManagerInterface profileManager = getTemplateManager();
            int profileId = ACLUtilities.toId(moid);
            if (profileId == -1) // not a numeric id, look the template up by name
            {
                CDCMTemplateMO templateMO = profileManager.getTemplateByName(moid);
                profileId = templateMO.getId();
            }
            PagingContext apictx = new PagingContext();
            apictx.setPageSize(limit);
            // Page number is the offset divided by the page size. Start 0 with limit 25 gives page
            // 0, and start 50 gives page 2.
            apictx.setPageNumber(start / limit);
            apictx.setPagingForward();
            apictx.setFilter(PagingContext.FilterType.KEYWORD, filter);
            CDCMProvisionManagerInterface provisionManager = getProvisionManager();
            // Removed before the fetch so a failing query cannot leave a stale count from an
            // earlier request.
            JxServlet.getCurrentJxWebCache().removeAttribute("TotalAssociatedDevices");
            PagingResult<CDCMDeviceProfileMO> pagingList = provisionManager.getProfileApplication(profileId, apictx);
            JxServlet.getCurrentJxWebCache().setAttribute("TotalAssociatedDevices", pagingList.getPagingContext().getTotalRecords());
            for (CDCMDeviceProfileMO cdcmProfile : pagingList)
            {
                CDCMDeviceProfileTO profileTO = new CDCMDeviceProfileTO();
                profileTO.setDeviceId(Integer.toString(cdcmProfile.getDeviceId()));
                profileTO.setDeviceName(cdcmProfile.getDeviceName());
                profileTO.setId(Integer.toString(cdcmProfile.getId()));
                profileTO.setProfileId(Integer.toString(cdcmProfile.getProfileId()));
                profileTO.setIpAddr(cdcmProfile.getIpAddr());
                profileTO.setOsVersion(cdcmProfile.getOsVersion());
                profileTO.setProfileName(cdcmProfile.getProfileName());
                profileTO.setPlatform(cdcmProfile.getPlatform());
                cdcmDeviceProfileList.add(profileTO);
            }

        }
        catch (JMPException e)
        {
            // The exception is only printed. The list stays empty and the response below is still
            // built and returned.
            e.printStackTrace();
        }

        // The result is {"DeviceProfileTO":[...]} followed by ,totalRows: and the cached count. An
        // empty list gives an empty array.
        String appendStr = "{\"DeviceProfileTO\":[";
        returnStr = appendStr + buildJsonData(cdcmDeviceProfileList) + "]}";
        // The count read here is the one cached just above. If the fetch failed, the attribute was
        // already removed, and string concatenation appends the text "null".
        returnStr = returnStr + ",totalRows:"+ JxServlet.getCurrentJxWebCache().getAttribute("TotalAssociatedDevices");
        return returnStr;
    }


    /**
     * Incoming data is ignored because this view does not save anything.
     */
    public void saveData(String dataString)
    {

    }

    private CDCMProvisionManagerInterface getProvisionManager()
    {
        return (CDCMProvisionManagerInterface) JxServiceLocator.lookup("CDCMProvisionManagerEJB");
    }

    private CDCMTemplateManagerInterface getTemplateManager()
    {
        CDCMTemplateManagerInterface mgr = null;
        try
        {
            mgr = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return mgr;
    }


    /**
     * Writes each bean as a JSON object with string-valued fields id, deviceId, profileId,
     * profileName, deviceName, deploymentStatus and reason. Objects are separated by commas with
     * no surrounding brackets, and an empty list yields "".
     */
    public String buildJsonData(ArrayList objectList)
    {
        StringBuffer jsonData = new StringBuffer("");
        try
        {
            // The first object opens with "{" and every later one with ",{", so no leading comma
            // is written.
            boolean first = true;
            for (Object bean : objectList)
            {
                if (first)
                {
                    first = false;
                    jsonData.append("{");
                }
                else
                    jsonData.append(",{");
                // Getters are looked up on the first element's class, so every element must share
                // that class or have the same public getters. Each value passes through toString
                // and string2JSONString before it is quoted.
                Method moidMethod = objectList.get(0).getClass().getMethod("getId");
                String idvalue = JxDataStoreJSONExternalizer.string2JSONString(moidMethod.invoke(bean).toString());
                jsonData.append("\"id\": \"" + idvalue + "\"");

                Method deviceidMethod = objectList.get(0).getClass().getMethod("getDeviceId");
                String deviceidvalue = JxDataStoreJSONExternalizer.string2JSONString(deviceidMethod.invoke(bean).toString());
                jsonData.append(",\"deviceId\": \"" + deviceidvalue + "\"");

                Method profileIdMethod = objectList.get(0).getClass().getMethod("getProfileId");
                String profileIdvalue = JxDataStoreJSONExternalizer.string2JSONString(profileIdMethod.invoke(bean).toString());
                jsonData.append(",\"profileId\": \"" + profileIdvalue + "\"");

                Method profileNameMethod = objectList.get(0).getClass().getMethod("getProfileName");
                String profileNameValue = JxDataStoreJSONExternalizer.string2JSONString(profileNameMethod.invoke(bean).toString());
                jsonData.append(",\"profileName\": \"" + profileNameValue + "\"");

                Method deviceNameMethod = objectList.get(0).getClass().getMethod("getDeviceName");
                String deviceNameValue = JxDataStoreJSONExternalizer.string2JSONString(deviceNameMethod.invoke(bean).toString());
                jsonData.append(",\"deviceName\": \"" + deviceNameValue + "\"");

                Method deploymentStatusMethod = objectList.get(0).getClass().getMethod("getDeploymentStatus");
                String deploymentStatusvalue = JxDataStoreJSONExternalizer.string2JSONString(deploymentStatusMethod.invoke(bean).toString());
                jsonData.append(",\"deploymentStatus\": \"" + deploymentStatusvalue + "\"");

                Method reasonMethod = objectList.get(0).getClass().getMethod("getReason");
                String reasonvalue = JxDataStoreJSONExternalizer.string2JSONString(reasonMethod.invoke(bean).toString());
                jsonData.append(",\"reason\": \"" + reasonvalue + "\"");

                jsonData.append("}");
            }
        }
        catch (InvocationTargetException e)
        {
            // On any reflection failure the trace is printed and the text built so far is
            // returned. That text may end in the middle of an object.
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return jsonData.toString();
    }
}
