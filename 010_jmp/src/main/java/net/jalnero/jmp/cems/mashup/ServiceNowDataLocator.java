package net.jalnero.jmp.cems.mashup;

import java.util.List;
import java.util.Map;

/**
 * Looks up contract records by device name; the result is keyed by name, with each Object array
 * holding one contract record.
 */
public interface ServiceNowDataLocator {
    
    /**
     * Method which obtains the relevant device contract information a list of
     * Devices
     * 
     * @param deviceNameList
     * @return deviceContractInfoMap
     */
    public Map<String, List<Object[]>> getDeviceContractInfos(final List<String> deviceNameList);
    
}
