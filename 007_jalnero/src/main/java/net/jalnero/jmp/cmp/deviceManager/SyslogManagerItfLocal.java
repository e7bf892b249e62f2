package net.jalnero.jmp.cmp.deviceManager;

/**
 * 
 * Local interface to process syslog subscriptions.
 * 
 */
public interface SyslogManagerItfLocal extends SyslogManagerItf {

}
