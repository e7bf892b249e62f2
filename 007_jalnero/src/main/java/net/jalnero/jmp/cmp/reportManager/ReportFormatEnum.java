package net.jalnero.jmp.cmp.reportManager;

/**
 * The output format of report.
 */
public enum ReportFormatEnum {
    /**
     * Each constant's text equals its name and is what toString returns.
     */
    CSV("CSV"),
    HTML("HTML"),
    PDF("PDF");

    private final String reportFormat;

    private ReportFormatEnum(String reportFormat) {
        this.reportFormat = reportFormat;
    }

    /**
     * toString().
     * @return string value.
     */
    public String toString() {
        return reportFormat;
    }
}
