package net.jalnero.jmp.client.model.prestaging.landingpage;

import java.util.Collection;

import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.client.model.shared.IModelCapabilities;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Bean contract for a QoS domain row, exposing counts, identifiers and a description alongside the
 * image name.
 */
public interface QoSDomainBeanInterface extends IModelCapabilities {

	
	
    public abstract String getImageName();

    public abstract void setImageName(String imageName);
    
    
    /**
	  * @return id of this Node
	  */

	    public int getId();

	  /**
	  * @param id the unique id of this Node
	  */
	    public void setId(final int id);
	    
	    
	    /**
		  * @return name of Qos domain
		  */

	    public String getName();


	  /**
		  * @param name of the Node
		  */

	    public void setName(final String name) ;

	    

	    /**
		  * @return numberOfDevices
		  */

	    public int getNumberOfDevices();


	    /**
	     * The device and profile counts are plain ints, so an unset count reads as zero rather
	     * than null.
	     */
	    public int getNumberOfProfiles();
	    
	    

	    public void setNumberOfDevices(int numberOfDevices);

	    public void setNumberOfProfiles(int numberOfProfiles);

	    public void setMOID(final String moid);

	    public String getMOID();

	    /**
	     * Only a setter is declared for the UUID; callers read identifiers back through
	     * getMappedEntityID.
	     */
	    public void setUUID(final UniqueExternalID uuid);

	    public Collection<UniqueExternalID> getMappedEntityID();
		
		/**
	     * @return the mot
	     */
	    public abstract ManagedObjectType getManagedObjectType();
	    
	    
	    /**
		  * @return the description of the Node
		  */

	    public String getLevel2Desc();




	  /**
		  * @param desc the description of the Node
		  */

	    public void setLevel2Desc(final String desc);

}
