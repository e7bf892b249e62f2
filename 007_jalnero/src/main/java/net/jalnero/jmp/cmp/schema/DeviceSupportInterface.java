/*
 * Holds static device-support reference data and the lookup contract that serves it. The data
 * covers release version lists per operating-system line, two parallel sets of platform constants
 * (a display spelling and an upper-case ID), series display labels, series IDs and device family
 * IDs. The declared methods take and return plain strings, as keys and values of HashMap or
 * LinkedHashMap results or as List elements, so every lookup depends on callers passing exactly
 * the spelling stored here. Because String.equals is case-sensitive, a display value such as mx240
 * never equals its ID twin MX240. Code moving between the two sets must convert explicitly or use
 * equalsIgnoreCase, and even that fails for a few pairs noted below.
 */
package net.jalnero.jmp.cmp.schema;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every field declared in an interface is implicitly public, static and final, and every method
 * here is implicitly public and abstract. Any implementing class therefore inherits these
 * constants unqualified, and each concrete implementation must supply all eleven lookup methods.
 */
public interface DeviceSupportInterface {


    /**
     * Arrays.asList yields a fixed-size list backed by its array: add or remove throws
     * UnsupportedOperationException, while set still replaces an element in the one shared
     * instance seen by every user of the constant. The 19 entries run newest first, from 13.3 down
     * to 9.3, and that order is kept by hand. Sorting them as Strings compares character by
     * character, giving 10.0 … 13.3 followed by 9.3 … 9.6, so any reordering needs a numeric
     * comparison of the dotted parts.
     */
    List<String> DEVICE_RELEASES_JUNOS = Arrays.asList("13.3", "13.2", "13.1", "12.3", "12.2", "12.1", "11.4", "11.3", "11.2", "11.1", "10.4", "10.3", "10.2", "10.1", "10.0", "9.6", "9.5", "9.4", "9.3");

    /**
     * Follows the same newest-first order as the list above but holds 15 entries: it starts at
     * 12.3 rather than 13.3 and has no 11.1, so a release accepted by the list above is not
     * necessarily accepted here. A contains check uses String.equals, so 12.3 matches but 12.3.0
     * does not.
     */
    List<String> DEVICE_RELEASES_JUNOS_EX = Arrays.asList("12.3", "12.2", "12.1", "11.4", "11.3", "11.2", "10.4", "10.3", "10.2", "10.1", "10.0", "9.6", "9.5", "9.4", "9.3");

    /**
     * Single-entry list; contains is true only for the exact string 6.3, and get with any index
     * other than 0 throws IndexOutOfBoundsException.
     */
    List<String> DEVICE_RELEASES_SCREENOS = Arrays.asList("6.3");

    /**
     * Two entries, newest first, and both also occur in the general and EX lists above; contains
     * accepts only these two strings.
     */
    List<String> DEVICE_RELEASES_JUNOS_QF = Arrays.asList("12.2", "11.3");

    /**
     * Three consecutive releases, newest first, all present in the first list, while 11.1 is
     * absent from the EX list.
     */
    List<String> DEVICE_RELEASES_JUNOS_QFX = Arrays.asList("11.3", "11.2", "11.1");

    /**
     * Holds only 4.4; for any other version string contains returns false and indexOf returns -1,
     * as with the other one-entry lists.
     */
    List<String> DEVICE_RELEASES_BXOS = Arrays.asList("4.4");

    /**
     * Entries are not in one descending order, and not every entry is a plain dotted number:
     * 1.1.2B ends in a letter, so splitting on dots and calling Integer.parseInt throws
     * NumberFormatException on its last part. Code that sorts or compares these must treat them as
     * opaque strings matched with equals.
     */
    List<String> DEVICE_RELEASES_TCAOS = Arrays.asList("3.0.0.", "2.6.0", "2.4.0", "2.6.0", "2.0.1", "2.0.2", "2.0.3", "2.0.4", "2.0.5", "2.0.6", "2.0.7", "2.0.8", "2.0.9", "2.0.10", "1.1.2B");

    /**
     * Single-entry list holding 4.2; contains and indexOf match only that exact string.
     */
    List<String> DEVICE_RELEASES_MCG = Arrays.asList("4.2");

    /**
     * Holds only 12.2, a string that also occurs in the general, EX and QF lists, so the value by
     * itself does not tell which line it came from.
     */
    List<String> DEVICE_RELEASES_MFC = Arrays.asList("12.2");

    /**
     * Returns the device families.
     */
    HashMap<String, String> getDeviceFamily();

    /**
     * Returns platforms for a passed series (e.g. For "junos",
     * list of M, MX, T series etc is returned)
     *
     * @param seriesID
     */
    HashMap<String, String> getPlatforms(String seriesID);

    /**
     * Returns series for a Group
     *
     * @param groupID
     */
    public HashMap<String, String> getSeries(String groupID);


    /**
     * Returns OS Version list for a series (e.g., Junos 13.3, 13.2 etc)
     */
    public List<String> getOSVersionsForSeries(String series);


