/*
 * Management interface for WebappTracker, adding nothing beyond the common lifecycle.
 */
package net.jalnero.jmp.cmp.system;

public interface WebappTrackerMBean extends JxMgtBeanCommonMBean {

}
