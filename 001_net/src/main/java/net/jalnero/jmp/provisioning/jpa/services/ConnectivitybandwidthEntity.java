/*
 * JPA entity for the ConnectivityBandwidth table. It stores a per-traffic-class bandwidth string
 * and four class-type strings, ct0 to ct3, for exactly one ELineLDPConnectivityEntity, which it
 * references through connectivity_id. equals() and hashCode() use the id and the five strings but
 * not the linked connectivity. clone() makes a shallow copy with the id reset to 0, so the copy
 * still points at the same connectivity object.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.jpa.services.eline.ldp.ELineLDPConnectivityEntity;

@Entity
@Table(name = "ConnectivityBandwidth")
public class ConnectivitybandwidthEntity extends OptimisticEntity implements Cloneable {

	@Basic
	@Column(name = "per_traffic_class_bw", length=45)
	private String perTrafficClassBw;
	@Basic
	@Column(name = "ct0", length=45)
	private String ct0;
	@Basic
	@Column(name = "ct1", length=45)
	private String ct1;
	@Basic
	@Column(name = "ct2", length=45)
	private String ct2;
	@Basic
	@Column(name = "ct3", length=45)
	private String ct3;

	/**
	 * The relationship is required and the join column is non-nullable, so setConnectivity must be
	 * called before the entity is persisted or flushed.
	 */
	@OneToOne(optional = false)
	@JoinColumn(name = "connectivity_id", referencedColumnName = "id", nullable = false)
	private ELineLDPConnectivityEntity connectivity;

	public String getPerTrafficClassBw() {
		return perTrafficClassBw;
	}

	public void setPerTrafficClassBw(String perTrafficClassBw) {
		this.perTrafficClassBw = perTrafficClassBw;
	}

	public String getCt0() {
		return ct0;
	}

	public void setCt0(String ct0) {
		this.ct0 = ct0;
	}

	public String getCt1() {
		return ct1;
	}

	public void setCt1(String ct1) {
		this.ct1 = ct1;
	}

	public String getCt2() {
		return ct2;
	}

	public void setCt2(String ct2) {
		this.ct2 = ct2;
	}

	public String getCt3() {
		return ct3;
	}

	public void setCt3(String ct3) {
		this.ct3 = ct3;
	}

	/**
	 * The linked connectivity is left out of the comparison. A clone has id 0, so it equals its
	 * source only when the source's id is also 0 and all five strings match.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ConnectivitybandwidthEntity that = (ConnectivitybandwidthEntity) o;

		if (id != that.id)
			return false;
		if (ct0 != null ? !ct0.equals(that.ct0) : that.ct0 != null)
			return false;
		if (ct1 != null ? !ct1.equals(that.ct1) : that.ct1 != null)
			return false;
		if (ct2 != null ? !ct2.equals(that.ct2) : that.ct2 != null)
			return false;
		if (ct3 != null ? !ct3.equals(that.ct3) : that.ct3 != null)
			return false;
		if (perTrafficClassBw != null ? !perTrafficClassBw.equals(that.perTrafficClassBw)
				: that.perTrafficClassBw != null)
			return false;

		return true;
	}

	/**
	 * Hashes the same fields that equals() compares, which keeps the two consistent. Null strings
	 * contribute 0.
	 */
	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + (perTrafficClassBw != null ? perTrafficClassBw.hashCode() : 0);
		result = 31 * result + (ct0 != null ? ct0.hashCode() : 0);
		result = 31 * result + (ct1 != null ? ct1.hashCode() : 0);
		result = 31 * result + (ct2 != null ? ct2.hashCode() : 0);
		result = 31 * result + (ct3 != null ? ct3.hashCode() : 0);
		return result;
	}

	public ELineLDPConnectivityEntity getConnectivity() {
		return connectivity;
	}

	public void setConnectivity(ELineLDPConnectivityEntity connectivity) {
		this.connectivity = connectivity;
	}

	/**
	 * The copy keeps the source's strings and connectivity reference. The id of 0 marks it as not
	 * yet persisted.
	 */
	public Object clone() {
		try {
			ConnectivitybandwidthEntity newObj = (ConnectivitybandwidthEntity) super.clone();
			newObj.setId(0);
			return newObj;
		}
		catch (CloneNotSupportedException e) {
			// This should never happen
			throw new InternalError(e.toString());
		}
	}
}
