package net.jalnero.jmp.setlist;

/**
 * Push-style callbacks from the parser: startDocument, then nested startElement/endElement pairs
 * carrying attributes and references, then endDocument on success or error on failure.
 */
public interface ContentHandler {
	
	public void startDocument ();
	
	public void endDocument ();
	
	/**
	 * The start of a complex setlist item or the start of an entire setlist.
	 * 
	 * @param parentName Name of the setlist item's parent, or an empty string for top level.
	 * @param name Name of the setlist item.
	 * @param lineNum The line number the addition occurred on
	 */
	public void startElement (String parentName, String name, int lineNum);
	
	/**
	 * The end of a complex setlist item.
	 * 
	 * @param name
	 */
	public void endElement (String parentName, String name, int lineNum);

	/**
	 * Add a node name and value to the setlist.
	 * 
	 * @param name
	 * @param value
	 * @param lineNum The line number the addition occurred on
	 */
	public void addAttribute (String name, String value, int lineNum);
	
	/**
	 * Add a reference to a node.
	 * 
	 * @param name
	 * @param refNodeName
	 * @param lineNum The line number the addition occurred on
	 */
	public void addReference (String name, String refNodeName, int lineNum);

	
	/**
	 * Called when there is a syntax error on read.
	 */
	public void error ();
	
	/**
	 * Show the progress of the read.
	 */
	public void showProgress(int currentPos, int length);
}
