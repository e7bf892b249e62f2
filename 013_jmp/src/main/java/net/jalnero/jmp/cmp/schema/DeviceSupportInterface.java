/*
 * Defines the shared vocabulary for device support and the lookup contract an implementing class
 * must fulfil. String constants for device families, series, series display labels and platforms
 * are grouped in nested interfaces whose members share names. A family ID, a series ID and a
 * series label therefore line up through one constant name, and so do a platform's marketing name
 * and its ID. Static release lists give the versions per series. The abstract methods return maps
 * and lists built from these identifiers and convert between family IDs and series IDs.
 */
package net.jalnero.jmp.cmp.schema;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Any class implementing this interface inherits every nested constant and release list and can
 * use them unqualified. The abstract methods at the end are the only obligations.
 */
public interface DeviceSupportInterface {

    /**
     * Family IDs. The first eight values are the same strings as the matching JUNOS_SERIES_ID
     * members, so for those pairs a family ID and a series ID compare equal with equals.
     */
    public static interface DEVICE_FAMILY_ID {
        String FAMILY_JUNOS = "junos";
        String FAMILY_JUNOS_EX = "junos-ex";
        String FAMILY_JUNOS_ES = "junos-es";
        String FAMILY_SCREENOS = "screenos";
        String FAMILY_JUNOS_QF = "junos-qf";
        String FAMILY_MFC = "media-flow";
        String FAMILY_JUNOS_QFX = "junos-qfx";
        String FAMILY_BXOS = "bxos";
        /**
         * This is the one family value that differs from its series counterpart: "vse-mcg" here
         * against "MCG" in JUNOS_SERIES_ID. A mapping between the two schemes cannot rely on
         * string equality for this pair, and equalsIgnoreCase fails too because the text differs.
         */
        String FAMILY_VSE = "vse-mcg";
    }

    /**
     * Series IDs, paired by constant name with the labels in JUNOS_SERIES_MARKETING_NAME. For
     * example, JUNOS_ES is "junos-es" here and "J/SRX" there. All of them are lower-case except
     * MCG.
     */
    public static interface JUNOS_SERIES_ID {
        String JUNOS = "junos";
        String JUNOS_EX = "junos-ex";
        String JUNOS_ES = "junos-es";
        String SCREENOS = "screenos";
        String JUNOS_QF = "junos-qf";
        String MFC = "media-flow";
        String JUNOS_QFX = "junos-qfx";
        String BXOS = "bxos";
        /**
         * This value is the same string as its own display label in JUNOS_SERIES_MARKETING_NAME,
         * so for this series the ID and the label cannot be told apart by value.
         */
        String MCG = "MCG";
    }

    /**
     * Display labels, not keys. Several contain slashes or spaces, such as "J/M/MX/T/TX" and
     * "Media Flow", which no series ID contains. BXOS and MCG are the two labels that equal their
     * IDs when case is ignored.
     */
    public static interface JUNOS_SERIES_MARKETING_NAME {
        String JUNOS = "J/M/MX/T/TX";
        String JUNOS_EX = "EX";
        String JUNOS_ES = "J/SRX";
        String SCREENOS = "NS/SSG";
        String JUNOS_QF = "QF";
        String MFC = "Media Flow";
        String JUNOS_QFX = "QFX";
        String BXOS = "BXOS";
        String MCG = "MCG";
    }

    /**
     * The values keep mixed case, and the case varies even within one model line, so an exact
     * equals against them is case-sensitive. Each member has a same-named constant in
     * DEVICE_PLATFORM_ID that holds the upper-case form.
     */
    public static interface DEVICE_PLATFORM_MARKETING_NAME {

        //JUNOS OS Platforms
        public static final String PLATFORM_M7I = "m7i";
        public static final String PLATFORM_M10I = "m10i";
        public static final String PLATFORM_M10 = "m10";
        public static final String PLATFORM_M20 = "m20";
        public static final String PLATFORM_M120 = "m120";
        public static final String PLATFORM_M320 = "m320";
        public static final String PLATFORM_M40E = "m40e";

