/*
 * Shared names and helpers for the config viewer UI. Model-def root names are string keys.
 * Parameter names are upper-case tokens. Path fragments build and match bracketed name predicates
 * in interface and unit paths. Two small static helpers convert values.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer;

import java.util.ArrayList;
import java.util.List;

public class ConfigViewerUIConstants {
    public static final String UI_ConfigViewerLandingPage = "ConfigViewersLandingPage";
    public static final String UI_ConfigViewerDefSchema = "ConfigViewerLandingPage";
    public static final String UI_ConfigViewerSummaryView = "ConfigViewerSummaryView";
    public static final String UI_ConfigViewerDetailSummaryView = "ConfigViewerDetailSummaryView";
    public static final String UI_ConfigViewerAddCache = "ConfigViewerAddCache";

    public static final String UI_ConfigViewer_Interface_Name_Param = "INTERFACE";
    public static final String UI_ConfigViewer_Interface_Unit_Name_Param = "UNIT";
    public static final String UI_ConfigViewer_Device_Name_Param = "DEVICE";
    public static final String UI_ConfigViewer_Context_Param = "CONTEXT";
    /**
     * The group captures the whole bracketed predicate. The lazy match stops at the first closing
     * bracket, so "/interface[name=\"x\"]/unit[name=\"0\"]" yields only "[name=\"x\"]".
     */
    public static final String UI_Interface_Group_REGEX = "/interface(\\[.*?\\])";
    public static final String UI_Physical_Interface_Group_REGEX = "/physical-interface(\\[.*?\\])";
    public static final String UI_Unit_Group_REGEX = "/unit(\\[.*?\\])";
    /**
     * A prefix, a name and UI_Group_Suffix together give a full predicate, for example
     * "/unit[name=\"" + "0" + "\"]" becomes /unit[name="0"].
     */
    public static final String UI_Interface_Group_Prefix = "/interface[name=\"";
    public static final String UI_Physical_Interface_Group_Prefix = "/physical-interface[name=\"";
    public static final String UI_Unit_Group_Prefix = "/unit[name=\"";
    public static final String UI_Group_Suffix = "\"]";
    /**
     * Not final, so any code can change the page size at runtime.
     */
    public static int LINE_PER_PAGE = 25;

    /**
     * The comparison ignores case, so "Enabled" gives "true" and "DISABLED" gives "false". Null,
     * empty or any other text gives null rather than "false".
     */
    public static final String translateToBooleanValue(String val) {
        if (val == null || val.length() <= 0 || val.isEmpty()) {
            return null;
        }
        if (val.equalsIgnoreCase("enabled"))
            return "true";
        else if (val.equalsIgnoreCase("disabled"))
            return "false";
        else
            return null;

    }

    /**
     * Always returns a new raw list with exactly one element. A null argument gives a list holding
     * one null.
     */
    public static List transferObjectToList(Object obj) {
        List listMO = new ArrayList<>();
        listMO.add(obj);
        return listMO;
    }
}
