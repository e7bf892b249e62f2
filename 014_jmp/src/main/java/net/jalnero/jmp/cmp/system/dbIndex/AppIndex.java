package net.jalnero.jmp.cmp.system.dbIndex;

import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of an application's index file (/dbIndex/<app>-db-index.xml): one entry per data source.
 */
@XmlRootElement(name="app-index")
public class AppIndex
{
	private Collection<DSIndex> dsIndex;

	/**
	 * Mapped on the getter, so JAXB fills it through setDsIndex, one DSIndex for each ds-index-def
	 * element.
	 */
	@XmlElement(name="ds-index-def")
	public Collection<DSIndex> getDsIndex() {
		return dsIndex;
	}
	public void setDsIndex(Collection<DSIndex> dsIndex) {
		this.dsIndex = dsIndex;
	}
}
