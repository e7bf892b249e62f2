package net.jalnero.jmp.cdcm.provisionManager;

import java.util.HashMap;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * Carries the vlan lookups and the validation error produced when preparing a profile application.
 */
public class CDCMProfileParametersMO extends AbstractManagedObject {
    private String moid = null;
    private String validationErrString = null;
    /**
     * Vlan name mapped to an integer. For getVlans the interface documents 1 as found and 0 as not
     * found.
     */
    private HashMap<String, Integer> allVlans;
    private HashMap<String, Integer> taggedVlans;

    /**
     * @return the allVlans
     */
    public HashMap<String, Integer> getAllVlans() {
	return allVlans;
    }

    /**
     * @param allVlans
     *            the allVlans to set
     */
    public void setAllVlans(HashMap<String, Integer> allVlans) {
	this.allVlans = allVlans;
    }

    /**
     * @return the taggedVlans
     */
    public HashMap<String, Integer> getTaggedVlans() {
	return taggedVlans;
    }

    /**
     * @param taggedVlans
     *            the taggedVlans to set
     */
    public void setTaggedVlans(HashMap<String, Integer> taggedVlans) {
	this.taggedVlans = taggedVlans;
    }

    /**
     * @return the validationErrString
     */
    public String getValidationErrString() {
	return validationErrString;
    }

    /**
     * @param validationErrString
     *            the validationErrString to set
     */
    public void setValidationErrString(String validationErrString) {
	this.validationErrString = validationErrString;
    }

    public void setMOID(String moid) {
	this.moid = moid;
    }

    public String getMOID() {
	return moid;
    }
}
