/*
 * Converts a set of strings to an array and back so JAXB can write the set as repeated values.
 * Array order follows the set's iteration order, repeated strings in the array collapse into one
 * on reading, and null maps to null.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * @brief Adapter to convert hashset of strings to array for marshalling.
 */
public class StringSetAdapter extends XmlAdapter<String[], Set<String>>
{

    public StringSetAdapter(){}

    @Override
	public String[] marshal(Set<String> set) throws Exception {
		 if(null == set)
	          return null;
		 String[] r = new String[set.size()];
		 int i = 0;
		 for(String s: set)
		 {
		     r[i++] = s;
		 }
	     return r;
	 }

     @Override
	 public Set<String> unmarshal(String[] s) throws Exception {
		 if(null == s)
	         return null;
         HashSet<String> r = new HashSet<String>();
		 for(String st:s)
		 {
             r.add(st);
		 }
		 return r;
	 }
}
