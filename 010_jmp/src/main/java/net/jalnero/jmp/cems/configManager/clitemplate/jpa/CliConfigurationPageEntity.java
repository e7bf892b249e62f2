/*
 * Holds configlet CLI text split into numbered pages, each row keyed by template id and version
 * string. A version's text is read back with GET_BY_TEMPLATE_VERSION in pageNumber order.
 * GET_VERSIONS lists the versions on file, and DELETE_BY_TEMPLATE drops every page of every
 * version of one template.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/** One page of CLI text of one version of a configlet. */
@Entity
@Table(name = "CliConfigurationPage")
@NamedQueries({
        // Versions compare as strings, so GET_VERSIONS puts "10" before "9". DELETE_BY_TEMPLATE is
        // a bulk delete: it needs executeUpdate inside a transaction and does not change page
        // entities already loaded in the persistence context.
        @NamedQuery(name = CliConfigurationPageEntity.GET_BY_TEMPLATE_VERSION, query = "SELECT p FROM CliConfigurationPageEntity p where p.templateId = :templateId and p.configletVersion = :version order by p.pageNumber"),
        @NamedQuery(name = CliConfigurationPageEntity.GET_VERSIONS, query = "SELECT distinct p.configletVersion FROM CliConfigurationPageEntity p where p.templateId = :templateId order by p.configletVersion"),
        @NamedQuery(name = CliConfigurationPageEntity.DELETE_BY_TEMPLATE, query = "DELETE FROM CliConfigurationPageEntity p where p.templateId = :templateId") })
public class CliConfigurationPageEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.clitemplate.jpa.CliConfigurationPageEntity";
    public static final String GET_BY_TEMPLATE_VERSION = CLASSNAME + ".getByTemplateVersion";
    public static final String GET_VERSIONS = CLASSNAME + ".getVersions";
    public static final String DELETE_BY_TEMPLATE = CLASSNAME + ".deleteByTemplate";

    // Plain id of the template header with no mapped relation, so the mapping cascades nothing
    // when that header is removed.
    private int templateId;
    private String configletVersion;
    private int pageNumber;
    @Lob
    @Column(length = 10485760)
    private byte[] configText;

    public int getTemplateId() { return templateId; }
    public void setTemplateId(int templateId) { this.templateId = templateId; }
    public String getConfigletVersion() { return configletVersion; }
    public void setConfigletVersion(String configletVersion) { this.configletVersion = configletVersion; }
    public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
    public byte[] getConfigText() { return configText; }
    public void setConfigText(byte[] configText) { this.configText = configText; }
}
