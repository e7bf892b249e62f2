/*
 * Pairs a configuration entry with an original flag string, held in package-visible fields set by
 * the constructor.
 */
package net.jalnero.jmp.apps.datastorage.data.configuration;

class ListEntryHolder {
    AbstractDmiConfigurationEntry context;
    String origFlag;

    public ListEntryHolder(AbstractDmiConfigurationEntry context, String origFlag) {
        this.context = context;
        this.origFlag = origFlag;
    }
}
