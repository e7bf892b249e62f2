/*
 * Pairs an ASMC context with an origFlag string, both set at construction.
 */
package net.jalnero.jmp.apps.datastorage.data;

class ListEntryHolder
{
    ASMC context;
    String origFlag;
    
    public ListEntryHolder(ASMC context, String origFlag)
    {
        this.context = context;
        this.origFlag = origFlag;
    }
}
