/*
 * Holds only compile-time constants for device image handling: storage directories and a transfer
 * chunk size; for each image family a file-name fragment, comma-separated supported platform and
 * series lists and, for most families, a display type; RPC names, XML tag fragments and
 * %%-delimited placeholders for building requests; marker strings to look for in device replies;
 * and user-facing messages, job names, role and session keys. The class has no state and no
 * methods. Every field is a static final primitive or String set from literals or from
 * concatenated literals, so each is a constant expression that the Java compiler copies into the
 * classes that read it. A changed value therefore reaches those classes only when they are
 * recompiled.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

/*  This class contains all constants required for Image Manager Module Feature. Any required
 * constant needs to be added to this class and retrieved from here in the code.
 */ 

public final class DevImgConstants
{

    /* Path to locate device image files. */

	public static final int IMAGE_TRANSFER_CHUNK_SIZE = 1024 * 8;
     
    /**
     * An absolute path with no trailing slash, so a file name joined onto it needs a "/" in
     * between, giving for example "/var/tmp/" followed by the name.
     */
    public static final String DEV_IMAGE_FILE_BASE_DIR = "/var/tmp";

    /**
     * A second absolute directory, separate from DEV_IMAGE_FILE_BASE_DIR and likewise without a
     * trailing slash.
     */
    public static final String DEV_IMAGE_BACKUP_BASE_DIR = "/var/cache/deviceImage";
   
     // Error Messages
    public static final String ERROR_IMAGEIMPORT = "Image could not be imported";
    /**
     * Text for the duplicate case, distinct from ERROR_IMAGEIMPORT; neither message carries
     * trailing punctuation or a newline.
     */
    public static final String ERROR_IMAGEIMPORT_DUPLICATE = "Image already exists";

   /*  This is the indentifier present in the image file name for 232XJSR image. */
    public static final String FILE_IDENTIFIER_JSR = "jsr";
    /**
     * Here and below, platform and series lists are single strings with commas and no space after
     * each comma, so splitting on "," yields the names directly. A few names, such as "TX MATRIX",
     * contain spaces of their own, so a split must not break or trim on whitespace. For this
     * family the two lists hold the same names.
     */
    public static final String JSR_SUPPORTED_PLATFORMS = "J2320,J2350,J4350,J6350";
    public static final String JSR_SUPPORTED_SERIES = "J2320,J2350,J4350,J6350";
    
    /**
     * Being a single uppercase letter, a containment test against this value succeeds on any text
     * holding a "J"; only whole-string equality singles it out.
     */
    public static final String TYPE_JUNOS_JSR = "J";
    
    /**
     * The fragment "vre-srx" neither contains nor is contained in any other SRX identifier in this
     * class ("srx1k3k", "srx5000", "srxsme", "srxentedge", "srxmr", "srxhe", "vsrx"), so
     * containment tests for them do not overlap.
     */
    public static final String FILE_IDENTIFIER_VRE = "vre-srx";
    public static final String VRE_SUPPORTED_PLATFORMS = "SRX720E";
    public static final String VRE_SUPPORTED_SERIES = "SRX720E";
    public static final String TYPE_JUNOS_SRX_720E = "SRX720E";
    
    public static final String FILE_IDENTIFIER_SRX3000 = "srx1k3k";
    public static final String SRX3000_SUPPORTED_PLATFORMS = "SRX3400,SRX3600,SRX1400";
    public static final String SRX3000_SUPPORTED_SERIES = "SRX3400,SRX3600,SRX1400";
    /**
     * The display type is spelled differently from the file fragment above it: "SRX 1K3K" with a
     * space and uppercase, against "srx1k3k".
     */
    public static final String TYPE_JUNOS_SRX_3000 = "SRX 1K3K";
    
    public static final String FILE_IDENTIFIER_SRX5000 = "srx5000";
    public static final String SRX5000_SUPPORTED_PLATFORMS = "SRX5400,SRX5600,SRX5800";
    public static final String SRX5000_SUPPORTED_SERIES = "SRX5400,SRX5600,SRX5800";
    public static final String TYPE_JUNOS_SRX_5000 = "SRX 5000";
    
    /**
     * The name VSRX also appears in the SRXMR lists further down, so a device reporting that
     * platform is listed under two families.
     */
    public static final String FILE_IDENTIFIER_VSRX = "vsrx";
    public static final String VSRX_SUPPORTED_PLATFORMS = "VSRX,JUNOSV-FIREFLY,FIREFLY-PERIMETER";
    public static final String VSRX_SUPPORTED_SERIES = "VSRX,JUNOSV-FIREFLY,FIREFLY-PERIMETER";
    public static final String TYPE_JUNOS_VSRX = "VSRX";
    
    public static final String FILE_IDENTIFIER_SRXSME = "srxsme";
    /**
     * Built from concatenated literals, which the compiler folds into one constant. Every piece
     * but the last ends in a comma, so the joined value has no empty entries. SRX1500 appears here
     * and in the SRXENTEDGE lists.
     */
    public static final String SRXSME_SUPPORTED_PLATFORMS = "SRX100B,SRX100B2,SRX110H-VA,"+
                                                            "SRX110H2-VA,SRX110H-VB,SRX110H2-VB,SRX100H,"+
                                                            "SRX100H2,SRX210B,SRX210H,SRX210HE2,"+
                                                            "SRX210H-POE,SRX210H2-POE,SRX210-LM,"+
                                                            "JSRX210-LM,SRX210-HM,SRX210-POE,SRX220H,"+
                                                            "SRX220H2,SRX240-LM,SRX240-HM,SRX240B,"+
                                                            "SRX240B2,SRX240H,SRX240H2,SRX240H2-DC,"+
                                                            "SRX240H-POE,SRX240H2-POE,SRX550,"+
                                                            "SRX320,SRX345,SRX1500,SRX300,SRX340,"+
                                                            "SRX650";

    /**
     * This series list holds family roots such as SRX240, while the platform list above holds full
     * models such as SRX240H2-POE. The two lists therefore hold different tokens for the same
     * devices and cannot stand in for each other.
     */
    public static final String SRXSME_SUPPORTED_SERIES = "SRX100,SRX210,JSRX210,SRX220,SRX240,"+
                                                         "SRX110,SRX550,SRX320,SRX345,SRX1500,"+
                                                         "SRX300,SRX340,SRX650";

    public static final String TYPE_JUNOS_SRX_SME = "SRX SME";
    
    public static final String FILE_IDENTIFIER_SRXENTEDGE = "srxentedge";
    public static final String SRXENTEDGE_SUPPORTED_PLATFORMS = "SRX1500";
    public static final String SRXENTEDGE_SUPPORTED_SERIES = "SRX1500";
    public static final String TYPE_JUNOS_SRXENTEDGE = "SRXENTEDGE";

    /**
     * A display type with no file identifier or platform lists of its own in this class.
     */
    public static final String TYPE_JUNOS_ES = "JUNOS software with enhanced services";

    public static final String FILE_IDENTIFIER_EX_3200 = "ex-3200";
    public static final String EX3200_SUPPORTED_PLATFORMS = "EX3200-24T,EX3200-24P,EX3200-48T,EX3200-48P";
	/**
	 * Unlike the model-level platform list, the series list here is the single root "EX3200"; the
	 * EX4200 and EX4300 series lists below have the same one-root shape.
	 */
	public static final String EX3200_SUPPORTED_SERIES = "EX3200";
    public static final String TYPE_JUNOS_EX_3200 = "EX 3200";

