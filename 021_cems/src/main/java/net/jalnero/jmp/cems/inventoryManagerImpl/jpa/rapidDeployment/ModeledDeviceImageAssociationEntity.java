/*
 * JPA entity for the ModeledDeviceImageAssociation table, linking a device id to a device image id
 * with a deployment status. New associations start as NOT_DEPLOYED. The two named queries fetch
 * the associations for a device, either all of them or only those in a given status. DEVICE_ID and
 * IMAGE_STATUS hold the parameter names those queries bind.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO.ImageDeployStatusEnum;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name="ModeledDeviceImageAssociation")
@NamedQueries( {   @NamedQuery(name=ModeledDeviceImageAssociationEntity.QUERY_GET_ASSOCIATION_BY_DEVICE_ID,query = "select p from ModeledDeviceImageAssociationEntity p where p.deviceId =:deviceId "),
                    @NamedQuery(name=ModeledDeviceImageAssociationEntity.QUERY_GET_ASSOCIATION_BY_DEVICE_ID_AND_STATUS,query = "select p from ModeledDeviceImageAssociationEntity p where p.deviceId =:deviceId and p.status =:status")
                })
@ManagedObject("net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO")
public class ModeledDeviceImageAssociationEntity extends OptimisticEntity {

    public static final String CLASSNAME                                ="net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.ModeledDeviceImageAssociationEntity";
    public static final String QUERY_GET_ASSOCIATION_BY_DEVICE_ID       =CLASSNAME+".getAssociationByDeviceId";
    public static final String QUERY_GET_ASSOCIATION_BY_DEVICE_ID_AND_STATUS       =CLASSNAME+".getAssociationByDeviceIdandStatus";

    // These strings must match the :deviceId and :status parameter names in the named queries,
    // because callers bind parameters through them.
    public static final String DEVICE_ID                ="deviceId";
    public static final String IMAGE_STATUS             ="status";

    // JPA requires a public or protected no-argument constructor to build instances when it loads
    // rows.
    public  ModeledDeviceImageAssociationEntity (){
        
    }
    private Integer deviceId;
    
    private Integer deviceImageId ;
    
    // Without @Enumerated the status is persisted by ordinal, so the order of
    // ImageDeployStatusEnum constants must not change once rows exist.
    private ImageDeployStatusEnum  status = ImageDeployStatusEnum.NOT_DEPLOYED;

    public Integer getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }
    public Integer getDeviceImageId() {
        return deviceImageId;
    }
    public void setDeviceImageId(Integer deviceImageId) {
        this.deviceImageId = deviceImageId;
    }
    public ModeledDeviceImageAssociationMO.ImageDeployStatusEnum getStatus() {
        return status;
    }
    public void setStatus(ModeledDeviceImageAssociationMO.ImageDeployStatusEnum status) {
        this.status = status;
    }
    
    
   
}
