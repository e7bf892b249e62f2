package net.jalnero.jmp.cems.rapiddeployment.managedObject;

/**
 * Groups three enums whose constants carry display labels that toString returns, e.g.
 * NOT_APPICABLE prints "Not Applicable" and NONE prints "None", while name() and valueOf still use
 * the constant identifiers.
 */
public interface ModeledInstanceStateInf {
	
	public static enum ConnectionProfileType {
		Static("Static"), DHCP("DHCP"), PPPoA("PPPoA"), PPPoE("PPPoE"), NONE("None");

		private final String name;

		ConnectionProfileType(final String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static enum InstanceType {
		/**
		 * The trailing comma before the semicolon is legal and adds no constant.
		 */
		RAPIDDEPLOYMENTDEVICE("rapiddeployment"), MODELEDDEVICE("modeled"),;

		private final String name;

		InstanceType(final String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
	
	public static enum ConfigurationUpdateType {
		AUTOMATIC("Automatic"), MANUAL("Manual"), NOT_APPICABLE("Not Applicable");

		private final String name;

		ConfigurationUpdateType(final String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

}
