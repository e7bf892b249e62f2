/*
 * Management interface joining the service lifecycle with registration callbacks.
 */
package net.jalnero.jmp.cmp.system;

import javax.management.MBeanRegistration;

import org.jboss.system.Service;

public interface JxMgtBeanCommonMBean extends Service, MBeanRegistration {
}
