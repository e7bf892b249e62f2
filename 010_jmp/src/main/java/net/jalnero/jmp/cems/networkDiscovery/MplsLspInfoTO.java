package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
*
* This class acts as the transport object for MPLS LSP and path details.
*
*/
public class MplsLspInfoTO implements Serializable
{

    /**
     * One object pairs a single LSP with one of its paths, so an LSP with several paths is carried
     * as several objects that repeat the LSP fields.
     */
    private String mplsLspInfoName                     = null;
    private String mplsLspInfoState                    = null;
    /**
     * 0 means unset as well as zero paths, because nothing here tells the two apart.
     */
    private int    mplsLspInfoConfiguredPaths          = 0;
    private String mplsLspInfoFrom                     = null;
    private String mplsLspInfoTo                       = null;
    private String mplsPathInfoName                    = null;
    /**
     * The string fields default to null rather than to empty text, so callers must handle null for
     * any value that was never set.
     */
    private String mplsPathInfoType                    = null;
    /**
     * The explicit and recorded routes are stored as single strings, and nothing here parses them
     * into hops.
     */
    private String mplsPathInfoExplicitRoute           = null;
    private String mplsPathInfoRecordRoute             = null;
    /**
     * Path properties are kept as one opaque string.
     */
    private String mplsPathInfoProperties              = null;



    /**
     * Return the mplsLspInfoName
     *
     * @return the mplsLspInfoName
     */
    public String getMplsLspInfoName() {
        return mplsLspInfoName;
    }

    /**
     * Set the mplsLspInfoName
     *
     * @param mplsLspInfoName the mplsLspInfoName
     */
    public void setMplsLspInfoName(String mplsLspInfoName) {
        this.mplsLspInfoName = mplsLspInfoName;
    }

    /**
     * Return the mplsLspInfoState
     *
     * @return the mplsLspInfoState
     */
    public String getMplsLspInfoState() {
        return mplsLspInfoState;
    }

    /**
     * Set the mplsLspInfoState
     *
     * @param mplsLspInfoState the mplsLspInfoState
     */
    public void setMplsLspInfoState(String mplsLspInfoState) {
        this.mplsLspInfoState = mplsLspInfoState;
    }

    /**
     * Return the mplsLspInfoConfiguredPaths
     *
     * @return the mplsLspInfoConfiguredPaths
     */
    public int getMplsLspInfoConfiguredPaths() {
        return mplsLspInfoConfiguredPaths;
    }

    /**
     * Set the mplsLspInfoConfiguredPaths
     *
     * @param mplsLspInfoConfiguredPaths the mplsLspInfoConfiguredPaths
     */
    public void setMplsLspInfoConfiguredPaths(int mplsLspInfoConfiguredPaths) {
        this.mplsLspInfoConfiguredPaths = mplsLspInfoConfiguredPaths;
    }

    /**
     * Return the mplsLspInfoFrom
     *
     * @return the mplsLspInfoFrom
     */
    public String getMplsLspInfoFrom() {
        return mplsLspInfoFrom;
    }

    /**
     * Set the mplsLspInfoFrom
     *
     * @param mplsLspInfoFrom the mplsLspInfoFrom
     */
    public void setMplsLspInfoFrom(String mplsLspInfoFrom) {
        this.mplsLspInfoFrom = mplsLspInfoFrom;
    }

    /**
     * Return the mplsLspInfoTo
     *
     * @return the mplsLspInfoTo
     */
    public String getMplsLspInfoTo() {
        return mplsLspInfoTo;
    }

    /**
     * Set the mplsLspInfoTo
     *
     * @param mplsLspInfoTo the mplsLspInfoTo
     */
    public void setMplsLspInfoTo(String mplsLspInfoTo) {
        this.mplsLspInfoTo = mplsLspInfoTo;
    }

    /**
     * Return the mplsPathInfoName
     *
     * @return the mplsPathInfoName
     */
    public String getMplsPathInfoName() {
        return mplsPathInfoName;
    }

    /**
     * Set the mplsPathInfoName
     *
     * @param mplsPathInfoName the mplsPathInfoName
     */
    public void setMplsPathInfoName(String mplsPathInfoName) {
        this.mplsPathInfoName = mplsPathInfoName;
    }

    /**
     * Return the mplsPathInfoType
     *
     * @return the mplsPathInfoType
     */
    public String getMplsPathInfoType() {
        return mplsPathInfoType;
    }

    /**
     * Set the mplsPathInfoType
     *
     * @param mplsPathInfoType the mplsPathInfoType
     */
    public void setMplsPathInfoType(String mplsPathInfoType) {
        this.mplsPathInfoType = mplsPathInfoType;
    }

    /**
     * Return the mplsPathInfoExplicitRoute
     *
     * @return the mplsPathInfoExplicitRoute
     */
    public String getMplsPathInfoExplicitRoute() {
        return mplsPathInfoExplicitRoute;
    }

    /**
     * Set the mplsPathInfoExplicitRoute
     *
     * @param mplsPathInfoExplicitRoute the mplsPathInfoExplicitRoute
     */
    public void setMplsPathInfoExplicitRoute(String mplsPathInfoExplicitRoute) {
        this.mplsPathInfoExplicitRoute = mplsPathInfoExplicitRoute;
    }

    /**
     * Return the mplsPathInfoRecordRoute
     *
     * @return the mplsPathInfoRecordRoute
     */
    public String getMplsPathInfoRecordRoute() {
        return mplsPathInfoRecordRoute;
    }

    /**
     * Set the mplsPathInfoRecordRoute
     *
     * @param mplsPathInfoRecordRoute the mplsPathInfoRecordRoute
     */
    public void setMplsPathInfoRecordRoute(String mplsPathInfoRecordRoute) {
        this.mplsPathInfoRecordRoute = mplsPathInfoRecordRoute;
    }

    /**
     * Return the mplsPathInfoProperties
     *
     * @return the mplsPathInfoProperties
     */
    public String getMplsPathInfoProperties() {
        return mplsPathInfoProperties;
    }

    /**
     * Set the mplsPathInfoProperties
     *
     * @param mplsPathInfoProperties the mplsPathInfoProperties
     */
    public void setMplsPathInfoProperties(String mplsPathInfoProperties) {
        this.mplsPathInfoProperties = mplsPathInfoProperties;
    }



}
