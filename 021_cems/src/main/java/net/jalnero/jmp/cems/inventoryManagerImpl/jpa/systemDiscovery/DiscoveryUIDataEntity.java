package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * What a user last entered in the discovery screens (their XML form) for a discovery job.
 */
@Entity
@Table(name = "DiscoveryUIData")
public class DiscoveryUIDataEntity extends OptimisticEntity {
    /**
     * A plain number, not a relation, so nothing ties it to an existing job row. It stays 0 until
     * set.
     */
    private int jobId;
    private String userName;
    /**
     * Raw bytes in a large-object column. The character encoding is up to whoever builds or reads
     * them.
     */
    @Lob
    private byte[] xmlData;

    public DiscoveryUIDataEntity() {
        // public constructor for Hibernate
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public byte[] getXmlData() {
        return xmlData;
    }

    public void setXmlData(byte[] xmlData) {
        this.xmlData = xmlData;
    }
}
