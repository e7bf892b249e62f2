/*
 * Models one configured rule: an id, its order within a rule set, the RuleDefinition it derives
 * from, and named variable settings. It converts itself to and from XML with JAXB under the
 * rule-config root. Sequence and the full definition object are marked transient, so XML carries
 * the definition only by name. The err flag is computed only when setVariableConfigs replaces the
 * whole collection.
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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

/**
 * Must match the root tag that createRuleFromXml expects to read.
 */
@XmlRootElement(name="rule-config")
public class Rule implements Serializable {

	private static final long serialVersionUID = 6683550833492438162L;

	private static final Logger logger = Logger.getLogger(Rule.class);

	private int id;

	/** The sequence is used to decide order in a rule set **/
	private int sequence;
	
	/**
	 * Written to XML only through the rule-def attribute; setRuleDefName creates a RuleDefinition
	 * holding just a name when none is set.
	 */
	private RuleDefinition ruleDef;

	/**
	 * Null until set or until setVariableConfig adds the first entry; lookups treat null as having
	 * no entries.
	 */
	private Collection<RuleVariableConfig> variableConfigs;
	/**
	 * Changes made later through setVariableConfig do not update this flag, even when a new entry
	 * carries an error.
	 */
	private boolean err;

	/**
	 * Builds a new JAXBContext on every call. It logs and returns null if marshalling fails.
	 */
	public String toXml(){
		
		try {
			StringWriter writer = new StringWriter();
			JAXBContext ctx = JAXBContext.newInstance(Rule.class);
			Marshaller marshaller = ctx.createMarshaller();
			marshaller.marshal(this, writer);
			return writer.toString();
		} catch (JAXBException je) {
			logger.error("Failed to marshall Rule to XML",je);
		}
		return null;
	}
	
	/**
	 * Returns a default Rule, with id 0 and no variable configs, when xml is null or cannot be
	 * parsed, so the result is never null.
	 */
	public static Rule createRuleFromXml(String xml){
		Rule retval = new Rule();
		if(xml != null){
			try {
				StringReader reader = new StringReader(xml);
				JAXBContext ctx = JAXBContext.newInstance(Rule.class);
				Unmarshaller unmarshaller = ctx.createUnmarshaller();
				// parse without DTDs or external entities
				XMLInputFactory xif = XMLInputFactory.newInstance();
				xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				// Unmarshalling from this stream reader, not from the StringReader directly, is
				// what makes the factory settings above take effect.
				XMLStreamReader xsr = xif.createXMLStreamReader(reader);
				retval = (Rule)unmarshaller.unmarshal(xsr);
			} catch (Exception je) {
				logger.error("Failed to unmarshall to construct rule: " + xml, je);
			}
		}
		return retval;
	}
	
	/**
	 * Scans linearly and returns the config of the first entry whose name equals varName. A null
	 * result can mean there are no configs, no entry matches, or the matching entry has a null
	 * config.
	 */
	public String getVariableConfig(String varName){
		if(variableConfigs != null){
			for(RuleVariableConfig vc : variableConfigs){
				if(vc.getVariableName().equals(varName)){
					return vc.getConfig();
				}
			}
		}
		return null;
	}
	
	/**
	 * An existing entry with the same name gets only its value changed; errmsg is stored only on a
	 * newly appended entry. Example: setting tag on a list holding dsv and tag updates that tag
	 * entry and keeps its old error.
	 */
	public void setVariableConfig(String name, String value, String errmsg){
		if(variableConfigs == null){
			variableConfigs = new ArrayList<RuleVariableConfig>();
		}
		for(RuleVariableConfig vc : variableConfigs){
			if(vc.getVariableName().equals(name)){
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
	 * Requires ruleDef to be set. It starts from the template and replaces every $name with that
	 * variable's config, skipping null configs. For example, template "set $tag" with tag=aaa
	 * gives "set aaa". Replacement is plain text, so a name that is a prefix of another also
	 * matches inside it.
	 */
	@Deprecated
	@XmlTransient
	public String getRuleConfig() {
		String retval = getRuleDef().getTemplate();
		if(getVariableConfigs() != null && getVariableConfigs().size() > 0){
			for(RuleVariableConfig c : getVariableConfigs()){
				String config = c.getConfig();
				if(config != null){
					retval = retval.replace("$" + c.getVariableName(), config);
				}
			}
		}
		return retval;
	}

	/**
	 * Requires ruleDef to be set.
	 */
	@Deprecated
	@XmlTransient
	public int getRuleDefId() {
		return getRuleDef().getId();
	}

	/**
	 * Transient, so toXml output does not carry the rule's order within its set.
	 */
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

	/**
	 * Null when no definition is set; JAXB then omits the attribute.
	 */
	@XmlAttribute(name="rule-def")
	public String getRuleDefName() {
		return ruleDef == null? null:ruleDef.getRuleDefName();
	}
	
	/**
	 * JAXB uses this when reading the rule-def attribute. It keeps any existing definition object
	 * and only renames it.
	 */
	public void setRuleDefName(String name){
		if(ruleDef == null){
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

	@XmlElementWrapper(name="variable-configs")
	@XmlElement(name="variable")
	public Collection<RuleVariableConfig> getVariableConfigs() {
		return variableConfigs;
	}

	/**
	 * Sets err to true if any entry has a non-null error, before storing the collection; an empty
	 * collection gives false. The argument must not be null.
	 */
	public void setVariableConfigs(Collection<RuleVariableConfig> variableConfigs) {
		boolean hasErr = false;
		for(RuleVariableConfig vc : variableConfigs){
			if(vc.getError() !=null){
				hasErr = true;
				break;
			}
		}
		setErr(hasErr);
		this.variableConfigs = variableConfigs;
	}
	
	public boolean isErr(){
		return err;
	}
	
	public void setErr(boolean err){
		this.err = err;
	}
	
	/**
	 * Round-trips a sample configuration that has no id or rule-def. It prints the parse and
	 * marshal times and the resulting XML.
	 */
	public static void main(String a[]){
		try{
			String xml = "<rule-config>"
		    + "  <variable-configs>"
		    + "    <variable name='dsv'>abc</variable>"
		    + "    <variable name='tag'>aaa</variable>"
		    + "  </variable-configs>"
		    + "</rule-config>";
			
			long ts = System.currentTimeMillis();
			Rule rule = Rule.createRuleFromXml(xml);
			System.out.println("Time spent [setRuleConfigXml()]: "+(System.currentTimeMillis()-ts));
			
			ts = System.currentTimeMillis();
			xml = rule.toXml();
			System.out.println("Time spent [toXml()]: "+(System.currentTimeMillis()-ts));
			
			System.out.println(xml);
		}catch(Exception je){
			je.printStackTrace();
		}
		
	}
}
