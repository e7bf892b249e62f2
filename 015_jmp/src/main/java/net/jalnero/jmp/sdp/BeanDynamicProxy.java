/*
 * Implements JavaBean-style interfaces at run time: getProxy creates a java.lang.reflect.Proxy,
 * and invoke receives every call and dispatches on the method name. Plain properties live in one
 * map, keyed by the name after the get, set or is prefix, and dynamic attributes live in a second
 * map. An optional BeanDefinition supplies attribute models by reflection, giving defaults for
 * unset reads and editability and validity checks on writes. A TYPE_ENUM value read from the
 * definition travels with the proxy. toXml renders the plain properties as attributes of one DOM
 * element.
 */
package net.jalnero.jmp.sdp;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BeanDynamicProxy implements InvocationHandler, Serializable {

    private static final long serialVersionUID = -355399151259966911L;

    /**
     * Plain property values keyed by the accessor name without its prefix, so setSpeed stores
     * under "Speed". The map is cleared when setTypeDefinition replaces the definition.
     */
    private Map<String, Object> _beanProperties;

    /**
     * Values written through the dynamic-attribute methods, kept apart from the plain properties
     * and keyed by the caller's attribute name.
     */
    private Map<String, Object> _beanDynamicProperties;
    
    /**
     * Simple name of the proxied interface, used as the XML element name and as the managed object
     * type.
     */
    private String _interfaceName;

    /**
     * May be null, and then no attribute model is consulted, so reads get no model default and
     * writes go unchecked.
     */
    private BeanDefinition _beanDefinition;

    private Object _beanTypeEnum;

    private static final String GET = "get";

    private static final String SET = "set";

    private static final String IS = "is";

    private static final String PROPERTIES = "properties";

    private static final String TO_XML = "toXml";

    /**
     * Class-name prefix that toXml uses to decide which values become XML attributes.
     */
    private static final String JAVA_CLASS = "java.";

    private static final String GET_MANAGED_OBJECT_TYPE = "getManagedObjectType";
    
    @SuppressWarnings("unchecked")
    public static <T> T getProxy(Class<T> clazz,BeanDefinition beanDef){
        BeanDynamicProxy dyn = new BeanDynamicProxy(new HashMap<String, Object>(),
                                                        new HashMap<String, Object>(),
                                                        clazz.getSimpleName(),beanDef);
        
        Field f = null;
        try {
            
            f = clazz.getField("TYPE_ENUM");
            dyn.setBeanTypeEnum(f.get(beanDef));
            
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {}
        
        // clazz must be an interface, as Proxy.newProxyInstance requires, and the proxy is defined
        // in clazz's own class loader.
        T proxy= (T) Proxy.newProxyInstance(
                                clazz.getClassLoader(),
                                                new Class[] { clazz },
                                                dyn);
                
        return proxy;
        
    }

    /**
     * Both maps are kept by reference and changed in place by invoke.
     */
    protected BeanDynamicProxy(Map<String, Object> map, Map<String, Object> dynaMap, String interfaceName,BeanDefinition beanDef) {
        _interfaceName = interfaceName;
        _beanProperties = map;
        _beanDynamicProperties = dynaMap;
        _beanDefinition = beanDef;
    }
    
    protected void setBeanTypeEnum(Object t){
        _beanTypeEnum =t;
        
    }

    /**
     * Returns the live map, so a caller's changes show through the proxy's getters.
     */
    public Map<String, Object> getBeanProperties() {
        return _beanProperties;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        String methodName = method.getName();
        // equals and hashCode go by proxy identity, so two proxies holding the same properties are
        // not equal.
        if (methodName.equals("equals") && method.getParameterTypes().length == 1) {
            return proxy == args[0];
        }
        if (methodName.equals("hashCode") && method.getParameterTypes().length == 0) {
            return System.identityHashCode(proxy);
        }
        
        
        
       
        // m will hold the definition method whose AbstractAttributeModel governs the current
        // attribute, and it stays null when no definition is set.
        Method m = null;

        
        //Beandefinition and enum types have common methods
        if (methodName.equals("getTypeDefinition")){
            
            // These names are checked before the generic get and set prefixes, so
            // getTypeDefinition and getTypeEnum never read the property map.
            return _beanDefinition;
        } 
        if (methodName.equals (PROPERTIES)) {
            return _beanProperties;
        } 
        if (methodName.equals("setTypeDefinition")){
            _beanDefinition = (BeanDefinition) args[0];
            // Replacing the definition drops every plain property but keeps the dynamic
            // attributes. The new definition's class must reach a public TYPE_ENUM through
            // getField, or NoSuchFieldException propagates.
            _beanProperties.clear();
            Field f = _beanDefinition.getClass().getField("TYPE_ENUM");
            _beanTypeEnum = f.get(_beanDefinition);
            return null;
        } 
        
        if (methodName.equals("getTypeEnum")){
            return _beanTypeEnum;
        } 
        
        if (methodName.equals("setTypeEnum")){
            // There is no return in this branch, so the call falls through the chain and ends with
            // null.
            _beanTypeEnum = args[0];
        } else if (methodName.equals("addDynamicAttribute")){
            
                // Stored without consulting the definition; the previous value for that name is
                // returned, as Map.put does.
                String attributeName = (String)args[0];
                if(_beanDefinition != null) {
                    //TODO Dynamic attribute cannot be added/set unless it is allowed by definition
                }
                return _beanDynamicProperties.put(attributeName, args[1]);
            
        } else if (methodName.equals("setDynamicAttribute")){
            
                
                // Requires a definition, and without one the call throws NoSuchMethodException.
                // The model comes from the definition's findDynamicAttribute(String). An unknown
                // name, a non-editable model or a rejected value throws
                // ServiceDefinitionValidationException before anything is stored.
                String attributeName = (String)args[0];
                if(_beanDefinition != null) {
                    try {
                        Class[] paraType = {String.class}; 
                        m = _beanDefinition.getClass().getMethod("findDynamicAttribute",paraType) ;
                    } catch (NoSuchMethodException e) {
                        throw new NoSuchMethodException("No such method " + "findDynamicAttribute");
                    }catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    Object[] findMethodArgs = {attributeName};
                    AbstractAttributeModel model = (AbstractAttributeModel) m.invoke(_beanDefinition, findMethodArgs);
                    if(model == null) {
                        throw new ServiceDefinitionValidationException("No such attribute defined " + attributeName);
                    }
                    if (model != null
                            && !model.isEditable()) {
                        throw new ServiceDefinitionValidationException(attributeName + " is not editable");
                    }  else if (model != null
                            && !model.isValid(args[1])) {
                        throw new ServiceDefinitionValidationException(attributeName + " value " + args[1] + " is not valid ");
                    }
                    return _beanDynamicProperties.put(attributeName, args[1]); 
                    
                }
                throw new NoSuchMethodException("No such method " + "setDynamicAttribute");
          
        }else if (methodName.equals("findDynamicAttribute")){
            
                String attributeName = (String)args[0];
                if(_beanDefinition != null) {
                    //DamicAttribute independent fo definition
                }
                
                // Returns only a stored value, with no default from the definition.
                return _beanDynamicProperties.get(attributeName);
           
        }else if (methodName.equals("getDynamicAttribute")){
            
            String attributeName = (String)args[0];
            if(_beanDefinition != null) {
                try {
                    Class[] paraType = {String.class}; 
                    m = _beanDefinition.getClass().getMethod("findDynamicAttribute",paraType) ;
                } catch (NoSuchMethodException e) {
                    throw new NoSuchMethodException("No such method " + "findDynamicAttribute");
                }catch (SecurityException e) {
                    e.printStackTrace();
                }
               
                
                //DamicAttribute independent fo definition
                
            }
           // A stored non-null value wins. Otherwise, with a definition set, the model's default
           // is returned, and an unknown name throws. Without a definition an unset name yields
           // null, and a stored null counts as unset.
           if(_beanDynamicProperties.get(attributeName) !=null)
            return _beanDynamicProperties.get(attributeName);
           else if(m !=null) {
               Object[] findMethodArgs = {attributeName};
               AbstractAttributeModel model = (AbstractAttributeModel) m.invoke(_beanDefinition, findMethodArgs);
               if(model != null) {
                   return model.getDefaultValue();
               }
               else {
                   throw new ServiceDefinitionValidationException("No such attribute defined " + attributeName);
               }
           }
           return null;   
        }else if (methodName.equals("removeDynamicAttribute")){
            
            String attributeName = (String)args[0];
            if(_beanDefinition != null) {
                //DamicAttribute independent fo definition
            }
            
            // Returns the removed value, or null if the name was not stored.
            return _beanDynamicProperties.remove(attributeName);
        }else if (methodName.equals("removeAllDynamicAttribute")){
            
            
            if(_beanDefinition != null) {
                //DamicAttribute independent fo definition
            }
            
            _beanDynamicProperties.clear();;
            return null;
        }else if (methodName.equals("findAllDynamicAttribute")){
            

            if(_beanDefinition != null) {
               //DamicAttribute independent fo definition
            }
            
            // Returns the map's live entry set, so removing entries through it changes the stored
            // attributes.
            return _beanDynamicProperties.entrySet();
        }
        else if (methodName.equals("findAttribute")){
            
            // Reads the plain property map under the exact given name, while the default still
            // comes from the definition's findDynamicAttribute model.
            String attributeName = (String)args[0];
            if(_beanDefinition != null) {
                try {
                    Class[] paraType = {String.class}; 
                    m = _beanDefinition.getClass().getMethod("findDynamicAttribute",paraType) ;
                } catch (NoSuchMethodException e) {
                    throw new NoSuchMethodException("No such method " + "findDynamicAttribute");
                }catch (SecurityException e) {
                    e.printStackTrace();
                }
                
            }
           if(_beanProperties.get(attributeName) !=null)
            return _beanProperties.get(attributeName);
           else if(m !=null) {
               Object[] findMethodArgs = {attributeName};
               AbstractAttributeModel model = (AbstractAttributeModel) m.invoke(_beanDefinition, findMethodArgs);
               if(model != null) {
                   return model.getDefaultValue();
               }
               else {
                   throw new ServiceDefinitionValidationException("No such attribute defined " + attributeName);
               }
           }
           return null;   
        }
        else if (methodName.startsWith(GET)) {
            //Attribute model comes from the BeanDefinition getter of the same name
            
            if(_beanDefinition != null) {
                try {
                    
                        // For getSpeed, a set definition must expose a public no-argument
                        // getSpeed, or NoSuchMethodException is thrown before the property map is
                        // read.
                        m = _beanDefinition.getClass().getMethod(methodName) ;
                    
                } catch (NoSuchMethodException e) {
                    throw new NoSuchMethodException("No such method " + methodName);
                }catch (SecurityException e) {
                    e.printStackTrace() ;
                }

            }
            
           // The key is the text after the first "get", so getSpeed reads "Speed", and a stored
           // null counts as unset.
           if(_beanProperties.get(methodName.substring(methodName.indexOf(GET) + GET.length())) != null)
            return _beanProperties.get(methodName.substring(methodName.indexOf(GET) + GET.length()));
            else if(m !=null) {
                AbstractAttributeModel model = (AbstractAttributeModel) m.invoke(_beanDefinition,(Object[])null /*No arguments for getter*/);
                if(model != null) {
                    return model.getDefaultValue();
                }
               
            }
            
            //Special method to support managedbean interface.
            if(methodName.equals(GET_MANAGED_OBJECT_TYPE)) {
            	// Reached only when nothing non-null is stored under ManagedObjectType and no
            	// model default was returned.
            	return new ManagedObjectType(_interfaceName);
            }
           
           //Primitive defaults for unset attributes
           if (method.getReturnType() == int.class) {
               // Other return types get null when unset, while a null returned for a primitive int
               // or boolean would throw NullPointerException on unboxing.
               return 0;
           }
           if (method.getReturnType() == boolean.class) {
               return false;
           }

        } else if (methodName.startsWith(SET)) {
            //Attribute model comes from the matching BeanDefinition getter
            String attributeName = methodName.substring(methodName.indexOf(SET)+SET.length());
            if(_beanDefinition != null) {
                try {
                   
                        m = _beanDefinition.getClass().getMethod(GET+attributeName) ;
                   
                } catch (NoSuchMethodException e) {
                    throw new NoSuchMethodException("No such method " + methodName);
                }catch (SecurityException e) {
                    e.printStackTrace();
                }
                // setSpeed is checked against the model from the definition's getSpeed. A
                // non-editable model or a failed isValid throws
                // ServiceDefinitionValidationException, and nothing is stored.
                AbstractAttributeModel model = (AbstractAttributeModel) m.invoke(_beanDefinition,(Object[])null /*No arguments for getter*/);
                if(model != null
                        && !model.isEditable()) {
                    throw new ServiceDefinitionValidationException(attributeName + " is not editable");
                }  else if (model != null
                        && !model.isValid(args[0])) {
                    throw new ServiceDefinitionValidationException(attributeName + " value " + args[0] + " is not valid ");
                }
               
            }
            // Stored under the key the matching get and is methods read, so setSpeed(5) followed
            // by getSpeed() returns 5.
            _beanProperties.put(
                    methodName.substring(methodName.indexOf(SET)+SET.length()),
                    args[0]);
            return null;
        } 
       else if (methodName.startsWith(IS)) {
            // "is" reads the same key a setter writes, e.g. setActive then isActive reads
            // "Active"; an unset primitive boolean reads false.
            Object value = _beanProperties.get(methodName.substring(methodName
                    .indexOf(IS)
                    + IS.length()));
            if (value == null && method.getReturnType() == boolean.class) {
                return false;
            }
            return value;
        } else if (methodName.startsWith(TO_XML)) {
            // A non-Document argument returns null. The element is created but not appended, so
            // the caller must attach it.
            if (args[0] instanceof Document) {
                Document doc = (Document) args[0];
                Element element = doc.createElement(_interfaceName);
                for (Map.Entry<String, Object> entry : _beanProperties
                        .entrySet()) {
                    // Only values whose class lives under a java. package become XML attributes;
                    // nested beans are left out. A null value is skipped.
                    if (entry.getValue() != null && isJavaClass(entry.getValue())) {
                        // Attribute text is the value's toString, so an Integer 5 becomes "5".
                        element.setAttribute(entry.getKey(), entry.getValue()
                                .toString());
                    }
                }
                return element;

            }

        } 
        
        // Any other name, such as toString, returns null.
        return null;
    }
    
    /**
     * Tests the runtime class name, so String, Integer and BigInteger qualify while classes
     * outside java. packages do not.
     */
    private boolean isJavaClass(Object obj) {
        return obj.getClass().getName().startsWith(JAVA_CLASS);
    }

}
