/*
 * Persists one outcome of a multi-homed group import job: the group's name, a details message and
 * an import status. The result is tied to a job instance through a jobInstanceId field inherited
 * from the job result base class. The getResultsByJobId query returns every result whose
 * jobInstanceId equals jobIdParameter. The public constant holding the query name lets callers
 * create the query without repeating the string.
 */
package net.jalnero.jmp.provisioning.jpa.networkinventory;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.provisioning.networkinventory.ImportMHGResult;

@Entity
@Table( name = "ProvisioningImportMHGResult" )
@NamedQueries({
	@NamedQuery(name=ImportMHGResultEntity.getResultsByJobId
            , query="SELECT d FROM ImportMHGResultEntity d where d.jobInstanceId = :jobIdParameter")
})
@ManagedObject("net.jalnero.jmp.provisioning.networkinventory.ImportMHGResult")
public class ImportMHGResultEntity extends OptimisticJobResultEntity {
    public static final String getResultsByJobId = "net.jalnero.jmp.provisioning.jpa.networkinventory.ImportMHGResultEntity.getResultsByJobId";
    public static final String CLASSNAME ="net.jalnero.jmp.provisioning.jpa.networkinventory.ImportMHGResultEntity";
    @Basic
    private String mhgName;
    @Basic
    private String details;
    // This enum has no @Enumerated annotation, so JPA's default ordinal mapping applies.
    // Reordering the ImportStatus constants would change what already stored rows mean.
    @Basic
    private ImportMHGResult.ImportStatus status;


    public String getMHGName() {
        return mhgName;
    }
    public void setMHGName(String name) {
        mhgName = name;
    }
 
    public String getDetails() { 
    	return details;
    }
    public void setDetails(String msg) {
        details = msg;
    }
    public ImportMHGResult.ImportStatus getStatus() { 
    	return status;
    }
    public void setStatus(ImportMHGResult.ImportStatus status) {
        this.status = status;
    }
}
