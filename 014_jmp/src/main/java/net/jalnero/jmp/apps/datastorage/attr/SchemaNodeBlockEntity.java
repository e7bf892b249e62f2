/*
 * JPA entity holding one block of schema nodes as XML text together with their count. The block is
 * described by schema name, path, device family and OS version. Any further persistent state comes
 * from OptimisticEntity.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
public class SchemaNodeBlockEntity extends OptimisticEntity {
	private static final long serialVersionUID = 1677977658119086L;

	@Basic
	private String schemaName;
	
	@Basic
	private String path;
	
	@Basic
	private String deviceFamily;
	
	@Basic                                                                  
	private String osVersion;
	
	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String name) {
		schemaName = name;
	}

    public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	public String getOsVersion () {
		return osVersion;
	}

	public void setOsVersion (String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * The column allows up to 200000 characters, so the XML of one block must fit within that
	 * length.
	 */
	@Basic
	@Column(length=200000)
	private String nodesText;
	
	@Basic
	private Integer nodeCounts;
	
	public SchemaNodeBlockEntity() {
		
	}
		
	/**
	 * The NodesXML accessors read and write the nodesText field, so the property name differs from
	 * the field name.
	 */
	public String getNodesXML() {
		return nodesText;
	}

	public void setNodesXML(String nodesXML) {
		this.nodesText = nodesXML;
	}

	public Integer getNodeCounts() {
		return nodeCounts;
	}

	public void setNodeCounts(Integer nodeCounts) {
		this.nodeCounts = nodeCounts; 
	}

}
