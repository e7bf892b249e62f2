/*
 * Static helpers for the device image screens. They build the grid schemas for images, device
 * associations and validation results, check a user's device image roles, and select devices from
 * a CSV or tag choice. A CSV selection reaches this code only through the global web cache, under
 * the keys selectByCSVDeviceIp, selectByCSVDeviceHostName and selectByCSVDeviceId. The query
 * helpers read the IP and host lists, convert the IPs to BigInteger values with
 * IpAddressSetv6.ip2Int, and pass both lists, with platform, image and status switches, to the
 * device or association manager beans found through JxServiceLocator. A tag selection instead
 * comes from the paging context's filter list, whose entries are split into private and public
 * tags and resolved to device ids by the tag manager. The only class-level state besides the
 * logger is the series-to-platform map, which storePlatforms must fill before getPlatform reads
 * it.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.security.PermissionTO;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.utils.IpAddressSetv6;

import org.apache.log4j.Logger;

/**
 * All members are static, so each helper takes its inputs from its arguments, the current request
 * or the web caches, never from an instance.
 */
public class DeviceImageUIUtils {
    private static final Logger logger = Logger.getLogger(DeviceImageUIUtils.class);

    /**
     * Maps a series name to its supported platform and is shared by every caller in the JVM.
     * storePlatforms assigns the reference without copying, so later changes to the passed map
     * show up here.
     */
    private static HashMap<String, String> seriesToSupportedPlatform;

