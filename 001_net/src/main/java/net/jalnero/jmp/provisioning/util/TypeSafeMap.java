/*
 * Holds at most one value per Class key; getParam casts the stored value to that class and returns
 * null when none was set.
 */
package net.jalnero.jmp.provisioning.util;

import java.util.HashMap;
import java.util.Map;

public class TypeSafeMap {
 private Map<Class<?>, Object> _params = new HashMap<Class<?>, Object>();
 
 
 public <T> void setParam(Class<T> klass, T thing) {
	 _params.put(klass, thing);
 }
 
 public <T> T getParam(Class<T> klass) {
	 return klass.cast(_params.get(klass)) ;
 }
}
