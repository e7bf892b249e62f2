/*
 * Converts between bean graphs and JxDataStore trees in both directions. createStore walks a bean
 * through its getters and builds one store per non-null value, recursing through
 * createStoreHelper. createBean walks a store back into objects. It takes each node's class from
 * the definition's binding property, or else from the generic parameter type of the setter that
 * will receive it. Collection nodes become the list from createCollection. Each child value passes
 * through convert before its setter is called.
 */
package net.jalnero.common.client.dataStore;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Binds beans by reflection: the data of a definition named N is read with the bean's getN()/isN()
 * and written back with setN(value). A collection definition takes a Collection or an array, its
 * entries defined by the collection's child; a leaf definition keeps the value as it is. Getters a
 * bean lacks and null values are left out; the children of a decoration are read from the bean
 * of the decoration's parent.
 */
public class JxReflectionBasedDataStoreBinder extends JxDataStoreBinder
{
	@Override
	public JxDataStore createStore(Object bean, JxUIModelDef attr, JxDataStore parent)
	{
		// The store is created before its kind is checked, so a leaf definition, or a value bean
		// under any non-collection definition, yields a store without children.
		JxDataStore store = new JxDataStore(attr, bean, parent);
		if (attr.isCollection())
		{
			store.makeContainer();
			JxUIModelDef entryAttr = attr.getChild(JxUIModelDef.getCollectionChildMarker());
			// The iterator is null when the bean is neither a Collection nor an Object[], for
			// example null or an int[] (a primitive array is not an Object[]), so the container
			// stays empty.
			Iterator<?> it = bean instanceof Collection ? ((Collection<?>) bean).iterator()
					: bean instanceof Object[] ? Arrays.asList((Object[]) bean).iterator() : null;
			while (it != null && entryAttr != null && it.hasNext())
			{
				Object entry = it.next();
				// Null entries are skipped, so the store can hold fewer children than the
				// collection has entries.
				if (entry != null)
					store.addChild(createStoreHelper(entry, entryAttr, store));
			}
		}
		else if (!attr.isLeaf() && !isValue(bean))
		{
			store.makeContainer();
			addChildren(bean, attr, store);
		}
		return store;
	}

	private void addChildren(Object bean, JxUIModelDef attr, JxDataStore store)
	{
		Iterator<JxUIModelDef> it = attr.iterator();
		while (it.hasNext())
		{
			JxUIModelDef childAttr = it.next();
			// The definition name is appended unchanged: a child named Active tries getActive and
			// then isActive.
			Method getter = findMethod(bean.getClass(), "get" + childAttr.getName(), new Class<?>[0]);
			if (getter == null)
				getter = findMethod(bean.getClass(), "is" + childAttr.getName(), new Class<?>[0]);
			if (getter != null)
			{
				Object value;
				try
				{
					value = getter.invoke(bean);
				}
				catch (Exception e)
				{
					// One failing getter aborts the whole store build, not just this child.
					throw new IllegalStateException("JxReflectionBasedDataStoreBinder: unable to read " + getter, e);
				}
				if (value != null)
					store.addChild(createStoreHelper(value, childAttr, store));
			}
			else if (childAttr.isDecoration())
			{
				// A decoration without its own getter adds its children to this same store, read
				// from this same bean, so its level is flattened away.
				addChildren(bean, childAttr, store);
			}
		}
	}

	private static boolean isValue(Object bean)
	{
		// Null counts as a value, so createStore gives a null bean a store without children.
		return bean == null || bean instanceof String || bean instanceof Number || bean instanceof Boolean
				|| bean instanceof Character || bean instanceof Date || bean instanceof Enum;
	}

	@Override
	public Object createBean(JxDataStore data)
	{
		return createBean(data, null, null);
	}

	/** Binding classes are taken from the given class loader. */
	public Object createBean(ClassLoader loader, JxDataStore data)
	{
		return createBean(data, null, loader);
	}

