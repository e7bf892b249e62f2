/*
 * Domain type constants with display names, and access levels ordered from the most permissive,
 * ASSIGNED, to the least, NOTSET.
 */
package net.jalnero.jmp.cmp.systemService.domain;

public class DomainConstants {
	public enum DomainType {
		SYSTEM("System"), GLOBAL("Global"), CUSTOM("Custom");
		
		private String displayName;
		
		private DomainType(String displayText) {
			this.displayName = displayText;
		}
		
		public String toString() {
			return displayName;
		}
	}

	public enum DomainPermission {ASSIGNED, CHILD, INHERITED, NOTSET;
		/**
		 * These compare declaration order, so reordering the constants changes the results;
		 * NOTSET.isLessPermissiveThan(CHILD) is 3 > 1, true.
		 */
		public boolean isLessPermissiveThan(DomainPermission that) {
			return this.ordinal() > that.ordinal();
		}

		public boolean isMorePermissiveThan(DomainPermission that) {
			return this.ordinal() < that.ordinal();
		}
	}

}
