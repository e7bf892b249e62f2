package net.jalnero.jmp.apps;

import net.jalnero.jmp.apps.datastorage.DomainIdentifier;

/**
 * Domain helper methods; both currently return null.
 */
public class DomainUtils {

    /**
     * Always returns null, so callers must handle a null result.
     */
    public static String getDomainDisplayNoVer(DomainIdentifier dId) {
        return null;
    }

    /**
     * Always returns null rather than an empty array.
     */
    public static DomainIdentifier[] getAccessibleCurrentDomainIdentifiers(){

        return null;
    }
}
