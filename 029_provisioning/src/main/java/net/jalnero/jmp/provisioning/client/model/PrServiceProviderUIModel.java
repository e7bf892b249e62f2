/*
 * UI data model for a service provider with one attribute key; the constructor sets the id and the
 * data model id.
 */
package net.jalnero.jmp.provisioning.client.model;

import net.jalnero.common.client.model.JxUIDataModel;

public class PrServiceProviderUIModel extends JxUIDataModel {

    public static final String asNumber = "asnumber";

    public PrServiceProviderUIModel(int _id) {
        setId(_id);
        setDataModelId("serviceprovider");
    }
}
