/*
 * Caches one ManagedObjectType per concrete class in a static map, created on first request.
 * getMOTypes instead collects fresh types from getManagedObjectType for an object and each
 * instantiable ancestor, walking up the superclass chain.
 */
package net.jalnero.jmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public final class ManagedObjectTypeDictionary {
	private static final Logger log = Logger.getLogger(ManagedObjectTypeDictionary.class);
	// NOTE : The keys are Class<?> because every key is assumed to be
	// an AbstractManagedObject class
	
	private static HashMap<Class<?>,ManagedObjectType> dictionary = 
		new HashMap<Class<?>,ManagedObjectType>();
	
	public static ManagedObjectType getMOType(AbstractManagedObject amo) {
		// The first call for a class stores a type named with the class's full name; later calls
		// return that same instance.
		if(!dictionary.containsKey(amo.getClass())) {
			ManagedObjectType mot = new ManagedObjectType();
			mot.setName(amo.getClass().getName());
			dictionary.put(amo.getClass(), mot);
		}
		return dictionary.get(amo.getClass());
	}
		
	public static Collection<ManagedObjectType> getMOTypes(AbstractManagedObject amo) {
		ArrayList<ManagedObjectType> list = new ArrayList<ManagedObjectType>();
		list.add(amo.getManagedObjectType());
		getSuperMOType(amo, list);
		return list;
	}
	
	
	public static void getSuperMOType(AbstractManagedObject amo, Collection<ManagedObjectType> list) {
		try {
			// Recursion stops when instantiating the superclass fails, for example because it is
			// abstract or not an AbstractManagedObject; the exception is caught and logged.
			AbstractManagedObject amos = (AbstractManagedObject) amo.getClass().getSuperclass().newInstance();
			list.add( amos.getManagedObjectType());
			getSuperMOType(amos, list);
		} catch (Exception e) {
			log.error("<< abstract type reached>> ");
		}
	}
	
}