    /**
     * Returns platform name with releases supported by it
     *
     * @param series
     */
    public HashMap<String, String> getPlatformsForSeries(String series);

    /**
     * Returns platform name with releases supported by it
     *
     * @param groupId
     * @param series
     */
    public HashMap<String, String> getPlatformsForSeries(String groupId, String series);

    /**
     * Returns the Platform and OS Version for the Series ID (eg.JUNOS)
     *
     * @param seriesID
     */
    public LinkedHashMap<String, HashMap<String, String>> getOSVersionPlatformMap(String seriesID);

    /**
     * Returns the Platform and OS Version for the Series ID (eg.JUNOS)
     *
     * @param seriesID
     */
    public LinkedHashMap<HashMap<String, String>, List<String>> getPlatformsOSVersion(String seriesID);

    /**
     * Returns releases for a platform
     *
     * @param platform
     */
    public List<String> getReleases(String platform, String seriesID);

    /**
     * Returns series marketing name for device family
     *
     * @param id
     */
    public String getSeriesForDevFamily(String id);

    /**
     * Returns device family id for series
     *
     * @param id
     */
    public String getDevFamilyIdForSeries(String id);


    /**
     * Display spellings of platforms, one String constant per model, grouped by product line.
     * Spelling is not normalized: some values are all lower case (mx240), some mix cases within
     * one product line (ex2200-12P-2G next to ex2200-24p-4G) and some are upper case (SSG140), so
     * comparisons against these must use the exact value. Constant names line up with the ID
     * interface below, except PLATFORM_EX4300_24F, which exists only here.
     */
    public interface DEVICE_PLATFORM_MARKETING_NAME {
        String PLATFORM_M7I = "m7i";
        String PLATFORM_M10I = "m10i";
        String PLATFORM_M10 = "m10";
        String PLATFORM_M20 = "m20";
        String PLATFORM_M120 = "m120";
        String PLATFORM_M320 = "m320";
        String PLATFORM_M40E = "m40e";
        String PLATFORM_MX5 = "mx5";
        String PLATFORM_MX10 = "mx10";
        String PLATFORM_MX80_48T = "mx80-48t";
        String PLATFORM_MX240 = "mx240";
        String PLATFORM_MX480 = "mx480";
        String PLATFORM_MX960 = "mx960";
        String PLATFORM_MX2010 = "mx2010";
        String PLATFORM_MX2020 = "mx2020";
        String PLATFORM_MX104 = "mx104";
        String PLATFORM_J2320 = "j2320";
        String PLATFORM_J2350 = "j2350";
        String PLATFORM_J4350 = "j4350";
        String PLATFORM_J6350 = "j6350";
        String PLATFORM_T1600 = "t1600";
        String PLATFORM_T4000 = "t4000";
        String PLATFORM_T320 = "t320";
        String PLATFORM_T640 = "t640";
        String PLATFORM_ACX1000 = "acx1000";
        String PLATFORM_ACX1100 = "acx1100";
        String PLATFORM_ACX2000 = "acx2000";
        String PLATFORM_ACX2100 = "acx2100";
        String PLATFORM_ACX2200 = "acx2200";
        String PLATFORM_ACX4000 = "acx4000";
        /**
         * TX-Matrix mixes cases while its ID twin is TX-MATRIX; equalsIgnoreCase pairs them,
         * equals does not.
         */
        String PLATFORM_TX_MATRIX = "TX-Matrix";
        String PLATFORM_TX_MATRIX_PLUS = "TX-Matrix-PLUS";
        String PLATFORM_PTX5000 = "ptx5000";
        String PLATFORM_PTX3000 = "ptx3000";
        String PLATFORM_EX9204 = "ex9204";
        String PLATFORM_EX9204E = "ex9204e";
        String PLATFORM_EX9208 = "ex9208";
        String PLATFORM_EX9208E = "ex9208e";
        String PLATFORM_EX9214 = "ex9214";
        /**
         * Upper case here and identical to its ID twin, so plain equals already matches;
         * EX2200-24T-DC-4G, EX6200-48F and OLIVE behave the same way.
         */
        String PLATFORM_EX4300_32F = "EX4300-32F";
        String PLATFORM_EX2200_12P_2G = "ex2200-12P-2G";
        String PLATFORM_EX2200_12T_2G = "ex2200-12T-2G";
        /**
         * Lower-case p here while neighbouring values use upper-case P or T, so code matching
         * platform strings by a substring such as 24P must allow for case.
         */
        String PLATFORM_EX2200_24P_4G = "ex2200-24p-4G";
        String PLATFORM_EX2200_24T_4G = "ex2200-24T-4G";
        String PLATFORM_EX2200_48P_4G = "ex2200-48P-4G";
        String PLATFORM_EX2200_48T_4G = "ex2200-48T-4G";
        String PLATFORM_EX2200_24T_DC_4G = "EX2200-24T-DC-4G";
        String PLATFORM_EX3200_24P = "ex3200-24P";
        String PLATFORM_EX3200_24T = "ex3200-24T";
        String PLATFORM_EX3200_48P = "ex3200-48P";
        String PLATFORM_EX3200_48T = "ex3200-48T";
        String PLATFORM_EX3300_24T = "ex3300-24T";
        String PLATFORM_EX3300_48P = "ex3300-48P";
        String PLATFORM_EX4200_24F = "ex4200-24F";
        String PLATFORM_EX4200_24P = "ex4200-24P";
        String PLATFORM_EX4200_24PX = "ex4200-24PX";
        String PLATFORM_EX4200_24T = "ex4200-24T";
        String PLATFORM_EX4200_48P = "ex4200-48P";
        String PLATFORM_EX4200_48PX = "ex4200-48PX";
        String PLATFORM_EX4200_48T = "ex4200-48T";
        String PLATFORM_EX4200_VC = "ex4200-VC";
        /**
         * No constant of this name exists in the ID interface, so code that maps each display
         * constant to its ID by name has no counterpart for this model.
         */
        String PLATFORM_EX4300_24F = "ex4300-24F";
        String PLATFORM_EX4300_24P = "ex4300-24P";
        String PLATFORM_EX4300_24PX = "ex4300-24PX";
        String PLATFORM_EX4300_24T = "ex4300-24T";
        String PLATFORM_EX4300_48P = "ex4300-48P";
        String PLATFORM_EX4300_48PX = "ex4300-48PX";
        String PLATFORM_EX4300_48T = "ex4300-48T";
        String PLATFORM_EX4300_VC = "ex4300-VC";
        String PLATFORM_EX4500_40F = "ex4500-40F";
        String PLATFORM_EX4500_40F_VC = "ex4500-40F-VC";
        String PLATFORM_EX4550_32T = "ex4550-32T";
        String PLATFORM_EX4550_32F = "ex4550-32F";
        String PLATFORM_EX4550_32T_VC = "ex4550-32T-VC";
        String PLATFORM_EX4550_32F_VC = "ex4550-32F-VC";
        String PLATFORM_EX6200_48F = "EX6200-48F";
        String PLATFORM_EX6210 = "ex6210";
        String PLATFORM_EX8208 = "ex8208";
        String PLATFORM_EX8216 = "ex8216";
        String PLATFORM_EXXRE = "ex-xre";
        /**
         * The value is all lower case; its ID twin EX2200-C-12P-2G matches it only under
         * equalsIgnoreCase.
         */
        String PLATFORM_EX2200_C_12G_2G = "ex2200-c-12p-2g";
        String PLATFORM_EX2200_C_12T_2G = "ex2200-c-12t-2g";
        String PLATFORM_SRX100 = "srx100";
        String PLATFORM_SRX100_LM = "srx100-LM";
        String PLATFORM_SRX100_HM = "srx100-HM";
        String PLATFORM_SRX100_WL_LM = "srx100-WL-LM";
        String PLATFORM_SRX100_WL_HM = "srx100-WL-HM";
        String PLATFORM_SRX100_VDSL_LM = "srx100-VDSL-LM";
        String PLATFORM_SRX100_VDSL_HM = "srx100-VDSL-HM";
        String PLATFORM_SRX100_WL_VDSL_HM = "srx100-WL-VDSL-HM";
        String PLATFORM_SRX110 = "srx110";
        String PLATFORM_SRX110H_VA = "srx110H-VA";
        String PLATFORM_SRX110H_VB = "srx110H-VB";
        String PLATFORM_SRX210_LM = "srx210-LM";
        String PLATFORM_SRX210_HM = "srx210-HM";
        String PLATFORM_SRX210_POE = "srx210-POE";
        String PLATFORM_SRX210H_P_M = "srx210H-P-M";
        String PLATFORM_SRX240_LM = "srx240-LM";
        String PLATFORM_SRX240_HM = "srx240-HM";
        String PLATFORM_SRX240_POE = "srx240-POE";
        String PLATFORM_SRX240H_P_M = "srx240H-P-M";
        String PLATFORM_SRX3400 = "srx3400";
        String PLATFORM_SRX3600 = "srx3600";
        String PLATFORM_SRX5400 = "SRX5400";
        String PLATFORM_SRX5600 = "srx5600";
        String PLATFORM_SRX5800 = "srx5800";
        String PLATFORM_SRX650 = "srx650";
        String PLATFORM_VSRX = "vsrx";
        String PLATFORM_SRX240B2 = "SRX240B2";
        String PLATFORM_SRX240H2 = "SRX240H2";
        String PLATFORM_SRX240H2_DC = "SRX240H2-DC";
        String PLATFORM_SRX240H2_POE = "SRX240H2-POE";
        String PLATFORM_SRX100H2 = "SRX100H2";
        String PLATFORM_SRX110H2_VA = "SRX110H2-VA";
        String PLATFORM_SRX110H2_VB = "SRX110H2-VB";
        /**
         * The value SRX210HE2 differs from the ID twin SRX210H2E in letter order, not just case,
         * so even equalsIgnoreCase does not pair them. The PoE entry two lines down holds
         * SRX210HE2-POE in both interfaces.
         */
        String PLATFORM_SRX210H2E = "SRX210HE2";
        String PLATFORM_SRX220H2 = "SRX220H2";
        String PLATFORM_SRX210HE2_POE = "SRX210HE2-POE";
        String PLATFORM_SRX220H2_POE = "SRX220H2-POE";
        String PLATFORM_SRX100B = "srx100B";
        String PLATFORM_SRX100H = "srx100H";
        String PLATFORM_SRX100B_WL = "srx100B-WL";
        String PLATFORM_SRX100H_WL = "srx100H-WL";
        String PLATFORM_SRX100B_VDSL = "srx100B-VDSL";
        String PLATFORM_SRX100H_VDSL = "srx100H-VDSL";
        String PLATFORM_SRX100H_WL_VDSL = "srx100H-WL-VDSL";
        String PLATFORM_SRX210B = "srx210B";
        String PLATFORM_SRX210H = "srx210H";
        String PLATFORM_SRX210H_POE = "srx210H-POE";
        String PLATFORM_SRX220 = "srx220";
        String PLATFORM_SRX240B = "srx240B";
        String PLATFORM_SRX240H = "srx240H";
        String PLATFORM_SRX240H_POE = "srx240H-POE";
        String PLATFORM_SRX1400 = "srx1400";
        String PLATFORM_LN1000_V = "ln1000-v";
        String PLATFORM_LN2600 = "ln2600";
        String PLATFORM_QFX3000 = "qfx3000";
        String PLATFORM_QFX3000_M = "qfx3000-M";
        String PLATFORM_QFX3000_G = "qfx3000-G";
        String PLATFORM_OLIVE = "OLIVE";
        String PLATFORM_QFX3500S = "qfx3500s";
        String PLATFORM_QFX3600 = "qfx3600";
        String PLATFORM_QFX5100_48S = "QFX5100-48S";
        String PLATFORM_QFX5100_96S = "QFX5100-96S";
        String PLATFORM_QFX5100_24Q = "QFX5100-24Q";
        /**
         * This value uses an underscore where the surrounding values use hyphens, and the ID
         * interface holds the same EX4600_40F, so a lookup by the hyphenated form EX4600-40F finds
         * nothing.
         */
        String PLATFORM_EX4600_40F = "EX4600_40F";
        String PLATFORM_QFX5100_48C = "QFX5100-48C";
        String PLATFORM_BX7000 = "bx7000";
        String PLATFORM_MCG5000 = "mcg5000";
        /**
         * Series-level entry that ends in a space and the word Series, whereas its ID twin is just
         * TCA8K, so no case-insensitive match pairs them; the TCA6K entry below follows the same
         * pattern. The model entries that follow, such as C-2010, hold identical values in both
         * interfaces.
         */
        String PLATFORM_TCA8K = "TCA8K Series";
        String PLATFORM_TCA8K_C_2010 = "C-2010";
        String PLATFORM_TCA8K_C_2015 = "C-2015";
        String PLATFORM_TCA8K_C_2020 = "C-2020";
        String PLATFORM_TCA8K_C_2025 = "C-2025";
        String PLATFORM_TCA8K_C_2030 = "C-2030";
        String PLATFORM_TCA8K_C_2035 = "C-2035";
        String PLATFORM_TCA8K_TCA8000 = "TCA8000";
        String PLATFORM_TCA8K_TCA8500 = "TCA8500";
        String PLATFORM_TCA6K = "TCA6K Series";
        String PLATFORM_TCA6K_B_5510 = "B-5510";
        String PLATFORM_TCA6K_B_5515 = "B-5515";
        String PLATFORM_TCA6K_B_6010 = "B-6010";
        String PLATFORM_TCA6K_B_6015 = "B-6015";
        String PLATFORM_TCA6K_B_7510 = "B-7510";
        String PLATFORM_TCA6K_B_7515 = "B-7515";
        String PLATFORM_TCA6K_TCA6000 = "TCA6000";
        String PLATFORM_TCA6K_TCA6500 = "TCA6500";
        /**
         * ScreenOS values mix lower-case ns prefixes with upper-case SSG prefixes and mixed forms
         * such as SSG5-Serial, while every ID twin is fully upper case.
         */
        String PLATFORM_SCREENOS_NS5200 = "ns5200";
        String PLATFORM_SCREENOS_NS5400 = "ns5400";
        String PLATFORM_SCREENOS_NS5GT_TRUST_UNTRUST = "ns5GT-Trust-Untrust";
        String PLATFORM_SCREENOS_SSG140 = "SSG140";
        String PLATFORM_SCREENOS_SSG20 = "SSG20";
        String PLATFORM_SCREENOS_SSG20_WLAN = "SSG20-WLAN";
        String PLATFORM_SCREENOS_SSG320 = "SSG320";
        String PLATFORM_SCREENOS_SSG320M = "SSG320M";
        String PLATFORM_SCREENOS_SSG350 = "SSG350";
        String PLATFORM_SCREENOS_SSG350M = "SSG350M";
        String PLATFORM_SCREENOS_SSG520 = "SSG520";
        String PLATFORM_SCREENOS_SSG550 = "SSG550";
        String PLATFORM_SCREENOS_SSG520M = "SSG520M";
        String PLATFORM_SCREENOS_SSG550M = "SSG550M";
        String PLATFORM_SCREENOS_SSG5_ISDN = "SSG5-ISDN";
        String PLATFORM_SCREENOS_SSG5_ISDN_WLAN = "SSG5-ISDN-WLAN";
        String PLATFORM_SCREENOS_SSG5_SB = "SSG5-SB";
        String PLATFORM_SCREENOS_SSG5_SERIAL = "SSG5-Serial";
        String PLATFORM_SCREENOS_SSG5_SERIAL_WLAN = "SSG5-Serial-WLAN";
        String PLATFORM_SCREENOS_SSG5_V92 = "SSG5-v92";
        String PLATFORM_SCREENOS_SSG5_V92_WLAN = "SSG5-v92-WLAN";
        String PLATFORM_SCREENOS_NSISG1000 = "nsISG1000";
        String PLATFORM_SCREENOS_NSISG2000 = "nsISG2000";
        String PLATFORM_SCREENOS_NS50 = "ns50";
        String PLATFORM_SCREENOS_NS204 = "ns204";
        String PLATFORM_SCREENOS_NS208 = "ns208";
        String PLATFORM_SCREENOS_NS500 = "ns500";
        /**
         * These two values equal their ID twins exactly.
         */
        String PLATFORM_MFC_VXA1000 = "VXA1000";
        String PLATFORM_MFC_VXA2000 = "VXA2000";
    }

