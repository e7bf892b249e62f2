/*
 * Layer 3 access point contract that adds VPId, VCId, DLCI and VLAN values and a list of layer 2
 * interface type strings to the base accessors. It redeclares properties() with the same
 * signature.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

import java.util.List;
import java.util.Map;

public interface GenericL3Accesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE>
        extends GenericAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {

    Map<String, Object> properties();

    INT_TYPE getVPId();

    void setVPId(INT_TYPE vpId);

    INT_TYPE getVCId();

    void setVCId(INT_TYPE vcId);

    INT_TYPE getDLCI();

    /**
     * Unlike the other setters in this file, this one returns INT_TYPE instead of void.
     */
    INT_TYPE setDLCI(INT_TYPE dlci);

    List<STRING_TYPE> getL2InterfaceType();

    /**
     * The list parameter is named path but sets the layer 2 interface types.
     */
    void setL2InterfaceType(List<STRING_TYPE> path);

    INT_TYPE getVlan();

    void setVlan(INT_TYPE vlan);

}
