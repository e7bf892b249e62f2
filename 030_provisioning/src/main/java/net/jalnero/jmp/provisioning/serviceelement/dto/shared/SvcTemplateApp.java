package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.cmp.templateManager.VariableBindingTO;
import net.jalnero.jmp.provisioning.common.ExternalReference;

/**
 * Specification of a service application template
 */
public class SvcTemplateApp implements Serializable
{

  /**
   * Model reference for this service payload, kept apart from the template reference below.
   */
  private ExternalReference extRef;		// model reference for this service payload
  private List<VariableBindingTO> varBindings;			// variable bindings
  private ExternalReference templateRef;	// model reference to the template

  /**
   * external reference to the service payload
   */
  public ExternalReference getExtRef() {
    return extRef;
  }

  /**
   * external reference to the service payload
   */
  public void setExtRef(ExternalReference extRef) {
    this.extRef = extRef;
  }

  /**
   * bindings for the variables in the template
   */
  public List<VariableBindingTO> getVariableBindings() {
    return varBindings;
  }

  /**
   * bindings for the variables in the template
   */
  public void setVariableBindings(List<VariableBindingTO> vb) {
    varBindings = vb;
  }
  
  /**
   * model reference to the template
   */
  public ExternalReference getTemplateRef() {
    return templateRef;
  }
  
  /**
   * model reference to the template
   */
  public void setTemplateRef(ExternalReference ref) {
    this.templateRef = ref;
  }
  
}
