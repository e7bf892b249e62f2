/*
 * Declares the general information of a service definition: name, type, numeric id, comments,
 * template name, and QoS and security switches as boxed Boolean, so they may be null.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

public interface GeneralInfoBeanInterface {
    String getComments();
    void setComments(String comments);
    String getName();
    void setName(String name);
    String getType();
    void setType(String type);
    int getId();
    void setId(int id);
    Boolean getEnableQoS();
    void setEnableQoS(Boolean enableQoSBool);
    Boolean getEnableSecurity();
    void setEnableSecurity(Boolean enableSecurityBool);
    void setServiceTemplateDef(String templateName);
    String getServiceTemplateDef();
}
