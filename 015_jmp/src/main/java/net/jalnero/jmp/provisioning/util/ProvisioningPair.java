/*
 * Holds a mutable pair of beans and copies chosen JavaBean properties from the first bean to the
 * second by reflection. copy walks the first bean's properties and uses find to match each one
 * against the requested attribute tokens. copyAttribute then reads and writes each value through
 * property descriptors. When the two property types differ by name, it converts the value with a
 * TransformationEnumerations lookup. Any failure is printed and swallowed, so copying goes on with
 * the remaining properties.
 */
package net.jalnero.jmp.provisioning.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class ProvisioningPair<T, S> {
	private T _first;
	private S _second;

	public ProvisioningPair(T f, S s) {
		_first = f;
		_second = s;
	}

	public T getFirst() {
		return _first;
	}

	public S getSecond() {
		return _second;
	}

	public void setFirst(T first) {
		_first = first;
	}

	public void setSecond(S second) {
		_second = second;
	}

	/**
	 * Pairs are equal only if they have the same runtime class and null-safe equal halves;
	 * hashCode uses the same two fields, so equal pairs hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ProvisioningPair that = (ProvisioningPair) o;

		if (_first != null ? !_first.equals(that._first) : that._first != null) return false;
		if (_second != null ? !_second.equals(that._second) : that._second != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = _first != null ? _first.hashCode() : 0;
		result = 31 * result + (_second != null ? _second.hashCode() : 0);
		return result;
	}

	/**
	 * Both names must resolve to properties with read and write methods on their beans, or the
	 * exception is printed and nothing is written. When the type names differ and no conversion is
	 * registered for that pair, the destination is left untouched. For example, an Integer source
	 * into a BigInteger destination goes through GETBIGINTEGER.
	 */
	private void copyAttribute(Object source, Object destination, String sourceName, String copyName){
		try{
			PropertyDescriptor writer = new PropertyDescriptor(
					copyName, destination.getClass());
			PropertyDescriptor reader = new PropertyDescriptor(
					sourceName, source.getClass());

			Object value = reader.getReadMethod().invoke(source);
			Class sourceType = reader.getPropertyType();
			Class destionationType = writer.getPropertyType();
			// Types are compared by fully qualified name, so an identical type writes the raw
			// value with no conversion.
			if (sourceType.getName().equals(destionationType.getName())){
				writer.getWriteMethod().invoke(destination, value);
			}
			else {
				TransformationEnumerations transformation =
						TransformationEnumerations.getTransformation(sourceType, destionationType);
				if (transformation != null){
					writer.getWriteMethod().invoke(destination, transformation.getT().transform(value));
				}
			}

		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	private void copyAttribute(Object source, Object destination, String name){
		copyAttribute(source, destination, name, name);
	}

	/**
	 * Walks the properties of the first bean; an attribute only takes effect when its text, or
	 * the part before a colon, matches a property name, ignoring case.
	 */
	public void copy(String... attributes){
		try {
			BeanInfo sourceInfo = Introspector.getBeanInfo(_first.getClass());
			PropertyDescriptor[] sourceDescriptors =
					sourceInfo.getPropertyDescriptors();


			for (PropertyDescriptor descriptor : sourceDescriptors) {
				String name = descriptor.getName();
				// Every bean exposes a read-only class property through getClass, and it has no
				// setter to copy into.
				if ("class".equals(name))
					continue;

				// Matching uses equalsIgnoreCase on the whole token or, for a "source:copy" token,
				// on the part before the colon.
				String attribute = find(attributes, name);
				// "source:copy" renames the property on the destination
				boolean hasRename = attribute != null &&
						attribute.indexOf(':')>=0 && !attribute.endsWith(":");
				// For a property speed, the token "Speed" copies speed to speed and "speed:rate"
				// copies speed into rate. "speed:" matches by its prefix, but because hasRename is
				// false it copies under the same name.
				if (!hasRename && attribute != null){
					copyAttribute(_first, _second, name);
				}
				else{
					if (hasRename){
						int colonIndex = attribute.indexOf(':');
						String sourceName = attribute.substring(0, colonIndex);
						String copyName = attribute.substring(colonIndex + 1);
						copyAttribute(_first, _second, sourceName, copyName);
					}
				}
			}
		} catch(IntrospectionException e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first matching token, so later duplicates are ignored. A null token never
	 * matches because equalsIgnoreCase(null) is false and the colon branch checks for null.
	 */
	private String find(String[] attributes, String name) {
		for (String atr: attributes){
			if (name.equalsIgnoreCase(atr) || (atr != null && atr.indexOf(':') >= 0
					&& name.equalsIgnoreCase(atr.substring(0, atr.indexOf(':')))))
				return atr;
		}
		return null;
	}
}
