package net.jalnero.jmp.cmp.deviceManager;

/**
 * 
 * Local interface to process Syslog subscriptions.
 * 
 */
public interface SyslogSubscriptionMgrLocal extends SyslogSubscriptionMgr {

}
