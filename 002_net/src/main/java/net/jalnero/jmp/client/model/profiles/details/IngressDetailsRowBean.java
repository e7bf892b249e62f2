/*
 * Describes one ingress table row with String columns, repeating the egress rewrite row's
 * code-point, policer and PLP properties but without getEXP or getPolicerLossPriority.
 */
package net.jalnero.jmp.client.model.profiles.details;

public interface IngressDetailsRowBean {

    String getCosName();
    void setCosName(String cosName);

    void setCodePointType(String codePointType);
    String getCodePointType();

    String getExpMarking();
    void setExpMarking(String expMarking);

    String getCodePoints();
    void setCodePoints(String codePoints);

    String getPolicerType();
    void setPolicerType(String policerType);

    /**
     * PLPs and LossPriority are separate properties, each with its own setter.
     */
    String getPLPs();
    void setPLPs(String plPs);

    String getLossPriority();
    void setLossPriority(String plps);

    String getGreenPLP();
    void setGreenPLP(String greenPlp);

    String getRedPLP();
    void setRedPLP(String redPlp);

    String getYellowPLP();
    void setYellowPLP(String yellowPlp);

    String setEXPMarking();
    void getEXPMarking(String expMarking);

}
