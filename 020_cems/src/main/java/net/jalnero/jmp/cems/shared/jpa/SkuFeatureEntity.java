/*
 * Records one licensing SKU or feature, unique by path, with its allowance, remaining time,
 * validity dates, active flag and license type. Mapping annotations sit on the getters, while the
 * fields themselves carry none.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(name = "SkuFeature",
uniqueConstraints=@UniqueConstraint(columnNames = {"path"})
)
public class SkuFeatureEntity extends CommonResourceInfoEntity {

	// Neither enum has @Enumerated, so JPA's default stores them by ordinal; inserting a constant
	// before TRIAL would make a stored 1 read back as the new constant.
	public enum SkuFeatureTypeEnum { SKU, FEATURE }
	public enum typeEnum { PERMANENT, TRIAL, COUNTDOWN, DATABASED }

	private String path;
	// Amount and time values are strings, so no numeric range or unit is enforced here.
	private String amount;
	private String originalTimeAllowed;
	// Primitive boolean, so a new entity starts out false.
	private boolean active;
	private String timeRemaining;
	private Date startDate;
	private Date endDate;
	private typeEnum type;
	private SkuFeatureTypeEnum skuFeatureType;
	
	@Basic
	public String getPath() {
		return path;
	}
	public void setPath(final String path) {
		this.path = path;
	}
	@Basic
	public String getAmount() {
		return amount;
	}
	public void setAmount(final String amount) {
		this.amount = amount;
	}
	@Basic
	public String getOriginalTimeAllowed() {
		return originalTimeAllowed;
	}
	public void setOriginalTimeAllowed(final String originalTimeAllowed) {
		this.originalTimeAllowed = originalTimeAllowed;
	}
	@Basic
	public boolean isActive() {
		return active;
	}
	public void setActive(final boolean active) {
		this.active = active;
	}
	@Basic
	public String getTimeRemaining() {
		return timeRemaining;
	}
	public void setTimeRemaining(final String timeRemaining) {
		this.timeRemaining = timeRemaining;
	}
	@Basic
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}
	@Basic
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}
	@Basic
	public typeEnum getType() {
		return type;
	}
	public void setType(final typeEnum type) {
		this.type = type;
	}
	@Basic
	public SkuFeatureTypeEnum getSkuFeatureType() {
		return skuFeatureType;
	}
	public void setSkuFeatureType(final SkuFeatureTypeEnum skuFeatureType) {
		this.skuFeatureType = skuFeatureType;
	}
	
}
