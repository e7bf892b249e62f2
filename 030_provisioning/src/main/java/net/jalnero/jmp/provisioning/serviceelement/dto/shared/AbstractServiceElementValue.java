/*
 * Base for serializable service-element values, holding one list of SvcTemplateApp that subclasses
 * reach through the protected field.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractServiceElementValue implements Serializable
{
  protected List<SvcTemplateApp> templateApps;

  /**
   * Returns the stored list reference itself, which is null until set.
   */
  public List<SvcTemplateApp> getTemplateApps() {
    return templateApps;
  }

  public void setTemplateApps(List<SvcTemplateApp> templateApps) {
    this.templateApps = templateApps;
  }
}
