/*
 * JAXB-bound description of one index column: the column name plus optional length, sort order and
 * type attributes, with the length kept as text and parsed on demand.
 */
package net.jalnero.jmp.cmp.system.dbIndex;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.log4j.Logger;

public class IndexDef
{
	private static final Logger logger = Logger.getLogger(IndexDef.class);
	
	private String columnName;
	private String lengthStr = null;
	private String order = null;
	private String indexType = null;
	
	@XmlAttribute(name="column", required=true)
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@XmlAttribute(name="length", required=false)
	public String getLengthStr() {
		return lengthStr;
	}
	
	public void setLengthStr(String lengthStr) {
		this.lengthStr = lengthStr;
	}
	
	/**
	 * Parses the length attribute on every call. A missing value, or one that is not an integer
	 * (which is logged), yields 0, and getIndexCreationSql adds a prefix length only when the
	 * result is above 0.
	 */
	@XmlTransient
	public int getLength() {
		int retval = 0;
		
		if ( lengthStr != null ) {
			try {
				retval = Integer.parseInt(lengthStr);
			} catch ( NumberFormatException ex ) {
				logger.error("Invalid index length: " + lengthStr, ex );
			}
		}
		return retval;
	}
	
	@XmlAttribute(name="order", required=false)
	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	@XmlAttribute(name="type", required=false)
	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}
}
