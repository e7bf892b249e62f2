package net.jalnero.jmp;

import net.jalnero.jmp.annotation.json.Externalizer;

public interface ManagedObject
{

    // return null if id is invalid or not set, e.g. non-persisted.
    String getMOID();

    void setMOID(String moid);

    ManagedObjectType getManagedObjectType();

    /**
     * Returns the image name builder
     */
    @Externalizer("net.jalnero.jmp.cmp.system.ImageUrlBuilder")
    String getImageName();

    /**
     * Sets the name of the image
     */
    void setImageName(String imageName);

    /**
     * Returns a default image name if one isn't set.
     */
    String getDefaultImageName();
}
