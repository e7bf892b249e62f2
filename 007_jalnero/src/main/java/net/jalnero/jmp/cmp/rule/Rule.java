/*
 * Holds one rule of a rule set: an id, a sequence, a definition and named variable configs. It
 * converts itself to and from XML with JAXB under the root element rule-config. The sequence and
 * the full definition object are transient, so the XML carries the definition only as its name
 * through the rule-def attribute. Reading XML back goes through setRuleDefName, which builds a
 * bare RuleDefinition holding just that name. A caller must attach a complete definition before
 * getRuleConfig or getRuleDefId can use its template or id.
 */
package net.jalnero.jmp.cmp.rule;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.log4j.Logger;

@XmlRootElement(name = "rule-config")
public class Rule implements Serializable {
	private static final long serialVersionUID = 6683550833492438162L;
	private static final Logger logger = Logger.getLogger(Rule.class);

	private int id;

	private int sequence;

	private RuleDefinition ruleDef;

	private Collection<RuleVariableConfig> variableConfigs;

	private boolean err;

	public Rule() {

	}

	/**
	 * Builds a new JAXBContext on every call. On a marshalling failure it logs the error and
	 * returns null rather than throwing.
	 */
	public String toXml() {
		try {
			StringWriter writer = new StringWriter();

			JAXBContext ctx = JAXBContext.newInstance(Rule.class);
			Marshaller marshaller = ctx.createMarshaller();
			marshaller.marshal(this, writer);
			return writer.toString();
		} catch (JAXBException je) {
			logger.error("Failed to marshall Rule to XML", je);
		}

		return null;
	}

	/**
	 * Never returns null. A null input, or any exception while parsing, yields a fresh empty Rule,
	 * and a parse failure also logs the input text.
	 */
	public static Rule createRuleFromXml(String xml) {
		Rule retval = new Rule();
		if (xml != null) {
			try {
				StringReader reader = new StringReader(xml);
				JAXBContext ctx = JAXBContext.newInstance(Rule.class);
				Unmarshaller unmarshaller = ctx.createUnmarshaller();
				retval = (Rule) unmarshaller.unmarshal(reader);
			} catch (Exception je) {
				logger.error("Failed to unmarshall to construct rule: " + xml, je);
			}
		}

		return retval;
	}

	/**
	 * Runs a linear search and returns the config of the first entry whose name matches. Returns
	 * null when there are no configs or no entry matches.
	 */
	public String getVariableConfig(String varName) {
		if (variableConfigs != null) {
			for (RuleVariableConfig vc : variableConfigs) {
				if (vc.getVariableName().equals(varName)) {
					return vc.getConfig();
				}
			}
		}

		return null;
	}

	/**
	 * When an entry with this name exists, only its config value changes and errmsg is dropped. A
	 * new entry keeps errmsg. The err flag is not updated here; setVariableConfigs recalculates
	 * it.
	 */
	public void setVariableConfig(String name, String value, String errmsg) {
		if (variableConfigs == null) {
			variableConfigs = new ArrayList<RuleVariableConfig>();
		}

		for (RuleVariableConfig vc : variableConfigs) {
			if (vc.getVariableName().equals(name)) {
				vc.setConfig(value);
				return;
			}
		}

		RuleVariableConfig vc = new RuleVariableConfig();
		vc.setVariableName(name);
		vc.setConfig(value);
		vc.setError(errmsg);
		variableConfigs.add(vc);
	}

	/**
	 * Returns the rule definition template with each $variable replaced by its configured value.
	 */
	@Deprecated
	@XmlTransient
	public String getRuleConfig() {
		// Each variable replaces its literal $name text in the template, in collection order. For
		// example, the template "set $x" with x configured as 5 becomes "set 5".
		String retval = getRuleDef().getTemplate();
		if (getVariableConfigs() != null && getVariableConfigs().size() > 0) {
			for (RuleVariableConfig c : getVariableConfigs()) {
				retval = retval.replace("$" + c.getVariableName(), c.getConfig());
			}
		}
		return retval;
	}

	@Deprecated
	@XmlTransient
	public int getRuleDefId() {
		return getRuleDef().getId();
	}

	@XmlTransient
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	@XmlAttribute
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@XmlAttribute(name = "rule-def")
	public String getRuleDefName() {
		return ruleDef == null ? null : ruleDef.getRuleDefName();
	}

	/**
	 * Creates the definition on demand so that unmarshalling the rule-def attribute has an object
	 * to hold the name.
	 */
	public void setRuleDefName(String name) {
		if (ruleDef == null) {
			ruleDef = new RuleDefinition();
		}
		ruleDef.setRuleDefName(name);
	}

	@XmlTransient
	public RuleDefinition getRuleDef() {
		return ruleDef;
	}

	public void setRuleDef(RuleDefinition ruleDef) {
		this.ruleDef = ruleDef;
	}

	@XmlElementWrapper(name = "variable-configs")
	@XmlElement(name = "variable")
	public Collection<RuleVariableConfig> getVariableConfigs() {
		return variableConfigs;
	}

	/**
	 * Sets err to true as soon as one config has a non-null error, and to false for an empty
	 * collection. The argument must not be null, because the loop runs before the assignment.
	 */
	public void setVariableConfigs(Collection<RuleVariableConfig> variableConfigs) {
		boolean hasErr = false;
		for (RuleVariableConfig vc : variableConfigs) {
			if (vc.getError() != null) {
				hasErr = true;
				break;
			}
		}
		setErr(hasErr);
		this.variableConfigs = variableConfigs;
	}

	public boolean isErr() {
		return err;
	}

	public void setErr(boolean err) {
		this.err = err;
	}
}