    /**
     * With a null parent it creates a new root named DeviceImageInstances; otherwise it adds the
     * row node under the given node and returns that same node. Each createChild below adds one
     * named column to the row node, not to the root.
     */
    public static JxUIModelDef getDeviceImageListUIModelDefSchema(JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = null;
        if (parentAttr == null) {
            uiModefDef = JxUIModelDef.createChild("DeviceImageInstances", true, parentAttr);
        }
        else {
            uiModefDef = parentAttr;
        }

        // This is the row node of the grid, named by the collection child marker. It is set
        // transient and bound to DeviceImageMO, which makes DeviceImageMO the type behind each
        // row.
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild
                (JxUIModelDef.getCollectionChildMarker(),
                false, uiModefDef);
        objectDataGridStarDef.setTransient(true);

        objectDataGridStarDef.putBindingProperty(DeviceImageMO.class);

        JxUIModelDef.createChild("MOID", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("ImageFileName", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("ImageVersion", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("Series", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("Type", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("DisplayStringDuringDelete", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("AllowDelete", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("ImageName", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("ViewAssocations", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("DomainName", false,
                objectDataGridStarDef);

        return uiModefDef;
    }

    /**
     * Same shape as getDevicesUIModelDefSchema and bound to the same DeviceImageAssociationMO, but
     * every device column except MOID and DomainName has the FromView suffix.
     * DeployedStatusFromView comes after DomainName instead of before the checksum columns.
     * strModelDefName is used only when no parent is passed.
     */
    public static JxUIModelDef getDevicesUIModelDefSchemaFromView(String
                                                                          strModelDefName, JxUIModelDef parentAttr) {

        JxUIModelDef uiModefDef = null;
        if (parentAttr == null) {
            uiModefDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        }
        else {
            uiModefDef = parentAttr;
        }

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild
                (JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
        objectDataGridStarDef.setTransient(true);

        objectDataGridStarDef.putBindingProperty(DeviceImageAssociationMO.class);

        JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
        JxUIModelDef.createChild("NameFromView", false, objectDataGridStarDef);
        JxUIModelDef.createChild("AttributeColumn0FromView", false, objectDataGridStarDef);
        JxUIModelDef.createChild("DeviceIPFromView", false, objectDataGridStarDef);

        JxUIModelDef.createChild("PlatformFromView", false, objectDataGridStarDef);
        JxUIModelDef.createChild("SoftwareReleaseFromView", false, objectDataGridStarDef);
        JxUIModelDef.createChild("SerialNumberFromView", false, objectDataGridStarDef);


        JxUIModelDef.createChild("StagedStatusFromView", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ChecksumStatusFromView", false, objectDataGridStarDef);
        JxUIModelDef.createChild("LastChecksumTimeFromView", false, objectDataGridStarDef);

        JxUIModelDef.createChild("DomainName", false, objectDataGridStarDef);
        JxUIModelDef.createChild("DeployedStatusFromView", false, objectDataGridStarDef);

        return uiModefDef;
    }

    /**
     * Builds the association grid used for device lists. A null parent gives a new root called
     * strModelDefName; otherwise the given node is reused and returned. The row node is bound to
     * DeviceImageAssociationMO, the type populate fills from a DeviceDO, and its columns cover
     * identity, address, platform and release, staged, deployed and checksum state, and domain.
     */
    public static JxUIModelDef getDevicesUIModelDefSchema(String
                                                                  strModelDefName, JxUIModelDef parentAttr) {

        JxUIModelDef uiModefDef = null;
        if (parentAttr == null) {
            uiModefDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        }
        else {
            uiModefDef = parentAttr;
        }

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild
                (JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
        objectDataGridStarDef.setTransient(true);

        objectDataGridStarDef.putBindingProperty(DeviceImageAssociationMO.class);

        JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
        JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
        JxUIModelDef.createChild("AttributeColumn0", false, objectDataGridStarDef);
        JxUIModelDef.createChild("DeviceIP", false, objectDataGridStarDef);

        JxUIModelDef.createChild("Platform", false, objectDataGridStarDef);
        JxUIModelDef.createChild("SoftwareRelease", false, objectDataGridStarDef);
        JxUIModelDef.createChild("SerialNumber", false, objectDataGridStarDef);

        JxUIModelDef.createChild("StagedStatus", false, objectDataGridStarDef);
        JxUIModelDef.createChild("DeployedStatus", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ChecksumStatus", false, objectDataGridStarDef);
        JxUIModelDef.createChild("LastChecksumTime", false, objectDataGridStarDef);

        JxUIModelDef.createChild("DomainName", false, objectDataGridStarDef);


        return uiModefDef;
    }

    /**
     * The validation results grid has the root ValidationResultsInstances when no parent is given.
     * Its transient row node is bound to DeviceImageValidationMO, with columns for image, device,
     * reason, upload time, action type and result.
     */
    public static JxUIModelDef getValidationResultsListUIModelDefSchema(JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = null;
        if (parentAttr == null) {
            uiModefDef = JxUIModelDef.createChild("ValidationResultsInstances", true, parentAttr);
        }
        else {
            uiModefDef = parentAttr;
        }

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild
                (JxUIModelDef.getCollectionChildMarker(),
                        false, uiModefDef);
        objectDataGridStarDef.setTransient(true);

        objectDataGridStarDef.putBindingProperty(DeviceImageValidationMO.class);

        JxUIModelDef.createChild("MOID", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("ImageFileName", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("DeviceName", false,
                objectDataGridStarDef);


        JxUIModelDef.createChild("AttributeColumn0", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("Reason", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("UploadedTime", false,
                objectDataGridStarDef);


        JxUIModelDef.createChild("ActionType", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("Result", false,
                objectDataGridStarDef);

        JxUIModelDef.createChild("ImageName", false,
                objectDataGridStarDef);

        return uiModefDef;
    }

    /**
     * Returns User details for given UserName.
     *
     * @param userName
     * @return
     */
    public static UserTO getUser(String userName) {
        UserManager mgr = null;
        try {
            // The remote user manager bean is looked up on every call. If the lookup throws, the
            // error is logged and null is returned, so a null result can mean a failed lookup as
            // well as no user detail.
            mgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB.remote");
        }
        catch (Exception e) {
            logger.error(" Not able to retrieve User Manager Object = " + e);
            return null;
        }

        return mgr.getUserDetail(userName);
    }

    /**
     * Returns Permission for  UserTO object
     *
     * @param user
     * @return
     */
    public static boolean allowUploadActions(UserTO user) {
        // A null user is denied and logged here, before either role check runs.
        if (user == null) {
            logger.error(" User object is null");
            return false;
        }

        // Either the full DeviceImageManager role or the upload-only role grants upload. A user
        // who holds only DeviceImageDeployOnlyUser gets false here but true from
        // allowDeployActions.
        if (isAdminUser(user) || isUploadUser(user)) {
            return true;
        }

        return false;
    }

    /**
     * Returns Permission for  UserTO object
     *
     * @param user
     * @return
     */
    public static boolean allowDeployActions(UserTO user) {
        if (user == null) {
            logger.error(" User object is null");
            return false;
        }

        // Mirror of allowUploadActions for deploy. For example, roles [DeviceImageUploadOnlyUser]
        // give false and roles [DeviceImageManager] give true.
        if (isAdminUser(user) || isDeployUser(user)) {
            return true;
        }

        return false;
    }

    /**
     * Only the DeviceImageManager role makes a user writable, so upload-only and deploy-only users
     * count as read-only. A null user is read-only too, the opposite of the false that the other
     * checks return for null.
     */
    public static boolean isReadOnlyUser(UserTO user) {
        if (user == null) {
            logger.error(" User object is null");
            return true;
        }

        if (isAdminUser(user)) {
            return false;
        }

        return true;
    }

    /**
     * Scans the user's permissions for a role named exactly DeviceImageManager. The match is
     * case-sensitive through equals, a null permission collection gives false, and the first hit
     * ends the scan.
     */
    public static boolean isAdminUser(UserTO user) {
        if (user == null) {
            logger.error(" User object is null");
            return false;
        }

        Collection<PermissionTO> perms = user.getPermissions();
        if (perms != null) {
            for (PermissionTO perm : perms) {
                String roleName = perm.getRoleName();
                if ("DeviceImageManager".equals(roleName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as isAdminUser, but for DeviceImageDeployOnlyUser. It does not count the manager
     * role, so a caller that accepts either must also call isAdminUser, as allowDeployActions
     * does.
     */
    public static boolean isDeployUser(UserTO user) {
        if (user == null) {
            logger.error(" User object is null");
            return false;
        }

        Collection<PermissionTO> perms = user.getPermissions();
        if (perms != null) {
            for (PermissionTO perm : perms) {
                String roleName = perm.getRoleName();
                if ("DeviceImageDeployOnlyUser".equals(roleName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan for DeviceImageUploadOnlyUser. A user with several roles matches as soon as any
     * one of them has this exact name.
     */
    public static boolean isUploadUser(UserTO user) {
        if (user == null) {
            logger.error(" User object is null");
            return false;
        }

        Collection<PermissionTO> perms = user.getPermissions();
        if (perms != null) {
            for (PermissionTO perm : perms) {
                String roleName = perm.getRoleName();
                if ("DeviceImageUploadOnlyUser".equals(roleName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void storePlatforms(HashMap<String, String> map) {
        // Replaces the whole shared map for all later callers. Passing null leaves getPlatform
        // with no map to read.
        seriesToSupportedPlatform = map; // storing the series to Supported Platform
    }

    public static String getPlatform(String series) {
        // Returns null for a series the map lacks. storePlatforms must have run first, because the
        // field starts unset.
        return seriesToSupportedPlatform.get(series);
    }

    public static ArrayList<String> getIPListFromCachedCSV() {
        // Returns the IP strings cached by the CSV selection, or null when nothing is cached. The
        // cast is unchecked, so the cached value must be an ArrayList of strings.
        return (ArrayList<String>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceIp");
    }

    public static ArrayList<String> getHostListFromCachedCSV() {
        // Host names from the same CSV selection. They are read without removal, so repeated
        // queries see the same list until a clean-up method runs.
        return (ArrayList<String>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceHostName");
    }

    /* Returns the device ids cached by the CSV selection and clears the cached CSV data */
    public static ArrayList<?> getDevicesSelectedByCSV() {
        ArrayList<String> deviceList = new ArrayList<String>();
        deviceList = (ArrayList<String>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId");

        // Reading clears the CSV keys, so this is one-shot: a second call returns null. The IP and
        // host lists that the getDevicesByCSV helpers read are removed as well.
        cleanUpCachedCSVData();
        return deviceList;
    }

    /* Returns the device ids cached by the tag selection and clears the cached tag data */
    public static ArrayList<?> getDevicesSelectedByTag() {
        ArrayList<String> deviceList = new ArrayList<String>();
        deviceList = (ArrayList<String>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByTagDeviceId");

        // Same read-then-clear as for the CSV ids, but only the tag id key is removed.
        cleanUpCachedTagData();
        return deviceList;
    }

    public static void cleanUpCachedCSVData() {
        // All three CSV keys are removed together, so afterwards no CSV-based query finds an IP or
        // host list.
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceIp");
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceHostName");
    }

    public static void cleanUpCachedTagData() {
        // Only this key is cleared. The tag filters used by getDeviceIdsFromTag come from the
        // paging context, not from this cache.
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByTagDeviceId");
    }

    public static PagingResult<DeviceDO> getDevicesByCSVForView(PagingContext ctx, String platform, int imageId, boolean ignoreDeployedStatus) {
        // Start of an overload chain that sets onlyAgg false. The next overloads add
        // ignoreStagedStatus true, ignoreConnStatus false and ignoreDualRE true. For example,
        // getDevicesByCSVForView(ctx, p, 7, true) ends as the full call with flags (true, false,
        // true, false, true).
        return getDevicesByCSVForView( ctx,  platform,  imageId,  ignoreDeployedStatus, false);
    }

    public static PagingResult<DeviceDO> getDevicesByCSVForView(PagingContext ctx, String platform, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg) {
        // Sets ignoreStagedStatus to true, so staged and unstaged devices are both returned.
        return getDevicesByCSVForView( ctx,  platform,  imageId,  ignoreDeployedStatus,onlyAgg,true);
    }

    /*
       if they are true they are ignored and if they are false they are not ignored - e.g ignoreStagedStatus --> means we bring both staged and un staged devices
        ....onlyAgg --> only device that support agg
    */
    public static PagingResult<DeviceDO> getDevicesByCSVForView(PagingContext ctx, String platform, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, boolean ignoreStagedStatus) {
        // Sets ignoreConnStatus to false.
        return getDevicesByCSVForView(ctx,platform,imageId,ignoreDeployedStatus,onlyAgg,ignoreStagedStatus,false);
    }

    /*
       if they are true they are ignored and if they are false they are not ignored - e.g ignoreStagedStatus --> means we bring both staged and un staged devices

         ....onlyAgg --> only device that support agg .... ignoreConnStatus --> ignore if device is connected
    */


    public static PagingResult<DeviceDO> getDevicesByCSVForView(PagingContext ctx, String platform, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, boolean ignoreStagedStatus, boolean ignoreConnStatus) {
          // Sets ignoreDualRE to true.
          return getDevicesByCSVForView(ctx, platform, imageId, ignoreDeployedStatus, onlyAgg, ignoreStagedStatus,ignoreConnStatus,true);
    }
    /*
       if they are true they are ignored and if they are false they are not ignored - e.g ignoreStagedStatus --> means we bring both staged and un staged devices

        ....onlyAgg --> only device that support agg - ......ignoreDualRE --> ignore if dual RE is available .... ignoreConnStatus --> ignore if device is connected
    */
    public static PagingResult<DeviceDO> getDevicesByCSVForView(PagingContext ctx, String platform, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, boolean ignoreStagedStatus, boolean ignoreConnStatus,boolean ignoreDualRE) {
        // The association manager bean does the filtering; this method only gathers the cached CSV
        // lists and converts the IPs. It returns null when the bean is not found or the query
        // throws, and in the second case it logs only the exception message.
        PagingResult<DeviceDO> pagingList = null;
        DeviceImageAssociationMgr deviceImageAssociationManager = (DeviceImageAssociationMgr) (JxServiceLocator.lookup("DeviceImageAssociationManagerEJB.local"));
        if (deviceImageAssociationManager == null) {
            return null;
        }
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();
            boolean selectByIp = true;
            boolean selectByHostName = true;

            // A null IP list and an empty one are treated alike: conversion is skipped and
            // ipListInLong stays empty. The host list is passed on as cached, null included.
            if (iplist == null || iplist.size() == 0) {
                selectByIp = false;
            }
            if (hostNameList == null || hostNameList.size() == 0) {
                selectByHostName = false;
            }
            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (selectByIp) {
                // Each IP string becomes a BigInteger through IpAddressSetv6.ip2Int. Entries for
                // which ip2Int returns null are dropped without logging, so a CSV of three IPs
                // with one such entry yields two values.
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            // The manager's argument order differs from this method's: ignoreConnStatus comes
            // before imageId, and onlyAgg and ignoreStagedStatus follow ignoreDeployedStatus. Keep
            // the order in mind when adding parameters.
            pagingList = deviceImageAssociationManager.getDevicesUsingPlatformIpHostName(ctx, platform, ipListInLong, hostNameList, ignoreConnStatus, imageId, ignoreDeployedStatus,onlyAgg,ignoreStagedStatus, ignoreDualRE);

        }
        catch (Exception e) {
            logger.error("Exception while getting the devices using the CSV: " + e.getMessage());
        }

        return pagingList;
    }


    /**
     * Takes an explicit list of staged states instead of the ignoreStagedStatus switch and has no
     * ignoreDualRE. Otherwise the steps and null results match getDevicesByCSVForView.
     */
    public static PagingResult<DeviceDO> getDevicesByCSVForViewWithStagedStatusList(PagingContext ctx, String platform, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, List<DeviceDO.StagedStatusEnum> stagedStatusList, boolean ignoreConnStatus) {
        PagingResult<DeviceDO> pagingList = null;
        DeviceImageAssociationMgr deviceImageAssociationManager = (DeviceImageAssociationMgr) (JxServiceLocator.lookup("DeviceImageAssociationManagerEJB.local"));
        if (deviceImageAssociationManager == null) {
            return null;
        }
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();
            boolean selectByIp = true;
            boolean selectByHostName = true;

            if (iplist == null || iplist.size() == 0) {
                selectByIp = false;
            }
            if (hostNameList == null || hostNameList.size() == 0) {
                selectByHostName = false;
            }
            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (selectByIp) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            pagingList = deviceImageAssociationManager.getDevicesUsingPlatformIpHostNameWithStagedStatusList(ctx, platform, ipListInLong, hostNameList, ignoreConnStatus, imageId, ignoreDeployedStatus,onlyAgg,stagedStatusList);

        }
        catch (Exception e) {
            logger.error("Exception while getting the devices using the CSV: " + e.getMessage());
        }

        return pagingList;
    }


    /*
   if they are true they are ignored and if they are false they are not ignored - e.g ignoreStagedStatus --> means we bring both staged and un staged devices
    ....onlyAgg --> only device that support agg - ..........ignoreConnStatus --> ignore if device is connected
*/
    public static List<Integer> getDeviceIdsByCSV(String platform, int imageId, boolean ignoreDeployedStatus,
                                                  boolean onlyAgg, boolean ignoreStagedStatus,
                                                  boolean ignoreConnStatus) {
        // Sets ignoreDualRE to true.
        return getDeviceIdsByCSV(platform,imageId,ignoreDeployedStatus,onlyAgg,ignoreStagedStatus,ignoreConnStatus,true);
    }

    /*
       if they are true they are ignored and if they are false they are not ignored - e.g ignoreStagedStatus --> means we bring both staged and un staged devices
        ....onlyAgg --> only device that support agg - ..........ignoreConnStatus --> ignore if device is connected...ignoreDualRe
    */
    public static List<Integer> getDeviceIdsByCSV(String platform, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, boolean ignoreStagedStatus, boolean ignoreConnStatus, boolean ignoreDualRE) {
        // Returns ids rather than a page. Because there is no PagingContext, it builds its own
        // ApiContext for the query.
        DeviceImageAssociationMgr deviceImageAssociationManager = (DeviceImageAssociationMgr) (JxServiceLocator.lookup("DeviceImageAssociationManagerEJB.local"));
        if (deviceImageAssociationManager == null) {
            return null;
        }
        List<Integer> deviceIdList = null;
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();
            boolean selectByIp = true;
            boolean selectByHostName = true;

            if (iplist == null || iplist.size() == 0) {
                selectByIp = false;
            }
            if (hostNameList == null || hostNameList.size() == 0) {
                selectByHostName = false;
            }
            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (selectByIp) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            ApiContext apiCtx = new ApiContext();
            // The context is prepared by DomainSetting.updateApiContextForFullAccess from the
            // current request's principal. The id query therefore runs with that principal's
            // settings, not with any paging context's domain.
            DomainSetting.updateApiContextForFullAccess(apiCtx, JxServlet.getCurrentRequest().getUserPrincipal());
            deviceIdList = deviceImageAssociationManager.getDeviceIdsByPlatformIpHostName(apiCtx, platform, ipListInLong, hostNameList, ignoreConnStatus, imageId, ignoreDeployedStatus,onlyAgg,ignoreStagedStatus,ignoreDualRE);

        }
        catch (Exception e) {
            logger.error("Exception while getting the device Ids using the CSV: " + e.getMessage());
        }

        return deviceIdList;
    }

    /*
   if they are true they are ignored and if they are false they are not ignored
   ....onlyAgg --> only device that support agg - ..........ignoreConnStatus --> ignore if device is connected
*/
    public static List<Integer> getDeviceIdsByCSVWithStagedStatusList(String platform, int imageId, boolean ignoreDeployedStatus, boolean onlyAgg, List<DeviceDO.StagedStatusEnum> stagedStatusList, boolean ignoreConnStatus) {
        // Id-list twin of getDevicesByCSVForViewWithStagedStatusList. It uses the same CSV
        // gathering and request-based ApiContext as getDeviceIdsByCSV, filtered by the given
        // staged states.
        DeviceImageAssociationMgr deviceImageAssociationManager = (DeviceImageAssociationMgr) (JxServiceLocator.lookup("DeviceImageAssociationManagerEJB.local"));
        if (deviceImageAssociationManager == null) {
            return null;
        }
        List<Integer> deviceIdList = null;
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();
            boolean selectByIp = true;
            boolean selectByHostName = true;

            if (iplist == null || iplist.size() == 0) {
                selectByIp = false;
            }
            if (hostNameList == null || hostNameList.size() == 0) {
                selectByHostName = false;
            }
            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (selectByIp) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            ApiContext apiCtx = new ApiContext();
            DomainSetting.updateApiContextForFullAccess(apiCtx, JxServlet.getCurrentRequest().getUserPrincipal());
            deviceIdList = deviceImageAssociationManager.getDeviceIdsByPlatformIpHostNameWithStagedStatusList(apiCtx, platform, ipListInLong, hostNameList, ignoreConnStatus, imageId, ignoreDeployedStatus,onlyAgg,stagedStatusList);

        }
        catch (Exception e) {
            logger.error("Exception while getting the device Ids using the CSV: " + e.getMessage());
        }

        return deviceIdList;
    }

    /**
     * Chooses one of three device manager queries by which CSV lists are present: both lists, IPs
     * only, or host names only. Each query is called with its last flag fixed at false.
     */
    public static PagingResult<DeviceDO> getDevicesByCSV(PagingContext ctx, String platform) {
        PagingResult<DeviceDO> pagingList = null;
        DeviceManagerItf deviceManager = getDeviceManager();
        if (deviceManager == null) {
            return null;
        }
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();
            boolean selectByIp = true;
            boolean selectByHostName = true;

            if (iplist == null || iplist.size() == 0) {
                selectByIp = false;
            }
            if (hostNameList == null || hostNameList.size() == 0) {
                selectByHostName = false;
            }
            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (selectByIp) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            // Example: one cached IP and no host list select getDevicesUsingPlatformIp. With
            // neither list, no branch runs and null is returned. If every IP fails conversion,
            // selectByIp stays true and the query gets an empty IP list.
            if (selectByIp && selectByHostName) {
                pagingList = deviceManager.getDevicesUsingPlatformIpHostName(ctx, platform, ipListInLong, hostNameList, false);
            }
            else if (selectByIp) {
                pagingList = deviceManager.getDevicesUsingPlatformIp(ctx, platform, ipListInLong, false);
            }
            else if (selectByHostName) {
                pagingList = deviceManager.getDevicesUsingPlatformHostName(ctx, platform, hostNameList, false);
            }
        }
        catch (Exception e) {
            logger.error("Exception while getting the devices using the CSV: " + e.getMessage());
        }

        return pagingList;
    }


    public static List getDeviceIDsByCSV(String platform) {
        // Sets onlyAgg to false; the next overload then sets ignoreConnStatus to false.
        return getDeviceIDsByCSV(platform,false);
    }

    /*
       if they are true they are ignored and if they are false they are not ignored
        ....onlyAgg --> only device that support agg
    */
    public static List getDeviceIDsByCSV(String platform, boolean onlyAgg) {
        // Sets ignoreConnStatus to false.
        return getDeviceIDsByCSV(platform,onlyAgg,false);
    }
    /*
        if they are true they are ignored and if they are false they are not ignored
        ....onlyAgg --> only device that support agg - ..........ignoreConnStatus --> ignore if device is connected
    */
    public static List getDeviceIDsByCSV(String platform, boolean onlyAgg, boolean ignoreConnStatus) {
        // Unlike getDevicesByCSV, this has no emptiness checks. A null IP list gives an empty
        // BigInteger list, and the host list reaches the single manager call as cached, null
        // included.
        List resultList = null;
        DeviceManagerItf deviceManager = getDeviceManager();
        if (deviceManager == null) {
            return null;
        }
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();


            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (iplist != null) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            ApiContext apiCtx = new ApiContext();
            // The ids are returned without paging, so access settings go on a fresh ApiContext
            // built from the current request's principal instead of a paging context.
            DomainSetting.updateApiContextForFullAccess(apiCtx,JxServlet.getCurrentRequest().getUserPrincipal());

            resultList = deviceManager.getAllDeviceIDsUsingPlatformByIpAndName(ipListInLong, hostNameList, platform, ignoreConnStatus,onlyAgg,apiCtx);

        }
        catch (Exception e) {
            logger.error("Exception while getting the devices using the CSV: " + e.getMessage());
        }
        return resultList;
    }

    // return deviceList
    public static List getDeviceIDsByCSV(List<Integer> deviceIDs, boolean isExcluded) {
        // Sets ignoreConnStatus to false; the next overloads add ignoreAdapterDevice false and a
        // null deviceFamilyList.
        return getDeviceIDsByCSV(deviceIDs, isExcluded,false);
    }

    public static List getDeviceIDsByCSV(List<Integer> deviceIDs, boolean isExcluded, boolean ignoreConnStatus) {
        return getDeviceIDsByCSV(deviceIDs,isExcluded,ignoreConnStatus,false);
    }

    /*   if they are true they are ignored and if they are false they are not ignored - e.g ignoreConnStatus (is else where marked as ingnoreConnectedStatus) --> means we bring both connected and un connected devices
        ..... ignoreConnStatus --> ignore if device is connected.... isExcluded --> if isExcluded is false we inlcude the devices in the list otherwise the removes them....
        ..... ignoreAdapterDevice --> if true we remove adapter devices from the returned collection and if fale include it.*/
    public static List getDeviceIDsByCSV(List<Integer> deviceIDs, boolean isExcluded, boolean ignoreConnStatus, boolean ignoreAdapterDevice) {
      // Passes a null family list.
      return getDeviceIDsByCSV(deviceIDs,null,isExcluded, ignoreConnStatus,ignoreAdapterDevice);
    }

    /** This is the same method has above  --> the extra is deviceFamilyList and props to methods used further down the line has such*/
    public static List getDeviceIDsByCSV(List<Integer> deviceIDs,List<String> deviceFamilyList, boolean isExcluded, boolean ignoreConnStatus, boolean ignoreAdapterDevice )
    {
        // Hands the converted IPs, host names, the given id list and the family list to the
        // manager in one call. isExcluded, ignoreConnStatus and ignoreAdapterDevice are passed
        // through unchanged. Returns null when the manager is missing or the call throws.
        List resultList = null;
        DeviceManagerItf deviceManager = getDeviceManager();
        if (deviceManager == null) {
            return null;
        }
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();


            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (iplist != null) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            ApiContext apiCtx = new ApiContext();
            DomainSetting.updateApiContextForFullAccess(apiCtx,JxServlet.getCurrentRequest().getUserPrincipal());

            resultList = deviceManager.getAllDeviceIDsByIpHostNameAndFamily(ipListInLong, hostNameList, deviceIDs,deviceFamilyList, isExcluded, ignoreConnStatus,ignoreAdapterDevice, apiCtx);

        }
        catch (Exception e) {
            logger.error("Exception while getting the device Id list using the CSV: " + e.getMessage());
        }
        return resultList;
    }

   /* This is the same method has above  --> the extra is List<String> platform props to methods used further down the line has such
   */
    public static List getDeviceIDsByCSVWithPlatformSeries(List<Integer> deviceIDs, boolean isExcluded, boolean ignoreConnStatus, List<String> platforms ) {
        // Same steps as the family variant, but filters by platform series names. In the manager
        // call, isExcluded and ignoreConnStatus come before platforms.
        List resultList = null;
        DeviceManagerItf deviceManager = getDeviceManager();
        if (deviceManager == null) {
            return null;
        }
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();


            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (iplist != null) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            ApiContext apiCtx = new ApiContext();
            DomainSetting.updateApiContextForFullAccess(apiCtx,JxServlet.getCurrentRequest().getUserPrincipal());

            resultList = deviceManager.getAllDeviceIDsByIpHostNameWithPlatformSeries(ipListInLong, hostNameList, deviceIDs, isExcluded,ignoreConnStatus,platforms, apiCtx);

        }
        catch (Exception e) {
            logger.error("Exception while getting the device Id list using the CSV: " + e.getMessage());
        }
        return resultList;
    }


    // return deviceList
    public static List getDeviceIDsByTag(List<Integer> associatedDeviceIds, boolean isExcluded, boolean excludeAdapterDevice, boolean ignoreConnStatus, PagingContext pagCtx) {
        // Passes a null family list. In this flag order excludeAdapterDevice comes before
        // ignoreConnStatus, the reverse of the CSV variants.
        return getDeviceIDsByTag (associatedDeviceIds,null, isExcluded, excludeAdapterDevice,ignoreConnStatus,pagCtx);
    }

    // return deviceList
    public static List getDeviceIDsByTag(List<Integer> associatedDeviceIds,List<String> deviceFamilyList, boolean isExcluded, boolean excludeAdapterDevice, boolean ignoreConnStatus, PagingContext pagCtx) {
        // Tag selection path. The tag names in pagCtx's filter list are first resolved to device
        // ids, then those ids and associatedDeviceIds go to the manager with the exclusion,
        // adapter and connection flags.
        List resultList = null;
        DeviceManagerItf deviceManager = getDeviceManager();
        if (deviceManager == null) {
            return null;
        }
        // The cast holds because getDeviceIdsFromTag always builds an ArrayList, which is empty
        // when there is no filter. This step runs before the try block.
        ArrayList<Integer> taggedDeviceIds = (ArrayList<Integer>) getDeviceIdsFromTag(pagCtx);
        try {

            ApiContext apiCtx = new ApiContext();
            DomainSetting.updateApiContextForFullAccess(apiCtx, JxServlet.getCurrentRequest().getUserPrincipal());

            resultList = deviceManager.getAllDeviceIDsByTaggedDevicesIds(taggedDeviceIds, associatedDeviceIds,deviceFamilyList, isExcluded, excludeAdapterDevice,ignoreConnStatus,apiCtx);
        }
        catch (Exception e) {
            logger.error("Exception while getting the device Id list using the tag: " + e.getMessage());
        }
        return resultList;
    }

    /**
     * Treats each filter string of the paging context as a tag name, copies the paging context's
     * domain context into a new ApiContext, and resolves the tags with the current principal's
     * name. The keys of the resulting id-to-tag map become the list, which is empty, never null,
     * when there is no filter or no match.
     */
    private static List<Integer> getDeviceIdsFromTag(PagingContext pagingCtx){
        HashMap<Integer, String> entityTagMap = null;
        List<Integer> deviceIdList = new ArrayList<Integer>();
        if(pagingCtx.getFilterList() != null){
            List<String> tagList = Arrays.asList(pagingCtx.getFilterList());

            ApiContext apiCtx = new ApiContext();
            apiCtx.setDomainCtx(pagingCtx.getDomainCtx());
            entityTagMap = getTagInfosFromTagNameList(tagList, apiCtx, JxServlet.getCurrentRequest().getUserPrincipal().getName());
            if (entityTagMap != null && !entityTagMap.isEmpty()) {
                deviceIdList.addAll(entityTagMap.keySet());
            }
        }
        return deviceIdList   ;
    }

    public static HashMap<Integer, String> getTagInfosFromTagNameList(List<String> tagNameList, ApiContext apiCtx, String domainName) {
        // separate the tags for which we need to query the Depot for private tags vs public tags
        // e.g  if tag i.e. selectedTag =    tag2(domainA) we send tag2 for the Domain domainA ... if it comes as tag one the domain is empty... ie the tag is public
        // and if comes as something(public) domain is also empty i.e. it is also public....if no brackets then also it is public
        List<String> privateTags = new ArrayList<String>(); // its coming as if it has a domain ...ie private
        List<String> publicTags = new ArrayList<String>(); // since it has no domain thee public tag...

        // Each string is split by getTagInfo into a name and a domain. For example,
        // [tag2(domainA), tag1, x(public)] gives private [tag2] and public [tag1, x]. Only the
        // stripped names are kept.
        for (int i = 0; i < tagNameList.size(); i++) {
            String[] tagInfo = getTagInfo(tagNameList.get(i));
            if (!tagInfo[1].equals("")) {
                privateTags.add(tagInfo[0]);
            }
            else {
                publicTags.add(tagInfo[0]);
            }
        }

        // Setting FULL_ACCESS changes the caller's ApiContext itself, so it stays in force
        // wherever that context is used afterwards.
        if (DomainSetting.doesUserHaveManageAllFlagSet(domainName)) {
            // a user with the manage-all flag reads the tagged devices of all domains, not only of his own
            apiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);
        }

        HashMap<Integer, String> privateTaggedIdMap = new HashMap<Integer, String>();
        HashMap<Integer, String> publicTaggedIdMap = new HashMap<Integer, String>();
        HashMap<Integer, String> entityTagMap = new HashMap<Integer, String>();

        TagManager tagManager = (TagManager) (JxServiceLocator.lookup("cmp.systemService.TagManagerEJB"));

        // Private names are queried with the domainName argument, not with the domain parsed from
        // each tag. The parsed domain only decides which group a tag joins.
        if (privateTags.size() > 0) {
            privateTaggedIdMap = tagManager.getTaggedMOEntityRowIdsWithTagNames(privateTags, DeviceDO.class.getName(), domainName, apiCtx);
            if (privateTaggedIdMap != null) {
                entityTagMap.putAll(privateTaggedIdMap);

            }
        }
        // At most two tag manager calls are made, one per non-empty group. With an empty
        // tagNameList neither call runs and the result is an empty map.
        if (publicTags.size() > 0) {
            publicTaggedIdMap = tagManager.getTaggedMOEntityRowIdsWithTagNames(publicTags, DeviceDO.class.getName(), "", apiCtx);

            // Public results are added last, so for a device id present in both maps the public
            // tag name wins.
            if (publicTaggedIdMap != null) {
                entityTagMap.putAll(publicTaggedIdMap);
            }
        }
        return entityTagMap;
    }

    /**
     * Splits a displayed tag into {name, domain} using the last opening and the last closing
     * bracket. For example, tag2(domainA) gives {tag2, domainA}, tag1(public) gives {tag1} with an
     * empty domain, and plain tag1 gives the same.
     */
    private static String[] getTagInfo(String tag) {
        String domainName = null;
        String tagName = null;
        int idx = tag.lastIndexOf("(");
        int idx2 = tag.lastIndexOf(")");
        // Both brackets must be present with at least one character between them. x() fails the
        // idx + 1 < idx2 test and is kept whole as a public tag name, and so is a)b(c, whose last
        // opening bracket comes after its last closing one. Text after the closing bracket is
        // dropped, so t(d)z gives {t, d}.
        if (idx > -1 && idx2 > -1 && (idx + 1) < idx2) {
            String visibility = tag.substring(idx + 1, idx2);
            tagName = tag.substring(0, idx);
            // "public" in brackets marks a public tag, anything else is taken as the domain of a private tag
            if (visibility.equals("public")) {
                domainName = "";
            }
            else {
                domainName = visibility;
            }
        }
        else {
            tagName = tag;
            domainName = "";
        }

        return new String[]{tagName, domainName};
    }

    public static PagingResult<DeviceDO> getDevicesByCSV(PagingContext ctx, List<Integer> deviceIDs, boolean isExcluded, boolean isExcludeAdapterDevice) {
        // Sets ignoreConnStatus to false.
        return getDevicesByCSV( ctx,  deviceIDs,  isExcluded,  isExcludeAdapterDevice,  false);
    }

    /**
     * Works within a given id list by picking one of twelve manager queries. The choice depends on
     * three things: whether adapter devices are excluded, which CSV lists are present, and whether
     * deviceIDs are excluded or kept.
     */
    public static PagingResult<DeviceDO> getDevicesByCSV(PagingContext ctx, List<Integer> deviceIDs, boolean isExcluded, boolean isExcludeAdapterDevice, boolean ignoreConnStatus) {
        PagingResult<DeviceDO> pagingList = null;
        DeviceManagerItf deviceManager = getDeviceManager();
        if (deviceManager == null) {
            return null;
        }
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();
            boolean selectByIp = true;
            boolean selectByHostName = true;

            if (iplist == null || iplist.size() == 0) {
                selectByIp = false;
            }
            if (hostNameList == null || hostNameList.size() == 0) {
                selectByHostName = false;
            }
            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (selectByIp) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            // Example: IPs and host names both cached, isExcludeAdapterDevice false and isExcluded
            // true lead to getDevicesByIpHostName; with isExcluded false the call is
            // getDevicesInListByIpHostName. With neither list cached no query runs and null is
            // returned.
            if (isExcludeAdapterDevice) {
                if (selectByIp && selectByHostName) {
                    if (isExcluded) {
                        pagingList = deviceManager.getDevicesExcludeAdapterDeviceByIpHostName(ctx, ipListInLong, hostNameList, deviceIDs, ignoreConnStatus);
                    }
                    else {
                        pagingList = deviceManager.getDevicesInListExcludeAdapterDeviceByIpHostName(ctx, ipListInLong, hostNameList, deviceIDs, ignoreConnStatus);
                    }
                }
                else if (selectByIp) {
                    if (isExcluded) {
                        pagingList = deviceManager.getDevicesExcludeAdapterDeviceByIp(ctx, ipListInLong, deviceIDs, ignoreConnStatus);
                    }
                    else {
                        pagingList = deviceManager.getDevicesInListExcludeAdapterDeviceByIp(ctx, ipListInLong, deviceIDs, ignoreConnStatus);
                    }
                }
                else if (selectByHostName) {
                    if (isExcluded) {
                        pagingList = deviceManager.getDevicesExcludeAdapterDeviceByHostName(ctx, hostNameList, deviceIDs, ignoreConnStatus);
                    }
                    else {
                        pagingList = deviceManager.getDevicesInListExcludeAdapterDeviceByHostName(ctx, hostNameList, deviceIDs, ignoreConnStatus);
                    }
                }
            }
            else {
                if (selectByIp && selectByHostName) {
                    if (isExcluded) {
                        pagingList = deviceManager.getDevicesByIpHostName(ctx, ipListInLong, hostNameList, deviceIDs, ignoreConnStatus);
                    }
                    else {
                        pagingList = deviceManager.getDevicesInListByIpHostName(ctx, ipListInLong, hostNameList, deviceIDs, ignoreConnStatus);
                    }
                }
                else if (selectByIp) {
                    if (isExcluded) {
                        pagingList = deviceManager.getDevicesByIp(ctx, ipListInLong, deviceIDs, ignoreConnStatus);
                    }
                    else {
                        pagingList = deviceManager.getDevicesInListByIp(ctx, ipListInLong, deviceIDs, ignoreConnStatus);
                    }
                }
                else if (selectByHostName) {
                    if (isExcluded) {
                        pagingList = deviceManager.getDevicesByHostName(ctx, hostNameList, deviceIDs, ignoreConnStatus);
                    }
                    else {
                        pagingList = deviceManager.getDevicesInListByHostName(ctx, hostNameList, deviceIDs, ignoreConnStatus);
                    }
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception while getting the devices using the CSV: " + e.getMessage());
        }

        return pagingList;
    }

    /**
     * Makes a single manager call that filters by platform series. IPs are converted only when
     * present, and the host list is passed as cached, null included. The exclusion, connection and
     * platform flags go to the manager unchanged.
     */
    public static PagingResult<DeviceDO> getDevicesByCSVWithPlatformSeries(PagingContext ctx, List<Integer> deviceIDs, boolean isExcluded, boolean ignoreConnStatus, List<String> platforms) {

        PagingResult<DeviceDO> pagingList = null;
        DeviceManagerItf deviceManager = getDeviceManager();
        if (deviceManager == null) {
            return null;
        }
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();
            boolean selectByIp = true;

            if (iplist == null || iplist.size() == 0) {
                selectByIp = false;
            }

            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (selectByIp) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }

            pagingList = deviceManager.getDevicesListByIpHostName(ctx, ipListInLong, hostNameList, deviceIDs, isExcluded, ignoreConnStatus, platforms);

        }
        catch (Exception e) {
            logger.error("Exception while getting the devices using the CSV: " + e.getMessage());
        }
        return pagingList;
    }

    public static PagingResult<DeviceDO> getDevicesByCSV(PagingContext ctx, List<Integer> deviceIDs, boolean isExcluded) {
        // Sets isExcludeAdapterDevice to false; the next overload then sets ignoreConnStatus to
        // false.
        return getDevicesByCSV(ctx, deviceIDs, isExcluded, false);
    }

    /**
     * Copies ten DeviceDO fields into a new DeviceImageAssociationMO, the row type of the device
     * grids, with DeviceIP going to the ipAddress property. deviceDO must not be null, since its
     * getters are called at once.
     */
    public static DeviceImageAssociationMO populate(DeviceDO deviceDO){
        DeviceImageAssociationMO deviceImageAssociationMO = new DeviceImageAssociationMO();
        deviceImageAssociationMO.setDeviceId(deviceDO.getId());
        deviceImageAssociationMO.setDeviceName(deviceDO.getName());
        deviceImageAssociationMO.setAttributeColumn0(deviceDO.getAttributeColumn0());
        deviceImageAssociationMO.setIpAddress(deviceDO.getDeviceIP());
        deviceImageAssociationMO.setPlatform(deviceDO.getPlatform());
        deviceImageAssociationMO.setSoftwareRelease(deviceDO.getSoftwareRelease());
        deviceImageAssociationMO.setDomainName(deviceDO.getDomainName());
        deviceImageAssociationMO.setSerialNumber(deviceDO.getSerialNumber());
        deviceImageAssociationMO.setDeployedStatus(deviceDO.getDeployedStatus());
        deviceImageAssociationMO.setStagedStatus(deviceDO.getStagedStatus());
        return deviceImageAssociationMO;
    }

    public static DeviceManagerItf getDeviceManager(){
        // Looks up the device manager bean on every call. The CSV and tag helpers check the result
        // for null and then return null themselves.
        return (DeviceManagerItf) JxServiceLocator
                .lookup("DeviceManagerEJB");
    }

    public static boolean isTaskPermittedToUser(String task) {

        // Asks the paradigm manager with an empty ApiContext. A null manager counts as not
        // permitted.
        ParadigmManager pm = (ParadigmManager) JxServiceLocator
                .lookup("cmp.sm.ParadigmManagerEJB");

        if (pm != null && pm.isPermittedTask(task, new ApiContext())) {
            return true;
        }
        return false;
    }

    /**
     * Satellite variant. It calls the manager even when both CSV lists are empty or absent,
     * passing the host list as cached.
     */
    public static PagingResult<DeviceDO> getDevicesSatelliteByCSV(PagingContext ctx) {
        PagingResult<DeviceDO> pagingList = null;
        DeviceManagerItf deviceManager = getDeviceManager();
        if (deviceManager == null) {
            return null;
        }
        try {
            List<String> iplist = getIPListFromCachedCSV();
            List<String> hostNameList = getHostListFromCachedCSV();
            boolean selectByIp = true;
            boolean selectByHostName = true;

            if (iplist == null || iplist.size() == 0) {
                selectByIp = false;
            }
            if (hostNameList == null || hostNameList.size() == 0) {
                selectByHostName = false;
            }
            List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
            if (selectByIp) {
                for (String ip : iplist) {
                    BigInteger ipLong = IpAddressSetv6.ip2Int(ip);
                    if (ipLong != null) {
                        ipListInLong.add(ipLong);
                    }
                }
            }
            pagingList = deviceManager.getAllSatelliteDevicesUsingIpHostName(ctx, ipListInLong, hostNameList);
        }
        catch (Exception e) {
            logger.error("Exception while getting the satellite devices using the CSV: " + e.getMessage());
        }

        return pagingList;
    }

    /**
     * A request parameter includeAllManagedDevices takes precedence and is stored in the current
     * web cache. Later requests without the parameter reuse the stored value, and the result is
     * false when neither is present or the request is null.
     */
    public static boolean isManageAllDevices(JxActionRequest request) {
        boolean includeAllManagedDevices = false;
        if (request != null && request.getRequest() != null) {
            String includeAllManagedDevicesFromRequest = request.getRequest().getParameter("includeAllManagedDevices");
            if (includeAllManagedDevicesFromRequest != null) {
                // Boolean.parseBoolean ignores case, so TRUE gives true while yes gives false.
                // Either value is stored and overrides any earlier cached choice.
                includeAllManagedDevices = Boolean.parseBoolean(includeAllManagedDevicesFromRequest);
                JxAbstractServlet.getCurrentJxWebCache().setAttribute("INCLUDE_ALL_MANAGED_DEVICES", includeAllManagedDevices);
            }
            else{
                Serializable includeAllManagedDevicesFromCache = JxAbstractServlet.getCurrentJxWebCache().getAttribute("INCLUDE_ALL_MANAGED_DEVICES");
                if(includeAllManagedDevicesFromCache != null) {
                    // The cast requires the cached value to be a Boolean; in this class the only
                    // writer is the branch above.
                    includeAllManagedDevices = (Boolean) includeAllManagedDevicesFromCache;
                }
            }
        }
        return includeAllManagedDevices;
    }

    /**
     * Converts each element's toString form to an id with ACLUtilities.toId, keeping the order.
     * deviceList must not be null, because its size is read first to presize the result; an empty
     * list gives an empty result.
     */
    public static List<Integer> getDeviceIdListFromMOList(List deviceList) {
        List<Integer> deviceIdList = new ArrayList<Integer>(deviceList.size());
        for(Object deviceMOId:deviceList) {
            deviceIdList.add(ACLUtilities.toId(deviceMOId.toString()));
        }
        return deviceIdList;
    }
}
