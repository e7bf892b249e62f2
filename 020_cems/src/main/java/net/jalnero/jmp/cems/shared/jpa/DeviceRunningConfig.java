/*
 * Stores one device's running configuration as a persistent entity whose name column must be
 * unique. The xml, rawXml and interfaceXml blobs are compressed with CompressUtils in their
 * setters and decompressed in their getters, so the database only ever holds zipped bytes for
 * them. The unresolvedRawXml blob is stored exactly as given. updateDataNames rebuilds the child
 * data-name rows: it evaluates a set of XPaths against a config XML string and records what each
 * path yields. Each child row points back here, and the collection is fully cascaded, so saving
 * this entity saves those rows.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import net.jalnero.jmp.utils.CompressUtils;

@Entity
@Table(uniqueConstraints={@UniqueConstraint(columnNames={"name"})})
public class DeviceRunningConfig extends CommonResourceInfoEntity {

	private static final long serialVersionUID = 1L;
	
	private Timestamp lastUpdateTime;
	
	@Deprecated
	private String configSyncTime;
	
	// stored zipped, see getXml/setXml
	@Lob
	@Column(length=100*1024*1024)
	@XmlTransient
	private byte[] xml;
	
	// Zipped like xml; only read or write it through getRawXml/setRawXml.
	@Lob
	@Column(length=100*1024*1024)
	@XmlTransient
	private byte[] rawXml;
	
	// Its getter and setter do not compress, so this column holds exactly the bytes callers pass
	// in.
	@Lob
	@Column(length=100*1024*1024)
	@XmlTransient
	private byte[] unresolvedRawXml;
	
	// Capped at 5*1024*1024 = 5,242,880 bytes, against 100 MB for the other blobs. The limit
	// applies to the zipped form, since setInterfaceXml compresses first.
	@Lob
	@Column(length=5*1024*1024)
	@XmlTransient
	private byte[] interfaceXml;

	// Merge and persist cascade, so persisting this config also persists a new device proxy set
	// here; removing the config does not remove the device.
	@XmlTransient
	@OneToOne(fetch=FetchType.LAZY, cascade={CascadeType.MERGE, CascadeType.PERSIST})
	private LogicalDeviceProxyEntity device_id;
	
	// With orphanRemoval, any row dropped from this collection is deleted on flush, which is how
	// updateDataNames discards the old rows.
	@XmlTransient
	@OneToMany(fetch=FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "runningConfig", orphanRemoval = true)
	private Collection<RunningConfigDataNameEntity> dataNames;
	
	// Maps each DataNameXpathEntity node path to its id and sends all the paths to XmlConfigUtils,
	// which returns path-to-data strings. It then adds one child row per returned path that has a
	// known id. For example, two xpaths with ids 3 and 7, where only the first matches, give one
	// row with xpathId 3.
	public void updateDataNames(String xml, Collection<DataNameXpathEntity> dataNameXpaths) {
		// When either argument is null, the method returns at once and the existing rows are kept.
		if ( dataNameXpaths == null ) return;
		
		if ( xml == null ) return;
		
		Map<String,Integer> dataNameXpathsMap = new HashMap<String,Integer>();
		Collection<String> allXpaths = new ArrayList<String>();
		for ( DataNameXpathEntity dnx : dataNameXpaths ) {
			// If two entries share a node path, the later id overwrites the earlier one in the
			// map, but the path is added to allXpaths twice.
			dataNameXpathsMap.put(dnx.getNodePath(), dnx.getId());
			allXpaths.add(dnx.getNodePath());
		}
		
        Map<String, String> xmlnam = XmlConfigUtils.retrieveXmlDataNodesAtXPaths(new StringReader(xml), allXpaths);
        
        // A new entity may have no collection yet; creating one lets clear and add work below.
        if ( this.dataNames == null ) this.dataNames = new ArrayList<RunningConfigDataNameEntity>();
        
		// The collection is cleared in place rather than replaced, so the instance the persistence
		// provider tracks loses its old children and orphan removal deletes them.
		this.dataNames.clear();
        for ( String xpath : xmlnam.keySet() ) {
			Integer id = dataNameXpathsMap.get(xpath);
			// A path the utility returns that is not among the given xpaths is skipped.
			if ( id == null ) continue;
			RunningConfigDataNameEntity rcdn = new RunningConfigDataNameEntity();
			rcdn.setXpathId(id);
			rcdn.setDataNames(xmlnam.get(xpath));
			// Sets the owning side of the mappedBy relation; without it the row would be saved
			// with no link to this config.
			rcdn.setRunningConfig(this);
			this.dataNames.add(rcdn);
		}
        
	}
	
	@XmlTransient
	public Collection<RunningConfigDataNameEntity> getDataNames() {
		return dataNames;
	}

	public void setDataNames(Collection<RunningConfigDataNameEntity> dataNames) {
		this.dataNames = dataNames;
	}

	@XmlTransient
	public Timestamp getLastUpdateTime() {
		return this.lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	@Deprecated
	@XmlTransient
	public String getConfigSyncTime() {
		return this.configSyncTime;
	}

	@Deprecated
	public void setConfigSyncTime(String configSyncTime) {
		this.configSyncTime = configSyncTime;
	}	

	// The stored xml field is always zipped by setXml, so it is decompressed on every read.
	public byte[] getXml() {
		return CompressUtils.unzip(xml);
	}

	public void setXml(byte[] format) {
		xml = CompressUtils.zip(format);
	}

	public byte[] getRawXml() {
		return CompressUtils.unzip(rawXml);
	}

	public void setRawXml(byte[] xml) {
		rawXml = CompressUtils.zip(xml);
	}

	public byte[] getInterfaceXml() {
		return CompressUtils.unzip(interfaceXml);
	}

	public void setInterfaceXml(byte[] interfaceXml) {
		this.interfaceXml = CompressUtils.zip(interfaceXml);
	}

	public LogicalDeviceProxyEntity getDevice_id() {
		return device_id;
	}

	public void setDevice_id(LogicalDeviceProxyEntity device_id) {
		this.device_id = device_id;
	}
	
	public byte[] getUnresolvedRawXml() {
		return unresolvedRawXml;
	}

	public void setUnresolvedRawXml(byte[] unresolvedRawXml) {
		this.unresolvedRawXml = unresolvedRawXml;
	}

}