    public static final String FILE_IDENTIFIER_EX_4200 = "ex-4200";
    public static final String EX_4200_SUPPORTED_PLATFORMS = "EX4200-24T,EX4200-24P,EX4200-48T,EX4200-48P,EX4200-24F";
	public static final String EX_4200_SUPPORTED_SERIES = "EX4200";
    public static final String TYPE_JUNOS_EX_4200 = "EX 4200";

    /**
     * The fragment "ex-4300" also occurs inside FILE_IDENTIFIER_JINSTALL_EX43XX_64BIT
     * ("jinstall-host-ex-4300mp-x86-64"), so a containment test for "ex-4300" also accepts that
     * file name. Telling the two apart takes testing the longer fragment first.
     */
    public static final String FILE_IDENTIFIER_EX_4300 = "ex-4300";
    public static final String EX_4300_SUPPORTED_PLATFORMS = "EX4300-24T,EX4300-24P,EX4300-48T,EX4300-48P,EX4300-32F";
	public static final String EX_4300_SUPPORTED_SERIES = "EX4300";
    public static final String TYPE_JUNOS_EX_4300 = "EX 4300";
	
    public static final String FILE_IDENTIFIER_EX_8200 = "ex-8200";
    /**
     * Platform and series lists are identical strings for this family.
     */
    public static final String EX_8200_SUPPORTED_PLATFORMS = "EX8202,EX8208,EX8216,EX8200,EX-XRE";
	public static final String EX_8200_SUPPORTED_SERIES = "EX8202,EX8208,EX8216,EX8200,EX-XRE";
    public static final String TYPE_JUNOS_EX_8200 = "EX 8200";

    /**
     * A display type with no file identifier or lists of its own in this class.
     */
    public static final String TYPE_JUNOS_EX = "JUNOS EX Series";

    public static final String FILE_IDENTIFIER_M = "m-series";
    /**
     * Platform and series lists are identical strings. Names such as MX240 and MX960 recur in the
     * PTX, JINSTALL, JMOBILE, JAM and vmhost lists, so one device model can match several
     * families.
     */
    public static final String MSERIES_SUPPORTED_PLATFORMS = "M7I,M10I,M40E,M120,MX80,M320,MX150,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX104,MX204,MX10001,MX10003,MX10008,MX10016,T320,T640,T1600,T4000,TX,TX MATRIX,TX MATRIX PLUS,ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000";
	public static final String MSERIES_SUPPORTED_SERIES = "M7I,M10I,M40E,M120,MX80,M320,MX150,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX104,MX204,MX10001,MX10003,MX10008,MX10016,T320,T640,T1600,T4000,TX,TX MATRIX,TX MATRIX PLUS,ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000";
    /**
     * TYPE_JUNOS is a general label, while TYPE_JUNOS_M_T is the narrower "M/MX/T"; the PTX and
     * JINSTALL families below both use "M/MX/T/PTX".
     */
    public static final String TYPE_JUNOS = "JUNOS Series";
    public static final String TYPE_JUNOS_M_T = "M/MX/T";

	public static final String FILE_IDENTIFIER_EX_2200 = "ex-2200";
    public static final String EX_2200_SUPPORTED_PLATFORMS = "EX2200-24T,EX2200-24P,EX2200-48T,EX2200-48P,EX2200-12T,EX2200-12P,EX2200-C-12T,EX2200-C-12P";
	public static final String EX_2200_SUPPORTED_SERIES = "EX2200";	
    public static final String TYPE_JUNOS_EX_2200 = "EX 2200";

	public static final String FILE_IDENTIFIER_EX_4500 = "ex-4500";
    /**
     * The EX4500 lists include the EX4550-32F and EX4550-32T models, which make up the whole
     * EX4550 family below. An EX4550 device is therefore listed under both "ex-4500" and
     * "ex-4550".
     */
    public static final String EX_4500_SUPPORTED_PLATFORMS = "EX4500-40F,EX4500-PWR1,EX4500-UM,EX4550-32F,EX4550-32T";
	public static final String EX_4500_SUPPORTED_SERIES = "EX4500,EX4550";	
    public static final String TYPE_JUNOS_EX_4500 = "EX 4500";

	/**
	 * "ex-4550" and "ex-4500" differ in one digit and neither contains the other, so containment
	 * tests for them do not overlap.
	 */
	public static final String FILE_IDENTIFIER_EX_4550 = "ex-4550";
    public static final String EX_4550_SUPPORTED_PLATFORMS = "EX4550-32F,EX4550-32T";
	public static final String EX_4550_SUPPORTED_SERIES = "EX4550";
    public static final String TYPE_JUNOS_EX_4550 = "EX 4550"; 

	public static final String FILE_IDENTIFIER_QFX = "qfx";
    /**
     * QFX5120-48Y-8C appears in this list, in the MQF list and in the jinstall-host-qfx-5e-flex
     * list, so that model matches three families.
     */
    public static final String QFX_SUPPORTED_PLATFORMS = "QFX3500S,QFX3600,QFX5110-32Q,QFX5110-48S,QFX5120-48Y-8C";
	/**
	 * The single token "QFX" is a prefix of every QFX model name. A prefix test against it accepts
	 * any QFX model, while an exact comparison matches only the bare text "QFX".
	 */
	public static final String QFX_SUPPORTED_SERIES = "QFX";
    public static final String TYPE_JUNOS_QFX = "QFX";

	public static final String FILE_IDENTIFIER_EX_6200 = "ex-6200";
    public static final String EX_6200_SUPPORTED_PLATFORMS = "EX6200,EX6210,EX6200-48F";
	public static final String EX_6200_SUPPORTED_SERIES = "EX6200,EX6210";
    public static final String TYPE_JUNOS_EX_6200 = "EX 6200";

   /* This is the indentifier present in the image file name for EX4600 image files. */
    public static final String FILE_IDENTIFIER_EX_4600 = "ex-4600";
    /**
     * The EX4600 family has no display-type constant, and its platform and series lists are
     * identical model-level strings.
     */
    public static final String EX_4600_SUPPORTED_PLATFORMS = "EX4600,EX4600-40F,EX4600-40F-AFO,EX4600-40F-AFI,EX4600-40F-DC-AFO,EX4600-40F-DC-AFI";
	public static final String EX_4600_SUPPORTED_SERIES = "EX4600,EX4600-40F,EX4600-40F-AFO,EX4600-40F-AFI,EX4600-40F-DC-AFO,EX4600-40F-DC-AFI";

    public static final String FILE_IDENTIFIER_EX_3300 = "ex-3300";
    public static final String EX_3300_SUPPORTED_PLATFORMS = "EX3300-48P,EX3300-24P,EX3300-48T,EX3300-48T-BF,EX3300-24T,EX3300-24T-DC";
	public static final String EX_3300_SUPPORTED_SERIES = "EX3300-48P,EX3300-24P,EX3300-48T,EX3300-48T-BF,EX3300-24T,EX3300-24T-DC";
    public static final String TYPE_JUNOS_EX_3300 = "EX 3300";
	
