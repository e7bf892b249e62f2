package net.jalnero.jmp.cems;

/**
 * This interface holds methods related to ApplicationObjectInfo
 */
public interface ApplicationObjectInfoManager {
    /**
     * Tells whether a named tree is marked as initialized. Each tree has its
     * own state.
     * 
     * @param treeName
     * @return true if the named tree is marked as initialized, false
     *         otherwise.
     */
    boolean isInitialized(String treeName);

    /**
     * Mark a named tree as initialized.
     * 
     * @param treeName
     */
    void setInitialized(String treeName);
}
