/*
 * A Serializable entry for one ingress classification: an int id plus cos, code point type and
 * code points strings, set all at once by the four-argument constructor or one by one.
 */
package net.jalnero.jmp.client.model.profiles;

import java.io.Serializable;

public class QoSProfileIngressClassifyBean implements Serializable {
	protected int id;
	protected String cos;
	protected String codePointType;
	/**
	 * Protected, so subclasses can read it without the accessor; it is held as one String and is
	 * not split or parsed here.
	 */
	protected String codePoints;
	
	public QoSProfileIngressClassifyBean() {
		super();
	}
	
	public QoSProfileIngressClassifyBean(int id, String cos, String codePointType, String codePoints) {
		this.id = id;
		this.cos = cos;
		this.codePointType = codePointType;
		this.codePoints = codePoints;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCos() {
		return cos;
	}
	public void setCos(String cos) {
		this.cos = cos;
	}
	public String getCodePointType() {
		return codePointType;
	}
	public void setCodePointType(String codePointType) {
		this.codePointType = codePointType;
	}
	public String getCodePoints() {
		return codePoints;
	}
	public void setCodePoints(String codePoints) {
		this.codePoints = codePoints;
	}
	
	

}
