/*
 * Stores two blocks of text, configuration information and template information, as rows of the
 * SEConfigData table. Rows can be looked up all at once or by an se_id column.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries({
@NamedQuery(name = "SEConfigData.findAll",
    query = "select model "
          + "from SEConfigDataEntity model"),
})
@NamedNativeQueries({
    // The native query filters on an se_id column of the table that no field here maps, so
    // propertyValue is bound as that raw column value.
    @NamedNativeQuery(name = "SEConfigData.findBy.se_id",
            query = "select * "
            + "from SEConfigData "
            + "where se_id =:propertyValue",
            resultClass = SEConfigDataEntity.class),
})

@Table(name = "SEConfigData")

public class SEConfigDataEntity extends OptimisticEntity {
    // config_info holds up to 4096 characters; template_info below holds up to 2048.
    @Basic
    @Column(name="config_info", length=4096)    
    private String configInfo;

    @Basic
    @Column(name="template_info", length=2048)
    private String templateInfo;
    
    public String getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public String getTemplateInfo() {
        return templateInfo;
    }

    public void setTemplateInfo(String templateInfo) {
        this.templateInfo = templateInfo;
    }
}
