/*
 * Shared string constants: XML element names for change-request documents and one resource URL
 * template.
 */
package net.jalnero.jmp.cems.configManager.service;

public class CommonConstants
{

    /* Configuration change request */
    public static final String XML_ELEMENT_CHANGE_REQUESTS = "change-requests";
    public static final String XML_ELEMENT_CHANGE_REQUEST = "change-request";
    public static final String XML_ELEMENT_DEVICE = "device";

    public static final String URL_CHANGE_REQUEST = "/change-requests/{id}";

}
