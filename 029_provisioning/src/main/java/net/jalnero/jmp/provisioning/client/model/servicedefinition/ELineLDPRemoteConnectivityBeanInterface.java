/*
 * Declares E-Line LDP remote connectivity settings: VC ID selection with an editable flag, and
 * core MTU as an int default, minimum and maximum.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

public interface ELineLDPRemoteConnectivityBeanInterface {
    //VC ID
    String getVcIdSelection();
    void setVcIdSelection(String vcIdSelectionRadio);
    boolean getVcIdEditable();
    void setVcIdEditable(boolean vcIdEditable);

    //Core MTU
    int getCoreMtuDef();
    void setCoreMtuDef(int coreMtuDef);
    void setCoreMtuDefEditable(boolean coreMtuDefEditable);
    boolean getCoreMtuDefEditable();
    int getCoreMtuMin();
    void setCoreMtuMin(int coreMtuMin);
    int getCoreMtuMax();
    void setCoreMtuMax(int coreMtuMax);
    /**
     * The range is also kept as a String, separate from the int minimum and maximum.
     */
    void setCoreMtuRange(String mtuRange);
    String getCoreMtuRange();
}
