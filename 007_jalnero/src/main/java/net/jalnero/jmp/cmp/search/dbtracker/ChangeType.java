package net.jalnero.jmp.cmp.search.dbtracker;

/**
 * Supported change types
 */
public enum ChangeType {
    /**
     * An insert and an update are both reported as UPSERT.
     */
    UPSERT, DELETE
}