        public static final String PLATFORM_MX5 = "mx5";
        public static final String PLATFORM_MX10 = "mx10";
        public static final String PLATFORM_MX80_48T = "mx80-48t";
        public static final String PLATFORM_MX240 = "mx240";
        public static final String PLATFORM_MX480 = "mx480";
        public static final String PLATFORM_MX960 = "mx960";

        public static final String PLATFORM_J2320 = "j2320";
        public static final String PLATFORM_J2350 = "j2350";
        public static final String PLATFORM_J4350 = "j4350";
        public static final String PLATFORM_J6350 = "j6350";

        public static final String PLATFORM_T1600 = "t1600";
        public static final String PLATFORM_T320 = "t320";
        public static final String PLATFORM_T640 = "t640";

        /**
         * This value is mixed-case and hyphenated. Upper-casing it gives "TX-MATRIX", the value of
         * the same-named platform ID.
         */
        public static final String PLATFORM_TX_MATRIX = "TX-Matrix";
        public static final String PLATFORM_TX_MATRIX_PLUS = "TX-Matrix-PLUS";

        //JUNOS EX Platforms
        public static final String PLATFORM_EX2200_12P_2G = "ex2200-12P-2G";
        public static final String PLATFORM_EX2200_12T_2G = "ex2200-12T-2G";
        /**
         * Unlike its neighbours, this value uses a lower-case "p" in "24p". Its upper-case form is
         * "EX2200-24P-4G", which is the matching DEVICE_PLATFORM_ID value, so equals against the
         * ID is unaffected by this spelling.
         */
        public static final String PLATFORM_EX2200_24P_4G = "ex2200-24p-4G";
        public static final String PLATFORM_EX2200_24T_4G = "ex2200-24T-4G";
        public static final String PLATFORM_EX2200_48P_4G = "ex2200-48P-4G";
        public static final String PLATFORM_EX2200_48T_4G = "ex2200-48T-4G";
        public static final String PLATFORM_EX3200_24P = "ex3200-24P";
        public static final String PLATFORM_EX3200_24T = "ex3200-24T";
        public static final String PLATFORM_EX3200_48P = "ex3200-48P";
        public static final String PLATFORM_EX3200_48T = "ex3200-48T";
        public static final String PLATFORM_EX3300_24T = "ex3300-24T";
        public static final String PLATFORM_EX3300_48P = "ex3300-48P";
        public static final String PLATFORM_EX4200_24F = "ex4200-24F";
        public static final String PLATFORM_EX4200_24P = "ex4200-24P";
        public static final String PLATFORM_EX4200_24PX = "ex4200-24PX";
        public static final String PLATFORM_EX4200_24T = "ex4200-24T";
        public static final String PLATFORM_EX4200_48P = "ex4200-48P";
        public static final String PLATFORM_EX4200_48PX = "ex4200-48PX";
        public static final String PLATFORM_EX4200_48T = "ex4200-48T";
        public static final String PLATFORM_EX4200_VC = "ex4200-VC";
        public static final String PLATFORM_EX4500_40F = "ex4500-40F";
        public static final String PLATFORM_EX4500_40F_VC = "ex4500-40F-VC";
        public static final String PLATFORM_EX6210 = "ex6210";
        public static final String PLATFORM_EX8208 = "ex8208";
        public static final String PLATFORM_EX8216 = "ex8216";
        public static final String PLATFORM_EXXRE = "ex-xre";

        //JUNOS ES Platforms
        public static final String PLATFORM_SRX100 = "srx100";
        public static final String PLATFORM_SRX100_LM = "srx100-LM";
        public static final String PLATFORM_SRX100_HM = "srx100-HM";
        public static final String PLATFORM_SRX100_WL_LM = "srx100-WL-LM";
        public static final String PLATFORM_SRX100_WL_HM = "srx100-WL-HM";
        public static final String PLATFORM_SRX100_VDSL_LM = "srx100-VDSL-LM";
        public static final String PLATFORM_SRX100_VDSL_HM = "srx100-VDSL-HM";
        public static final String PLATFORM_SRX100_WL_VDSL_HM = "srx100-WL-VDSL-HM";

