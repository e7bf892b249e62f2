/*
 * Declares the bean contract for a VPLS UNI service request, adding MAC table size, per-interface
 * MAC limit, MAC aging time and the MAC learning and MAC statistics flags to the base UNI
 * contract.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

public interface VPLSServiceRequestUNIBeanInterface
        extends ServiceRequestUNIBeanInterface {
    public int getMacTableSize();

    public void setMacTableSize(int macTableSize);

    public int getIntfMacLimit();

    public void setIntfMacLimit(int intfMacLimit);

    public long getMacTableAgingTime();

    public void setMacTableAgingTime(long macTableAgingTime);

    public boolean getNoMacLeaning();

    public void setNoMacLearning(boolean noMacLearning);

    public boolean getMacStatistics();

    public void setMacStatistics(boolean macStatistics);
}
