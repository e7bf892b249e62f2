/*
 * Supplies activation XSLT stylesheets as InputStreams. There is one per operation (deployment,
 * decommission, audit, modification), chosen by a version and an SE version, plus the stylesheet
 * from getStripNSXSLTStream. It also gives a map of the XSLTs and DOM document streams looked up
 * by type, name and version.
 */
package net.jalnero.jmp.provisioning.activation.session;

import java.io.InputStream;
import java.util.Map;

public interface ActivationXSLTLocatorInterface  {
    public Map getXSLTs();
    
    public String getServiceName();
    
    public InputStream getDeploymentXSLTStream(String version, String SEVersion);
    public InputStream getDecommissionXSLTStream(String version, String SEVersion);
    public InputStream getAuditXSLTStream(String version, String SEVersion);
    public InputStream getStripNSXSLTStream();
    public InputStream getModificationXSLTStream(String version, String SEVersion);
    
    public InputStream getDOMDocStream(String type, String name, String version);

}
