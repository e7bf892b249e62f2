/*
 * Keeps a process-wide map from EJB map class names to cluster policy names in a static HashMap;
 * every read, write and removal takes the map's own monitor, so registrations from one thread are
 * seen by lookups on another.
 */
package net.jalnero.jmp.cmp.system;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClusterPolicyMap {

    /**
     * Shared by all callers; registering the same class name again overwrites its policy.
     */
    private static Map<String, String> classMap = new HashMap<String, String>();
    private final static Logger logger = Logger.getLogger(ClusterPolicyMap.class);

    /**
     * Reads under the lock that writers take, and returns null, logging an error, when the name
     * has no entry.
     */
    public static String getPolicyName(String ejbMapClazzName) {
        String policyName;
        synchronized(classMap) {
            policyName = classMap.get(ejbMapClazzName);
        }
        if (policyName == null) {
           logger.error("JJJ Did not find policy Map Info for: " + ejbMapClazzName);
        }
        return policyName;
    }

    public static void registerPolicy(String ejbMapClazzName, String policyName) {
        synchronized(classMap) {
            logger.warn("$$$$$$$$$$$$$$$$$$$$$$$$Register EjbName:" + ejbMapClazzName + ":::PolicyName:" + policyName);
            classMap.put(ejbMapClazzName, policyName);
        }
    }

    /**
     * Removes by class name alone, whatever policy it currently maps to; policyName only appears
     * in the log line.
     */
    public static void unRegisterPolicy(String ejbMapClazzName, String policyName) {
        synchronized(classMap) {
            logger.info("$$$$$$$$$$$$$$$$$$$$$$$$Un-Register EjbName:" + ejbMapClazzName + ":::PolicyName:" + policyName);
            classMap.remove(ejbMapClazzName);
        }
    }
}
