/*
 * Declares a bean that holds a free-form set of named dynamic attributes beside fixed MAC table
 * settings: table size, per-interface MAC limit, aging time, and learning and statistics flags.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;

public interface AbstractAttributeBeanInterface {

    void addDynamicAttribute(String attributeName, Object attributeValue);
    AbstractAttributeModel findDynamicAttribute(String attributeName);
    void removeDynamicAttribute(String attributeName);
    /**
     * Entries expose each stored value as a plain Object, while findDynamicAttribute returns it
     * typed as an AbstractAttributeModel.
     */
    Set<Map.Entry<String, Object>> findAllDynamicAttribute() ;
    void removeAllDynamicAttribute();

	int getMacTableSize();

	void setMacTableSize(int macTableSize);

	int getIntfMacLimit();

	void setIntfMacLimit(int intfMacLimit);

	/**
	 * Aging time is the only long-valued setting; the sizes and limits are int.
	 */
	long getMacTableAgingTime();

	void setMacTableAgingTime(long aMacTableAgingTime);

	boolean getMacLearning();

	void setMacLearning(boolean aMacLearning);

	boolean getMacStatistics();

	void setMacStatistics(boolean aMacStatistics);
}
