/*
 * JPA entity for one deployment instance, stored in the DeployInstance table and paired through
 * @ManagedObject with DeployInstanceMO. It holds the instance's name, device count, device family,
 * SSH credentials, SNMP trap version, validation flags and the template and image it is associated
 * with. The device units are reached through a one-to-many link owned by DeployDeviceUnitEntity.
 * toManagedObject copies the fields out to an MO and setManagedObject copies them back in. The two
 * named queries list every instance ordered by name, or fetch one by its unique name.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO.DeploymentDeviceFamily;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.ConfigurationUpdateType;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.ConnectionProfileType;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.InstanceType;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

import org.jboss.util.Base64;

@Entity
@Table(name = "DeployInstance")
@NamedQueries( { @NamedQuery(name = DeployInstanceEntity.QUERY_GET_ALL_DEPLOYMENT_INSTANCES, query = "select  p from DeployInstanceEntity p order by p.name"),
                @NamedQuery(name = DeployInstanceEntity.QUERY_GET_DEPLOYINSTANCE_BY_NAME, query = "select  p from DeployInstanceEntity p where p.name = :name")
                 })
@ManagedObject("net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO")
public class DeployInstanceEntity extends OptimisticEntity
{
    // The named-query names are prefixed with the fully qualified class name so they stay distinct
    // from queries declared on other entities in the same persistence unit.
    public static final String CLASSNAME                                                         = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity";
    public static final String QUERY_GET_ALL_DEPLOYMENT_INSTANCES                                = CLASSNAME + ".getAllDeploymentInstances";
    public static final String QUERY_GET_DEPLOYINSTANCE_BY_NAME                                  = CLASSNAME + ".getDeployInstanceByName";
    public static final String QUERY_GET_CONNECTION_PROFILE_IS_ASSOCIATE_WITH_DEPLOY_INSTANCE    = CLASSNAME + ".getAllAssociatedList";

    // The unique constraint makes getDeployInstanceByName match at most one row.
    @Column(unique = true)
    private String             name                                                              = null;

    private String             description                                                       = null;

    private int                numDevices;

    private String             tagName;

    private DeploymentDeviceFamily deploydeviceFamilyType;

    private String             sshUserName;

    private boolean            sshKeyBased                                                       = false;

    private String             sshPassword;

    // The 'v2' default is set both in the column definition, for rows inserted without the column,
    // and in the field initializer, for new Java objects.
    @Column (columnDefinition = "varchar(20) default 'v2'")
    private String             snmpTrapVersion                                                   = "v2";

    private String             associatedTemplateMOID;

    private String             associatedImageMOID;

    private boolean             serialNumberValidation                                              = false;

    private boolean              hostNameValidation                                                   = false;

    // The column is declared NOT NULL with default 0, which matches the int field's own default of
    // 0.
    @Column(nullable = false, columnDefinition="bigint(20) default 0")
    private int bulkdeviceId;

    // The inverse side of the relationship: the foreign key is written from
    // DeployDeviceUnitEntity.deployInstance, so adding units to this collection alone does not
    // link them in the database.
    @OneToMany(mappedBy = "deployInstance")
    private Collection<DeployDeviceUnitEntity> deviceUnits;

    // Stored as the constant's name, so renaming a ConnectionProfileType constant leaves existing
    // rows unreadable.
    @Enumerated(EnumType.STRING)
    private ConnectionProfileType  connectionProfileType;

    // With no @Enumerated annotation JPA stores the ordinal in this int column, so reordering or
    // inserting InstanceType constants changes the meaning of stored rows.
    @Column(columnDefinition = "int(11) default 0")
    private InstanceType       instanceType;

    // Stored by ordinal like instanceType, so ConfigurationUpdateType constants must keep their
    // order.
    @Column(columnDefinition = "int(11) default 0")
    private ConfigurationUpdateType   configurationUpdateType;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getNumDevices()
    {
        return numDevices;
    }

    public void setNumDevices(int numDevices)
    {
        this.numDevices = numDevices;
    }

    public String getTagName()
    {
        return tagName;
    }

    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }

    public DeploymentDeviceFamily getDeploydeviceFamilyType()
    {
        return deploydeviceFamilyType;
    }

    public void setDeploydeviceFamilyType(DeploymentDeviceFamily deploydeviceFamilyType)
    {
        this.deploydeviceFamilyType = deploydeviceFamilyType;
    }

    public String getSshUserName()
    {
        return sshUserName;
    }

    public void setSshUserName(String sshUserName)
    {
        this.sshUserName = sshUserName;
    }

    public boolean isSshKeyBased()
    {
        return sshKeyBased;
    }

    public void setSshKeyBased(boolean sshKeyBased)
    {
        this.sshKeyBased = sshKeyBased;
    }

    // The field holds the Base64 form written by setSshPassword, so a value stored as "YWJj" is
    // returned as "abc"; null stays null. Bytes are converted with the platform default charset.
    public String getSshPassword()
    {
        // Base64 decode password
        return sshPassword != null ? new String(Base64.decode(sshPassword)) : null;
    }

    // Encodes with the platform default charset before storing, e.g. "abc" is stored as "YWJj". A
    // null password is stored as null.
    public void setSshPassword(String sshPassword)
    {
        // Base64 encoded password
        this.sshPassword = sshPassword != null ? Base64.encodeBytes(sshPassword.getBytes()) : null;
    }

    public String getAssociatedTemplateMOID()
    {
        return associatedTemplateMOID;
    }

    public void setAssociatedTemplateMOID(String associatedTemplateMOID)
    {
        this.associatedTemplateMOID = associatedTemplateMOID;
    }

    public String getAssociatedImageMOID()
    {
        return associatedImageMOID;
    }

    public void setAssociatedImageMOID(String associatedImageMOID)
    {
        this.associatedImageMOID = associatedImageMOID;
    }

    public Collection<DeployDeviceUnitEntity> getDeviceUnits()
    {
        return deviceUnits;
    }

    public void setDeviceUnits(Collection<DeployDeviceUnitEntity> deviceUnits)
    {
        this.deviceUnits = deviceUnits;
    }

    public boolean isSerialNumberValidation(){
        return serialNumberValidation;
    }

    public void setSerialNumberValidation(boolean serialNumberValidation){
        this.serialNumberValidation = serialNumberValidation;
    }

    public boolean isHostNameValidation(){
        return hostNameValidation;
    }

    public void setHostNameValidation(boolean hostNameValidation){
        this.hostNameValidation = hostNameValidation;
    }

    public ConnectionProfileType getConnectionProfileType()
    {
        return connectionProfileType;
    }

    public void setConnectionProfileType(ConnectionProfileType connectionProfileType)
    {
        this.connectionProfileType = connectionProfileType;
    }

    public InstanceType getInstanceType()
    {
        return instanceType;
    }

    public void setInstanceType(InstanceType instanceType)
    {
        this.instanceType = instanceType;
    }

    public ConfigurationUpdateType getConfigurationUpdateType()
    {
        return configurationUpdateType;
    }

    public void setConfigurationUpdateType(ConfigurationUpdateType configurationUpdateType)
    {
        this.configurationUpdateType = configurationUpdateType;
    }

    public int getBulkdeviceId()
    {
        return bulkdeviceId;
    }

    public void setBulkdeviceId(int bulkdeviceId)
    {
        this.bulkdeviceId = bulkdeviceId;
    }

    public String getSnmpTrapVersion() {
        return snmpTrapVersion;
    }

    public void setSnmpTrapVersion(String snmpTrapVersion) {
        this.snmpTrapVersion = snmpTrapVersion;
    }

    @Transient
    public DeployInstanceMO toManagedObject()
    {
        // Same as toManagedObject(null): builds a new DeployInstanceMO.
        return toManagedObject(null);
    }

    @Transient
    public DeployInstanceMO toManagedObject(DeployInstanceMO mo)
    {
        if (mo == null) {
            mo = new DeployInstanceMO();
        }
        // id is inherited from OptimisticEntity.
        mo.setId(id);
        mo.setName(name);
        mo.setDescription(description);
        mo.setTagName(tagName);
        mo.setNumDevices(numDevices);
        mo.setDeploydeviceFamilyType(deploydeviceFamilyType);
        // deploydeviceFamilyType must be non-null here, otherwise getFamily() throws a
        // NullPointerException.
        mo.setDeviceFamily(deploydeviceFamilyType.getFamily());
        mo.setSshUserName(sshUserName);
        mo.setBulkdeviceId(bulkdeviceId);
        mo.setSshKeyBased(sshKeyBased);
        // Copies the stored field directly, so the MO receives the Base64 form rather than the
        // decoded string that getSshPassword returns.
        mo.setSshPassword(sshPassword);
        mo.setDeviceImageId(associatedImageMOID);
        mo.setTemplateId(associatedTemplateMOID);
        mo.setSerialNumberValidation(serialNumberValidation);
        mo.setHostNameValiadtion(hostNameValidation);
        mo.setConnectionProfileType(connectionProfileType);
        mo.setInstanceType(instanceType);
        mo.setConfigurationUpdateType(configurationUpdateType);
        mo.setTrapVersion(snmpTrapVersion);
        return mo;
    }

    // Overwrites every mapped field from the MO except id, deviceUnits and the inherited
    // optimistic-locking state, so the persistent identity and unit links are kept.
    public void setManagedObject(DeployInstanceMO mo)
    {
        this.name = mo.getName();
        this.description = mo.getDescription();
        this.tagName = mo.getTagName();
        this.numDevices = mo.getNumDevices();
        this.deploydeviceFamilyType = mo.getDeploydeviceFamilyType();
        this.sshUserName = mo.getSshUserName();
        // Assigns the field directly, bypassing setSshPassword, so the MO's password string is
        // stored without Base64 encoding.
        this.sshPassword = mo.getSshPassword();
        this.sshKeyBased = mo.isSshKeyBased();
        this.associatedImageMOID = mo.getDeviceImageId();
        this.associatedTemplateMOID = mo.getTemplateId();
        this.serialNumberValidation = mo.isSerialNumberValidation();
        this.hostNameValidation = mo.isHostNameValiadtion();
        this.connectionProfileType = mo.getConnectionProfileType();
        this.instanceType = mo.getInstanceType();
        this.configurationUpdateType = mo.getConfigurationUpdateType();
        this.bulkdeviceId = mo.getBulkdeviceId();
        this.snmpTrapVersion = mo.getTrapVersion();
    }
}
