/*
 * Groups a named drop profile, its type string and the list of its fill-level and drop-probability
 * points for a detail view.
 */
package net.jalnero.jmp.client.model.dropprofile;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Drop Profile details Bean.
 *
 * This bean has a name
 */
public class QoSDropProfileDetailBean implements Serializable {
	private String name;
	private String dropProfileType;
	/**
	 * Package-private, unlike the other fields; the setter stores the given list reference as is,
	 * and the list stays null until set.
	 */
	List<QoSDropProfileBean> dropProfileList;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDropProfileType() {
		return dropProfileType;
	}
	public void setDropProfileType(String dropProfileType) {
		this.dropProfileType = dropProfileType;
	}
	public List<QoSDropProfileBean> getDropProfileList() {
		return dropProfileList;
	}
	public void setDropProfileList(List<QoSDropProfileBean> dropProfileList) {
		this.dropProfileList = dropProfileList;
	}
	
	

}
