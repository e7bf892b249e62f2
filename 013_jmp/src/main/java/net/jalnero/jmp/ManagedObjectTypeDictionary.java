/*
 * Keeps a static class-to-type cache and builds lists of types for an object and each of its
 * superclasses.
 */
package net.jalnero.jmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public final class ManagedObjectTypeDictionary
{
    private static Logger log = Logger.getLogger(ManagedObjectTypeDictionary.class);

    private static HashMap dictionary = new HashMap();

    public static ManagedObjectType getMOType(AbstractManagedObject amo)
    {
        // The first request for a class creates a type named with its fully qualified name. Later
        // calls return that same instance, which is shared by every object of the class.
        if (!dictionary.containsKey(amo.getClass()))
        {
            ManagedObjectType mot = new ManagedObjectType();
            mot.setName(amo.getClass().getName());
            dictionary.put(amo.getClass(), mot);
        }
        return (ManagedObjectType) dictionary.get(amo.getClass());
    }

    public static Collection<ManagedObjectType> getMOTypes(AbstractManagedObject amo)
    {
        // The list starts with a fresh type for the object's own class, then adds one per
        // superclass.
        ArrayList list = new ArrayList();
        list.add(amo.getManagedObjectType());
        getSuperMOType(amo, list);
        return list;
    }

    public static void getSuperMOType(AbstractManagedObject amo, Collection<ManagedObjectType> list)
    {
        try
        {
            // Instantiates the superclass through its no-arg constructor. For C extends B extends
            // AbstractManagedObject, this adds C and B; the abstract base then throws, which is
            // logged and ends the recursion.
            AbstractManagedObject amos = (AbstractManagedObject) amo.getClass().getSuperclass().newInstance();
            list.add(amos.getManagedObjectType());
            getSuperMOType(amos, list);
        }
        catch (Exception e)
        {
            log.error("<< abstract type reached>> ");
        }
    }
}
