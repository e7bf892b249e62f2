package net.jalnero.jmp.cmp.schema.perspective;

/**
 * Local variant of the {@link DmiSchemaPerspectiveManager} EJB interface.<br>
 * This interface provides access to the utility methods for dealing with
 * perspective filters.
 */
public interface DmiSchemaPerspectiveManagerLocal extends DmiSchemaPerspectiveManager {

}