        public static final String PLATFORM_SRX110 = "srx110";
        public static final String PLATFORM_SRX110H_VA = "srx110H-VA";
        public static final String PLATFORM_SRX110H_VB = "srx110H-VB";

        public static final String PLATFORM_SRX210_LM = "srx210-LM";
        public static final String PLATFORM_SRX210_HM = "srx210-HM";
        public static final String PLATFORM_SRX210_POE = "srx210-POE";
        public static final String PLATFORM_SRX210H_P_M = "srx210H-P-M";

        public static final String PLATFORM_SRX240_LM = "srx240-LM";
        public static final String PLATFORM_SRX240_HM = "srx240-HM";
        public static final String PLATFORM_SRX240_POE = "srx240-POE";
        public static final String PLATFORM_SRX240H_P_M = "srx240H-P-M";

        public static final String PLATFORM_SRX3400 = "srx3400";
        public static final String PLATFORM_SRX3600 = "srx3600";
        public static final String PLATFORM_SRX5600 = "srx5600";
        public static final String PLATFORM_SRX5800 = "srx5800";
        public static final String PLATFORM_SRX650 = "srx650";


        /**
         * These suffixed names are separate strings from the LM and HM variants above. A lookup
         * keyed on "srx100B" does not find "srx100-LM", or the reverse.
         */
        public static final String PLATFORM_SRX100B = "srx100B";
        public static final String PLATFORM_SRX100H = "srx100H";
        public static final String PLATFORM_SRX100B_WL = "srx100B-WL";
        public static final String PLATFORM_SRX100H_WL = "srx100H-WL";
        public static final String PLATFORM_SRX100B_VDSL = "srx100B-VDSL";
        public static final String PLATFORM_SRX100H_VDSL = "srx100H-VDSL";
        public static final String PLATFORM_SRX100H_WL_VDSL = "srx100H-WL-VDSL";

        public static final String PLATFORM_SRX210B = "srx210B";
        public static final String PLATFORM_SRX210H = "srx210H";
        public static final String PLATFORM_SRX210H_POE = "srx210H-POE";
        public static final String PLATFORM_SRX220 = "srx220";

        public static final String PLATFORM_SRX240B = "srx240B";
        public static final String PLATFORM_SRX240H = "srx240H";
        public static final String PLATFORM_SRX240H_POE = "srx240H-POE";

        public static final String PLATFORM_SRX1400 = "srx1400";

        public static final String PLATFORM_QFX3000 = "qfx3000";

        /**
         * "OLIVE" is already upper-case and is also the ID value, so upper-casing leaves it
         * unchanged.
         */
        public static final String PLATFORM_OLIVE = "OLIVE";

        public static final String PLATFORM_QFX3500S = "qfx3500s";

        public static final String PLATFORM_BX7000 = "bx7000";

        public static final String PLATFORM_MCG5000 = "mcg5000";


        //ScreenOS Platforms
        public static final String PLATFORM_SCREENOS_NS5200 = "ns5200";
        public static final String PLATFORM_SCREENOS_NS5400 = "ns5400";
        /**
         * The capitals fall mid-value here. The same-named ID is "NS5GT-TRUST-UNTRUST".
         */
        public static final String PLATFORM_SCREENOS_NS5GT_TRUST_UNTRUST = "ns5GT-Trust-Untrust";
        public static final String PLATFORM_SCREENOS_SSG140 = "SSG140";
        public static final String PLATFORM_SCREENOS_SSG20 = "SSG20";
        public static final String PLATFORM_SCREENOS_SSG20_WLAN = "SSG20-WLAN";
        public static final String PLATFORM_SCREENOS_SSG320 = "SSG320";
        public static final String PLATFORM_SCREENOS_SSG320M = "SSG320M";
        public static final String PLATFORM_SCREENOS_SSG350 = "SSG350";
        public static final String PLATFORM_SCREENOS_SSG350M = "SSG350M";
        public static final String PLATFORM_SCREENOS_SSG520 = "SSG520";
        public static final String PLATFORM_SCREENOS_SSG550 = "SSG550";
        public static final String PLATFORM_SCREENOS_SSG520M = "SSG520M";
        public static final String PLATFORM_SCREENOS_SSG550M = "SSG550M";
        public static final String PLATFORM_SCREENOS_SSG5_ISDN = "SSG5-ISDN";
        public static final String PLATFORM_SCREENOS_SSG5_ISDN_WLAN = "SSG5-ISDN-WLAN";
        public static final String PLATFORM_SCREENOS_SSG5_SB = "SSG5-SB";
        public static final String PLATFORM_SCREENOS_SSG5_SERIAL = "SSG5-Serial";
        public static final String PLATFORM_SCREENOS_SSG5_SERIAL_WLAN = "SSG5-Serial-WLAN";
        public static final String PLATFORM_SCREENOS_SSG5_V92 = "SSG5-v92";
        public static final String PLATFORM_SCREENOS_SSG5_V92_WLAN = "SSG5-v92-WLAN";


