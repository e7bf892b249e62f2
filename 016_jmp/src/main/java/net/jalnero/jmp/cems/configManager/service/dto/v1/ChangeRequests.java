/*
 * Wraps a page of change requests under change-requests: the list's own uri and a size attribute,
 * then one change-request element per entry with no wrapper element. totalSize is not derived from
 * the collection, so it may differ from the number of entries, for example a page of 10 entries
 * with size 250.
 */
package net.jalnero.jmp.cems.configManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Paged list of change requests; the size attribute is set by the caller.
 */
@XmlRootElement(name = "change-requests")
@XmlAccessorType(XmlAccessType.FIELD)
public class ChangeRequests {

	@XmlAttribute(name = "uri", required = true)
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Stays null, and the size attribute is omitted, until the caller sets it.
	 */
	@XmlAttribute(name = "size")
	private Integer totalSize;

	// Each entry's uri and href are filled in from its id.
	@HATEOAS(uri = "/{id}", href = "/{id}", context = HATEOAS.LinkTypeEnum.URI)
	@XmlElement(name = "change-request")
	private Collection<ChangeRequest> changeRequests;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public Integer getTotalSize() { return totalSize; }
	public void setTotalSize(Integer totalSize) { this.totalSize = totalSize; }

	public Collection<ChangeRequest> getChangeRequests() { return changeRequests; }
	public void setChangeRequests(Collection<ChangeRequest> changeRequests) { this.changeRequests = changeRequests; }
}
