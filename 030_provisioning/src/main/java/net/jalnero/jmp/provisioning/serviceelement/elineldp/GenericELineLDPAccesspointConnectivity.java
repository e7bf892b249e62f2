/*
 * Declares E-Line LDP settings on top of the shared generic access-point contract, forwarding its
 * first four type parameters and keeping BOOLEAN_TYPE for the flags.
 */
package net.jalnero.jmp.provisioning.serviceelement.elineldp;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericAccesspointConnectivity;

public interface GenericELineLDPAccesspointConnectivity<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE, BOOLEAN_TYPE>
		extends GenericAccesspointConnectivity<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {

	STRING_TYPE getAddress();

	void setAddress(STRING_TYPE address);

	LONG_TYPE getVcid();

	void setVcid(LONG_TYPE vcid);

	INT_TYPE getMtu();

	void setMtu(INT_TYPE mtu);

	STRING_TYPE getCommunity();

	void setCommunity(STRING_TYPE community);

	BOOLEAN_TYPE getIgnoreMtuMismatch();

	void setIgnoreMtuMismatch(BOOLEAN_TYPE ignoreMtuMismatch);

	/**
	 * Local switching is fixed to Boolean, not BOOLEAN_TYPE, so it keeps that type whatever
	 * binding is chosen.
	 */
	Boolean getLocalswitching();

	void setLocalswitching(Boolean localswitching);

	BOOLEAN_TYPE getHasControlWord();

	void setHasControlWord(BOOLEAN_TYPE hasControlWord);

}