    public static final String FILE_IDENTIFIER_EX_3242 = "ex-3242";
    /**
     * The platform list is the EX3200 platform list followed by the EX4200 platform list, in that
     * order. The series list names both roots, EX4200 first.
     */
    public static final String EX_3242_SUPPORTED_PLATFORMS = "EX3200-24T,EX3200-24P,EX3200-48T,EX3200-48P,EX4200-24T,EX4200-24P,EX4200-48T,EX4200-48P,EX4200-24F";
	public static final String EX_3242_SUPPORTED_SERIES = "EX4200,EX3200";
    public static final String TYPE_JUNOS_EX_3242 = "EX 3242";
	
	/**
	 * A two-letter lowercase fragment, so a containment test on it can succeed on any file name
	 * that happens to hold "ln" side by side. The platform list has "LN1000-V", while the series
	 * list has the root "LN1000".
	 */
	public static final String FILE_IDENTIFIER_LN = "ln";
    public static final String LN_SUPPORTED_PLATFORMS = "LN1000-V,LN2600";
	public static final String LN_SUPPORTED_SERIES = "LN1000,LN2600";
    public static final String TYPE_JUNOS_LN = "LN Series";

    /**
     * Uppercase "MX"; a case-sensitive containment test does not match lowercase "mx" as in
     * "vmhost-install-mx", but does match every MX router name such as "MX240". Here the model
     * names carry a hyphen ("MX-200"), unlike the router names elsewhere ("MX240").
     */
    public static final String FILE_IDENTIFIER_TRAPEZE_MX = "MX";
    public static final String TRAPEZE_MX_SUPPORTED_PLATFORMS = "MX-200,MX-216,MX-2800,MX-8,MX-800,MXR-2";
	public static final String TRAPEZE_MX_SUPPORTED_SERIES = "MX-200,MX-216,MX-2800,MX-8,MX-800,MXR-2";
    public static final String TYPE_TRAPEZE_MX = "MX Series";
    
    /**
     * A two-letter uppercase fragment; its lists pair full models with the single series root
     * "WLC".
     */
    public static final String FILE_IDENTIFIER_TRAPEZE_WLC = "WC";
    public static final String TRAPEZE_WLC_SUPPORTED_PLATFORMS = "WLC2,WLC2800,WLC8,WLC800R,WLC880R";
	public static final String TRAPEZE_WLC_SUPPORTED_SERIES = "WLC";
    public static final String TYPE_TRAPEZE_WLC = "WLC Series";

     /**
      * Matched with the display type TYPE_MX a few lines below.
      */
     public static final String FILE_IDENTIFIER_MX_MID_RANGE = "ppc";
     /**
      * The platform list holds ACX500-DC, which the series list lacks; otherwise both hold the
      * same names in the same order. "MX5" is a prefix of "MX5-T", so only exact token comparison
      * after splitting keeps them apart.
      */
     public static final String MX_MID_RANGE_SUPPORTED_PLATFORMS = "MX5-T,MX80,MX5,MX10,MX40,"
                                                             + "ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000,ACX500,ACX500-DC,MX104";
     public static final String MX_MID_RANGE_SUPPORTED_SERIES = "MX5-T,MX80,MX5,MX10,MX40,"
                                                             + "ACX1000,ACX1100,ACX2000,ACX2100,ACX2200,ACX4000,ACX500,MX104";

     public static final String TYPE_MX = "MX Mid Range/ACX Series";
     
   /* File Identifier:ACX5K Image
    * Supported Platform|Series:ACX5048, ACX5096
    */
      public static final String FILE_IDENTIFIER_ACX5K = "acx5k";
      /**
       * The ACX5K family has no display-type constant, and its two lists are identical.
       */
      public static final String ACX5K_SUPPORTED_PLATFORMS  =  "ACX5048,ACX5096";
      public static final String ACX5K_SUPPORTED_SERIES =     "ACX5048,ACX5096";


    public static final String FILE_IDENTIFIER_JMOBILE = "jmobile";
    /**
     * These three names are also the first three entries of the JAM lists below.
     */
    public static final String JMOBILE_SUPPORTED_PLATFORMS = "MX240,MX480,MX960";
	public static final String JMOBILE_SUPPORTED_SERIES = "MX240,MX480,MX960";
    public static final String TYPE_JMOBILE = "Mobility Series";

    public static final String FILE_IDENTIFIER_MFC = "media-flow";
    /**
     * The lists use uppercase "OLIVE" while TYPE_MFC below is "Olive"; a case-sensitive comparison
     * treats the two as different.
     */
    public static final String MFC_SUPPORTED_PLATFORMS = "OLIVE";
	public static final String MFC_SUPPORTED_SERIES = "OLIVE";
    public static final String TYPE_MFC = "Olive";

	public static final String FILE_IDENTIFIER_MQF = "media-qfabric";
    /**
     * The series list has the roots QFX3000 and QFX5100 only. QFX5120-48Y-8C, present in the
     * platform list, has no matching root in the series list.
     */
    public static final String MQF_SUPPORTED_PLATFORMS = "QFX3000-G,QFX3000-M,QFX5100-48S,QFX5100-96S,QFX5100-24Q,QFX5120-48Y-8C";
	public static final String MQF_SUPPORTED_SERIES = "QFX3000,QFX5100";
	public static final String TYPE_MQF = "QFX3000/QFX5000";
	
	/**
	 * "jinstall64-vrr" contains both the PTX fragment "jinstall64" and the broad "jinstall".
	 * Containment tests for those also accept VRR file names unless the VRR fragment is checked
	 * first.
	 */
	public static final String FILE_IDENTIFIER_VRR = "jinstall64-vrr";
    public static final String VRR_SUPPORTED_PLATFORMS = "VRR";
	public static final String VRR_SUPPORTED_SERIES = "VRR";
    public static final String TYPE_VRR = "VRR";
    
    //This is the identifier present in vmx image name.
    public static final String FILE_IDENTIFIER_VMX = "vmx";
    public static final String VMX_SUPPORTED_PLATFORMS = "VMX";
	public static final String VMX_SUPPORTED_SERIES = "VMX";
    public static final String TYPE_VMX = "VMX";
    
    //This is the identifier present in ptx image name.
    public static final String FILE_IDENTIFIER_PTX = "jinstall64";
    /**
     * This list equals JINSTALL_SUPPORTED_PLATFORMS below with "TXP" added after "TX MATRIX PLUS";
     * both families share the display type "M/MX/T/PTX".
     */
    public static final String PTX_SUPPORTED_PLATFORMS = "M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,TXP,MX2010,MX2020";
	public static final String PTX_SUPPORTED_SERIES = "M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,TXP,MX2010,MX2020";
    public static final String TYPE_PTX = "M/MX/T/PTX";
    
  /* This is the indentifier present in the image file name for JUNOS images(M,MX,T). */
     public static final String JINSTALL_FILE_IDENTIFIER = "jinstall";  
 	/**
 	 * "jinstall" is contained in every identifier that starts with it: the PTX, VRR and EX9200
 	 * fragments and the jinstall-host ones. A containment test on it is the broadest of the set.
 	 */
 	public static final String JINSTALL_SUPPORTED_PLATFORMS = "M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,MX2010,MX2020";
	public static final String JINSTALL_SUPPORTED_SERIES = "M7I,M10I,PTX5000,PTX3000,MX960,MX480,MX150,MX240,M120,M320,T640,T1600,T4000,TX MATRIX,TX MATRIX PLUS,MX2010,MX2020";
 	public static final String TYPE_JINSTALL = "M/MX/T/PTX";

