/*
 * JAXB-bound holder pairing one data-source name with the table index definitions to build in it;
 * DbIndexCreator opens a connection by this name and runs each TableIndex's statements there.
 */
package net.jalnero.jmp.cmp.system.dbIndex;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType
public class DSIndex
{
	private String dsName;
	private Collection<TableIndex> tableIndices;

	@XmlAttribute(name="name", required=true)
	public String getDsName() {
		return dsName;
	}
	public void setDsName(String dsName) {
		this.dsName = dsName;
	}
	
	@XmlElement(name="table-index-def")
	public Collection<TableIndex> getTableIndices() {
		return tableIndices;
	}
	public void setTableIndices(Collection<TableIndex> tableIndices) {
		this.tableIndices = tableIndices;
	}
}
