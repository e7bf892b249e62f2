/*
 * Describes one indexed search field as a serializable bean: its name, its type, its display name,
 * and flags that say whether it is a key, multi-valued, required, used in simple search and
 * stored. It has no behavior beyond its getters and setters, so whoever fills it decides what the
 * values mean.
 */
package net.jalnero.jmp.cmp.search.indexer.global;

import java.io.Serializable;

/**
 * One indexed field of a search document, as its FieldInfo annotation declares it.
 */
public class SearchField implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The name and type are plain strings, and nothing in this class checks their values.
     */
    private String name;
    private String type;
    /**
     * Every flag is false until its setter is called.
     */
    private boolean key;
    private boolean multiValued;
    private boolean required;
    private boolean simpleSearch;
    private boolean stored;
    private String displayName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }

    public boolean isMultiValued() {
        return multiValued;
    }

    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isSimpleSearch() {
        return simpleSearch;
    }

    public void setSimpleSearch(boolean simpleSearch) {
        this.simpleSearch = simpleSearch;
    }

    public boolean isStored() {
        return stored;
    }

    public void setStored(boolean stored) {
        this.stored = stored;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
