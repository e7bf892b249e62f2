/*
 * Holds the settings of one job method as public mutable fields, most of them with defaults, and
 * compares two such records. hasChanged and hasGuiNameChanged map null and empty strings to a
 * default before comparing, so a record read back with nulls does not look different from one
 * filled with defaults. getRBACDiff flattens each record's crudType, capability and task arrays
 * into joined strings, and reports which combinations were added or removed.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.jalnero.jmp.cmp.systemService.actionlog.ActionMethodData;

public class JobMethodData implements Serializable {
    public String methodName = null;

    public String name = null; //gui name
    public String iconFileName = null;
    public String detailsActionURL = "/mainui/ctrl/jobManagerWeb/CMPServlet?action=net.jalnero.jmp.cmp.jobManager.ui.action.TaskDetailsBuilder";
    public String detailsActionType = "form";
    public String detailsREST_HREF = "";
    public String detailsREST_MediaType = "";
    public String prevalidateMethod = "";
    public String postScheduleMethod = "";
    public String getMOSummaryMethod = "";
    public String retryActionURL = "";
    public String isRetriableMethod = "";
    public String memoryEstimationMethod = "";
    /**
     * One minute: 1 * 60 * 1000 = 60000 milliseconds.
     */
    public long prevalidateRescheduleIntervalInMillis = 1 * 60 * 1000;
    public boolean oneTimeOnly = true;
    public String nodePolicy = "clustered";
    public Boolean isUpdateAsynchronous;
    public String appName = "";
    public String ilpName = "";
    public String ilpFilter = "";
    public String successIlpName = "";
    public boolean isCleanupNeeded = false;
    public String cleanupMethod = "";
    public String crudType[] = null;
    public String capability[] = null; //rbac capabilities associated to this job method
    public String task[] = null; //list of tasks
    public boolean supportsRecrrence = false;
    
    public int completeTime = -1;

    public ActionMethodData actionData = null;

    /**
     * A null name on either side counts as empty, so null and "" compare equal, while any other
     * difference, including letter case, reports a change.
     */
    public boolean hasGuiNameChanged(JobMethodData jmd) {
        String nameToCompare = name;
        String jmdNameToCompare = jmd.name;
        if (nameToCompare == null) {
            nameToCompare = "";
        }
        if (jmdNameToCompare == null) {
            jmdNameToCompare = "";
        }
        return !nameToCompare.equals(jmdNameToCompare);
    }

    /**
     * Returns true at the first differing field. Only the gui name (when checkGuiName is set),
     * oneTimeOnly, nodePolicy, the two REST detail strings, supportsRecrrence and
     * isUpdateAsynchronous are compared, so changes to fields such as appName or capability are
     * not reported here.
     */
    public boolean hasChanged(JobMethodData jmd, boolean checkGuiName) {

        if (checkGuiName) {
            if (hasGuiNameChanged(jmd)) {
                return true;
            }
        }

        if (oneTimeOnly != jmd.oneTimeOnly) {
            return true;
        }


        // manage null. "" values for nodePolicy
        String n1 = nodePolicy;
        String n2 = jmd.nodePolicy;

        // Example: null against "clustered" compares equal, but "" against any other policy string
        // reports a change.
        if (n1 == null || n1.equals("")) {
            n1 = "clustered";
        }
        if (n2 == null || n2.equals("")) {
            n2 = "clustered";
        }
        if (!n1.equals(n2)) {
            return true;
        }

        if (!isEqualString(detailsREST_HREF, jmd.detailsREST_HREF, "")) {
            return true;
        }

        if (!isEqualString(detailsREST_MediaType, jmd.detailsREST_MediaType, "")) {
            return true;
        }

        if (supportsRecrrence != jmd.supportsRecrrence) {
            return true;
        }
        
        // Boxed Booleans compared by reference, so null differs from either boxed value.
        if (jmd.isUpdateAsynchronous != this.isUpdateAsynchronous) {
        	return true;
        }
        
        return false;

    }

    /**
     * Reports a change when the two references differ and this side is null or its own check
     * reports one. When only jmd.actionData is null, the decision is left to
     * this.actionData.hasChanged(null).
     */
    public boolean hasActionChanged(JobMethodData jmd) {
        if (this.actionData != jmd.actionData) {
            if (this.actionData == null || this.actionData.hasChanged(jmd.actionData)) {
                return true;
            }
        }
        return false;
    }

    /**
     * result[0] holds combinations found only in this record and result[1] those found only in
     * old, each as a {crudType, capability, task} array with null for missing parts; null is
     * returned when there is no difference. Example: this has capability {A} and old has {A, B},
     * neither with crudType or task. this adds null:A:null, old removes it and adds null:B:null,
     * so result[0] is empty and result[1] is {{null, B, null}}.
     */
    public String[][][] getRBACDiff(JobMethodData old) {
        String[][][] result = new String[2][][];
        // this must be walked first, because old's entries are matched against thisNotOld to
        // cancel them out.
        JobMethodData[] mds = {this, old};
        Set<String> thisNotOld = new HashSet<String>();
        Set<String> oldNotThis = new HashSet<String>();
        for (JobMethodData data : mds) {
            // A record with a null capability array contributes no entries at all.
            if (data == null || data.capability == null) {
                continue;
            }
            String ct[] = data.crudType;
            if (ct == null || ct.length == 0) {
                // A single null element keeps the loop running once, so each capability still
                // yields an entry whose crudType is null.
                ct = new String[1]; //single item that will be null
            }
            for (String c : ct) {
                for (String cap : data.capability) {
                    String t[] = data.task;
                    if (t == null || t.length == 0) {
                        t = new String[1];
                    }
                    for (String s : t) {
                        String hash = joinRBAC(c, cap, s);
                        if (data == this) {
                            thisNotOld.add(hash);
                        } else {
                            if (thisNotOld.contains(hash)) {
                                thisNotOld.remove(hash);
                            } else {
                                oldNotThis.add(hash);
                            }
                        }
                    }
                }
            }
        }

        if (thisNotOld.size() == 0 && oldNotThis.size() == 0) {
            return null;
        }
        result[0] = new String[thisNotOld.size()][];
        Iterator<String> iter = thisNotOld.iterator();
        // Sets have no index, so a counter paces the iterator; the size stays fixed because
        // nothing is removed here.
        for (int i = 0; i < thisNotOld.size(); i++) {
            result[0][i] = splitRBAC(iter.next());
        }
        result[1] = new String[oldNotThis.size()][];
        iter = oldNotThis.iterator();
        for (int i = 0; i < oldNotThis.size(); i++) {
            result[1][i] = splitRBAC(iter.next());
        }
        return result;
    }

    /**
     * Null or empty crudType and task become the literal "null", so neither joined slot is ever
     * empty; cap is joined as given.
     */
    private String joinRBAC(String crudT, String cap, String task) {
        return (crudT == null || crudT.equals("") ? "null" : crudT) + ':' + cap + ':' + (task == null || task.equals("") ? "null" : task);
    }

    /**
     * Reverses joinRBAC, turning the literal "null" in the first and third places back into null.
     */
    private String[] splitRBAC(String rbac) {
        String result[] = rbac.split(":");
        if (result[0] == null || result[0].equals("null")) {
            result[0] = null;
        }
        if (result.length < 3 || result[2] == null || result[2].equals("null")) {
            result[2] = null;
        }
        return result;
    }

    /**
     * Only null and "" map to the default; whitespace and every other value pass through
     * unchanged.
     */
    private String convertToDefault(String s, String deft) {
        if (s == null || s.equals("")) {
            return deft;
        }
        return s;
    }

    /**
     * Both sides are defaulted before equals runs; callers here pass "" as the default, so null
     * and "" compare equal.
     */
    private boolean isEqualString(String s1, String s2, String deft) {
        s1 = convertToDefault(s1, deft);
        s2 = convertToDefault(s2, deft);
        return s1.equals(s2);
    }
}
