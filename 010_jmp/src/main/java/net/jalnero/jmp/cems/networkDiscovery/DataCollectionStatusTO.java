package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * The data collection state of one device, keyed by its management IP.
 */
public class DataCollectionStatusTO implements Serializable {
}
