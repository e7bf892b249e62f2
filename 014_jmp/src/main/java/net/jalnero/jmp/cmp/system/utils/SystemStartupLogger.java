/*
 * Reports application startup progress as each EAR deploys. Readable lines go to the JMP system
 * startup java.util.logging logger at SEVERE level. On a dev-mode or VIP node, a shared
 * SystemStartupProgressInfo holding per-EAR state, percent and time left is also updated and
 * written as JSON. initStart and initFinish are the per-EAR entry points, and both first rebuild
 * the EAR status from the deploy order, which comes from the local node agent through an NMA
 * upgradeQuery command. All state is static and shared by every caller.
 */
package net.jalnero.jmp.cmp.system.utils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.apps.devicedata.DeviceClusterNode;
import net.jalnero.jmp.cmp.jboss.subsystem.deployment.EarStatus;
import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpEarsStatus;
import net.jalnero.jmp.cmp.jboss.subsystem.deployment.SystemStartupProgressInfo;
import net.jalnero.jmp.cmp.log.JmpSystemStartupLogger;
import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.nma.NMAResponse;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;

import org.apache.log4j.Logger;

public class SystemStartupLogger
{
    private static Logger LOGGER = Logger.getLogger(SystemStartupLogger.class);
    private static java.util.logging.Logger sysStartupLogger = null;
    /**
     * Filled once by getInstallApps and then reused for the life of the class. It maps an EAR base
     * name to its display name.
     */
    private static HashMap<String, String> installApps = null;
    /**
     * The shared progress object stays null on nodes that are neither in dev mode nor VIP, which
     * turns off every progress update there.
     */
    private static SystemStartupProgressInfo systemStartupProgressInfo;
    
    private static java.util.logging.Logger getLogger() {
        return JmpSystemStartupLogger.getLogger();
    }
    
