/*
 * Contract for availability checks against a context or a device family and OS version, plus
 * accessors for availability links and conditions.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.setlist.SetList;

public interface AvailInterface {

    public boolean isAvailable( ASMC context );

    public boolean isAvailable( String deviceFamily, String osVersion, ASMC context );

    String getAvailableLink();

    public SetList getAvailCond();

    String getAvailableLinkMissing();

}
