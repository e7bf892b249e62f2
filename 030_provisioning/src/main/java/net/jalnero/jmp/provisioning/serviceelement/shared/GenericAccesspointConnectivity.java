/*
 * Serializable contract holding only a description; of its four type parameters it uses just
 * STRING_TYPE.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

import java.io.Serializable;

public interface GenericAccesspointConnectivity<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> extends Serializable {

    STRING_TYPE getDescription();

    void setDescription(STRING_TYPE description);

}
