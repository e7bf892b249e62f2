package net.jalnero.jmp.cmp.info;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Stored REST discovery metadata of one web application: its name and its serialized RESTService.
 */
@Entity
@Table(name = "InfoServiceMetaData")
public class InfoServiceMetaDataEntity
{
    /**
     * Service name is the primary key, so there is at most one row per application.
     */
    @Id String serviceName;
    @Lob byte[] restService;
}
