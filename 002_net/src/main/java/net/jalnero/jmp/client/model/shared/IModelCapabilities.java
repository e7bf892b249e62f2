package net.jalnero.jmp.client.model.shared;

import net.jalnero.jmp.ManagedObject;

/**
 * This class simply brings together all the interfaces and serves as an interface the client implements 
 */
public interface IModelCapabilities extends XMLMapper, ManagedObject
{
	
}
