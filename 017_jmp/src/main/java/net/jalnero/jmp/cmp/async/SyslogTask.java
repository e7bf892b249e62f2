package net.jalnero.jmp.cmp.async;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Task answered for a syslog event subscription (JSDeviceManagerSvc.getSyslogEvents).
 */
@XmlRootElement(name = "task")
public class SyslogTask extends Task {
}
