/*
 * Builds DTO instances by type through a fixed list of object factories. A static block indexes
 * each factory's public methods whose names start with "create" by their return type. getObject
 * then looks up the requested class, creates that factory and calls the method with no arguments.
 */
package net.jalnero.jmp.provisioning.shared;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.provisioning.servicerequest.dto.ObjectFactory;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

public class ServiceDataFactory {

    private static List<Class> _factories = new ArrayList<Class>() {{
        add(ObjectFactory.class);
        add(net.jalnero.jmp.provisioning.serviceelement.dto.shared.ObjectFactory.class);
        add(net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ObjectFactory.class);
        add(net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ObjectFactory.class);
    }
    };

    private static Map<Class, ProvisioningPair<Class, Method>> _objectFactory = new HashMap<Class, ProvisioningPair<Class, Method>>();

    private static final String CREATE = "create";
        // Maps the return type of every factory "create" method to its factory class and method
        static {
            for (Class cl : _factories) {
                Method[] methods = cl.getMethods();
                    for (Method m : methods) {
                        if (m.getName().startsWith(CREATE)) {
                            // A later factory, or a later method, with the same return type
                            // replaces the earlier entry in the map.
                            _objectFactory.put(m.getReturnType(),new ProvisioningPair<Class, Method>(cl, m));
                    }
                }
             }
        }
    
    public static <T> T getObject(Class<T> klass){

          ProvisioningPair<Class, Method> ppair = _objectFactory.get(klass);
          if(ppair == null){
              return null;
          }
          try {
            // newInstance needs a public no-argument constructor on the factory. Its failures, and
            // exceptions thrown by the create method (wrapped in InvocationTargetException), all
            // yield null rather than propagating.
            Object ofactory = _objectFactory.get(klass).getFirst().newInstance();
            return klass.cast(ppair.getSecond().invoke(ofactory,  (Object[])null));
         } catch (InstantiationException e) {
            return null;
          } catch (IllegalAccessException e) {
            return null;
         } catch (InvocationTargetException e) {
            return null;
        }
    }
}
