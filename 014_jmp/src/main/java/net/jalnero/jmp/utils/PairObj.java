/*
 * Holds two arbitrary objects in public fields, serializable when both are.
 */
package net.jalnero.jmp.utils;

import java.io.Serializable;

public class PairObj implements Serializable {
	public Object o1, o2;
	public PairObj(Object _o1, Object _o2){
		o1 = _o1;
		o2 = _o2;
	}
}