    /**
     * The 64-bit EX9200 fragment does not contain "jinstall-ex92", because "64" stands between
     * "jinstall" and "-ex92"; the two are matched separately.
     */
    public static final String FILE_IDENTIFIER_EX9200_64Bit = "jinstall64-ex92";

    public static final String FILE_IDENTIFIER_EX9200 = "jinstall-ex92";
    
    /**
     * The three EX9200 file fragments above share the single pair of lists and display type that
     * follow.
     */
    public static final String FILE_IDENTIFIER_JUNOS_INSTALL_EX9200 = "junos-install-ex92";
    /**
     * The platform list includes the E variants EX9204E and EX9208E, which the series list does
     * not.
     */
    public static final String EX9200_SUPPORTED_PLATFORMS = "EX9204,EX9204E,EX9208,EX9208E,EX9214,EX9251,EX9253";
    public static final String EX9200_SUPPORTED_SERIES = "EX9204,EX9208,EX9214,EX9251,EX9253";
    public static final String TYPE_EX9200 = "EX 9200";

    public static final String FILE_IDENTIFIER_XRE200 = "xre200";
    /**
     * The series list differs from the platform list: it holds "EX-8200" and "EX200" where the
     * platform list holds "EX-8202".
     */
    public static final String XRE200_SUPPORTED_PLATFORMS = "EX-8202,EX8202,EX8208,EX8216,EX-XRE";
	public static final String XRE200_SUPPORTED_SERIES = "EX-8200,EX8202,EX8208,EX8216,EX200,EX-XRE";
    public static final String TYPE_XRE200 = "EX8200/EX-XRE200";
    

    /**
     * Holds the same text as JAM below; the two are separate names for equal values.
     */
    public static final String JAM_FILE_IDENTIFIER = "jam";
    
    public static final String JAM_SUPPORTED_PLATFORMS = "MX240,MX480,MX960,MX2010,MX2020";
	public static final String JAM_SUPPORTED_SERIES = "MX240,MX480,MX960,MX2010,MX2020";
    public static final String TYPE_JAM = "MX";
    
    //Script Bundle Server
    public static final String JAM = "jam";
    /**
     * An underscore-joined key, unlike the lowercase "jam" fragment.
     */
    public static final String JAM_MX = "JAM_MX";

   /* File Identifier:vmhost Image
    * Supported Platform|Series:MX204,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016,PTX1000,PTX3000,PTX5000,PTX10008,PTX10016,EX9204,EX9208,EX9214,EX9251
    */
	public static final String FILE_IDENTIFIER_VM_HOST = "vmhost";
    /**
     * Holds every name of the vmhost MX and PTX lists below, and the EX92xx names except EX9253.
     * The fragment "vmhost" occurs inside each later vmhost file fragment, so a containment test
     * on it also accepts those file names.
     */
    public static final String VM_HOST_FILE_IDENTIFIER_PLATFORMS = "MX204,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016,PTX1000,PTX3000,PTX5000,PTX10008,PTX10016,EX9204,EX9208,EX9214,EX9251";
    public static final String VM_HOST_FILE_IDENTIFIER_SERIES = "MX204,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016,PTX1000,PTX3000,PTX5000,PTX10008,PTX10016,EX9204,EX9208,EX9214,EX9251";

    /* File Identifier:vmhost-install-ptx Image
     * Supported Platform|Series:PTX1000,PTX3000,PTX5000,PTX10008,PTX10016
     */
    public static final String FILE_IDENTIFIER_VM_HOST_PTX = "vmhost-install-ptx";
    /**
     * Platform and series lists are identical; every name here is also in the general vmhost list.
     */
    public static final String VM_HOST_PTX_FILE_IDENTIFIER_PLATFORMS  = "PTX1000,PTX3000,PTX5000,PTX10008,PTX10016";
    public static final String VM_HOST_PTX_FILE_IDENTIFIER_SERIES = "PTX1000,PTX3000,PTX5000,PTX10008,PTX10016";
    
    /* File Identifier:vmhost-install-mx Image
     * Supported Platform|Series:MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016,MX204
     */
    public static final String FILE_IDENTIFIER_VM_HOST_MX = "vmhost-install-mx";
    /**
     * Same names as the MX part of the general vmhost list, in the same order; platform and series
     * lists match.
     */
    public static final String VM_HOST_MX_FILE_IDENTIFIER_PLATFORMS  = "MX204,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016";
    public static final String VM_HOST_MX_FILE_IDENTIFIER_SERIES = "MX204,MX240,MX480,MX960,MX2008,MX2010,MX2020,MX10003,MX10008,MX10016";

    /* File Identifier:junos-vmhost-install-ex92xx Image
     * Supported Platform|Series:EX9204,EX9208,EX9214,EX9251,EX9253
     */
    public static final String FILE_IDENTIFIER_VM_HOST_EX92XX = "junos-vmhost-install-ex92xx-x86-64";
    /**
     * This fragment contains "vmhost" and "install-ex92" but not "junos-install-ex92", since
     * "vmhost-" stands between "junos-" and "install". The EX92xx list adds EX9253, which the
     * general vmhost list lacks.
     */
    public static final String VM_HOST_EX92XX_FILE_IDENTIFIER_PLATFORMS  = "EX9204,EX9208,EX9214,EX9251,EX9253";
    public static final String VM_HOST_EX92XX_FILE_IDENTIFIER_SERIES = "EX9204,EX9208,EX9214,EX9251,EX9253";

  /* File Identifier:junos-arm-32 Image
   * Supported Platform|Series:EX2300-*,EX3400-*,EX2300-MP
   */
    public static final String FILE_IDENTIFIER_EX2300_EX3400 = "junos-arm-32";
    /**
     * Concatenated literals folded into one constant. The series list has "EX2300-C" alongside
     * "EX2300"; the shorter is a prefix of the longer, so only exact comparison separates them.
     */
    public static final String EX2300_EX3400_SUPPORTED_PLATFORMS  = "EX2300-24P,EX2300-24T,EX2300-24T-DC,EX2300-48T,EX2300-48P,EX2300-C-12P,EX2300-C-12T,EX3400-24P,"
    		                                                        +"EX3400-24T,EX3400-48P,EX3400-48T,EX2300-24MP,EX2300-48MP";
    public static final String EX2300_EX3400_SUPPORTED_SERIES = "EX3400,EX2300,EX2300-C";
    
    public static final String FILE_IDENTIFIER_SRXMR ="srxmr";
    /**
     * VSRX is also in the VSRX family's own lists above.
     */
    public static final String SRXMR_SUPPORTED_PLATFORMS="SRX4100,SRX4200,VSRX";
    public static final String SRXMR_SUPPORTED_SERIES="SRX4100,SRX4200,VSRX";
    
    //SRX Highend
    public static final String FILE_IDENTIFIER_SRXHE ="srxhe";
    public static final String SRXHE_SUPPORTED_PLATFORMS="SRX4600";
    public static final String SRXHE_SUPPORTED_SERIES="SRX4600";