        //ISG with ScreenOS
        public static final String PLATFORM_SCREENOS_NSISG1000 = "nsISG1000";
        public static final String PLATFORM_SCREENOS_NSISG2000 = "nsISG2000";
        //NetScreen with ScreenOS
        public static final String PLATFORM_SCREENOS_NS50 = "ns50";
        public static final String PLATFORM_SCREENOS_NS204 = "ns204";
        public static final String PLATFORM_SCREENOS_NS208 = "ns208";
        public static final String PLATFORM_SCREENOS_NS500 = "ns500";

        //MFC Platforms
        public static final String PLATFORM_MFC_VXA1000 = "VXA1000";
        public static final String PLATFORM_MFC_VXA2000 = "VXA2000";

    }

    /**
     * Platform IDs. Each value is the same-named DEVICE_PLATFORM_MARKETING_NAME value upper-cased,
     * for example "srx110H-VA" becomes "SRX110H-VA". For these strings, toUpperCase(Locale.ROOT)
     * on a marketing name yields the ID without a table. Calling toUpperCase() with no locale
     * under a Turkish default locale turns "m7i" into "M7İ", which matches nothing. Lower-casing
     * an ID does not recover the marketing name, because the marketing case is irregular.
     */
    public static interface DEVICE_PLATFORM_ID {

        //JUNOS OS Platforms
        public static final String PLATFORM_M7I = "M7I";
        public static final String PLATFORM_M10I = "M10I";
        public static final String PLATFORM_M10 = "M10";
        public static final String PLATFORM_M20 = "M20";
        public static final String PLATFORM_M120 = "M120";
        public static final String PLATFORM_M320 = "M320";
        public static final String PLATFORM_M40E = "M40E";

        public static final String PLATFORM_MX5 = "MX5";
        public static final String PLATFORM_MX10 = "MX10";
        public static final String PLATFORM_MX80_48T = "MX80-48T";
        public static final String PLATFORM_MX240 = "MX240";
        public static final String PLATFORM_MX480 = "MX480";
        public static final String PLATFORM_MX960 = "MX960";

        public static final String PLATFORM_J2320 = "J2320";
        public static final String PLATFORM_J2350 = "J2350";
        public static final String PLATFORM_J4350 = "J4350";
        public static final String PLATFORM_J6350 = "J6350";

        public static final String PLATFORM_T1600 = "T1600";
        public static final String PLATFORM_T320 = "T320";
        public static final String PLATFORM_T640 = "T640";

        public static final String PLATFORM_TX_MATRIX = "TX-MATRIX";
        public static final String PLATFORM_TX_MATRIX_PLUS = "TX-MATRIX-PLUS";

