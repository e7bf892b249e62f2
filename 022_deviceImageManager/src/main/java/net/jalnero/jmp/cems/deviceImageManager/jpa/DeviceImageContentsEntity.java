/*
 * Maps one chunk of a device image's raw bytes to a database row and converts it to and from a
 * DeviceImageContentsMO. Each row points lazily to its parent DeviceImageEntity. The named queries
 * find, list or bulk-delete chunks by that parent's id, or load one chunk by its own id.
 * Converting to an MO also converts the parent image. Updating from an MO attaches and refreshes a
 * parent image when the MO carries one.
 */
package net.jalnero.jmp.cems.deviceImageManager.jpa;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageContentsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@NamedQueries({
		// The queries bind either deviceImageid, the parent image id, or contentid, the chunk's
		// own id. The row-id query sorts ascending by id, not by chunkSeqNumber. The delete is a
		// bulk JPQL statement, so it applies no cascades and leaves chunk entities already loaded
		// in the persistence context unchanged.
		@NamedQuery(name = DeviceImageContentsEntity.getDeviceImageContentsForImageID, query = "select i from DeviceImageContentsEntity i where i.deviceImage.id =:deviceImageid"),
		@NamedQuery(name = DeviceImageContentsEntity.getAllContentRowIdForImageID, query = "select i.id from DeviceImageContentsEntity i where i.deviceImage.id =:deviceImageid order by i.id asc"),
		@NamedQuery(name = DeviceImageContentsEntity.getContentForID, query = "select i from DeviceImageContentsEntity i where i.id =:contentid"),
		@NamedQuery(name = DeviceImageContentsEntity.deleteContentsForImageID, query = "delete from DeviceImageContentsEntity i where i.deviceImage.id = :deviceImageid")
})
@ManagedObject("net.jalnero.jmp.cems.deviceImageManager.DeviceImageContentsMO")
public class DeviceImageContentsEntity extends AbstractDevImageEntity {
	// Ends with a dot, so each query name below is this class name followed by a suffix. The
	// annotations and callers share these constants. The suffix of
	// getDeviceImageContentsForImageID is getDeviceImageContentsForID.
	private static final String CLASSNAME = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageContentsEntity.";
	public static final String getDeviceImageContentsForImageID = CLASSNAME + "getDeviceImageContentsForID";
	public static final String getAllContentRowIdForImageID = CLASSNAME + "getAllContentRowIdForImageID";
	public static final String getContentForID = CLASSNAME + "getContentForID";
	public static final String deleteContentsForImageID = CLASSNAME + "deleteContentsForImageID";

	// Persisting, merging or refreshing a chunk also acts on its parent image; removing a chunk does not.
	@ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch=FetchType.LAZY)
	private DeviceImageEntity deviceImage = null;
	
	private int chunkSeqNumber = 0;
	private int dataRead = 0; //amount of data stored in this chunk

	@Lob
	@Column(length=5242880)  
	private byte[] imageContents;

	public DeviceImageEntity getDeviceImage() {
		return deviceImage;
	}
	public void setDeviceImage(DeviceImageEntity deviceImage) {
		this.deviceImage = deviceImage;
	}
	public int getChunkSeqNumber() {
		return chunkSeqNumber;
	}
	public void setChunkSeqNumber(int chunkSeqNumber) {
		this.chunkSeqNumber = chunkSeqNumber;
	}
	public int getDataRead() {
		return dataRead;
	}
	public void setDataRead(int dataRead) {
		this.dataRead = dataRead;
	}
	public byte[] getImageContents() {
		return imageContents;
	}
	public void setImageContents(byte[] imageContents) {
		this.imageContents = imageContents;
	}

    @Override
    public AbstractManagedObject createUpdateMOFromEntity(AbstractManagedObject destMO) {
        
        // The superclass result must be a DeviceImageContentsMO, or the cast below throws
        // ClassCastException.
        destMO =   super.createUpdateMOFromEntity(destMO);
        DeviceImageContentsMO devImagContentsMO = (DeviceImageContentsMO)destMO;
              
        if(this.deviceImage != null){
     
          // Builds a fresh image MO from the parent by passing null. Reading the lazy parent here
          // loads it.
          devImagContentsMO.setDeviceImageMO((DeviceImageMO) deviceImage.createUpdateMOFromEntity(null));     
        }
 
        return destMO;
    }
 
    @Override
    public void updateFromMO(AbstractManagedObject srcMO, javax.persistence.EntityManager entityManager) {
        super.updateFromMO(srcMO, entityManager);
        DeviceImageContentsMO devImagContentsMO = (DeviceImageContentsMO)srcMO;
       
        if(devImagContentsMO.getDeviceImageMO() != null){
            
            // A parent that is already attached is never replaced; only a chunk without one takes
            // the entity from findOrCreateEntity. Either way, the parent's fields are then
            // overwritten from the MO's image. When the MO carries no image, the current parent is
            // left as it is.
            if(deviceImage == null){
                deviceImage = findOrCreateEntity(DeviceImageEntity.class, devImagContentsMO.getDeviceImageMO(), entityManager);
            }
            
            deviceImage.updateFromMO(devImagContentsMO.getDeviceImageMO(), entityManager);
        }

    }
	
}