   /* File Identifier:host-ex-4e
   * Supported Platform|Series:EX4650-48Y-8C
   */
    public static final String FILE_IDENTIFIER_JINSTALL_HOST_EX_4e_FLEX = "host-ex-4e";
    /**
     * "host-ex-4e" is not contained in "jinstall-host-ex-4300mp-x86-64", because after "host-ex-4"
     * the latter has "3" rather than "e".
     */
    public static final String JINSTALL_HOST_EX_SUPPORTED_PLATFORMS  = "EX4650-48Y-8C";
    public static final String JINSTALL_HOST_EX_SUPPORTED_SERIES = "EX4650-48Y-8C";

    /* File Identifier:jinstall-host-ex-4300mp-x86-64
     * Supported Platform|Series:EX4300-48MP
     */
    public static final String FILE_IDENTIFIER_JINSTALL_EX43XX_64BIT = "jinstall-host-ex-4300mp-x86-64";
    public static final String EX43XX_SUPPORTED_PLATFORMS = "EX4300-48MP";
    public static final String EX43XX_SUPPORTED_SERIES = "EX4300-48MP";

   /* File Identifier:jinstall-host-qfx-5e-flex
   * Supported Platform|Series:QFX5210-64C, QFX5110-32Q, QFX5110-48S-4C, QFX5200-48Y, QFX5120-48Y-8C
   */
    public static final String FILE_IDENTIFIER_JINSTALL_HOST_QFX_5e_FLEX = "jinstall-host-qfx-5e-flex";
    /**
     * The series list holds roots (QFX5210, QFX5110, QFX5200, QFX5120) for the full models in the
     * platform list.
     */
    public static final String JINSTALL_HOST_QFX_SUPPORTED_PLATFORMS  = "QFX5210-64C,QFX5110-32Q,QFX5110-48S-4C,QFX5200-48Y,QFX5120-48Y-8C";
    public static final String JINSTALL_HOST_QFX_SUPPORTED_SERIES = "QFX5210,QFX5110,QFX5200,QFX5120";
    
   /* File Identifier:junos-vmhost-install-qfx-x86-64
   * Supported Platform|Series:QFX10002-60C
   */
    public static final String FILE_IDENTIFIER_JUNOS_VMHOST_INSTALL_QFX_64BIT = "junos-vmhost-install-qfx-x86-64";
    /**
     * The series root "QFX10002" is also the whole platform and series value of the
     * jinstall-host-qfx-10-f family below.
     */
    public static final String QFX_VMHOST_SUPPORTED_PLATFORMS  = "QFX10002-60C";
    public static final String QFX_VMHOST_SUPPORTED_SERIES = "QFX10002";

   /* File Identifier:junos-vmhost-install-acx-x86-64
   * Supported Platform|Series:ACX5448
   */
    public static final String FILE_IDENTIFIER_JUNOS_VMHOST_INSTALL_ACX_64BIT = "junos-vmhost-install-acx-x86-64";
    public static final String ACX_VMHOST_SUPPORTED_PLATFORMS  = "ACX5448";
    public static final String ACX_VMHOST_SUPPORTED_SERIES = "ACX5448";
    
   /* File Identifier:jinstall-host-qfx-10-m
   * Supported Platform|Series:QFX10008,QFX10016
   */
    public static final String FILE_IDENTIFIER_JINSTALL_HOST_QFX_10_M = "jinstall-host-qfx-10-m";
    /**
     * "jinstall-host-qfx-10-m" and "jinstall-host-qfx-10-f" differ only in the final letter, so
     * neither contains the other.
     */
    public static final String QFX_10_M_SUPPORTED_PLATFORMS  = "QFX10008,QFX10016";
    public static final String QFX_10_M_SUPPORTED_SERIES = "QFX10008,QFX10016";
    
   /* File Identifier:jinstall-host-qfx-10-f
   * Supported Platform|Series:QFX10002
   */
    public static final String FILE_IDENTIFIER_JINSTALL_HOST_QFX_10_F = "jinstall-host-qfx-10-f";
    public static final String QFX_10_F_SUPPORTED_PLATFORMS  = "QFX10002";
    public static final String QFX_10_F_SUPPORTED_SERIES = "QFX10002";
    
    /* File Identifier:junos-vmhost-base8-install-qfx
    * Supported Platform|Series:QFX10001-L-20C
    */
    public static final String FILE_IDENTIFIER_JUNOS_VMHOST_BASE8_INSTALL_QFX = "junos-vmhost-base8-install-qfx";
    /**
     * The base8 QFX and PTX fragments differ only in their final word; each family lists a single
     * model.
     */
    public static final String JUNOS_VMHOST_BASE8_INSTALL_QFX_SUPPORTED_PLATFORMS  = "QFX10001-L-20C";
    public static final String JUNOS_VMHOST_BASE8_INSTALL_QFX_SUPPORTED_SERIES = "QFX10001-L-20C";
    
    /* File Identifier:junos-vmhost-base8-install-ptx
    * Supported Platform|Series:PTX10001-20C
    */
     public static final String FILE_IDENTIFIER_JUNOS_VMHOST_BASE8_INSTALL_PTX = "junos-vmhost-base8-install-ptx";
     public static final String JUNOS_VMHOST_BASE8_INSTALL_PTX_SUPPORTED_PLATFORMS  = "PTX10001-20C";
     public static final String JUNOS_VMHOST_BASE8_INSTALL_PTX_SUPPORTED_SERIES = "PTX10001-20C";

    /* Constants related to Device Image Deployment Module start here. */
        
