package net.jalnero.jmp.cmp.deviceManager;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/** One configuration-wizard category of an application for one device family (config-wizard-info.xml). */
@Entity
public class ConfigWizardInfoEntity
{
    /**
     * Fields are filled directly by ConfigWizardInfoManagerBean. appName scopes each row, so each
     * application's entries are replaced on their own.
     */
    @Id @GeneratedValue int id;
    String appName;
    String name;
    String displayName;
    String description;
    String jsClassName;
    String jsPath;
    String ejbName;
    String deviceFamily;
}