    /**
     * Upper-case platform IDs under the same constant names as the display interface, so a caller
     * picks the matching pair by name: DEVICE_PLATFORM_ID.PLATFORM_MX240 gives MX240 where the
     * display form gives mx240. Most values here are the display value upper-cased, but nothing
     * enforces that, and SRX210H2E, TCA8K and TCA6K are exceptions.
     */
    public interface DEVICE_PLATFORM_ID {
        String PLATFORM_M7I = "M7I";
        String PLATFORM_M10I = "M10I";
        String PLATFORM_M10 = "M10";
        String PLATFORM_M20 = "M20";
        String PLATFORM_M120 = "M120";
        String PLATFORM_M320 = "M320";
        String PLATFORM_M40E = "M40E";
        String PLATFORM_MX5 = "MX5";
        String PLATFORM_MX10 = "MX10";
        String PLATFORM_MX80_48T = "MX80-48T";
        String PLATFORM_MX240 = "MX240";
        String PLATFORM_MX480 = "MX480";
        String PLATFORM_MX960 = "MX960";
        String PLATFORM_MX2010 = "MX2010";
        String PLATFORM_MX2020 = "MX2020";
        String PLATFORM_MX104 = "MX104";
        String PLATFORM_J2320 = "J2320";
        String PLATFORM_J2350 = "J2350";
        String PLATFORM_J4350 = "J4350";
        String PLATFORM_J6350 = "J6350";
        String PLATFORM_T1600 = "T1600";
        String PLATFORM_T4000 = "T4000";
        String PLATFORM_T320 = "T320";
        String PLATFORM_T640 = "T640";
        String PLATFORM_ACX1000 = "ACX1000";
        String PLATFORM_ACX1100 = "ACX1100";
        String PLATFORM_ACX2000 = "ACX2000";
        String PLATFORM_ACX2100 = "ACX2100";
        String PLATFORM_ACX2200 = "ACX2200";
        String PLATFORM_ACX4000 = "ACX4000";
        String PLATFORM_TX_MATRIX = "TX-MATRIX";
        String PLATFORM_TX_MATRIX_PLUS = "TX-MATRIX-PLUS";
        String PLATFORM_PTX5000 = "PTX5000";
        String PLATFORM_PTX3000 = "PTX3000";
        String PLATFORM_EX9204 = "EX9204";
        String PLATFORM_EX9204E = "EX9204E";
        String PLATFORM_EX9208 = "EX9208";
        String PLATFORM_EX9208E = "EX9208E";
        String PLATFORM_EX9214 = "EX9214";
        String PLATFORM_EX4300_32F = "EX4300-32F";
        String PLATFORM_EX2200_12P_2G = "EX2200-12P-2G";
        String PLATFORM_EX2200_12T_2G = "EX2200-12T-2G";
        String PLATFORM_EX2200_24P_4G = "EX2200-24P-4G";
        String PLATFORM_EX2200_24T_4G = "EX2200-24T-4G";
        String PLATFORM_EX2200_48P_4G = "EX2200-48P-4G";
        String PLATFORM_EX2200_48T_4G = "EX2200-48T-4G";
        String PLATFORM_EX2200_24T_DC_4G = "EX2200-24T-DC-4G";
        String PLATFORM_EX3200_24P = "EX3200-24P";
        String PLATFORM_EX3200_24T = "EX3200-24T";
        String PLATFORM_EX3200_48P = "EX3200-48P";
        String PLATFORM_EX3200_48T = "EX3200-48T";
        String PLATFORM_EX3300_24T = "EX3300-24T";
        String PLATFORM_EX3300_48P = "EX3300-48P";
        String PLATFORM_EX4200_24F = "EX4200-24F";
        String PLATFORM_EX4200_24P = "EX4200-24P";
        String PLATFORM_EX4200_24PX = "EX4200-24PX";
        String PLATFORM_EX4200_24T = "EX4200-24T";
        String PLATFORM_EX4200_48P = "EX4200-48P";
        String PLATFORM_EX4200_48PX = "EX4200-48PX";
        String PLATFORM_EX4200_48T = "EX4200-48T";
        String PLATFORM_EX4200_VC = "EX4200-VC";
        /**
         * This EX4300 group starts at 24P; there is no 24F ID to pair with the display constant of
         * that name.
         */
        String PLATFORM_EX4300_24P = "EX4300-24P";
        String PLATFORM_EX4300_24PX = "EX4300-24PX";
        String PLATFORM_EX4300_24T = "EX4300-24T";
        String PLATFORM_EX4300_48P = "EX4300-48P";
        String PLATFORM_EX4300_48PX = "EX4300-48PX";
        String PLATFORM_EX4300_48T = "EX4300-48T";
        String PLATFORM_EX4300_VC = "EX4300-VC";
        String PLATFORM_EX4500_40F = "EX4500-40F";
        String PLATFORM_EX4500_40F_VC = "EX4500-40F-VC";
        String PLATFORM_EX4550_32T = "EX4550-32T";
        String PLATFORM_EX4550_32F = "EX4550-32F";
        String PLATFORM_EX4550_32T_VC = "EX4550-32T-VC";
        String PLATFORM_EX4550_32F_VC = "EX4550-32F-VC";
        String PLATFORM_EX6200_48F = "EX6200-48F";
        String PLATFORM_EX6210 = "EX6210";
        String PLATFORM_EX8208 = "EX8208";
        String PLATFORM_EX8216 = "EX8216";
        String PLATFORM_EXXRE = "EX-XRE";
        String PLATFORM_EX2200_C_12G_2G = "EX2200-C-12P-2G";
        String PLATFORM_EX2200_C_12T_2G = "EX2200-C-12T-2G";
        String PLATFORM_SRX100 = "SRX100";
        String PLATFORM_SRX100_LM = "SRX100-LM";
        String PLATFORM_SRX100_HM = "SRX100-HM";
        String PLATFORM_SRX100_WL_LM = "SRX100-WL-LM";
        String PLATFORM_SRX100_WL_HM = "SRX100-WL-HM";
        String PLATFORM_SRX100_VDSL_LM = "SRX100-VDSL-LM";
        String PLATFORM_SRX100_VDSL_HM = "SRX100-VDSL-HM";
        String PLATFORM_SRX100_WL_VDSL_HM = "SRX100-WL-VDSL-HM";
        String PLATFORM_SRX110 = "SRX110";
        String PLATFORM_SRX110H_VA = "SRX110H-VA";
        String PLATFORM_SRX110H_VB = "SRX110H-VB";
        /**
         * From SRX240B2 through SRX220H2-POE the values equal their display twins exactly, except
         * SRX210H2E two lines below.
         */
        String PLATFORM_SRX240B2 = "SRX240B2";
        String PLATFORM_SRX240H2 = "SRX240H2";
        String PLATFORM_SRX240H2_DC = "SRX240H2-DC";
        String PLATFORM_SRX240H2_POE = "SRX240H2-POE";
        String PLATFORM_SRX100H2 = "SRX100H2";
        String PLATFORM_SRX110H2_VA = "SRX110H2-VA";
        String PLATFORM_SRX110H2_VB = "SRX110H2-VB";
        String PLATFORM_SRX210H2E = "SRX210H2E";
        String PLATFORM_SRX210HE2_POE = "SRX210HE2-POE";
        String PLATFORM_SRX220H2 = "SRX220H2";
        String PLATFORM_SRX220H2_POE = "SRX220H2-POE";
        String PLATFORM_SRX210_LM = "SRX210-LM";
        String PLATFORM_SRX210_HM = "SRX210-HM";
        String PLATFORM_SRX210_POE = "SRX210-POE";
        String PLATFORM_SRX210H_P_M = "SRX210H-P-M";
        String PLATFORM_SRX240_LM = "SRX240-LM";
        String PLATFORM_SRX240_HM = "SRX240-HM";
        String PLATFORM_SRX240_POE = "SRX240-POE";
        String PLATFORM_SRX240H_P_M = "SRX240H-P-M";
        String PLATFORM_SRX3400 = "SRX3400";
        String PLATFORM_SRX3600 = "SRX3600";
        String PLATFORM_SRX5400 = "SRX5400";
        String PLATFORM_SRX5600 = "SRX5600";
        String PLATFORM_SRX5800 = "SRX5800";
        String PLATFORM_SRX650 = "SRX650";
        String PLATFORM_VSRX = "VSRX";
        String PLATFORM_SRX100B = "SRX100B";
        String PLATFORM_SRX100H = "SRX100H";
        String PLATFORM_SRX100B_WL = "SRX100B-WL";
        String PLATFORM_SRX100H_WL = "SRX100H-WL";
        String PLATFORM_SRX100B_VDSL = "SRX100B-VDSL";
        String PLATFORM_SRX100H_VDSL = "SRX100H-VDSL";
        String PLATFORM_SRX100H_WL_VDSL = "SRX100H-WL-VDSL";
        String PLATFORM_SRX210B = "SRX210B";
        String PLATFORM_SRX210H = "SRX210H";
        String PLATFORM_SRX210H_POE = "SRX210H-POE";
        String PLATFORM_SRX220 = "SRX220";
        String PLATFORM_SRX240B = "SRX240B";
        String PLATFORM_SRX240H = "SRX240H";
        String PLATFORM_SRX240H_POE = "SRX240H-POE";
        String PLATFORM_SRX1400 = "SRX1400";
        String PLATFORM_LN1000_V = "LN1000-V";
        String PLATFORM_LN2600 = "LN2600";
        String PLATFORM_QFX3000 = "QFX3000";
        String PLATFORM_QFX3000_M = "QFX3000-M";
        String PLATFORM_QFX3000_G = "QFX3000-G";
        String PLATFORM_OLIVE = "OLIVE";
        String PLATFORM_QFX3500S = "QFX3500S";
        String PLATFORM_QFX3600 = "QFX3600";
        String PLATFORM_QFX5100_48S = "QFX5100-48S";
        String PLATFORM_QFX5100_24Q = "QFX5100-24Q";
        String PLATFORM_QFX5100_96S = "QFX5100-96S";
        /**
         * Kept with an underscore, identical to the display value, unlike the hyphenated QFX5100
         * IDs around it.
         */
        String PLATFORM_EX4600_40F = "EX4600_40F";
        String PLATFORM_QFX5100_48C = "QFX5100-48C";
        String PLATFORM_BX7000 = "BX7000";
        /**
         * TCA8K and TCA6K drop the Series suffix their display twins carry, while the model IDs
         * beneath them, such as C-2010 and B-5510, equal their display values.
         */
        String PLATFORM_TCA8K = "TCA8K";
        String PLATFORM_TCA8K_C_2010 = "C-2010";
        String PLATFORM_TCA8K_C_2015 = "C-2015";
        String PLATFORM_TCA8K_C_2020 = "C-2020";
        String PLATFORM_TCA8K_C_2025 = "C-2025";
        String PLATFORM_TCA8K_C_2030 = "C-2030";
        String PLATFORM_TCA8K_C_2035 = "C-2035";
        String PLATFORM_TCA8K_TCA8000 = "TCA8000";
        String PLATFORM_TCA8K_TCA8500 = "TCA8500";
        String PLATFORM_TCA6K = "TCA6K";
        String PLATFORM_TCA6K_B_5510 = "B-5510";
        String PLATFORM_TCA6K_B_5515 = "B-5515";
        String PLATFORM_TCA6K_B_6010 = "B-6010";
        String PLATFORM_TCA6K_B_6015 = "B-6015";
        String PLATFORM_TCA6K_B_7510 = "B-7510";
        String PLATFORM_TCA6K_B_7515 = "B-7515";
        String PLATFORM_TCA6K_TCA6000 = "TCA6000";
        String PLATFORM_TCA6K_TCA6500 = "TCA6500";
        /**
         * The display interface places this entry before the TCA block and this one places it
         * after; lookups by constant name are unaffected by that order.
         */
        String PLATFORM_MCG5000 = "MCG5000";
        String PLATFORM_SCREENOS_NS5200 = "NS5200";
        String PLATFORM_SCREENOS_NS5400 = "NS5400";
        String PLATFORM_SCREENOS_NS5GT_TRUST_UNTRUST = "NS5GT-TRUST-UNTRUST";
        String PLATFORM_SCREENOS_SSG140 = "SSG140";
        String PLATFORM_SCREENOS_SSG20 = "SSG20";
        String PLATFORM_SCREENOS_SSG20_WLAN = "SSG20-WLAN";
        String PLATFORM_SCREENOS_SSG320 = "SSG320";
        String PLATFORM_SCREENOS_SSG320M = "SSG320M";
        String PLATFORM_SCREENOS_SSG350 = "SSG350";
        String PLATFORM_SCREENOS_SSG350M = "SSG350M";
        String PLATFORM_SCREENOS_SSG520 = "SSG520";
        String PLATFORM_SCREENOS_SSG550 = "SSG550";
        String PLATFORM_SCREENOS_SSG520M = "SSG520M";
        String PLATFORM_SCREENOS_SSG550M = "SSG550M";
        String PLATFORM_SCREENOS_SSG5_ISDN = "SSG5-ISDN";
        String PLATFORM_SCREENOS_SSG5_ISDN_WLAN = "SSG5-ISDN-WLAN";
        String PLATFORM_SCREENOS_SSG5_SB = "SSG5-SB";
        /**
         * SERIAL and V92 are upper-cased here, against Serial and v92 in the display values.
         */
        String PLATFORM_SCREENOS_SSG5_SERIAL = "SSG5-SERIAL";
        String PLATFORM_SCREENOS_SSG5_SERIAL_WLAN = "SSG5-SERIAL-WLAN";
        String PLATFORM_SCREENOS_SSG5_V92 = "SSG5-V92";
        String PLATFORM_SCREENOS_SSG5_V92_WLAN = "SSG5-V92-WLAN";
        String PLATFORM_SCREENOS_NSISG1000 = "NSISG1000";
        String PLATFORM_SCREENOS_NSISG2000 = "NSISG2000";
        String PLATFORM_SCREENOS_NS50 = "NS50";
        String PLATFORM_SCREENOS_NS204 = "NS204";
        String PLATFORM_SCREENOS_NS208 = "NS208";
        String PLATFORM_SCREENOS_NS500 = "NS500";
        String PLATFORM_MFC_VXA1000 = "VXA1000";
        String PLATFORM_MFC_VXA2000 = "VXA2000";

    }

