/*
 * JAXB holder for the text patterns of a syslog subscription; each string in the list is written
 * as a repeated text-pattern element inside text-patterns.
 */
package net.jalnero.jmp.cmp.systemService.syslog;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Represents text patterns for system messaging subscription.
 *
 */
@XmlRootElement(name = "text-patterns")
@XmlAccessorType(XmlAccessType.NONE)
public class SyslogTextPatterns implements Serializable {

	/**
	 * Null until set, and an unset list writes no text-pattern elements.
	 */
	@XmlElement(name = "text-pattern")
	private List <String> textpatterns = null;

	public List<String> getTextpatterns() {
		return textpatterns;
	}

	public void setTextpatterns(List<String> textpatterns) {
		this.textpatterns = textpatterns;
	}
}
