/*
 * JAXB-bound edge of the migration graph: the ordered miglets that take data from one version to
 * another, with both version strings normalized as they are set.
 */
package net.jalnero.jmp.cmp.system.migration;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

@XmlType
public class MigrationPath
{
	private Collection<Miglet> miglets;
	private String fromVersion;
	private String toVersion;
	
	@XmlElementWrapper(name="all-miglets")
	@XmlElement(name="miglet")
	public Collection<Miglet> getMiglets() {
		return miglets;
	}
	public void setMiglets(Collection<Miglet> miglets) {
		this.miglets = miglets;
	}

	@XmlAttribute(name="from")
	public String getFromVersion() {
		return fromVersion;
	}
	/**
	 * A version with no B, R or P after its first character gets R1 appended. For example, 3.0
	 * becomes 3.0R1 while 3.0B2 is kept, so the exact matches in getAdjacencyPath work and
	 * compareVersion ranks a bare version the same as R1.
	 */
	public void setFromVersion(String fromVersion) {
		if (fromVersion == null ||
				fromVersion.indexOf('R') > 0 ||
				fromVersion.indexOf('B') > 0 ||
				fromVersion.indexOf('P') > 0) {
			this.fromVersion = fromVersion;
		} else {
			// Versions without a B/R/P suffix get R1 appended.
			this.fromVersion = fromVersion + "R1";
		}
	}

	@XmlAttribute(name="to")
	public String getToVersion() {
		return toVersion;
	}
	public void setToVersion(String toVersion) {
		if (toVersion == null ||
				toVersion.indexOf('R') > 0 ||
				toVersion.indexOf('B') > 0 ||
				toVersion.indexOf('P') > 0) {
			this.toVersion = toVersion;
		} else {
			// Versions without a B/R/P suffix get R1 appended.
			this.toVersion = toVersion + "R1";
		}
	}
}
