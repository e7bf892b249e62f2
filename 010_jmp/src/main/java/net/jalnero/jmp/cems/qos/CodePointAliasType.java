package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class defines Code Point Alias Type
 * 
 * 
 */
public class CodePointAliasType extends CommonResourceInfo {
	/**
	 * The code point type and its aliases
	 */
	private CodePointType type;
	private Collection<CodePointAlias> codePointAliases;

	/**
	 * The method returns a Code point Type
	 * 
	 * @return the code point type
	 */
	public CodePointType getType() {
		return type;
	}

	/**
	 * The method sets the code point type
	 * 
	 * @param type
	 *            the code point type
	 */
	public void setType(CodePointType type) {
		this.type = type;
	}

	/**
	 * The method returns a collection of code point aliases
	 *
	 * @return a collection of code point aliases
	 */
	public Collection<CodePointAlias> getCodePointAliases() {
		return codePointAliases;
	}

	/**
	 * The method sets a collection of code point aliases
	 *
	 * @param codePointAliases a collection of code point aliases
	 */
	public void setCodePointAliases(Collection<CodePointAlias> codePointAliases) {
		this.codePointAliases = codePointAliases;
	}

	/**
	 * The method adds a code point alias to the collection
	 *
	 * @param codePointAlias a code point alias to be added
	 */
	public void addCodePointAlias(CodePointAlias codePointAlias) {
		// Creates the list on first add, so a null collection from the setter is tolerated here.
		if(this.codePointAliases == null) {
			this.codePointAliases = new ArrayList<CodePointAlias>();
		}
		this.codePointAliases.add(codePointAlias);
	}
}