  /*  Flags telling whether a file upload was successful or not. */
    public static final int UPLOAD_FAILURE = 0;
    /**
     * Three distinct integer codes. Java's default value for an unset int field is 0, which equals
     * UPLOAD_FAILURE.
     */
    public static final int UPLOAD_SUCCESS = 1;
    public static final int DUPLICATE_ENTRY = 2;
    /**
     * RPC names here are plain hyphenated keys rather than XML; the "-re", "-backup", "-master"
     * and "-former-master" suffixes mark per-routing-engine variants of a base name. Each key is
     * matched as exact text.
     */
    public static final String RPC_REQ_SNAPSHOT = "request-snapshot";
    public static final String RPC_REQ_SNAPSHOT_RE = "request-snapshot-re";
    public static final String RPC_REQ_FILEPUT = "file-put";
    public static final String RPC_REQ_FILEPUT_RE = "file-put-re";
    public static final String RPC_REQ_GETRE_INFO = "get-re-info";
    public static final String RPC_REQ_CLR_REBOOT = "clear-reboot";
    public static final String RPC_REQ_CLR_REBOOT_RE = "clear-reboot-re";
    public static final String RPC_REQ_PKG_ADD = "request-package-add";
    public static final String RPC_REQ_PKG_ADD_ES = "request-package-add-es";
    public static final String RPC_REQ_PKG_ADD_BKUP = "request-package-add-backup";
    public static final String RPC_REQ_PKG_ADD_MASTER = "request-package-add-master";
    public static final String RPC_REQ_REBOOT = "request-reboot";
    public static final String RPC_REQ_SNAPSHOT_BACKUP = "request-snapshot-backup";
    public static final String RPC_REQ_REBOOT_BACKUP = "request-reboot-backup";
    public static final String RPC_REQ_REBOOT_MASTER = "request-reboot-master";
    public static final String RPC_GET_SWINFO_BACKUP = "get-software-information-backup";
    /**
     * Spelled "get-software-master", without the "-information" that the backup variant above
     * carries; the exact value is what any lookup must use.
     */
    public static final String RPC_GET_SWINFO_MASTER = "get-software-master";
    public static final String RPC_GET_SWINFO_RE = "get-software-re";
    public static final String RPC_GET_CHECKSUM_INFO = "get-checksum-information";
    public static final String RPC_REQ_PACKAGE_VALIDATE = "request-package-validate";
    public static final String RPC_REQ_FILE_COPY = "file-copy";
    public static final String RPC_GET_SW_INFO = "get-software-information";
    public static final String RPC_EDIT_CONFIG = "edit-config";
    /**
     * Separate in-service-upgrade keys exist for the general case and for the SRX high-end, SRX
     * SME and MX variants.
     */
    public static final String RPC_ISSU ="request-package-in-service-upgrade";
    public static final String RPC_ISSU_SRX_HIGHEND ="request-package-in-service-upgrade-srxHighEnd";
    public static final String RPC_ISSU_SRXSME ="request-package-in-service-upgrade-srxsme";
    public static final String RPC_UPGRADE_FORMER_MASTER = "request-package-add-former-master";
    public static final String RPC_GET_SYSTEM_INFORMATION = "get-system-information";
    public static final String RPC_REQ_PKG_DELETE = "request-package-delete";
    public static final String RPC_REQ_PKG_DELETE_BKUP = "request-package-delete-backup";
    public static final String RPC_REQ_PKG_DELETE_MASTER = "request-package-delete-master";
    public static final String RPC_ISSU_MX = "request-package-in-service-upgrade-mx";

    /* RPCs related to vmhost images. */
    public static final String RPC_GET_VMHOST_INFO = "get-vmhost-info";
    public static final String RPC_GET_VMHOST_INFO_RE = "get-vmhost-info-re";
    public static final String RPC_REQ_VMHOST_SNAPSHOT = "request-vmhost-snapshot";
    public static final String RPC_REQ_VMHOST_SNAPSHOT_BACKUP_RE = "request-vmhost-snapshot-backup-re";
    public static final String RPC_REQ_VMHOST_SNAPSHOT_MASTER_RE = "request-vmhost-snapshot-master-re";
    public static final String RPC_REQ_VMHOST_SNAPSHOT_FORMER_MASTER_RE = "request-vmhost-snapshot-former-master-re";
    public static final String RPC_REQ_VMHOST_REBOOT = "request-vmhost-reboot";
    public static final String RPC_REQ_VMHOST_REBOOT_BACKUP = "request-vmhost-reboot-backup";
    public static final String RPC_REQ_VMHOST_REBOOT_MASTER = "request-vmhost-reboot-master";
    public static final String RPC_REQ_VMHOST_PKG_ADD = "request-vmhost-software-add";
    public static final String RPC_REQ_VMHOST_PKG_ADD_BACKUP = "request-vmhost-software-add-backup";
    public static final String RPC_UPGRADE_VMHOST_FORMER_MASTER = "request-vmhost-software-add-former-master";
    public static final String RPC_VMHOST_ISSU_UPGRADE = "request-vmhost-software-in-service-upgrade";
    /**
     * Placeholders use the same %%name%% form as the others in this class; neither is contained in
     * another placeholder.
     */
    public static final String PH_VMHOST_SNAPSHOT_BACKUP_RE = "%%snapshot_backup_re%%";
    public static final String PH_VMHOST_SNAPSHOT_MASTER_RE = "%%snapshot_master_re%%";


    /**
     * Complete self-closing XML elements, ready to be placed inside a request body as they stand.
     */
    public static final String RPC_TAG_VALIDATE = "<validate/>";
    public static final String RPC_TAG_NO_VALIDATE = "<no-validate/>";
    public static final String RPC_TAG_BESTEFFORT = "<best-effort-load/>";
    public static final String RPC_TAG_UNLINK = "<unlink/>";
    public static final String RPC_TAG_REBOOT_MASTER_RE = "<reboot/>";
    public static final String RPC_TAG_DO_NOT_SAVE_PKG_FILES = "<no-copy/>";
    public static final String RPC_TAG_PARTITION = "<partition/>";
    public static final String RPC_TAG_FORCE_HOST = "<force-host/>";
    public static final String RPC_TAG_NO_FORMER_MASTER_UPGRADE = "<no-old-master-upgrade/>";
    /**
     * Embeds PH_REBOOT_AT; replacing "%%date%%" in it with a date text gives "<at>" plus that text
     * plus "</at>".
     */
    public static final String RPC_TAG_REBOOT_AT = "<at>%%date%%</at>";
    /**
     * Embeds PH_REBOOT_AFTER_DELAYOF; replacing "%%delayInMinutes%%" with "15" gives
     * "<in>15</in>".
     */
    public static final String RPC_TAG_REBOOT_IN = "<in>%%delayInMinutes%%</in>";

    /**
     * An opening and closing pair; the text between the end of "<output>" and the start of
     * "</output>" is the element body.
     */
    public static final String OUTPUT_TAG_BEGIN = "<output>";
    public static final String OUTPUT_TAG_END = "</output>";

    /**
     * INSTALL_PENDING_ES begins with "ERROR:", so any text containing it also contains ERR_ERROR.
     */
    public static final String INSTALL_PENDING = "There is already an install pending.";
    public static final String INSTALL_PENDING_ES = "ERROR: Another package installation in progress:";
    /**
     * Case-sensitive markers: "ERROR:" and "Error" do not contain each other. "Error" is, however,
     * contained in ERROR_MSG_TAG further down.
     */
    public static final String ERR_ERROR = "ERROR:";
    public static final String ERR_ERROR2 = "Error";
    public static final String ERR_CANNOT = "Cannot:";
    public static final String ERR_NOTICE = "NOTICE:";
    /**
     * This matches the XML-escaped text "&lt;xnm:error", not the raw tag. It therefore finds
     * errors only in output where '<' has been escaped.
     */
    public static final String ERR_XNM = "&lt;xnm:error";
    /**
     * The backslash-escaped quotes make the actual text read: Please specify the "reboot" option
     * as well.
     */
    public static final String MANDATORY_REBOOT_REQD_ERR = "Please specify the \"reboot\" option as well";
    public static final String PACKAGE_NOT_ALLOWED = "package is not allowed by the candidate configuration";
    /**
     * The message ends with a space and then a newline, so further text appended to it starts on a
     * new line.
     */
    public static final String PACKAGE_NOT_ALLOWED_MSG = "This package is not allowed on the device. "
    		+ "Please check the configuration at the device. \n";
    public static final String HOST_SW_INSTALL_FAILED_MSG = "Host software installation has failed";
    /**
     * The escaped quotes become plain double quotes, so the value is a complete get-configuration
     * element with changed="changed" and format="text" attributes.
     */
    public static final String RPC_SHOW_UNCOMMITTED_CHANGES = "<get-configuration changed=\"changed\" format=\"text\"></get-configuration>";
    /**
     * Group 1 needs two or more "#" characters; group 2 is ": Change" followed by one or more "d",
     * since "+" binds only to "d". For "## Last edit: Changed", group 1 is "##" and group 2 is ":
     * Changed". ".*" does not cross line breaks by default, so each line is matched on its own.
     */
    public static final String RPC_SHOW_UNCOMMITTED_CHANGES_REGEX = "(##+).*(: Changed+).*";
    /**
     * Three sentences joined with a newline after the second; the value ends with a period and no
     * newline.
     */
    public static final String RPC_SHOW_UNCOMMITTED_CHANGES_ERR =  "Uncommitted changes are present in Device(s). "
    		                                                       + "Please perform \"rollback\" or \"commit\" in Device(s).\n"
    		                                                       + "Also use \"request system reboot\" command to complete "
    		                                                       + "the pending installation.";
    /**
     * A tag pair; in "<checksum>abc</checksum>" the text between the end of the opening tag and
     * the start of the closing tag is "abc".
     */
    public static final String CHKSUM_TAG_BEGIN = "<checksum>";
    public static final String CHKSUM_TAG_END = "</checksum>";
    /**
     * Despite its name, the value is the opening tag without its closing ">", so it matches that
     * tag whether or not attributes follow.
     */
    public static final String ROUTE_ENGINE_INFORMATION_TAG_END = "<route-engine-information";
    /**
     * "re" is a prefix of both "re0" and "re1", so a startsWith test on it accepts all three; only
     * equality separates them.
     */
    public static final String DEFAULT_SINGLE_RE = "re";
    public static final String DEFAULT_MASTER_RE = "re0";
    public static final String DEFAULT_BACKUP_RE = "re1";

