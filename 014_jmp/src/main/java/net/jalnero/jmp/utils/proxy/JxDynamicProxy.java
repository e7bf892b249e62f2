/*
 * Implements an interface at runtime as a map-backed bean: each call on the proxy reaches invoke,
 * which picks a branch by method name and reads or writes one of two maps. Getters, setters and
 * is-methods share _beanProperties keyed by the name after the prefix, so setFoo and getFoo meet
 * on key "Foo", while the dynamic-attribute methods work on _beanDynamicProperties. toXml turns
 * the stored properties into a DOM element named after the interface.
 */
package net.jalnero.jmp.utils.proxy;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.ManagedObjectType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JxDynamicProxy implements InvocationHandler, Serializable, JxBeanPropertiesInterface {

	private static final long serialVersionUID = 5719642223259668121L;

	/**
	 * Holds the values stored by setX calls, keyed by the method name minus its prefix; the same
	 * map is returned by getBeanProperties, properties and a proxied "properties" call.
	 */
	private Map<String, Object> _beanProperties;

	private Map<String, Object> _beanDynamicProperties;

	/**
	 * Kept as a name and resolved later through the thread's context class loader, which can
	 * differ from the loader used in getProxy.
	 */
	private String _interfaceName;

	private static final String GET = "get";

	private static final String SET = "set";

	private static final String IS = "is";

	private static final String TO_XML = "toXml";

	private static final String JAVA_CLASS = "java.";

	private static final String GET_MANAGED_OBJECT_TYPE = "getManagedObjectType";

	private static final String PROPERTIES = "properties";

	/**
	 * Wraps a new handler with empty maps; clazz must be an interface, and the unchecked cast lets
	 * the caller choose T.
	 */
	static public <T> T getProxy(Class<?> clazz) {
		JxDynamicProxy dyn = new JxDynamicProxy(new HashMap<String, Object>(), new HashMap<String, Object>(),
				clazz.getName());
		T proxy = (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, dyn);
		return proxy;
	}

	/**
	 * Returns null when the context loader cannot find the stored name.
	 */
	public Class<?> getInterfaceClass() {
		try {
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			return classLoader.loadClass(_interfaceName);
		} catch (ClassNotFoundException ex) {
			return null;
		}
	}

	public JxDynamicProxy(Map<String, Object> map, Map<String, Object> dynaMap, String interfaceName) {
		_interfaceName = interfaceName;
		_beanProperties = map;
		_beanDynamicProperties = dynaMap;
	}

	public Map<String, Object> getBeanProperties() {
		return _beanProperties;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String methodName = method.getName();

		if (methodName.equals("getAbstractAttributeBean")) {
			return _beanProperties.get(methodName.substring(methodName.indexOf(GET) + 3));
		} else if (methodName.equals(PROPERTIES)) {
			return _beanProperties;
		} else if (methodName.equals("setAbstractAttributeBean")) {
			_beanProperties.put(methodName.substring(methodName.indexOf(SET) + 3), args[0]);
			return null;
		} else if (methodName.equals("findAllDynamicAttribute")) {
			// The entry set is a live view, so removing entries through it changes the dynamic
			// map.
			return _beanDynamicProperties.entrySet();
		} else if (methodName.equals("removeDynamicAttribute")) {
			String attributeName = (String) args[0];
			return _beanDynamicProperties.remove(attributeName);
		} else if (methodName.equals("removeAllDynamicAttribute")) {
			_beanDynamicProperties.clear();
			return null;
		} else if (methodName.startsWith(GET)) {
			// A stored non-null value wins over every special name below, so after setAge(3)
			// getAge returns 3, and a value stored under "ManagedObjectType" would be returned
			// instead of a new type object.
			if (_beanProperties.get(methodName.substring(methodName.indexOf(GET) + 3)) != null) {
				return _beanProperties.get(methodName.substring(methodName.indexOf(GET) + 3));
			} else if (methodName.equals("getDynamicAttributeBean")) {
				return _beanDynamicProperties.entrySet();
			} else if (methodName.equals(GET_MANAGED_OBJECT_TYPE)) {
				return new ManagedObjectType(_interfaceName);
			} else if (method.getReturnType() == int.class) {
				return 0;
			} else if (method.getReturnType() == boolean.class) {
				return false;
			} else if (method.getReturnType() == long.class) {
				return new Long(0);
			}
		} else if (methodName.startsWith(SET)) {
			_beanProperties.put(methodName.substring(methodName.indexOf(SET) + 3), args[0]);
			return null;
		} else if (methodName.startsWith(IS)) {
			// isActive reads key "Active", the same key setActive writes, and gives null when
			// nothing was stored.
			return _beanProperties.get(methodName.substring(methodName.indexOf(IS) + 2));
		} else if (methodName.startsWith(TO_XML)) {
			// A first argument that is not a Document falls through to the final null.
			if (args[0] instanceof Document) {
				Element element = ((Document) args[0]).createElement(_interfaceName);
				for (Map.Entry<String, Object> entry : _beanProperties.entrySet()) {
					// Only values whose class is in a "java." package, such as String or Integer,
					// become attributes via toString; other types, such as nested proxies, are
					// left out.
					if (isJavaClass(entry.getValue()))
						element.setAttribute(entry.getKey(), entry.getValue().toString());
				}
				return element;
			}
		} else if (methodName.equals("addDynamicAttribute")) {
			String attributeName = (String) args[0];
			// Returns the previous value for that name, or null, as Map.put does.
			return _beanDynamicProperties.put(attributeName, args[1]);
		} else if (methodName.equals("findAllDynamicAttribute")) {
			if (_beanDynamicProperties == null)
				return null;
			return _beanDynamicProperties.entrySet();
		} else if (methodName.equals("getBeanProperties"))
			return properties();
		return null;
	}

	public Map<String, Object> properties() {
		return _beanProperties;
	}

	private boolean isJavaClass(Object obj) {
		return obj.getClass().getName().startsWith(JAVA_CLASS);
	}
}
