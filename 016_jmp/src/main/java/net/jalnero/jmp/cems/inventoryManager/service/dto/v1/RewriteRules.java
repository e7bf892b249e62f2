/*
 * Lists rewrite rules as XML: a <rewrite-rules> root with uri and size attributes and one
 * <rewriteRule> child per RewriteRule, each naming an import rule, a code point type and its
 * forwarding-class code point maps. Both classes use access type NONE, so only annotated fields
 * are bound and getters and setters never take part in XML mapping.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "rewrite-rules")
@XmlAccessorType(XmlAccessType.NONE)
public class RewriteRules
{
  @XmlAttribute(name = "uri")
  @HATEOAS(uri = "")
  private String uri;

  /**
   * The size is set by hand and never computed from rewriteRules, so it can differ from the
   * collection's count.
   */
  @XmlAttribute(name = "size")
  private Integer size;

  /**
   * This field is package-private, unlike the others, but it is still bound because it is
   * annotated. A null or empty collection writes no rewriteRule children.
   */
  @XmlElement(name = "rewriteRule", required = false)
  Collection<RewriteRule> rewriteRules;

  public void setUri(final String uri) {
    this.uri = uri;
  }

  public String getUri() {
    return uri;
  }

  public Integer getSize() {
    return size;
  }

  public void setSize(final Integer size) {
    this.size = size;
  }

  public Collection<RewriteRule> getRewriteRules() {
    return rewriteRules;
  }

  public void setRewriteRules(final Collection<RewriteRule> rewriteRules) {
    this.rewriteRules = rewriteRules;
  }

  @XmlRootElement(name = "rewriteRule")
  @XmlAccessorType(XmlAccessType.NONE)
  public static class RewriteRule extends JSCommonResourceInfo {
    @XmlElement(required = false)
    private String importRewriteRuleName;

    @XmlElement(required = false)
    private String codePointType;

    /**
     * The wrapper groups the maps inside <forwardingClassCodePoints>, with one
     * <forwardingClassCodePoint> per entry. A null collection omits the wrapper, while an empty
     * one writes it with no children.
     */
    @XmlElementWrapper(name = "forwardingClassCodePoints")
    @XmlElement(name = "forwardingClassCodePoint", required = false)
    private Collection<JSRWRForwardingClassCodePointMap> forwardingClassCodePointMaps;

    public String getImportRewriteRuleName() {
      return importRewriteRuleName;
    }

    public void setImportRewriteRuleName(String importRewriteRuleName) {
      this.importRewriteRuleName = importRewriteRuleName;
    }

    public String getCodePointType() {
      return codePointType;
    }

    public void setCodePointType(String codePointType) {
      this.codePointType = codePointType;
    }

    public Collection<JSRWRForwardingClassCodePointMap> getForwardingClassCodePointMaps() {
      return forwardingClassCodePointMaps;
    }

    public void setForwardingClassCodePointMaps(Collection<JSRWRForwardingClassCodePointMap> forwardingClassCodePointMaps) {
      this.forwardingClassCodePointMaps = forwardingClassCodePointMaps;
    }
  }
}
