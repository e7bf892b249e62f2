/*
 * Mashup contract: build UI, read and write data from named parameter maps, with a sort key.
 */
package net.jalnero.jmp.cems.mashup;

import java.util.HashMap;

public interface GenericMashup {
	public abstract Object getUI(HashMap<String, GenericMashupParm> parms);

	public abstract Object getData(HashMap<String, GenericMashupParm> parms);
	
	public abstract Object setData(HashMap<String, GenericMashupParm> parms);

	int getCompareOrder();
}