	private Object createBean(JxDataStore data, Type type, ClassLoader loader)
	{
		// A binding property on the definition wins over the type inferred from the receiving
		// setter.
		Class<?> cls = data.getAttr().getBindingProperty();
		if (cls == null)
			cls = rawClass(type);
		if (data.isCollection())
		{
			Collection<Object> values = createCollection();
			// For a setter taking List<Address> the entry type is Address, and for Address[] it is
			// the component type. A raw List gives null, and each entry then relies on its own
			// binding property or its raw value.
			Type entryType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0]
					: cls != null && cls.isArray() ? cls.getComponentType() : null;
			Iterator<JxDataStore> it = data.iterator();
			while (it.hasNext())
				values.add(createBean(it.next(), entryType, loader));
			return values;
		}
		// A value whose class is under java. is returned as it is, for example the text "42" bound
		// to Integer, and the caller's convert turns it into the parameter type.
		if (data.isLeaf() || cls == null || cls == Object.class || isValue(data.getValue()) && cls.getName().startsWith("java."))
			return data.getValue();
		try
		{
			// The class is loaded again by name when it does not come from the given loader, so
			// the beans are built from that loader's classes.
			if (loader != null && cls.getClassLoader() != loader)
				cls = Class.forName(cls.getName(), true, loader);
			// A binding class that is itself a binder builds this whole subtree. It needs a public
			// no-argument constructor.
			if (JxDataStoreBinder.class.isAssignableFrom(cls))
				return ((JxDataStoreBinder) cls.newInstance()).createBean(data);
			Object bean = cls.isInterface() ? JxDynamicProxy.getProxy(cls) : cls.newInstance();
			Iterator<JxDataStore> it = data.iterator();
			while (it.hasNext())
			{
				JxDataStore child = it.next();
				// A child without a matching one-argument setter is skipped silently.
				Method setter = findSetter(cls, "set" + child.getAttr().getName());
				if (setter != null)
				{
					Type paramType = setter.getGenericParameterTypes()[0];
					// The generic parameter type guides the nested build, and the raw parameter
					// type guides the conversion.
					setter.invoke(bean, convert(createBean(child, paramType, loader), setter.getParameterTypes()[0]));
				}
			}
			return bean;
		}
		catch (Exception e)
		{
			throw new IllegalStateException("JxReflectionBasedDataStoreBinder: unable to create " + cls.getName(), e);
		}
	}

	private Method findSetter(Class<?> cls, String name)
	{
		// Only public methods, inherited ones included, are searched. getMethods returns them in
		// no fixed order, so with overloaded setters the one picked is not fixed.
		for (Method m : cls.getMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == 1)
				return m;
		return null;
	}

	private static Class<?> rawClass(Type type)
	{
		if (type instanceof Class)
			return (Class<?>) type;
		if (type instanceof ParameterizedType)
			return (Class<?>) ((ParameterizedType) type).getRawType();
		return null;
	}

	/** Converts a value read from the data (text, number, list) to the setter's parameter type. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Object value, Class<?> type)
	{
		if (value == null)
			return null;
		// isInstance is false for primitive types even with a boxed value, so an int parameter
		// receiving an Integer goes through the conversions below.
		if (type.isInstance(value))
			return value;
		if (type.isArray() && value instanceof Collection)
		{
			Collection<?> c = (Collection<?>) value;
			// A list such as [1, "2"] bound to int[] becomes {1, 2}: each element is converted to
			// the component type, and Array.set unwraps it.
			Object array = Array.newInstance(type.getComponentType(), c.size());
			int i = 0;
			for (Object o : c)
				Array.set(array, i++, convert(o, type.getComponentType()));
			return array;
		}
		String text = value.toString();
		if (type == String.class)
			return text;
		if (type == int.class || type == Integer.class)
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text.trim());
		if (type == long.class || type == Long.class)
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text.trim());
		if (type == double.class || type == Double.class)
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
		if (type == float.class || type == Float.class)
			return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
		if (type == short.class || type == Short.class)
			return value instanceof Number ? ((Number) value).shortValue() : Short.valueOf(text.trim());
		if (type == byte.class || type == Byte.class)
			return value instanceof Number ? ((Number) value).byteValue() : Byte.valueOf(text.trim());
		// Any text other than "true", ignoring case, gives false.
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(text.trim());
		// Only the first character of the text is kept, and empty text gives null.
		if (type == char.class || type == Character.class)
			return text.length() > 0 ? text.charAt(0) : null;
		if (type.isEnum())
			return text.length() > 0 ? Enum.valueOf((Class<Enum>) type, text) : null;
		if (type == Date.class)
			return value instanceof Number ? new Date(((Number) value).longValue()) : parseDate(text);
		return value;
	}

	/** Reads a date as JxDataStoreJSONExternalizer.dateToString writes it (the zone name last). */
	private static Date parseDate(String text)
	{
		TimeZoneLocaleHelper helper = JxDateTimeHelper.makeHelper();
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, helper.getLocale());
		df.setTimeZone(helper.getTimeZone());
		// The last space-separated token is the zone name, and it is cut off before parsing in the
		// helper's locale and zone.
		int cut = text.lastIndexOf(' ');
		try
		{
			return df.parse(cut > 0 ? text.substring(0, cut) : text);
		}
		catch (java.text.ParseException e)
		{
			try
			{
				// When the text carries no zone suffix, the first attempt cut off part of the date
				// itself, so the whole text is tried again.
				return df.parse(text);
			}
			catch (java.text.ParseException e2)
			{
				throw new IllegalArgumentException("JxReflectionBasedDataStoreBinder: not a date: " + text);
			}
		}
	}
}
