/*
 * Lists device platform families, each with a fixed integer code, and converts between a constant
 * and its display text. toString gives a combined label for six constants and the plain constant
 * name for the rest, and parse maps such text back to a constant. Since no label equals any
 * constant name, parse(t.toString()) returns t for every constant.
 */
package net.jalnero.jmp.cems.deviceImageManager;

/**
 * Platform families; val() gives a fixed code from 0 to 48, so existing codes must not be
 * renumbered.
 */
public enum DevPlatformType {
    MorMXorT (0),
    EX3200 (1),
    EX4200 (2),
    EX8200 (3),
    SRXSME (4),
    SRX1k3k (5),
    SRX5000 (6),
    J (7),
    EX2200 (8),
    EX4500 (9),
    QFX (10),
    EX6200 (11),
    EX3300 (12),
    EX3242 (13),
    LN(14),
    TRAPEZE_MX(15),
    TRAPEZE_WLC(16),
    MX_MID_RANGE(17),
    MOBILITY_MX(18),
    OLIVE(19),
    MQF(20),
    EX4550(21),
    VSRX(22),
    XRE200(23),
    EX9200(24),
    EX4300(25),
    /**
     * Declared after EX4300 so the codes run in order.
     */
    MorMXorTorPTX (26),
    VM_HOST_PTX(27),
    VM_HOST_MX(28),
    VM_HOST_EX92XX(29),
    VM_HOST(30),
    SRXENTEDGE(31),
    SRXVRE(32),
    HOST_EX(33),
    EX4600(34),
    ACX5K(35),
    VRR(36),
    VMX(37),
    JAM_MX(38),
    EX2300_EX3400(39),
    SRXMR(40),
    SRXHE(41),
    EX4300_48MP(42),
    HOST_QFX(43),
    VM_HOST_QFX(44),
    VM_HOST_ACX(45),
    HOST_QFX_10_M(46),
    HOST_QFX_10_F(47),
    VM_HOST_PTX10001(48);

    private final int val;

    /**
     * Display labels for platforms that cover several models; toString returns them and parse
     * accepts them, spelled exactly as here.
     */
    public static final String M_MX_T_NAME = "M or MX or T";
    public static final String EX3242_NAME = "EX3200 or EX4200";
    public static final String EX4500_NAME = "EX4500 or EX4550";
    public static final String M_MX_T_PTX_NAME = "M or MX or T or PTX";
    public static final String MX_MID_RANGE_NAME = "MX Mid Range/ACX Series";
    public static final String  XRE200_NAME = "EX-XRE200 or EX8200";
private DevPlatformType(int val) {
    this.val = val;
}
public int val() {
    return val;
}
/**
 * Compares by constant name; e.g. EX4500 prints as "EX4500 or EX4550", while EX4550 and
 * VM_HOST_PTX print as their own names.
 */
public String toString(){
    String str = this.name();
    if(str.equals(MorMXorT.name())){
      return M_MX_T_NAME;
    }
    if(str.equals(EX3242.name())){
      return EX3242_NAME;
    }
    if(str.equals(MorMXorTorPTX.name())){
      return M_MX_T_PTX_NAME;
    }
    if(str.equals(EX4500.name())){
      return EX4500_NAME;
    }if(str.equals(DevPlatformType.MX_MID_RANGE.name())){
      return DevPlatformType.MX_MID_RANGE_NAME;
    }
    if(str.equals(DevPlatformType.XRE200.name())){
      return DevPlatformType.XRE200_NAME;
    }
    
    return str;
}
/**
 * A null argument throws NullPointerException, since the first check calls equals on it; all
 * matching is exact and case-sensitive.
 */
public static DevPlatformType parse(String type) {
    // The explicit checks run first, and the loop below then catches the remaining constants; e.g.
    // "VMX" matches no check and is found because VMX.toString() is "VMX".
    if (type.equals(M_MX_T_NAME)) return  MorMXorT;
    if (type.equals(M_MX_T_PTX_NAME)) return  MorMXorTorPTX;
    if (type.equals("EX3200")) return  EX3200;
    if (type.equals("EX4200")) return  EX4200;
    if (type.equals("EX8200")) return  EX8200;
    if (type.equals("SRXSME")) return  SRXSME;
    if (type.equals("SRX1k3k")) return  SRX1k3k;
    if (type.equals("SRX5000")) return  SRX5000;
    if (type.equals("J")) return  J;
    if (type.equals("EX2200")) return  EX2200;
    // Only the combined label maps to EX4500; plain "EX4550" returns EX4550 further down, and
    // plain "EX4500" matches neither step and gives null.
    if (type.equals(EX4500_NAME)) return  EX4500;
    if (type.equals("QFX")) return  QFX;
    if (type.equals("EX6200")) return  EX6200;
    if (type.equals("EX3300")) return  EX3300;
    if (type.equals(EX3242_NAME)) return EX3242;
    if (type.equals("LN")) return LN;
    if (type.equals("TRAPEZE_MX")) return TRAPEZE_MX;
    if (type.equals("TRAPEZE_WLC")) return TRAPEZE_WLC;
    if (type.equals(MX_MID_RANGE_NAME)) return MX_MID_RANGE;
    if (type.equals("MOBILITY_MX")) return MOBILITY_MX;
    if (type.equals("OLIVE")) return OLIVE;
    if (type.equals("MQF")) return MQF;
    if (type.equals("EX4550")) return EX4550;
    if (type.equals("VSRX")) return VSRX;
   if (type.equals("EX9200")) return EX9200;
   if (type.equals("EX4300")) return EX4300;
   if (type.equals(XRE200_NAME)) return XRE200;
    // any other type by the label toString gives it
    for (DevPlatformType t : values()) if (t.toString().equals(type)) return t;
    
    // Unknown text, and the constant names of combined types such as "MorMXorT", "MX_MID_RANGE" or
    // "XRE200", return null, so callers must check.
    return null;
}
}
