package net.jalnero.jmp.cmp.reportManager;

/**
 * 
 * Enum SortDirType type provides the various direction in which the criteria can be sorted
 *
 */
public enum SortDirType {
	ASCENDING("ASC"),
	DESCENDING("DESC");

	private String dir;
	private SortDirType(String sortDir) {
		this.dir = sortDir;
	}
	public String toString() {
		return dir;
	}
	/**
	 * Overloads equals and matches the short label exactly, so "ASC" matches but "ASCENDING" or
	 * "asc" do not. A null argument returns false.
	 */
	public boolean equals(String dirStr) {
		if (dirStr != null) {
			return this.dir.equals(dirStr);
		}
		
		return false;
	}

}
