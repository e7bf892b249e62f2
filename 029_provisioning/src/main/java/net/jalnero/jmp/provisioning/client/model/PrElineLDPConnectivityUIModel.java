/*
 * Generic UI data model for a connectivity form. The public string constants are the attribute
 * keys for its values, and the constructor tags each instance with an integer id and a fixed data
 * model id.
 */
package net.jalnero.jmp.provisioning.client.model;

import net.jalnero.common.client.model.JxUIDataModel;

public class PrElineLDPConnectivityUIModel extends JxUIDataModel {

    public static final String attrInterface = "interface";
    public static final String attrProtectInterface = "protectInterface";
    public static final String attrVcidDataSource = "vcidDataSource";
    public static final String attrVCID = "vcid";
    public static final String attrRemoteOrLocal = "remoteOrLocal";
    public static final String attrRemoteProtectInterface = "isRemoteProtectInterface";
    public static final String attrAutopickVcid = "isAutoPickVcid";
    public static final String attrControlWord = "isControlWord";
    public static String attrRSVPLSP = "isRSVPLSP";
    public static String attrCommunity = "isCommunity";
    public static String attrMtu = "mtu";
    public static final String attrBwct0 = "bwct0";
    public static final String attrBwct3 = "bwct3";
    public static final String attrBwct1 = "bwct1";
    public static final String attrBwct2 = "bwct2";
    public static final String attrEncap = "encap";

    /**
     * These keys begin with an upper-case letter, unlike those above, so use the constants rather
     * than retyping the strings.
     */
    public static final String attrLocalSrcInterface = "LocalSrcInterface";
    public static final String attrLocalEndInterface = "LocalEndInterface";
    public static final String attrLocalSrcProtectInterface = "LocalSrcProtectInterface";
    public static final String attrLocalEndProtectInterface = "LocalEndProtectInterface";
    public static final String attrIgnoreMtuMismatch = "ignoreMtuMismatch";


    public PrElineLDPConnectivityUIModel(int _id) {

        setId(_id);
        // PrElineLDPPolicyUIModel.setConnectivityUiModel nests this model under the same string,
        // so keep the two in step.
        setDataModelId("elinemartiniconnectivity");

    }

}
