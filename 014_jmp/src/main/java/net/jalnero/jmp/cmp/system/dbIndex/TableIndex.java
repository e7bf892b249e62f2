/*
 * JAXB-bound index definition for one table, read by getIndexCreationSql to produce that table's
 * statements.
 */
package net.jalnero.jmp.cmp.system.dbIndex;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class TableIndex
{
	private String tableName;
	private Collection<IndexDef> indexDefs;
	/**
	 * When true, the table's rows are deleted before its indexes are created; it stays false when
	 * the transient attribute is absent.
	 */
	private boolean isTransient = false;

	@XmlAttribute(name="table-name", required=true)
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@XmlAttribute(name="transient", required=false)
	public boolean getTransient () {
		return isTransient;
	}

	public void setTransient (boolean aTransient) {
		isTransient = aTransient;
	}

	@XmlElement(name="index-def")
	public Collection<IndexDef> getIndexDefs() {
		return indexDefs;
	}

	public void setIndexDefs(Collection<IndexDef> indexDefs) {
		this.indexDefs = indexDefs;
	}
}
