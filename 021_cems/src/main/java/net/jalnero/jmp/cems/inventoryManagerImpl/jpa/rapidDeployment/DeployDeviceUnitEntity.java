/*
 * JPA entity for one device unit of a rapid deployment. It holds the unit's identifying strings,
 * its network settings and three configlet payloads stored as LOBs. It links many-to-one to its
 * deployment instance and is the inverse side of a one-to-one with the association entity that
 * carries the numeric device id. setManagedObject copies values in from a DeployDeviceUnitMO, and
 * toManagedObject copies them back out, adding the device id when an association exists. The named
 * queries reach the device id through that association.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name="DeployDeviceUnit")
@NamedQueries(
		  {
				// Both queries navigate through logicalDeviceAssociation with a path expression,
				// which JPQL resolves as an inner join, so units that have no association row are
				// never returned. The first query yields only the device ids for units whose
				// deploy instance has the given :name. The second yields the units themselves for
				// one :deviceID.
				@NamedQuery(name=DeployDeviceUnitEntity.QUERY_GET_ASSOCIATED_DEVICE_IDS_BY_INSTANCE_NAME,
						query="select p.logicalDeviceAssociation.deviceId from DeployDeviceUnitEntity p where p.deployInstance.name =:name "),
				@NamedQuery(name=DeployDeviceUnitEntity.QUERY_GET_ASSOCIATED_DEPLOYED_DEVICE_BY_DEVICE_ID,
						query="select  p from DeployDeviceUnitEntity p where p.logicalDeviceAssociation.deviceId =:deviceID ")						
		  }
)
@ManagedObject("net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO")
public class DeployDeviceUnitEntity extends OptimisticEntity{
	// Used as a prefix so each query name is unique in the persistence unit; for example, the
	// first query is registered as this value followed by ".getAssociatedDeviceIdList".
	public final static String CLASSNAME="net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceUnitEntity";
	
	public final static String QUERY_GET_ASSOCIATED_DEVICE_IDS_BY_INSTANCE_NAME=CLASSNAME+ ".getAssociatedDeviceIdList";
	
	public final static String QUERY_GET_ASSOCIATED_DEPLOYED_DEVICE_BY_DEVICE_ID=CLASSNAME + ".getAssociatedDeployedDeviceByDeviceID";
	
	private String deviceName;
	
	private String osVersion;
	
	private String externalID;
	
	private String serialnumber;
	
	private String platform;
	
	private String staticIP;
	
	private String gateway;
	
	// Stored as large objects because a configlet can exceed an ordinary column size; the three
	// payload fields follow the same pattern.
	@Lob
	private byte[] xmlConfigletData;
	
	@Lob
	private byte[] cliConfiglet;
	
	@Lob
	private byte[] curlyBracesConfiglet;
	
	
	// Lazy, so the instance is loaded on first access, which needs the persistence context to
	// still be open.
	@ManyToOne(fetch=FetchType.LAZY)
	private DeployInstanceEntity deployInstance;
	
	// mappedBy marks this as the inverse side: the association entity holds the foreign key.
	// Setting only this field does not store the link; the association's deployDeviceUnit must be
	// set as well.
	@OneToOne(mappedBy = "deployDeviceUnit")
	private DeployDeviceUnitLogicalDeviceAssociationEntity logicalDeviceAssociation;
	
		
	
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}


	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	
	public String getExternalID() {
		return externalID;
	}

	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

	
	public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	
	public String getStaticIP() {
		return staticIP;
	}

	public void setStaticIP(String staticIP) {
		this.staticIP = staticIP;
	}

	
	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	
	public DeployInstanceEntity getDeployInstance() {
		return deployInstance;
	}

	public void setDeployInstance(DeployInstanceEntity deployInstance) {
		this.deployInstance = deployInstance;
	}

		
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	
	public byte[] getXmlConfigletData() {
		return xmlConfigletData;
	}

	public void setXmlConfigletData(byte[] xmlConfigletData) {
		this.xmlConfigletData = xmlConfigletData;
	}


	public byte[] getCliConfiglet() {
		return cliConfiglet;
	}

	public void setCliConfiglet(byte[] cliConfiglet) {
		this.cliConfiglet = cliConfiglet;
	}

	public byte[] getCurlyBracesConfiglet() {
		return curlyBracesConfiglet;
	}

	public void setCurlyBracesConfiglet(byte[] curlyBracesConfiglet) {
		this.curlyBracesConfiglet = curlyBracesConfiglet;
	}

	
	public DeployDeviceUnitLogicalDeviceAssociationEntity getLogicalDeviceAssociation() {
		return logicalDeviceAssociation;
	}

	public void setLogicalDeviceAssociation(
			DeployDeviceUnitLogicalDeviceAssociationEntity logicalDeviceAssociation) {
		this.logicalDeviceAssociation = logicalDeviceAssociation;
	}

	// Copies ten value fields from the MO. It leaves deployInstance, logicalDeviceAssociation and
	// the inherited state untouched, and it ignores the MO's device id, which is kept only on the
	// association entity.
	public void setManagedObject(DeployDeviceUnitMO mo){
		deviceName=mo.getDeviceName();
		osVersion=mo.getOsVersion();
		externalID=mo.getExternalID();
		serialnumber=mo.getSerialnumber();
		platform=mo.getPlatform();
		staticIP=mo.getStaticIP();
		gateway=mo.getGateway();
		xmlConfigletData=mo.getXmlConfigletData();
		cliConfiglet=mo.getCliConfigletData();
		curlyBracesConfiglet=mo.getCurlyBracesConfiglet();
	}
	
	
	@Transient
	public DeployDeviceUnitMO toManagedObject(){
		return toManagedObject(null);
	}
	
	
	@Transient
	public DeployDeviceUnitMO toManagedObject(DeployDeviceUnitMO mo) {
		if(mo==null){
			mo=new DeployDeviceUnitMO();
		}
		mo.setDeviceName(deviceName);
		mo.setOsVersion(osVersion);
		mo.setExternalID(externalID);
		mo.setSerialnumber(serialnumber);
		mo.setPlatform(platform);
		// The device id is written only when an association exists; a reused MO otherwise keeps
		// whatever device id it already had.
		if(getLogicalDeviceAssociation()!=null)
		mo.setDeviceId(getLogicalDeviceAssociation().getDeviceId());
		mo.setStaticIP(getStaticIP());
		mo.setGateway(gateway);
		mo.setXmlConfigletData(xmlConfigletData);
		mo.setCurlyBracesConfiglet(curlyBracesConfiglet);
		mo.setCliConfigletData(cliConfiglet);
		
		return mo;
	}
	
	
}
