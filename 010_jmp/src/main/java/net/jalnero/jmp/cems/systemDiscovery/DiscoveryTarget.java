package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the ways to name the devices a discovery rule looks for; each carries the tags to give them.
 */
public abstract class DiscoveryTarget implements Serializable {
    private List<String> tagList;

    public List<String> getTagList() { return tagList; }
    public void setTagList(List<String> tagList) { this.tagList = tagList; }
}
