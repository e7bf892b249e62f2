/*
 * Holds one report type's settings as a mutable bean: identity and flags, sort and group
 * attributes, column lists, filter strings, data-source strings and a design object. Getters
 * annotated Sortable or Filterable name the entity attribute used when paging lists of these
 * objects. Field-level JAXB access binds the fields themselves, so the derived getSortDirectionStr
 * adds nothing to the XML. The type carries no MOID, and its equality overload looks only at the
 * type string.
 */
package net.jalnero.jmp.cmp.reportManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * FIELD access and the no-argument constructor let JAXB create instances and fill private fields
 * directly; element names follow the field names, so renaming a field changes the XML.
 */
@SuppressWarnings("serial")
@JmpNotification(destination="topic/CMPDatabaseChange")
@XmlRootElement(name = "reportType")
@XmlType(name = "ReportTypeMOType")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReportTypeMO extends AbstractManagedObject implements Serializable{

	/**
	 * Fixed serialization version; changing it stops previously serialized instances from
	 * deserializing into this class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String description;
	private String type;
	private boolean predefined;	
	/**
	 * Exposed as the bean property sharable through isSharable and setSharable, while the XML
	 * element keeps the field name.
	 */
	private boolean isSharable;
	private SortDirType sortDirection;
	private String sortByAttrName;
	private String groupByAttrName;
	private String moName;
	private String service;
	
	/**
	 * The setters below store the caller's collection itself, so later changes made through either
	 * reference are shared.
	 */
	private Collection<String > selectedColumns;
	private Collection<String > availColumns;
	private Collection<ReportAttributeMO> columns;
	private String filters;
	private Collection<String> filterTextArray;
	private String filterTag;
	private Collection<String > queryFilters;
	private String SLSBName;
	private String DSClass;
	private String DSGetter;
	private ReportDesignMO designMO;
	
	public ReportTypeMO() { }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	@Sortable(entityAttrName = "name")
	@Filterable(entityAttrName = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Description can be sorted on but, unlike name and type, has no Filterable mapping.
	 */
	@Sortable(entityAttrName = "description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Sortable(entityAttrName = "type")
	@Filterable(entityAttrName = "type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Sortable(entityAttrName = "predefined")
	@Filterable(entityAttrName = "predefined")
	public boolean isPredefined() {
		return predefined;
	}

	public void setPredefined(boolean predefined) {
		this.predefined = predefined;
	}
	
	@Sortable(entityAttrName = "sortByAttrName")
	@Filterable(entityAttrName = "sortByAttrName")
	public String getSortByAttrName() {
		return sortByAttrName;
	}

	public void setSortByAttrName(String sortByAttrName) {
		this.sortByAttrName = sortByAttrName;
	}

	@Sortable(entityAttrName = "sortDirection")
	@Filterable(entityAttrName = "sortDirection")
	public SortDirType getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(SortDirType sortDirection) {
		this.sortDirection = sortDirection;
	}

	/**
	 * Both annotations apply to the getter below despite the blank line between them.
	 */
	@Sortable(entityAttrName = "groupByAttrName")
	@Filterable(entityAttrName = "groupByAttrName")
	
	public String getGroupByAttrName() {
		return groupByAttrName;
	}

	public void setGroupByAttrName(String groupByAttrName) {
		this.groupByAttrName = groupByAttrName;
	}
	
	public boolean isSharable() {
		return this.isSharable;
	}
	
	public void setSharable(boolean isSharable) {
		this.isSharable = isSharable;
	}

	public String getMoName() {
		return moName;
	}

	public void setMoName(String moName) {
		this.moName = moName;
	}
	
	public String getFilters() {
		return filters;
	}

	public void setFilters(String filters) {
		this.filters = filters;
	}
	
	public String getFilterTag() {
		return filterTag;
	}

	public void setFilterTag(String filterTag) {
		this.filterTag = filterTag;
	}
	
	public Collection<String> getQueryFilters() {
		return queryFilters;
	}

	public void setQueryFilters(Collection<String> queryFilters) {
		this.queryFilters = queryFilters;
	}


	public Collection<String > getSelectedColumns() {
		return selectedColumns;
	}

	public void setSelectedColumns(Collection<String> selectedColumns) {
		this.selectedColumns = selectedColumns;
	}

	public Collection<String > getAvailColumns() {
		return availColumns;
	}

	public void setAvailColumns(Collection<String > availColumns) {
		this.availColumns = availColumns;
	}

	public void setColumns(Collection<ReportAttributeMO> columns) {
		this.columns = columns;
	}

	public Collection<ReportAttributeMO> getColumns() {
		return columns;
	}
	
	/**
	 * This type has no MOID: the getter always returns null and the setter discards its argument.
	 */
	@Override
	public String getMOID() {
		return null;
	}
	@Override
	public void setMOID(String moID) {
		
	}
	
	/**
	 * Compares only the type strings, with two null types counting as equal; a null argument
	 * throws NullPointerException. As an overload rather than an override of equals(Object), it
	 * runs only when the argument's static type is ReportTypeMO, so collections do not call it.
	 */
	public boolean equals(ReportTypeMO mo) {
		return Objects.equals(this.type, mo.type);
	}
	
	public Collection<String> getFilterTextArray() {
		return filterTextArray;
	}

	public void setFilterTextArray(Collection<String> filterTextArray) {
		this.filterTextArray = filterTextArray;
	}
	/**
	 * Yields the short code from SortDirType, e.g. ASCENDING gives "ASC" and DESCENDING gives
	 * "DESC", or null when no direction is set.
	 */
	public String getSortDirectionStr() {
		if (sortDirection != null) {
			return sortDirection.toString();
		}
		
		return null;			
	}
	public String getSLSBName() {
		return SLSBName;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment needs no this
	 * qualifier.
	 */
	public void setSLSBName(String sLSBName) {
		SLSBName = sLSBName;
	}

	public String getDSClass() {
		return DSClass;
	}

	public void setDSClass(String dSClass) {
		DSClass = dSClass;
	}

	public String getDSGetter() {
		return DSGetter;
	}

	public void setDSGetter(String dSGetter) {
		DSGetter = dSGetter;
	}

	public ReportDesignMO getDesignMO() {
		return designMO;
	}

	public void setDesignMO(ReportDesignMO designMO) {
		this.designMO = designMO;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	
	
}
