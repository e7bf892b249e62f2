/*
 * Groups string constants by topic into nested interfaces: bandwidth range keys with default,
 * minimum, maximum and increment values, QoS and interface attribute tags, and an
 * initial-configuration key. Callers refer to them as, for example, ICMPConstants.QOSTAGS.MTU.
 * Changing a value changes which key is matched.
 */
package net.jalnero.jmp.utils;

public interface ICMPConstants {
	public static final String EMPTYSTRING="";
	 public interface QOSBWTAGS {
		public static final String ISCOMPLEXRANGE="isComplexRange";
		public static final String CIRDEFAULT= "CIRDefault";
		public static final String CIRMIN= "CIRMin";
		public static final String CIRMAX= "CIRMax";
		public static final String CIRINCR= "CIRIncr";
		public static final String PIRDEFAULT= "PIRDefault";
		public static final String PIRMIN= "PIRMin";
		public static final String PIRMAX= "PIRMax";
		public static final String PIRINCR= "PIRIncr";
	}
	public interface QOSTAGS {
		public static final String SERVICETYPE = "ServiceType";
		public static final String QOSPROFILE = "QoSProfile";
		public static final String PHYSICALINTERFACE ="PhysicalInterface";
		public static final String CTP_POSITION ="CTPPosition";
		public static final String MTU = "MTU";
		public static final String SVLAN = "SVLAN";
		public static final String CIR = "CIR";
		public static final String PIR = "PIR";
		public static final String CBS = "CBS";
		public static final String TCPDATA="TcpData";
		public static final String TCPSUBIFDATA="TcpSubIFData";
		public static final String BANDWIDTH="Bandwidth";
		/**
		 * The constant name and its value differ: the tag stored is ThreeColorPolicerFlag.
		 */
		public static final String HAS_THREE_COLOR_POLICER="ThreeColorPolicerFlag";
	  
	}
	public interface HLAINITIALCONFIGTAGS {
		 public static final String APPLYCONFIGS="ApplyConfigs"; 
	}
}
