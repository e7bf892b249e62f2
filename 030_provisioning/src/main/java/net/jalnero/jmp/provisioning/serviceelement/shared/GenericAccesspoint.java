/*
 * Base accessor contract for access points. It is generic over the types used for text, short, int
 * and long values, so the same property names can be bound to different value types. It also
 * exposes a properties() map and is Serializable.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

import java.io.Serializable;
import java.util.Map;

public interface GenericAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> extends Serializable {

    Map<String, Object> properties();

    STRING_TYPE getName();

    void setName(STRING_TYPE name);

    STRING_TYPE getDescription();

    void setDescription(STRING_TYPE description);

    /**
     * Encapsulation is held twice, as a SHORT_TYPE code and as a separate STRING_TYPE encap, and
     * the two setters are independent of each other.
     */
    SHORT_TYPE getEncapsulation();

    void setEncapsulation(SHORT_TYPE encapsulation);

    STRING_TYPE getEncap();

    void setEncap(STRING_TYPE encap);

    INT_TYPE getMtu();

    void setMtu(INT_TYPE mtu);

    INT_TYPE getIngressCIR();

    void setIngressCIR(INT_TYPE ingressCIR);

    INT_TYPE getIngressPIR();

    void setIngressPIR(INT_TYPE ingressPIR);

    INT_TYPE getIngressCBS();

    void setIngressCBS(INT_TYPE ingressCBS);

    INT_TYPE getEgressCIR();

    void setEgressCIR(INT_TYPE egressCIR);

    INT_TYPE getEgressCBS();

    void setEgressCBS(INT_TYPE egressCBS);

    INT_TYPE getFamily();

    void setFamily(INT_TYPE family);
}
