/*
 * Declares the connectivity part of a service request as getter and setter pairs: encapsulation,
 * control word, working and protect interfaces, VC id with its data source and auto-pick flag,
 * community, tunnel address, MTU, per-class bandwidth and local source and end interfaces, plus
 * its own abstract-attribute bean.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.shared.model.IModelCapabilities;

public interface ServiceRequestConnectivityBeanInterface extends IModelCapabilities {

    public String getEncap();

    public void setEncap(String s);

    /**
     * getControlWord returns a boxed Boolean, so it can be null; setControlWord is overloaded with
     * Boolean and boolean, and a plain true or false literal binds to the boolean version.
     */
    public Boolean getControlWord();

    public void setControlWord(Boolean b);

    public String getPhysicalInterface();

    public void setPhysicalInterface(String s);

    public String getProtectInterface();

    public void setProtectInterface(String s);

    public String getVcidDataSource();

    public void setVcidDataSource(String s);

    public int getVcid();

    public void setVcid(int vcid);

    public String getRemoteOrLocal();

    public void setRemoteOrLocal(String rootOrLeaf);

    /**
     * setRemoteProtectInterface and setRSVPLSP have no matching getter here, so their values
     * cannot be read back through this interface.
     */
    public void setRemoteProtectInterface(boolean remoteProtectInterface);

    public void setAutoPickVcid(boolean autopick);

    public boolean getAutoPickVcid();

    public void setControlWord(boolean controlWord);

    public void setRSVPLSP(boolean rsvplsp);

    public void setCommunity(String community);

    public String getCommunity();

    public String getTunnelAddress();

    public void setTunnelAddress(String tunnelAddress);

    public int getMtu();

    public void setMtu(int mtu);

    public String getPerTrafficClassBW();

    public void setPerTrafficClassBW(String perTrafficClassBW);

    public String getLocalSrcInterface();

    public void setLocalSrcInterface(String localSrcInterface);

    public String getLocalEndInterface();

    public void setLocalEndInterface(String localEndInterface);

    public String getLocalSrcProtectInterface();

    public void setLocalSrcProtectInterface(String localSrcProtectInterface);

    public String getLocalEndProtectInterface();

    public void setLocalEndProtectInterface(String localEndProtectInterface);

    /**
     * Held as a String, not a boolean.
     */
    public String getIgnoreMtuMismatch();

    public void setIgnoreMtuMismatch(String ignoreMtuMismatch);

    public AbstractAttributeBeanInterface getAbstractAttributeBean();

    public void setAbstractAttributeBean(AbstractAttributeBeanInterface sre);

}
