/*
 * Stores lists of ConfigEditorMetaData under an app name and reads them back, either filtered by
 * category or whole, plus a set of EJB names.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.List;
import java.util.Set;

public interface ConfigWizardInfoManager {

    void setConfigWizardInfoXml(List<ConfigEditorMetaData> resources,
                                String appName);

    List<ConfigEditorMetaData> getWizardMetaData(String categoryName,
                                                 String appName);

    List<ConfigEditorMetaData> getAllWizardMetaData(String appName);

    Set<String> getEjbNames();
}