        //JUNOS EX Platforms
        public static final String PLATFORM_EX2200_12P_2G = "EX2200-12P-2G";
        public static final String PLATFORM_EX2200_12T_2G = "EX2200-12T-2G";
        public static final String PLATFORM_EX2200_24P_4G = "EX2200-24P-4G";
        public static final String PLATFORM_EX2200_24T_4G = "EX2200-24T-4G";
        public static final String PLATFORM_EX2200_48P_4G = "EX2200-48P-4G";
        public static final String PLATFORM_EX2200_48T_4G = "EX2200-48T-4G";
        public static final String PLATFORM_EX3200_24P = "EX3200-24P";
        public static final String PLATFORM_EX3200_24T = "EX3200-24T";
        public static final String PLATFORM_EX3200_48P = "EX3200-48P";
        public static final String PLATFORM_EX3200_48T = "EX3200-48T";
        public static final String PLATFORM_EX3300_24T = "EX3300-24T";
        public static final String PLATFORM_EX3300_48P = "EX3300-48P";
        public static final String PLATFORM_EX4200_24F = "EX4200-24F";
        public static final String PLATFORM_EX4200_24P = "EX4200-24P";
        public static final String PLATFORM_EX4200_24PX = "EX4200-24PX";
        public static final String PLATFORM_EX4200_24T = "EX4200-24T";
        public static final String PLATFORM_EX4200_48P = "EX4200-48P";
        public static final String PLATFORM_EX4200_48PX = "EX4200-48PX";
        public static final String PLATFORM_EX4200_48T = "EX4200-48T";
        public static final String PLATFORM_EX4200_VC = "EX4200-VC";
        public static final String PLATFORM_EX4500_40F = "EX4500-40F";
        public static final String PLATFORM_EX4500_40F_VC = "EX4500-40F-VC";
        public static final String PLATFORM_EX6210 = "EX6210";
        public static final String PLATFORM_EX8208 = "EX8208";
        public static final String PLATFORM_EX8216 = "EX8216";
        public static final String PLATFORM_EXXRE = "EX-XRE";

        //JUNOS ES Platforms
        public static final String PLATFORM_SRX100 = "SRX100";
        public static final String PLATFORM_SRX100_LM = "SRX100-LM";
        public static final String PLATFORM_SRX100_HM = "SRX100-HM";
        public static final String PLATFORM_SRX100_WL_LM = "SRX100-WL-LM";
        public static final String PLATFORM_SRX100_WL_HM = "SRX100-WL-HM";
        public static final String PLATFORM_SRX100_VDSL_LM = "SRX100-VDSL-LM";
        public static final String PLATFORM_SRX100_VDSL_HM = "SRX100-VDSL-HM";
        public static final String PLATFORM_SRX100_WL_VDSL_HM = "SRX100-WL-VDSL-HM";

        public static final String PLATFORM_SRX110 = "SRX110";
        public static final String PLATFORM_SRX110H_VA = "SRX110H-VA";
        public static final String PLATFORM_SRX110H_VB = "SRX110H-VB";

        public static final String PLATFORM_SRX210_LM = "SRX210-LM";
        public static final String PLATFORM_SRX210_HM = "SRX210-HM";
        public static final String PLATFORM_SRX210_POE = "SRX210-POE";
        public static final String PLATFORM_SRX210H_P_M = "SRX210H-P-M";

        public static final String PLATFORM_SRX240_LM = "SRX240-LM";
        public static final String PLATFORM_SRX240_HM = "SRX240-HM";
        public static final String PLATFORM_SRX240_POE = "SRX240-POE";
        public static final String PLATFORM_SRX240H_P_M = "SRX240H-P-M";

        public static final String PLATFORM_SRX3400 = "SRX3400";
        public static final String PLATFORM_SRX3600 = "SRX3600";
        public static final String PLATFORM_SRX5600 = "SRX5600";
        public static final String PLATFORM_SRX5800 = "SRX5800";
        public static final String PLATFORM_SRX650 = "SRX650";


        public static final String PLATFORM_SRX100B = "SRX100B";
        public static final String PLATFORM_SRX100H = "SRX100H";
        public static final String PLATFORM_SRX100B_WL = "SRX100B-WL";
        public static final String PLATFORM_SRX100H_WL = "SRX100H-WL";
        public static final String PLATFORM_SRX100B_VDSL = "SRX100B-VDSL";
        public static final String PLATFORM_SRX100H_VDSL = "SRX100H-VDSL";
        public static final String PLATFORM_SRX100H_WL_VDSL = "SRX100H-WL-VDSL";

        public static final String PLATFORM_SRX210B = "SRX210B";
        public static final String PLATFORM_SRX210H = "SRX210H";
        public static final String PLATFORM_SRX210H_POE = "SRX210H-POE";
        public static final String PLATFORM_SRX220 = "SRX220";

