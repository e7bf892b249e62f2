/*
 * Serializable transfer object that ties one template to a device id, a list of variable bindings
 * and a resulting XML string. Callers look up a binding by variable name with getVariableBinding,
 * which scans the bindings list in order. All other members are plain accessors with no checks.
 */
package net.jalnero.jmp.cmp.templateManager;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * TemplateApplication
 *
 */
@Deprecated
public class TemplateApplicationTO implements Serializable {
	private int id;

	private TemplateTO template;
	
	/**
	 * May be null until setBindings is called; the list is stored as given, not copied.
	 */
	private List<VariableBindingTO> bindings;
	
	private String xmlResult;
	
	private int deviceId;
	
	/**
	 * Gets the bound value for the variable.
	 * 
	 * @param name
	 *            the name of the variable.
	 * @return the bound value, or null if the variable is unbound.
	 */
	public VariableBindingTO getVariableBinding(String name) {
		
		// With no list set, every lookup reports an unbound variable instead of failing.
		if (bindings==null)
			return null;
		
		Iterator<VariableBindingTO> iter = bindings.iterator();
		while (iter.hasNext()) {
			VariableBindingTO rv = iter.next();
			// Returns the first binding whose variable name matches, so with duplicates the
			// earlier one wins; a null name throws here once any binding exists.
			if (name.equals(rv.getVariable().getName()))
				return rv;
		}
		
		// Reached both for an empty list and when no binding matches.
		return null;		
		
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getXmlResult() {
		return xmlResult;
	}
	
	public void setXmlResult(String xmlResult) {
		this.xmlResult = xmlResult;
	}

	public TemplateTO getTemplate() {
		return template;
	}

	public void setTemplate(TemplateTO template) {
		this.template = template;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public List<VariableBindingTO> getBindings() {
		return bindings;
	}

	public void setBindings(List<VariableBindingTO> bindings) {
		this.bindings = bindings;
	}
	
}
