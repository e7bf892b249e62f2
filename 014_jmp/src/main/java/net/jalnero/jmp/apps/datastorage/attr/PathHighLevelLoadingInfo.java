/*
 * Serializable holder of a relative path, its depth and the high-level select paths for it. When
 * no select path was added, the relative path itself serves as the only one.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class PathHighLevelLoadingInfo implements Serializable {
	private String relativePath = null;
	private ArrayList highLevelSelectPaths = null;
	private byte relativeDepth = -1;
	private ArrayList defaultHighLevelSelectPaths = null;
	
	
	public PathHighLevelLoadingInfo (String relativePath, byte relativeDepth) {
		this.relativePath = relativePath;
		this.relativeDepth = relativeDepth;
	}
	
	public void addHighLevelSelectPath (String highLevelSelectPath) {
		if (highLevelSelectPaths == null)
			highLevelSelectPaths = new ArrayList ();
		highLevelSelectPaths.add (highLevelSelectPath);
	}
	
	public String getRelativePath () {
		return relativePath;
	}
	
	/**
	 * Paths added through addHighLevelSelectPath take precedence. Otherwise a one-element list
	 * holding relativePath is built on the first call and reused, so relative path "a/b" yields
	 * ["a/b"].
	 */
	public Collection getHighLevelSelectPaths () {
		if (highLevelSelectPaths != null)
			return highLevelSelectPaths;
		if (defaultHighLevelSelectPaths == null) {
			defaultHighLevelSelectPaths = new ArrayList();
			defaultHighLevelSelectPaths.add(relativePath);
		}
		return defaultHighLevelSelectPaths;
	}
	
	public byte getRelativeDepth () {
		return relativeDepth;
	}
}
