/*
 * Serves a paged list of the devices linked to one template, plus the matching total, to a native
 * JavaScript view, and builds that view's container configuration. getAssociatedDevices resolves
 * the template id and asks the provision manager for one page of device-profile applications. It
 * copies each row into a transfer object and stores the total record count in the per-request web
 * cache under "TotalAssociatedDevices". getTotalRecords reads that cached count back, so it relies
 * on getAssociatedDevices having run first in the same cache scope. Both service managers are
 * looked up by name on every call.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.model.TotalRowsTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.CDCMDeviceProfileTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class DeviceAssociationBuilderAction extends JxNativeJsAction
{
    private static Logger logger = Logger.getLogger(DeviceAssociationBuilderAction.class);

    public void setUiDefName()
    {
        uiDefName = "View Device Association";
    }

    @Override
    protected String getEntryFunc()
    {
        return "deviceAssociations";
    }

    /**
     * Returns extra container config text only when the request event carries custom parameters,
     * and returns null otherwise. The entry keyed "0" must be a map holding "filterValue".
     */
    protected String addToContainerConfig()
    {
        HashMap customProps = getRequest().getEvent().getCustomParameters();
        if (customProps != null && customProps.size() > 0)
        {
            HashMap filterMap = (HashMap) customProps.get("0");
            // Only the part before the first dot is kept. A filterValue of "core.switch.1" yields
            // "core", so the result is filterValue:'core',width:700,windowTitle:'Device
            // Association Details'.
            String filterString[] = filterMap.get("filterValue").toString().split("\\.");
            return new StringBuilder().append("filterValue:'").append(escapeJsString(filterString[0])).append("'").append(",width:700,windowTitle:'Device Association Details'").toString();
        }
        return null;
    }

    private static String escapeJsString(String value)
    {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '-' || c == '_')
                sb.append(c);
            else
                sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }


    /**
     * startStr and limitStr must parse as integers, and limit must be nonzero because start is
     * divided by it. After a JMPException the trace is printed and an empty list is returned.
     */
    public ArrayList<CDCMDeviceProfileTO> getAssociatedDevices(String moidStr, String startStr, String limitStr, String filter)
    {
        ArrayList<CDCMDeviceProfileTO> cdcmDeviceProfileList = new ArrayList<CDCMDeviceProfileTO>();
        PagingResult<CDCMDeviceProfileMO> pagingList = null;
        int start = Integer.parseInt(startStr);
        int limit = Integer.parseInt(limitStr);

        try
        {
            CDCMTemplateManagerInterface profileManager = getTemplateManager();
            // moidStr may be either a numeric template id or a template name.
            int profileId = ACLUtilities.toId(moidStr);
            if (profileId == -1) // not a numeric id, look the template up by name
            {
                CDCMTemplateMO templateMO = profileManager.getTemplateByName(moidStr);
                profileId = templateMO.getId();
            }
            PagingContext apictx = new PagingContext();
            apictx.setPageSize(limit);
            // Integer division turns a row offset into a zero-based page number. Start 40 with
            // limit 20 gives page 2, and an offset that is not a multiple of the limit, such as
            // 45, rounds down to that same page.
            apictx.setPageNumber(start / limit);
            apictx.setPagingForward();
            apictx.setFilter(PagingContext.FilterType.KEYWORD, filter);
            CDCMProvisionManagerInterface provisionManager = getProvisionManager();
            // Cleared before the fetch so that a failed query does not leave an earlier query's
            // count behind for getTotalRecords.
            JxServlet.getCurrentJxWebCache().removeAttribute("TotalAssociatedDevices");
            pagingList = provisionManager.getProfileApplication(profileId, apictx);
            // The count comes from the paging context returned with the result, so it covers all
            // matching rows, not just this page.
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
                profileTO.setPlatform(cdcmProfile.getPlatform());
                profileTO.setProfileName(cdcmProfile.getProfileName());
                cdcmDeviceProfileList.add(profileTO);
            }

        }
        catch (JMPException e)
        {
            e.printStackTrace();
        }
        return cdcmDeviceProfileList;
    }

    /**
     * Wraps the cached count in a one-element list, which is the shape the grid's total-row
     * request expects to read.
     */
    public List<TotalRowsTO> getTotalRecords()
    {
        ArrayList<TotalRowsTO> totalRows = new ArrayList<TotalRowsTO>();
        TotalRowsTO total = new TotalRowsTO();
        total.setTotalRows(Integer.parseInt(JxServlet.getCurrentJxWebCache().getAttribute("TotalAssociatedDevices").toString()));
        totalRows.add(total);
        return totalRows;
    }

    private CDCMProvisionManagerInterface getProvisionManager()
    {
        return (CDCMProvisionManagerInterface) JxServiceLocator.lookup("CDCMProvisionManagerEJB");
    }

    /**
     * Unlike getProvisionManager, which lets lookup exceptions propagate, this prints the failure
     * and returns null.
     */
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
}
