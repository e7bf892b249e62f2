/*
 * Maps one chunk of a device image's encoded bytes to a database row and converts it to and from a
 * DeviceImageEncodedMO. Its fields, conversions and queries match those of the raw-contents chunk
 * entity. Each row links lazily to its DeviceImageEntity, and the queries locate chunks through
 * that parent id or through the chunk's own id. Conversion carries the parent image along in both
 * directions.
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
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageEncodedMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@NamedQueries({
		// deviceImageid binds the parent image id, and contentid binds a chunk id. Row ids come
		// back sorted by id, not by chunkSeqNumber. The delete runs as a bulk statement, so
		// cascades are not applied and chunks already held in the persistence context are not
		// updated.
		@NamedQuery(name = DeviceImageEncodedEntity.getDeviceImageEncodedForImageID, query = "select i from DeviceImageEncodedEntity i where i.deviceImage.id =:deviceImageid"),
		@NamedQuery(name = DeviceImageEncodedEntity.getAllEncodedContentRowIdForImageID, query = "select i.id from DeviceImageEncodedEntity i where i.deviceImage.id =:deviceImageid order by i.id asc"),
		@NamedQuery(name = DeviceImageEncodedEntity.getEncodedContentForID, query = "select i from DeviceImageEncodedEntity i where i.id =:contentid"),
		@NamedQuery(name = DeviceImageEncodedEntity.deleteEncodedContentsForImageID, query = "delete from DeviceImageEncodedEntity i where i.deviceImage.id = :deviceImageid")
})
@ManagedObject("net.jalnero.jmp.cems.deviceImageManager.DeviceImageEncodedMO")
public class DeviceImageEncodedEntity extends AbstractDevImageEntity {

	// Each query name is the fully qualified class name plus the query's own name, written out in
	// full. The annotations refer to these constants, so each name and its query cannot drift
	// apart.
	public static final String getDeviceImageEncodedForImageID = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEncodedEntity.getDeviceImageEncodedForImageID";
	public static final String getAllEncodedContentRowIdForImageID = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEncodedEntity.getAllEncodedContentRowIdForImageID";
	public static final String getEncodedContentForID = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEncodedEntity.getEncodedContentForID";
	public static final String deleteEncodedContentsForImageID = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageEncodedEntity.deleteEncodedContentsForImageID";

	// Persist, merge and refresh of a chunk carry through to its parent image; remove does not.
	@ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch=FetchType.LAZY)
	private DeviceImageEntity deviceImage = null;
	
	private int chunkSeqNumber = 0;
	private int dataRead = 0; //amount of data stored in this chunk

	// Large-object column with a declared length of 5242880 bytes.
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

	public byte[] getImageContents() {
		return imageContents;
	}

	public void setImageContents(byte[] imageContents) {
		this.imageContents = imageContents;
	}

	public int getDataRead() {
		return dataRead;
	}

	public void setDataRead(int dataRead) {
		this.dataRead = dataRead;
	}


	 @Override
	 public AbstractManagedObject createUpdateMOFromEntity(AbstractManagedObject destMO) {
	        
	        // The superclass result must be a DeviceImageEncodedMO, or the cast throws
	        // ClassCastException.
	        destMO =   super.createUpdateMOFromEntity(destMO);
	        DeviceImageEncodedMO devImagContentsMO = (DeviceImageEncodedMO)destMO;
	              
	        if(this.deviceImage != null){
	     
	          // Passes null so the parent builds a new image MO. Touching the lazy parent here
	          // triggers its load.
	          devImagContentsMO.setDeviceImageMO((DeviceImageMO) deviceImage.createUpdateMOFromEntity(null));     
	        }
	 
	        return destMO;
	    }
	 
	    @Override
	    public void updateFromMO(AbstractManagedObject srcMO, javax.persistence.EntityManager entityManager) {
	        super.updateFromMO(srcMO, entityManager);
	        DeviceImageEncodedMO devImagContentsMO = (DeviceImageEncodedMO)srcMO;
	       
	        if(devImagContentsMO.getDeviceImageMO() != null){
	            
	            // An existing parent is kept; only when none is set does findOrCreateEntity supply
	            // one. The parent is then updated from the MO's image in both cases. If the MO has
	            // no image, nothing about the parent changes.
	            if(deviceImage == null){
	                deviceImage = findOrCreateEntity(DeviceImageEntity.class, devImagContentsMO.getDeviceImageMO(), entityManager);
	            }
	            
	            deviceImage.updateFromMO(devImagContentsMO.getDeviceImageMO(), entityManager);
	        }

	    }

}
