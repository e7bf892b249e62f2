/*
 * Describes one egress rewrite table row, with every column held as a String through paired
 * getters and setters.
 */
package net.jalnero.jmp.client.model.profiles.details;

public interface EgressRewriteRowBean {

    String getCosName();

    void setCosName(String cosName);

    /**
     * getEXP and getExpMarking are distinct properties, and each has its own setter.
     */
    String getEXP();

    void setEXP(String exp);

    String getCodePointType();

    void setCodePointType(String codePointType);

    String getExpMarking();

    void setExpMarking(String expMarking);

    String getCodePoints();

    void setCodePoints(String codePoints);

    String getPolicerType();

    void setPolicerType(String policerType);

    /**
     * PLPs, LossPriority and the green, red and yellow PLP values are separate properties, and
     * nothing here ties them together.
     */
    String getPLPs();

    void setPLPs(String pLPs);

    String getLossPriority();

    void setLossPriority(String lossPriority);

    String getGreenPLP();

    void setGreenPLP(String greenPlp);

    String getRedPLP();

    void setRedPLP(String redPlp);

    String getYellowPLP();

    void setYellowPLP(String yellowPlp);

    String getPolicerLossPriority();
    void setPolicerLossPriority(String policerLossPriority);
}
