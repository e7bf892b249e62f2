/*
 * Joins the XMLMapper toXml contract with ManagedObject in a single type.
 */
package net.jalnero.jmp.provisioning.client.model.shared.model;

import net.jalnero.jmp.ManagedObject;

public interface IModelCapabilities extends XMLMapper, ManagedObject
{
}