    /**
     * Mixed-case keys, distinct from the lowercase routing-engine names above.
     */
    public static final String CURRENT_MASTER_RE= "MasterRE";
    public static final String CURRENT_BACKUP_RE = "BackupRE";

    // SRX SME specific
    public static final String INITIAL_MASTER_RE = "InitialMasterRE";
    public static final String PRIMARY_BOOT_DISK = "Primary";
    public static final String SECONDARY_BOOT_DISK = "Secondary";

    /**
     * "Software Suite [" is a suffix of GET_SW_INFO_OUTPUT, so any text holding the specific
     * prefix also holds the generic one. Each prefix ends with "[" before a bracketed value.
     */
    public static final String GET_SW_INFO_OUTPUT = "JUNOS Base OS Software Suite [";
    public static final String GET_SW_INFO_OUTPUT_2 = "JUNOS Software Release [";
    public static final String GET_SW_INFO_OUTPUT_GENERIC = "Software Suite [";
    /**
     * A tag pair; the text between them is the element body.
     */
    public static final String GET_SW_VERSION = "<junos-version>";
    public static final String GET_SW_VERSION_END = "</junos-version>";
    public static final String GET_SW_INFO_OUTPUT_ICEAAA = "ICEAAA Application [";
    /**
     * Closes the bracket opened by the prefixes above. In "ICEAAA Application [xyz]</comment>" the
     * text between the prefix and "]</comment>" is "xyz".
     */
    public static final String GET_SW_INFO_OUTPUT_CMT_END = "]</comment>";
    public static final String GET_SW_INFO_OUTPUT_ERRMSG = "Device Image is not installed properly.";
    /**
     * Ends with a space, so a device name appended directly reads as one sentence.
     */
    public static final String GET_HOST_VERSION_UPGRADE_OUTPUT_BASIC_ERRMSG = "Force Host Upgrade option might not be supported for device ";
    /**
     * Also ends with a space, so text following it on the device side is not part of the match.
     */
    public static final String FORCE_HOST_ERRMSG_FROM_DEVICE = "command is not valid on the ";

    /* Placeholders substituted in RPC templates. */
    public static final String PLACE_HOLDERS_FILENAME = "%%filename%%";

    /**
     * Equal to the fragments inside RPC_TAG_REBOOT_AT and RPC_TAG_REBOOT_IN, so replacing these
     * placeholders fills those tags.
     */
    public static final String PH_REBOOT_AT = "%%date%%";
    public static final String PH_REBOOT_AFTER_DELAYOF = "%%delayInMinutes%%";
    public static final String PH_BACKUP_RE = "%%backup_re%%";
    public static final String PH_FORMER_MASTER_RE = "%%former_master_re%%";
    /**
     * "%%re%%" is not contained in "%%backup_re%%" or "%%former_master_re%%", because "_" and not
     * "%%" stands before "re" in those. Replacing it therefore leaves the other placeholders
     * untouched.
     */
    public static final String PH_RE = "%%re%%";
    /**
     * Equals the shortest run that group 1 of RPC_SHOW_UNCOMMITTED_CHANGES_REGEX accepts.
     */
    public static final String ID_2HASH = "##";
    /**
     * A plain length limit of 255; nothing in this class applies it.
     */
    public static final int STRING_MAX_LENGTH = 255;
    /**
     * Display names for jobs; each is a distinct fixed text.
     */
    public static final String DEVICE_DEPLOY_IMAGE_JOB_NAME = "Device Image Deployment";
    public static final String DEVICE_DOWNLOAD_IMAGE_JOB_NAME = "Device Image Staging";
    public static final String DEVICE_VERIFY_IMAGE_JOB_NAME = "Device Image Verification";
    public static final String DEVICE_IMAGE_DELETE_JOB_NAME = "Device Image Deletion";
    public static final String DEVICE_REMOVE_IMAGE_JOB_NAME = "Remove Image from Staged Device";
    public static final String DEVICE_UNDEPLOY_JAM_IMAGE_JOB_NAME = "Device JAM Package Undeployment";
    public static final String DEVICE_IMAGE_DELETE_FROM_DEVICE_JOB_NAME = "Device Image Removal from Staged Devices";

    /**
     * A parameter key, unrelated in value to the image-family type strings above.
     */
    public static final String PARAM_DEVPLATFORMTYPE_TYPE = "PDF_PARAM_DEVPLATFORMTYPE";

    /**
     * Session attribute keys; the read-only key is all uppercase with no underscores, unlike the
     * two below.
     */
    public static final String SESSION_DEVICE_IMAGE_READ_ONLY_USER =
            "DEVICEIMAGEREADONLYUSER";
    public static final String SESSION_DEVICE_IMAGE_ALLOW_UPLOAD_USER = "ALLOW_UPLOAD_USER";
    public static final String SESSION_DEVICE_IMAGE_ALLOW_DEPLOY_USER	= "ALLOW_DEPLOY_USER";

    /**
     * Role names, each distinct from the session keys above.
     */
    public static final String DEVICE_IMAGE_ADMIN = "DeviceImageManager";
    public static final String DEVICE_IMAGE_READONLY_USER =  "DeviceImageReadOnlyUser";
    public static final String DEVICE_IMAGE_UPLOAD_USER = "DeviceImageUploadOnlyUser";
    public static final String DEVICE_IMAGE_DEPLOY_USER = "DeviceImageDeployOnlyUser";
    public static final String PERMISSION_STRING = "You do not have write permissions.";
    /**
     * Each permission message is a separate fixed text; they do not share a common prefix.
     */
    public static final String PERMISSION__NOUPLOAD_STRING = "You do not have image upload permisions";
    public static final String PERMISSION_NO_DEPLOYSTRING = "You do not have image deploy permissions.";
    /**
     * Holds the same single space as SPACE_CONST below.
     */
    public static final String SPACE_STRING = " ";
    public static final String DELETE_ALLOW_STR = "Stage/deploy of image in progress. Cannot be deleted";