    private static void writeStartupProgressJSON() {
        try {
            // Failures while serializing or logging the JSON are only printed and never passed on
            // to the deploy that triggered them.
            JmpSystemStartupLogger.getLoggerForStartup().warn(JmpEarsStatus.getJsonString(systemStartupProgressInfo));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private static HashMap<String, String> getInstallApps() {
        if (installApps == null) {
            installApps = getAppNames(); 
        }
        return installApps;
    }
    private static List<EarStatus> getEarDeployOrder() {
        List<EarStatus> list = new ArrayList<>();
        String earDeployOrder = getEarDeployOrderInternal();
        // special handling of dev environment startup progress.
        if (ServerInfo.isDevEnvMode() 
                && ((earDeployOrder == null) || (earDeployOrder.trim().length() == 0)) ) {
            // This fallback applies only in dev mode. Elsewhere a null order yields an empty list.
            earDeployOrder = "cmp:1 cems:2 appmgt:3";
        }
        if (earDeployOrder == null) {
            return list;
        }
        // The order string is whitespace-separated name:number pairs. For example, "cmp:1 cems:2
        // appmgt:3" gives three EarStatus entries with orders 1 to 3 and display names resolved
        // through getAppName.
        String[] orders = earDeployOrder.split("\\s+");
        for (String earOrder : orders) {
            String[] earAndOrder = earOrder.split(":");
            if (earAndOrder[0] != null) {
                EarStatus es = new EarStatus();
                es.setEarName(earAndOrder[0]);
                es.setOrder(Integer.valueOf(earAndOrder[1]));
                es.setAppName(getAppName(earAndOrder[0]));
                list.add(es);
            }
        }
        return list;
    }
    
    public static void logMsg(String msg) {
        getLogger().severe(msg);
    }
    
    public static void logMsg(String earName, String msg) {
        String appName = getAppName(earName);
        if (appName != null) {
            // The message is prefixed with the display name, or with the raw EAR name when no
            // display name is known.
            String myMsg = appName + " " + msg;
            getLogger().severe(myMsg);
        }
    }
    
    public static void initStart(String earName) {
        initEarStatus();
        String msg = "is now deploying";
        String appName = getAppName(earName);
        // earDeployed records the EAR under its base name and returns its sequence text. The log
        // line is written only when that text is non-null.
        String earSeqNum = JmpEarsStatus.getInst().earDeployed(removePostfix(earName));
        if (((ServerInfo.isDevEnvMode() || ServerInfo.isVIPNode(ServerInfo.getHostIP())) && systemStartupProgressInfo != null)) {
            systemStartupProgressInfo.initStart(removePostfix(earName));
            writeStartupProgressJSON();
        }
        if ((appName != null) && (earSeqNum != null)){
            String myMsg = appName + " "+ msg + " ... " + earSeqNum;
            getLogger().severe(myMsg);
        }
    }
    
    public static void initFinish(String earName, String msg, boolean disabled, String disableMsg, EarStatus.InitializeStatus initstatus) {
        initEarStatus();
        JmpEarsStatus.getInst().earInitialized(removePostfix(earName),initstatus);
        String appName = getAppName(earName);
        String myMsg = appName + " " + msg;
        
        // for dev env or VIP node
        if (((ServerInfo.isDevEnvMode() || ServerInfo.isVIPNode(ServerInfo.getHostIP())) && systemStartupProgressInfo != null)) {
            //Set app disable status
            if (disabled) {
                // A disabled EAR is flagged with its message before it is marked finished.
                systemStartupProgressInfo.setDisabled(removePostfix(earName), disableMsg);
            }
            systemStartupProgressInfo.initFinish(removePostfix(earName));
            systemStartupProgressInfo.setPercent(calculatePercent());
            systemStartupProgressInfo.setTimeLeft(calculateTimeLeft());
            writeStartupProgressJSON();
        }
        // The finish line is logged on every node, unlike the progress update above.
        getLogger().severe(myMsg);
    }
    
    private static void initEarStatus() {
        List<EarStatus> sList = getEarDeployOrder();
        // This runs on every initStart and initFinish, so the deploy order is queried from the
        // node agent each time.
        JmpEarsStatus.getInst().initEarStatusMap(sList);
        
        //handle DEV env, or VIP node on first call
        if (ServerInfo.isDevEnvMode() 
                || (ServerInfo.isVIPNode(ServerInfo.getHostIP()) && systemStartupProgressInfo == null)) {
            // In dev mode the progress object is refreshed on every call. On a VIP node only the
            // first call fetches it, and the EAR list is filled only while it is still empty.
            systemStartupProgressInfo = JmpEarsStatus.getSystemStartupProgressInfo();
            if (systemStartupProgressInfo.getEarList() == null)
                systemStartupProgressInfo.setEarList(sList);
            systemStartupProgressInfo.setPercent(calculatePercent());
            systemStartupProgressInfo.setTimeLeft(calculateTimeLeft());
            systemStartupProgressInfo.setSuccess(true);
        }
    }    
    
    private static int calculateTimeLeft() {
        // With no counts yet, the length of the EAR list stands in for the total. Before any
        // progress, the estimate is three per EAR scaled by the remaining share, so 10 EARs at 0%
        // give 30.
        int totalDeployCount = JmpEarsStatus.getInst().getTotalDeployCount()==0?getEarDeployOrder().size():JmpEarsStatus.getInst().getTotalDeployCount();
        int timeLeft = totalDeployCount * 3 * (100 - systemStartupProgressInfo.getPercent()) /100;
        if (systemStartupProgressInfo.getPercent() > 0){
            long now = System.currentTimeMillis();
            // Once progress exists, the estimate extrapolates elapsed time in minutes. For
            // example, 6 minutes (360000 ms) at 25% gives 75 * 360000 / 25 / 1000 / 60 = 18. An
            // elapsed time outside int range keeps the per-EAR estimate.
            long passTime = now - JmpEarsStatus.getInst().getDeployStartTime();
            if (passTime >= Integer.MIN_VALUE && passTime <= Integer.MAX_VALUE)
            timeLeft = (int) ((100 - systemStartupProgressInfo.getPercent()) * passTime / systemStartupProgressInfo.getPercent() / 1000 / 60);
        }

        return timeLeft;
    }
    
    private static int calculatePercent() {
        double deployCount = JmpEarsStatus.getInst().getDeployCount();
        // A zero total is treated as one to avoid dividing by zero. For example, 3 of 8 gives
        // floor(37.5) = 37.
        double totalDeployCount = JmpEarsStatus.getInst().getTotalDeployCount()==0?1:JmpEarsStatus.getInst().getTotalDeployCount();
        return (int)Math.floor(deployCount/totalDeployCount * 100);
    }
    
    public static void increasePercent(int increment) {
        if ((ServerInfo.isDevEnvMode() 
                || ServerInfo.isVIPNode(ServerInfo.getHostIP())) 
                && systemStartupProgressInfo != null) {
            double deployCount = JmpEarsStatus.getInst().getDeployCount();
            double totalDeployCount = JmpEarsStatus.getInst().getTotalDeployCount()==0?1:JmpEarsStatus.getInst().getTotalDeployCount();
            int currentPercent = systemStartupProgressInfo.getPercent();
            // The cap is the percent reached once one more EAR deploys, less the increment. With 3
            // of 8 done the cap is 50, so at 37 an increment of 5 moves to 42, and nothing changes
            // once the current value reaches 45. Increments alone therefore never reach the next
            // EAR's completion figure.
            int maxPercent = (int)Math.floor((deployCount + 1)/totalDeployCount * 100);
            
            if (currentPercent < maxPercent - increment) {
                systemStartupProgressInfo.setPercent(currentPercent + increment);
                writeStartupProgressJSON();
            }
        }
    }
    
    private static String removePostfix(String earName) {
        String myEarName = earName;
        // Drops only the last extension: cmp.ear gives cmp, a.b.ear gives a.b, and a name without
        // a dot is returned unchanged.
        int dotIndex = earName.lastIndexOf('.');
        if (dotIndex != -1) {
            myEarName = earName.substring(0, dotIndex);
        }
        return myEarName;
    }
    private static HashMap<String, String> getAppNames() {
        HashMap<String, String> appNames = new HashMap<>();
        appNames.put("cmp", "Network Management Platform");
        appNames.put("cems", "Elements Management System");
        appNames.put("opennms", "Network Monitoring");
        appNames.put("si", "Service Insight");
        appNames.put("aim", "Service Now");
        appNames.put("appmgt", "Appmgt");
        // full app names are read from the application manager, which may return null
        ApplicationManager am = (ApplicationManager) JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB.remote");
        if (am != null) {
            PagingResult<String> appList = null;
            // Each entry is read as ear:displayName and overrides the built-in default for that
            // EAR.
            appList = am.getAllModulesAndEarNames(null);
            if (appList != null) {
                String[] names;
                for (String appName : appList) {
                    names = appName.split(":");
                    appNames.put(names[0], names[1]);
                }
            }
        }
        // overwrite whatever was read for appmgt with the hardcoded name
        appNames.put("appmgt", "Appmgt");
        return appNames;
    }
    private static String getAppName(String earName) {
        // The lookup uses the base name, but the fallback returns the name as given, extension
        // included.
        String appName = getInstallApps().get(removePostfix(earName));
        if (appName == null) {
            appName = earName;
        }
        return appName;
    }
    
    private static String getEarDeployOrderInternal () {
        String earDeployOrder = null;
        // The local node address is the part before the first colon of the cluster node name.
        String nodeId2 = DeviceClusterNode.getInstance().getClusterNodeName2();
        String[] nodeIds = nodeId2.split(":");
        String localIp = nodeIds[0];
        try {
            NMAResponse resp;
            NMACommand cmd = new NMACommand(localIp, "upgradeQuery");
              cmd.addParam ("operation", "earDeployOrder");
              cmd.addParam ("appPath", "none");
              cmd.addParam ("appName", "none");
              // A missing response, a non-SUCCESS status, or any exception while building or
              // running the command leaves the result null.
              resp = cmd.execute();
              if (resp != null) {
                  String detail = resp.getDetail();
                  //convert the payload
                  if (resp.getStatus().equals("SUCCESS")) {
                      earDeployOrder = processEarDetails(detail);
                  }
              } 
        } 
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return earDeployOrder;
    }
    private static String processEarDetails(String details) {
        BufferedReader reader = new BufferedReader (new StringReader (details));
        String line;
        String attrName = null;
        String attrValue = null;

        try {
            while ((line = reader.readLine()) != null) {
               // Only lines that split into exactly two parts on '=' count, so a value that itself
               // contains '=' is skipped. The value of the DeployedEarInOrder line is returned as
               // soon as it is found.
               String[] values = line.split("=");
               if (values.length != 2) {
                   continue;
               }
               attrName = values[0];
               attrValue = values[1];
               if (attrName.equals ("DeployedEarInOrder")) {
                    return attrValue;
               }
            }           
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return attrValue;
    }
}
