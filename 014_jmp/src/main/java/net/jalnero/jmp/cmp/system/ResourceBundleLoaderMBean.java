package net.jalnero.jmp.cmp.system;

/**
 * 
 * Load message code to MessageCode class for localization
 * 
 */
public interface ResourceBundleLoaderMBean extends JxMgtBeanCommonMBean {
}
