/*
 * Serializable managed-object transfer form of a template: name, device family, type, service,
 * predefined flag, XML content, and two separate collections of service and operator variables.
 * getVariable merges both collections into a temporary list and searches it by name, so the two
 * collections act as one namespace for lookups. The managed-object members at the end hold an
 * identifier string and one external id, which getMappedEntityID wraps in a fresh list. Setters
 * store values as given and check nothing.
 */
package net.jalnero.jmp.cmp.templateManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Template
 *
 */
@Deprecated
public class TemplateTO extends AbstractManagedObject implements Serializable {
	/**
	 * Known values for templateType; the setter does not restrict the field to these.
	 */
	public static final String
		TEMPLATE_TYPE_SERVICE = "Service",					
		TEMPLATE_TYPE_PRESTAGING = "Prestaging";
    
	private int id;
    private String name;
    private String deviceFamily;
    private String templateType;
    
    private String service;
    
    private boolean predefined;

    private String xmlContent;

    /**
     * Either variable collection may be null; getVariable treats null as empty.
     */
    private Collection<ServiceVariableTO> serviceVariables;
	
    private Collection<OperatorVariableTO> operatorVariables;

    /**
     * Get a variable given the name.
     * 
     * @param name
     *            name of the variable.
     * @return the service or operator variable if it was found,
     *         otherwise null.
     */
    public VariableTO getVariable(String name) {
		
		// Service variables are added before operator variables, so if both contain the same name
		// the service variable is returned.
		Collection allVariables = new ArrayList();
		if (serviceVariables!=null)
			allVariables.addAll(serviceVariables);
		if (operatorVariables!=null)
			allVariables.addAll(operatorVariables);
		
		Iterator<VariableTO> iter = allVariables.iterator();
		while (iter.hasNext()) {
			VariableTO rv = iter.next();
			// A null name throws a NullPointerException as soon as either collection has an
			// element; with no variables at all it returns null.
			if (name.equals(rv.getName()))
				return rv;
		}
				
		// Returned both when no variables exist and when none matches the name.
		return null;
	}

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }
	
	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
                
    public String getXmlContent() {
        return xmlContent;
    }

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
	
	public boolean isPredefined() {
		return predefined;
	}

	public void setPredefined(boolean predefined) {
		this.predefined = predefined;
	}

    public Collection<ServiceVariableTO> getServiceVariables() {
        return serviceVariables;
    }

    public void setServiceVariables(Collection<ServiceVariableTO> serviceVariables) {
        this.serviceVariables = serviceVariables;
    }

	public Collection<OperatorVariableTO> getOperatorVariables() {
		return operatorVariables;
	}

	public void setOperatorVariables(Collection<OperatorVariableTO> operatorVariables) {
		this.operatorVariables = operatorVariables;
	}

    // MO API
    private String moid = null;
    /**
     * Stays null until setUUID is called.
     */
    private UniqueExternalID uuid;
    
    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }
    
    @Override
    public String getMOID() {
        return this.moid;
    }
    
    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    @Override
    public Collection<UniqueExternalID> getMappedEntityID() {
        // Builds a new one-element list each call; before setUUID that element is null, so the
        // list has size 1, not 0.
        Collection<UniqueExternalID> us = new ArrayList();
        us.add(this.uuid);
        return us;
    }
}
