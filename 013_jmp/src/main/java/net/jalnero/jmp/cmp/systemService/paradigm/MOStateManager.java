package net.jalnero.jmp.cmp.systemService.paradigm;

import java.util.Collection;

/**
 * Looks up the states that apply to a managed object type.
 */
public interface MOStateManager {

    /**
     * Provides the states for the specified MO type.
     * 
     * @return the states for the MO type
     */
    Collection<MOStateInfo> getMOStates( String moType );

}