    /**
     * Human-readable series labels. Several pack more than one product line into one
     * slash-separated string; the first value, for example, names eight prefixes in a single
     * String, not a list.
     */
    public interface JUNOS_SERIES_MARKETING_NAME {
        String JUNOS = "ACX/J/M/MX/T/TX/PTX/EX92xx"; //junos
        String JUNOS_EX = "EX"; //junos-ex
        String JUNOS_ES = "J/SRX/LN";  // junos-es
        String SCREENOS = "NS/SSG";  // screenos
        String JUNOS_QF = "QF";      // junos-qf
        /**
         * The only label here containing a space; the matching series ID is media-flow.
         */
        String MFC = "Media Flow";   // media-flow
        String JUNOS_QFX = "QFX";    // junos-qfx
        String BXOS = "BXOS";        // bxos
        String MCG = "MCG";          // MCG
        String TCAOS = "TCA";        // tcaos
        /**
         * Upper-case label with no series-ID constant of its own; the family ID interface spells
         * it mssos.
         */
        String MSSOS = "MSSOS";      // mssos
    }

    /**
     * Series IDs used as lookup keys. For junos, junos-ex, junos-es, screenos, junos-qf,
     * media-flow, junos-qfx, bxos and tcaos the value equals the matching family ID below, so the
     * same string serves as either key.
     */
    public interface JUNOS_SERIES_ID {
        String JUNOS = "junos"; //junos
        String JUNOS_EX = "junos-ex"; //junos-ex
        String JUNOS_ES = "junos-es";  // junos-es
        String SCREENOS = "screenos";  // screenos
        String JUNOS_QF = "junos-qf";      // junos-qf
        String MFC = "media-flow";   // media-flow
        String JUNOS_QFX = "junos-qfx";    // junos-qfx
        String BXOS = "bxos";        // bxos
        /**
         * The only upper-case ID here, and it differs from the family ID vse-mcg, so a
         * series-to-family conversion cannot reuse the string as it can for the other pairs;
         * equals("mcg") is also false.
         */
        String MCG = "MCG";          // MCG
        String TCAOS = "tcaos";        // tcaos
    }

    /**
     * Eleven family IDs, all lower case. Nine equal a series ID above; FAMILY_VSE and FAMILY_MSSOS
     * have no equal series ID.
     */
    public interface DEVICE_FAMILY_ID {
        String FAMILY_JUNOS = "junos";
        String FAMILY_JUNOS_EX = "junos-ex";
        String FAMILY_JUNOS_ES = "junos-es";
        String FAMILY_SCREENOS = "screenos";
        String FAMILY_JUNOS_QF = "junos-qf";
        String FAMILY_MFC = "media-flow";
        String FAMILY_JUNOS_QFX = "junos-qfx";
        String FAMILY_BXOS = "bxos";
        String FAMILY_VSE = "vse-mcg";
        String FAMILY_TCAOS = "tcaos";
        /**
         * Lower-case form of the MSSOS label; a caller holding the label must lower-case it before
         * comparing with equals.
         */
        String FAMILY_MSSOS = "mssos";
    }

}