    /* Constants related to Device Image Deployment Module end here. */


    public static final String M_MX_T_ENUM_NAME = "MorMXorT";
    public static final String EX3242_ENUM_NAME = "EX3242";

    /**
     * Lowercase stage names for running a script bundle before or after an operation.
     */
    public static final String PRE_SCRIPT_BUNDLE_EXECUTION = "pre";
    public static final String POST_SCRIPT_BUNDLE_EXECUTION = "post";
    public static final String SPACE_CONST = " ";

    /**
     * Ends with a space after the final period, so appended text follows directly;
     * ISSU_UNABLE_TO_CHECK_VERSION below does the same.
     */
    public static final String ISSU_MISMATCH_OF_VERSION_ON_RES =
            "Cannot proceed with ISSU. "
            + "There is mismatch in the software version on the two REs. ";

    public static final String ISSU_UNABLE_TO_CHECK_VERSION =
            "Cannot proceed with ISSU. "
            + "Failure in checking the software version on the two REs. ";
    
    /**
     * One sentence ending in a period, with no trailing space.
     */
    public static final String ISSU_NOT_SUPPORTED_FOR_DEVICE_PLATFORM_VERSION =
                      "ISSU is not supported on the device.";

    /**
     * Three literals joined into one sentence, each piece ending in a space so the words stay
     * apart.
     */
    public static final String ISSU_FAILED_TO_EDIT_CONFIG =
            "Cannot procceed with ISSU. "
            + "Failure while setting the GRES and NSR configuration or "
            + "synchronizing the configurations on the two REs.";

    /* Error messages for ISSU reply */
    public static final String ISSU_CONFIRM_FAILED =
               "Unable to confirm the success of ISSU from ISSU RPC reply.";

    /**
     * Two sentences joined with a space between them; the value ends with a period.
     */
    public static final String ISSU_NO_REPLY =
            "Unable to confirm the success of ISSU. "
            + "No RPC reply received from the device.";

    public static final String ISSU_RECONNECT_FAILED =
            "Unable to reconnect to device after ISSU.";


    /* Convenience variables */
    public static final String ISSU="ISSU";
    public static final String ISSU_IN_PROGRESS_ERR_MSG="ISSU in progress";
    public static final String ISSU_PRE_CHECK_ERR_MSG="ISSU: Pre-check failure";
    public static final String ISSU_RESTRICTION_ERR_MSG="ISSU can only be done on Primary node";
    /**
     * The opening tag includes its ">", so an element carrying attributes, such as one with an
     * xmlns attribute, would not contain this exact text.
     */
    public static final String RPC_ERROR="<rpc-error>";
    /**
     * Two distinct success texts; neither contains the other.
     */
    public static final String ISSU_SUCCESS_TAG="ISSU: RE switchover Done";
    public static final String ISSU_SUCCESS_TAG2="ISSU completed successfully";
    
    /* Error messages received from the device for failures due to version_mismatch (downgrade)
     * or a missing image file. */
    public static final String ERROR_MSG_TAG = "Error message from Device:\n";
    /**
     * Wording differs from CHKSUM_FILE_NOT_EXIST further down, so each missing-file case has its
     * own marker.
     */
    public static final String MISSING_FILE_ERROR_TAG = "File does not exist";
    public static final String MISSING_FILE_ERROR_MSG= "The required image file is not found on the device"; 
    /**
     * Matched as exact text, including the space before ")".
     */
    public static final String DOWNGRADE_ERROR_TAG = "Backup RE not ready for ISSU (version_mismatch ). ISSU Aborted";
    public static final String DOWNGRADE_ERROR_MSG = "ISSU Aborted due to a version mismatch. "
    		  								        + "Image downgrade not supported for ISSU";
    /**
     * A second downgrade text that does not contain DOWNGRADE_ERROR_TAG and is not contained in
     * it.
     */
    public static final String DOWNGRADE_ERROR_MSG2 = "Downgrade of software is not supported";
    
    /**
     * The 30-minute figure here and in the next two messages is message text only; no constant in
     * this class holds that timeout.
     */
    public static final String DEVICE_REBOOT_TIMOUT_MSG = "Device could not be rebooted successfully "
                                                            + "within timeout period of 30 min.";
    public static final String BACKUPRE_REBOOT_TIMOUT_MSG = "Backup RE could not be rebooted successfully "
            + "within timeout period of 30 min.";
    public static final String MASTERRE_REBOOT_TIMOUT_MSG = "Master RE rebooted. "
    																						+ "Device didnot connect back within 30 min.";
    public static final String DEVICE_CONNECTION_DOWN_MSG = "Device connection is down.";
    public static final String ISSU_RECONNECT_TIMEOUT_MSG = "ISSU RECONNECT TIMEOUT";
    /**
     * The value begins with ISSU_RECONNECT_TIMEOUT_MSG, so any text containing it also contains
     * that shorter marker; the 15-minute figure is message text only.
     */
    public static final String ISSU_RECONNECT_TIMEOUT_FAILURE_MSG = "ISSU RECONNECT TIMEOUT"
            +	" recieved from device. "
            + "Connection to the device is lost and not restored even after 15 min";

    /*
     *  Reported in the checksum info when the image file is missing.
     */
    public static final String CHKSUM_FILE_NOT_EXIST = "No such file or directory";
    
    /**
     * The two values differ only in the case of "F", so a case-sensitive search for one does not
     * find the other.
     */
    public static final String VALIDATION_ERROR1 = "Validation failed";
    public static final String VALIDATION_ERROR2 = "Validation Failed";
    /**
     * A single bracketed character class, so each match covers exactly one character; the class
     * includes whitespace, digits and a literal dot.
     */
    public static final String JAM_REGEX = "[\\s\\d-_.]";
    
    /**
     * Role display names for script-bundle operations, each a distinct fixed text.
     */
    public static final String EXECUTE_SCRIPT_BUNDLE_ROLE ="Execute Script Bundle on Devices";
    public static final String ENABLE_SCRIPT_BUNDLE_ROLE ="Enable Script Bundle on Devices";
    public static final String DISABLE_SCRIPT_BUNDLE_ROLE ="Disable Script Bundle on Devices";
    public static final String STAGE_SCRIPT_BUNDLE_ROLE ="Stage Script Bundle on Devices";
    public static final String ROLE_INFO_MSG = "This operation can be performed only "
                                               + "if the user has appropriate role.";
    
    //Version regex
    public static final String VERSION_REGEX = "(\\d+\\.?\\d+?)";
    public static final String VERSION_SAME_ERR ="Device has the same version of the image, "
                                                  +"and please notice ISSU does not support software downgrades.";
    /**
     * Matches the last sentence of VERSION_SAME_ERR, so text containing that message also contains
     * this one.
     */
    public static final String BLOCK_ISSU_DOWNGRADE ="ISSU does not support software downgrades.";

}
