/*
 * Adapts an array of EnumValue entries to the ObjectWrapper interface, answering each index-based
 * query by reading the entry at that position. Keys, titles, icons and default flags come from the
 * entries, while tooltips, per-path values and object identifiers are always null.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.io.Serializable;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.EnumValue;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;

public class EnumObjectWrapper implements ObjectWrapper, Serializable {
	
	EnumValue[] values;
	
	public EnumObjectWrapper(EnumValue[] values) {
		this.values = values;
	}

	@Override
	public int size() {
		return values.length;
	}

	@Override
	public String getKey(int index) {
		return values[index].getKey();
	}

	@Override
	public String getDisplayName(int index) {
		return values[index].getTitle();
	}

	@Override
	public String getTooltipText(int index) {
		return null;
	}
	
	@Override
	public String getIconName(int index) {
	    return values[index].getIconName();
	}
	
	@Override
	public String getIconColor(int index) {
	    return values[index].getIconColor();
	}

	@Override
	public boolean isDefaultValue(int index) {
		return values[index].isDefaultValue();
	}

	public String getValue(int index, AttrPath path) {
		return null;
	}

	/**
	 * Linear scan for an exact key match: a null value or no match gives -1, and with duplicate
	 * keys the first index wins.
	 */
	@Override
	public int indexOf(String value) {
		if (null == value) {
			return -1;
		}
		
		for (int i=0; i<values.length; i++) {
			if (value.equals(values[i].getKey())) {
				return i;
			}
		}
		
		return -1;
	}
	
	public ObjectIdentifier getObjectIdentifier(int selectedIndex) {
		return null;
	}

	public EnumValue[] getValues() {
		return values;
	}
	
	/**
	 * Unlike indexOf, this tolerates a null array and entries with null keys, and returns null
	 * rather than -1 when nothing matches.
	 */
	public EnumValue findEnumValue(String key) {
	    for(int i=0; values!=null && i<values.length; i++) {
	        if(values[i].getKey()!=null && values[i].getKey().equals(key)) {
	            return values[i];
	        }
	    }
	    return null;
	}
}