        public static final String PLATFORM_SRX240B = "SRX240B";
        public static final String PLATFORM_SRX240H = "SRX240H";
        public static final String PLATFORM_SRX240H_POE = "SRX240H-POE";

        public static final String PLATFORM_SRX1400 = "SRX1400";

        public static final String PLATFORM_QFX3000 = "QFX3000";

        public static final String PLATFORM_OLIVE = "OLIVE";

        public static final String PLATFORM_QFX3500S = "QFX3500S";

        public static final String PLATFORM_BX7000 = "BX7000";

        public static final String PLATFORM_MCG5000 = "MCG5000";

        //ScreenOS Platforms
        public static final String PLATFORM_SCREENOS_NS5200 = "NS5200";
        public static final String PLATFORM_SCREENOS_NS5400 = "NS5400";
        /**
         * Upper-cased from "ns5GT-Trust-Untrust". Comparing IDs therefore does not depend on how
         * the marketing name was capitalised.
         */
        public static final String PLATFORM_SCREENOS_NS5GT_TRUST_UNTRUST = "NS5GT-TRUST-UNTRUST";
        public static final String PLATFORM_SCREENOS_SSG140 = "SSG140";
        public static final String PLATFORM_SCREENOS_SSG20 = "SSG20";
        public static final String PLATFORM_SCREENOS_SSG20_WLAN = "SSG20-WLAN";
        public static final String PLATFORM_SCREENOS_SSG320 = "SSG320";
        public static final String PLATFORM_SCREENOS_SSG320M = "SSG320M";
        public static final String PLATFORM_SCREENOS_SSG350 = "SSG350";
        public static final String PLATFORM_SCREENOS_SSG350M = "SSG350M";
        public static final String PLATFORM_SCREENOS_SSG520 = "SSG520";
        public static final String PLATFORM_SCREENOS_SSG550 = "SSG550";
        public static final String PLATFORM_SCREENOS_SSG520M = "SSG520M";
        public static final String PLATFORM_SCREENOS_SSG550M = "SSG550M";
        public static final String PLATFORM_SCREENOS_SSG5_ISDN = "SSG5-ISDN";
        public static final String PLATFORM_SCREENOS_SSG5_ISDN_WLAN = "SSG5-ISDN-WLAN";
        public static final String PLATFORM_SCREENOS_SSG5_SB = "SSG5-SB";
        /**
         * Upper-cased from "SSG5-Serial", as with the other mixed-case ScreenOS names in this
         * group.
         */
        public static final String PLATFORM_SCREENOS_SSG5_SERIAL = "SSG5-SERIAL";
        public static final String PLATFORM_SCREENOS_SSG5_SERIAL_WLAN = "SSG5-SERIAL-WLAN";
        public static final String PLATFORM_SCREENOS_SSG5_V92 = "SSG5-V92";
        public static final String PLATFORM_SCREENOS_SSG5_V92_WLAN = "SSG5-V92-WLAN";


        //ISG with ScreenOS
        public static final String PLATFORM_SCREENOS_NSISG1000 = "NSISG1000";
        public static final String PLATFORM_SCREENOS_NSISG2000 = "NSISG2000";
        //NetScreen with ScreenOS
        public static final String PLATFORM_SCREENOS_NS50 = "NS50";
        public static final String PLATFORM_SCREENOS_NS204 = "NS204";
        public static final String PLATFORM_SCREENOS_NS208 = "NS208";
        public static final String PLATFORM_SCREENOS_NS500 = "NS500";

        //MFC Platforms
        public static final String PLATFORM_MFC_VXA1000 = "VXA1000";
        public static final String PLATFORM_MFC_VXA2000 = "VXA2000";

    }


    /**
     * Releases for the first series, listed newest first. The order comes from position in the
     * list, not from sorting. A String sort would misplace them: "9.6" compares greater than
     * "12.1" because '9' is greater than '1'. Arrays.asList returns a fixed-size list shared by
     * every user, so add or remove throws UnsupportedOperationException, while set would change
     * the list for all callers.
     */
    final static List<String> DEVICE_RELEASES_JUNOS = Arrays.asList("12.1", "11.4", "11.3", "11.2", "11.1", "10.4", "10.3",
            "10.2", "10.1", "10.0", "9.6", "9.5", "9.4", "9.3");

