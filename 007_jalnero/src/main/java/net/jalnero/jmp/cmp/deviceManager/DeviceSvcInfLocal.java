/*
 * Empty extension; it re-exposes all DeviceSvcInf members unchanged.
 */
package net.jalnero.jmp.cmp.deviceManager;

public interface DeviceSvcInfLocal extends DeviceSvcInf {

}
