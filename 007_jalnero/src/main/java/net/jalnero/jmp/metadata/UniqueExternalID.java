/*
 * An embeddable value made of service, category and row id. toString writes it as
 * "service#category#rowId", and the String constructor parses that form back.
 */
package net.jalnero.jmp.metadata;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class UniqueExternalID implements Serializable {

	private static final long serialVersionUID = -6389945166908055752L;
	private String category;
	private String service;
	private int rowId;

	public UniqueExternalID() {
	}

	/**
	 * The category is the class's canonical name, for example java.lang.String.
	 */
	public UniqueExternalID(String serv, Class cat, int id) {
		this.service = serv;
		this.category = cat.getCanonicalName();
		this.rowId = id;
	}

	public UniqueExternalID(String serv, String catStr, int id) {
		this.service = serv;
		this.category = catStr;
		this.rowId = id;
	}

	/**
	 * For example, "svc#a.B#12" gives service svc, category a.B and rowId 12. Fewer than three
	 * parts throws ArrayIndexOutOfBoundsException, and a non-numeric third part throws
	 * NumberFormatException.
	 */
	public UniqueExternalID(String uuid) {
		String[] split = uuid.split("#");
		this.service = split[0];
		this.category = split[1];
		this.rowId = Integer.parseInt(split[2]);
	}

	public int getRowId() {
		return this.rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getCategory() {
		return this.category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getService() {
		return this.service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Override
	public String toString() {
		return this.service + "#" + this.category + "#" + this.rowId;
	}

	@Override
    public UniqueExternalID clone() {
        UniqueExternalID id = new UniqueExternalID();
        id.setCategory(this.category == null ? null: new String(this.category));
        id.setRowId(this.rowId);
        id.setService(this.service == null ? null: new String(this.service));
        return id;
    }
}
