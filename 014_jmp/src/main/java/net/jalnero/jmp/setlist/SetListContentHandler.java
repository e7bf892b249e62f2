/*
 * Turns parser callbacks into a SetList tree: open elements sit on a stack, the first becomes the
 * result, and later ones join the element below.
 */
package net.jalnero.jmp.setlist;

import java.util.Arrays;

/**
 * Builds a SetList from the callback data.
 */

public class SetListContentHandler implements ContentHandler {
	
	/**
	 * Holds at most 64 nested open elements; deeper nesting overflows the array.
	 */
	final SetList [] elementStack = new SetList [64];
	int topOfStack;
	SetList result;


	public void startDocument() {
		// -1 means empty; startElement pre-increments so the root lands at index 0.
		topOfStack = -1;
		result = null;
	}

	public void endDocument() {
		/** In case there was parsing errors, 
		 * cleanup elementStack for reuse */
		Arrays.fill(elementStack, null);
	}

	public void error() {
		System.out.println("SetListContentHandler.error()");
		new Throwable ().printStackTrace();
	}

	public void startElement(String parentName, String name, int lineNum) {
		SetList newSetList = new SetList (name);
		newSetList.lineNum = lineNum;
		elementStack[++topOfStack] = newSetList;
		if (topOfStack == 0) {
			result = elementStack[topOfStack];
		} else {
			elementStack[topOfStack - 1].append(parentName, elementStack[topOfStack]);
		}
	}
	
	public void endElement(String parentName, String name, int lineNum) {
		elementStack[topOfStack--] = null;
	}

	public void addAttribute(String name, String value, int lineNum) {
		SetList tos = elementStack[topOfStack];
		tos.append(name, value);
		// Sets the line number on the attribute just appended, the last entry.
		tos.get(tos.getNumAttributes() - 1).lineNum = lineNum;
	}

	public void addReference(String name, String refNodeName, int lineNum) {
		// A reference becomes a childless SetList named after the target, appended but never
		// pushed.
		SetList newSetList = new SetList (refNodeName);	
		newSetList.lineNum = lineNum;
		elementStack[topOfStack].append(name, newSetList);
	}

	public SetList getSetList () {
		return result;
	}


	public void showProgress (int currentPosition, int length) {
		// Dummy implementation.
	}
}
