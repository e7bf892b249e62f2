/*
 * Holds the texts shown for tag export: two fixed result messages and column labels for tag data.
 */
package net.jalnero.jmp.cmp.systemService.tag;

public class TagUIConstants {

    public static final String TAG_EXPORT_SUCCESS = "Tags exported successfully";

    public static final String TAG_EXPORT_FAILURE = "Failure while exporting tags.";

    /**
     * Unlike the two messages, the labels are not final, so any code can reassign them at runtime.
     */
    public static String TAG_NAME_LABEL = "Tag Name";

    public static String OWNER_LABEL = "Owner";

    public static String ACCESS_TYPE_LABEL = "Access Type";

    public static String TAGGED_OBJECTES_LABEL = "Tagged Objects";

    public static String OBJECT_NAME_LABEL = "Object Name";

    public static String DOMAINS_LABEL = "Domains";
}
