package net.jalnero.jmp.metadata;

/**
 * Resource tag kinds, each with a short tag name and a display title. toString returns the name,
 * so GLOBAL_TAG prints as "global".
 */
public enum JmpResourceTags {

    GLOBAL_TAG("global", "Global Resource"),
    SHARED_TAG("shared", "Shared Resource"),
    JUNIPER_TAG("Juniper", "Juniper Resource"), 
    NETSCREEN_TAG("Netscreen", "Netscreen Resource");

    private String tagName;
    private String tagTitle;

    JmpResourceTags(String name, String desc) {
	this.tagName = name;
	this.tagTitle = desc;
    }

    public String toString() {
	return tagName;
    }

    public String getTitle() {
	return tagTitle;
    }
}
