/*
 * Describes one platform entry for device images: a platform identifier, the supported platforms
 * and series strings, a device type and a domain. It is a plain holder with no logic.
 * belongsToDeviceType starts as DevPlatformType.MorMXorT rather than null, so entries that were
 * never set still report a type.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * MO Object used in GUI and NC for Device Image Platform details
 */

public class DeviceImagePlatformMO extends AbstractManagedObject implements Serializable
{

	private String platformIdentifierInFile = null;
	private String supportedPlatforms = null;
	private String supportedSeries = null;
	private Integer domainId;
    private String domainName;
    
    private DevPlatformType belongsToDeviceType = DevPlatformType.MorMXorT;

	public String getPlatformIdentifierInFile() {
		return platformIdentifierInFile;
	}

	public void setPlatformIdentifierInFile(String platformIdentifierInFile) {
		this.platformIdentifierInFile = platformIdentifierInFile;
	}

	public String getSupportedPlatforms() {
		return supportedPlatforms;
	}

	public void setSupportedPlatforms(String supportedPlatforms) {
		this.supportedPlatforms = supportedPlatforms;
	}

	public String getSupportedSeries() {
		return supportedSeries;
	}

	public void setSupportedSeries(String supportedSeries) {
		this.supportedSeries = supportedSeries;
	}

	

	public DevPlatformType getBelongsToDeviceType() {
		return belongsToDeviceType;
	}

	public void setBelongsToDeviceType(DevPlatformType belongsToDeviceType) {
		this.belongsToDeviceType = belongsToDeviceType;
	}

	private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String mOID) {
        moid = mOID;
    }

    public Integer getDomainId()
    {
        return domainId;
    }

    public void setDomainId(Integer domainId)
    {
        this.domainId = domainId;
    }

    /**
     * The domain name accessors override supertype methods and keep the name in a local field,
     * while domainId has no such override and, being an Integer, can be null.
     */
    @Override
    public String getDomainName()
    {
        return domainName;
    }

    @Override
    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

	
}
