/*
 * Position-indexed list of entries: each position gives a key, display name, tooltip, icon name
 * and colour, and default flag.
 */
package net.jalnero.jmp.apps.datastorage.data;

public interface ObjectWrapper {
	public int size();
	public String getKey(int pos);
	public String getDisplayName(int pos);
	public String getTooltipText(int pos);
	public String getIconName(int pos);
	public String getIconColor(int pos);
	public boolean isDefaultValue(int pos);
	
	public int indexOf (String key); 
}
