package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.Collection;

/**
 * The class defines a CoS BA classifier
 * 
 * 
 */
public class BAClassifier extends CommonResourceInfo {
	/**
	 * The name of the imported classifier
	 */
	private String importClassifierName;
	private CodePointType codePointType;
	/**
	 * Stays null until set; callers must check before iterating.
	 */
	private Collection<CLForwardingClassCodePointMap> forwardingClassCodePointMaps;

	/**
	 * The method return the import classifier name
	 *
	 * @return import classifier name
	 */
	public String getImportClassifierName() {
		return importClassifierName;
	}

	/**
	 * The method sets the import classifier name
	 *
	 * @param importClassifierName import classifier name
	 */
	public void setImportClassifierName(String importClassifierName) {
		this.importClassifierName = importClassifierName;
	}

	/**
	 * The method return a codePoint type
	 *
	 * @return CodePointType
	 */
	public CodePointType getCodePointType() {
		return codePointType;
	}

	/**
	 * The method sets a codePoint type
	 *
	 * @param codePointType the CodePointType
	 */
	public void setCodePointType(CodePointType codePointType) {
		this.codePointType = codePointType;
	}

	/**
	 * The method returns a collection of forwarding class code point map
	 *
	 * @return a collection of CLForwardingClassCodePointMap
	 */
	public Collection<CLForwardingClassCodePointMap> getForwardingClassCodePointMaps() {
		return forwardingClassCodePointMaps;
	}

	/**
	 * The method sets a collection of forwarding class code point maps
	 *
	 * @param forwardingClassCodePointMaps a collection of CLForwardingClassCodePointMap
	 */
	public void setForwardingClassCodePointMaps(
			Collection<CLForwardingClassCodePointMap> forwardingClassCodePointMaps) {
		this.forwardingClassCodePointMaps = forwardingClassCodePointMaps;
	}

	/**
	 * The method returns a key made of the code point type and the name
	 *
	 * @return the key
	 */
	public String getKey() {
		// Throws NullPointerException if no code point type was set; for DSCP and name "x" the key
		// is "DSCP:x".
		return codePointType.name() + ":" + getName();
	}
}
