package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * One medium attachment unit type of a discovered interface.
 */
public class IfMauTypeTO implements Serializable {
}
