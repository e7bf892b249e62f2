/*
 * JPA entity for one template-to-device association row that converts to and from
 * TemplateDeviceAssociationMO: update copies an MO's fields into the entity, and toMO copies them
 * back out into a new MO.
 */
package net.jalnero.jmp.cmp.templateManager.deployAssociation.jpa;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO.DeployStatusEnum;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO.PublishStatusEnum;

/** A configuration template assigned to a device: whether it is deployed there, by which job, when and by whom. */
@Entity
public class TemplateDeviceAssociationEntity {

    /**
     * Generated by the persistence provider; neither update nor toMO touches it, so an MO never
     * carries the row id and an update cannot move a row.
     */
    @Id @GeneratedValue private int id;
    private int deviceId;
    private String templateMoid;
    private String templateName;
    private int templateVer;
    private DeployStatusEnum deployStatus;
    private PublishStatusEnum publishStatus;
    private int jobId;
    private String deployedBy;
    @Temporal(TemporalType.TIMESTAMP) private Date deployJobDate;

    /**
     * Overwrites every field except id with the MO's value, nulls included, so fields an MO leaves
     * unset are cleared here too.
     */
    public void update(TemplateDeviceAssociationMO mo) {
        deviceId = mo.getDeviceId();
        templateMoid = mo.getTemplateMOID();
        templateName = mo.getTemplateName();
        templateVer = mo.getTemplateVer();
        deployStatus = mo.getDeployStatus();
        publishStatus = mo.getPublishStatus();
        jobId = mo.getJobId();
        deployedBy = mo.getDeployedBy();
        deployJobDate = mo.getDeployJobDate();
    }

    /**
     * Builds a new MO on each call; deviceId, templateVer and jobId come back as 0 when never set,
     * since they are primitive ints.
     */
    public TemplateDeviceAssociationMO toMO() {
        TemplateDeviceAssociationMO mo = new TemplateDeviceAssociationMO();
        mo.setDeviceId(deviceId);
        mo.setTemplateMOID(templateMoid);
        mo.setTemplateName(templateName);
        mo.setTemplateVer(templateVer);
        mo.setDeployStatus(deployStatus);
        mo.setPublishStatus(publishStatus);
        mo.setJobId(jobId);
        mo.setDeployedBy(deployedBy);
        mo.setDeployJobDate(deployJobDate);
        return mo;
    }
}
