package net.jalnero.jmp.cems.configFileManager.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/** A configuration file backed up from a device (ConfigFileRepositoryEJB, ConfigFileDBUnit). */
@Entity
@Table(name = "ConfigFile")
public class ConfigFileEntity
{
    /**
     * Generated by the provider; deviceId is what deleteConfigFilesByDeviceId matches.
     */
    @Id
    @GeneratedValue
    int id;
    int deviceId;
    String configFileName;
}
