/*
 * Serializable summary of pre-staged devices: a device collection plus three rule strings. Because
 * the collection is transient, Java serialization carries only the strings. The clone method
 * copies the strings and builds a fresh list of cloned devices.
 */
package net.jalnero.jmp.provisioning.client.model.prestagedevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

public class PreStageDeviceSummary implements Serializable {

    private static final long serialVersionUID = 5750324916679576402L;
    /**
     * Transient, so this is not written by Java serialization.
     */
    transient Collection<PreStageDevice> preStageDeviceList;

    private String unirulesList;
    private String vlanrulesList;
    private String perulesList;

    public Collection<PreStageDevice> getPreStageDeviceList() {
	return preStageDeviceList;
    }

    public void setPreStageDeviceList(
	    Collection<PreStageDevice> preStageDeviceList) {
	this.preStageDeviceList = preStageDeviceList;
    }

    public String getUnirulesList() {
       return unirulesList;
    }

    public void setUnirulesList(String rules) {
       this.unirulesList = rules;
    }

    public String getVlanrulesList() {
        return vlanrulesList;
    }

    public void setVlanrulesList(String rules) {
        this.vlanrulesList = rules;
    }

    public String getPerulesList() {
        return perulesList;
    }

    public void setPerulesList(String rules) {
        this.perulesList = rules;
    }
    
    /**
     * Deep-copies the device list and copies the rule strings into the clone.
     */
    @Override
    public PreStageDeviceSummary clone() {
	PreStageDeviceSummary bean = new PreStageDeviceSummary();
	// The new list is attached to the bean before it is filled, so the devices added below appear
	// in the clone. A null source therefore gives an empty list, not null.
	Collection<PreStageDevice> devList = new ArrayList<PreStageDevice>();
	bean.setPreStageDeviceList(devList);
	// Strings are immutable, so sharing them between the original and the clone is enough.
	bean.setUnirulesList(this.unirulesList);
	bean.setVlanrulesList(this.vlanrulesList);
	bean.setPerulesList(this.perulesList);
	// The list is null if it was never set, as after deserialization.
	if (this.preStageDeviceList != null) {
	    for (PreStageDevice dev : this.preStageDeviceList) {
		// Each device is cloned, so later changes to the clone's devices leave the original's
		// devices unchanged.
		PreStageDevice dev2 = dev.clone();
		devList.add(dev2);
	    }
	}
	return bean;
    }
}
