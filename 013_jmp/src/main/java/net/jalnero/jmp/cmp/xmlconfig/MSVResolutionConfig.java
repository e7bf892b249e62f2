/*
 * Serializable settings bean for MO-specific value resolution at one xpath: a CSV file name with
 * its key and data column names, plus a rule-set id and a mode. XmlConfigManager reads and writes
 * it through getMOSpecificValueConfig and updateMOSpecificValueConfig.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;

public class MSVResolutionConfig implements Serializable {
    private static final long serialVersionUID = -1242373575795860128L;
    /**
     * The string settings stay null until set, so readers must handle null for any setting that
     * was not supplied.
     */
    private String xpath = null;
    private String csvFileName = null;
    private String csvKeyColName = null;
    private String csvDataColName = null;
    /**
     * These int settings default to 0 when never set, so 0 cannot be told apart from an unset
     * value.
     */
    private int msvRuleSetId;
    private int mode;

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getCsvFileName() {
        return csvFileName;
    }

    public void setCsvFileName(String csvFileName) {
        this.csvFileName = csvFileName;
    }

    public String getCsvKeyColName() {
        return csvKeyColName;
    }

    public void setCsvKeyColName(String csvKeyColName) {
        this.csvKeyColName = csvKeyColName;
    }

    public String getCsvDataColName() {
        return csvDataColName;
    }

    public void setCsvDataColName(String csvDataColName) {
        this.csvDataColName = csvDataColName;
    }

    public int getMsvRuleSetId() {
        return msvRuleSetId;
    }

    public void setMsvRuleSetId(int msvRuleSetId) {
        this.msvRuleSetId = msvRuleSetId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