    /**
     * Holds the same entries as DEVICE_RELEASES_JUNOS except "11.1", giving 13 entries against 14,
     * in the same newest-first order.
     */
    final static List<String> DEVICE_RELEASES_JUNOS_EX = Arrays.asList("12.1", "11.4", "11.3", "11.2", "10.4", "10.3",
            "10.2", "10.1", "10.0", "9.6", "9.5", "9.4", "9.3");

    /**
     * A single-entry list, still built with Arrays.asList so callers iterate it like the longer
     * lists. No release list here is empty.
     */
    final static List<String> DEVICE_RELEASES_SCREENOS = Arrays.asList("6.3");

    final static List<String> DEVICE_RELEASES_JUNOS_QF = Arrays.asList("11.3");

    /**
     * Three releases for the QFX series, including "11.3", the single release listed for the QF
     * series above.
     */
    final static List<String> DEVICE_RELEASES_JUNOS_QFX = Arrays.asList("11.3", "11.2", "11.1");

    final static List<String> DEVICE_RELEASES_BXOS = Arrays.asList("4.4");
    /**
     * Named after the series constant MCG rather than the family constant FAMILY_VSE.
     */
    final static List<String> DEVICE_RELEASES_MCG = Arrays.asList("4.2");
    /**
     * Its "12.1" matches the newest entry of the first two lists, yet Arrays.asList makes this a
     * separate list object. A set on one list does not change the others.
     */
    final static List<String> DEVICE_RELEASES_MFC = Arrays.asList("12.1");


    /**
     * Takes a series ID. The List return type lets an implementation return one of the shared
     * fixed-size release lists above, in which case callers cannot add to or remove from the
     * result.
     */
    public List<String> getOSVersionsForSeries(String series);

    /**
     * Returns a plain HashMap, so iteration order over the families is unspecified. A caller that
     * needs a stable display order has to sort the entries itself.
     */
    public HashMap<String, String> getDeviceFamily();

    /**
     * Also returns a HashMap, so the grouping of the platform constants by model line is not kept
     * in iteration order.
     */
    public HashMap<String, String> getPlatforms(String series);

    /**
     * The input is a family ID, not a series ID. The two schemes differ only for "vse-mcg" against
     * "MCG", so passing a series ID works for every other family string.
     */
    public HashMap<String, String> getSeries(String deviceFamily);

    /**
     * Single-argument overload that takes only a series.
     */
    public HashMap<String, String> getPlatformsForSeries(String series);

    /**
     * Both overloads take Strings and Java picks one by argument count. Swapping the family and
     * series arguments here still compiles but passes each value into the wrong parameter.
     */
    public HashMap<String, String> getPlatformsForSeries(String deviceFamily, String series);

    /**
     * The outer LinkedHashMap keeps insertion order, so callers see keys in the order the
     * implementation added them. The inner values are plain HashMaps, whose own iteration order is
     * unspecified.
     */
    public LinkedHashMap<String, HashMap<String, String>> getOSVersionPlatformMap(String series);

    /**
     * The keys are mutable HashMaps, and a key's hashCode is computed from its entries. Changing a
     * key map after insertion makes get and containsKey miss it. Two key maps with equal contents
     * collapse into a single entry.
     */
    public LinkedHashMap<HashMap<String, String>, List<String>> getPlatformsOSVersion(String series);

    /**
     * Takes a family and a series, unlike getOSVersionsForSeries, which takes only the series.
     */
    public List<String> getReleases(String deviceFamily, String series);

    /**
     * Converts a family ID to a series ID. For the first eight pairs the input and output strings
     * are identical; the exception is "vse-mcg", whose series counterpart is "MCG".
     */
    public String getSeriesForDevFamily(String devFamilyId);

    /**
     * Works in the opposite direction to getSeriesForDevFamily. The parameter is a series ID such
     * as "junos-qfx" or "MCG".
     */
    public String getDevFamilyIdForSeries(String seriesId);
}
