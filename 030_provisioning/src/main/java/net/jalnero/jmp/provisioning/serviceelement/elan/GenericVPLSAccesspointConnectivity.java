/*
 * Extends the shared generic access-point contract with VPLS instance and MAC-table settings and
 * VLAN normalization values, passing its first four type parameters through. BOOLEAN_TYPE is added
 * here because the shared contract takes only four parameters, and the flags here need it.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericAccesspointConnectivity;

public interface GenericVPLSAccesspointConnectivity<
																	STRING_TYPE,
																	SHORT_TYPE,		
																	INT_TYPE, 
																	LONG_TYPE, 
																	BOOLEAN_TYPE> 
extends GenericAccesspointConnectivity<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE>
{

	STRING_TYPE getName();

	void setName(STRING_TYPE name);

	INT_TYPE getMacTableSize();

	void setMacTableSize(INT_TYPE macTableSize);

	INT_TYPE getIntfMacLimit();

	void setIntfMacLimit(INT_TYPE intfMacLimit);

	LONG_TYPE getMacTableAgingTime();

	void setMacTableAgingTime(LONG_TYPE macTableAgingTime);

	BOOLEAN_TYPE getNoMacLearning();

	void setNoMacLearning(BOOLEAN_TYPE noMacLearning);

	BOOLEAN_TYPE getMacStatistics();

	void setMacStatistics(BOOLEAN_TYPE macStatistics);
	
	/*--- normalized vlan (translation) support for elan connectivity ---*/
	NormalizedVlanTypeEnum getNormalizedVlanTypeEnum ();
	/**
	 * Unlike the other members, the normalization kind is not a type parameter, so every binding
	 * uses NormalizedVlanTypeEnum.
	 */
	void setNormalizedVlanTypeEnum (NormalizedVlanTypeEnum typeEnum);
	void setNormalizedVlan(INT_TYPE normalizedVlan);
	/**
	 * Outer and inner values are set apart from the single normalized VLAN, each with its own
	 * getter below.
	 */
	void setNormalizedVlanOuter(INT_TYPE normalizedVlanOuter);
	void setNormalizedVlanInner(INT_TYPE normalizedVlanInner);
	INT_TYPE getNormalizedVlan();
	INT_TYPE getNormalizedVlanOuter();
	INT_TYPE getNormalizedVlanInner();
}
