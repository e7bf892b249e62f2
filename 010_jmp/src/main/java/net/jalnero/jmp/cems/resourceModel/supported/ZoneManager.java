/*
 * Declares Zone lifecycle operations and the calls that link a Zone to its hosting System and to
 * its member IFLs. The System side is tagged one-to-many and the IFL side many-to-one. Paired
 * lookups read each relationship from either end, and every call takes an ApiContextInterface and
 * can throw JMPException.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.ConfigParam;
import net.jalnero.jmp.cems.resourceModel.IFL;
import net.jalnero.jmp.cems.resourceModel.Zone;
import net.jalnero.jmp.cems.resourceModel.annotation.Many2One;
import net.jalnero.jmp.cems.resourceModel.annotation.One2Many;
import net.jalnero.jmp.exception.JMPException;

public interface ZoneManager
{

	public Zone createZone(int id, Collection<ConfigParam> params,
			ApiContextInterface context) throws JMPException;

	/**
	 * linkId and link name the Zone being updated; params carry the new configuration values.
	 */
	public Zone updateZone(int linkId, Zone link,
			Collection<ConfigParam> params, ApiContextInterface context) throws JMPException;

	public void deleteZone(int id, Zone zone, ApiContextInterface context)
			throws JMPException;

	/**
	 * Tagged one-to-many, the same cardinality as the System calls on VLANManager.
	 */
	@One2Many
	public void addSystemToZone(int id,
			net.jalnero.jmp.cems.resourceModel.System system, Zone zone,
			ApiContextInterface context) throws JMPException;

	@One2Many
	public void removeSystemFromZone(int id,
			net.jalnero.jmp.cems.resourceModel.System system, Zone zone,
			ApiContextInterface context) throws JMPException;

	/**
	 * Tagged many-to-one, the reverse cardinality of the System calls above.
	 */
	@Many2One
	public void addIFLToZone(int id, IFL ifl, Zone zone,
			ApiContextInterface context) throws JMPException;

	@Many2One
	public void removeIFLFromZone(int id, IFL ifl, Zone zone,
			ApiContextInterface context) throws JMPException;

	public net.jalnero.jmp.cems.resourceModel.System getSystemFromZone(int id,
			Zone zone, ApiContextInterface context) throws JMPException;

	/**
	 * Reads the IFL-to-Zone link from the IFL end; getRelationshipMembers below reads it from the
	 * Zone end.
	 */
	public Zone getRelationshipMemberOf(IFL ifl, ApiContextInterface context) throws JMPException;

	public Collection<IFL> getRelationshipMembers(Zone zone, ApiContextInterface context) throws JMPException;

	/**
	 * Like getRelationshipMembers, but also takes the same id that addIFLToZone and
	 * removeIFLFromZone take.
	 */
	public Collection<IFL> getIFLFromZone(int id, Zone zone,
			ApiContextInterface context) throws JMPException;

	/**
	 * Reads the hosting System from the Zone alone, without the id that getSystemFromZone needs.
	 */
	public net.jalnero.jmp.cems.resourceModel.System getRelationshipHostedOn(
			Zone zone, ApiContextInterface context) throws JMPException;

}
