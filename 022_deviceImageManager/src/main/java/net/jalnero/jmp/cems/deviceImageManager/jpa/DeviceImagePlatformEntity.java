/*
 * Holds one row per platform identifier, declared unique, with the platform and series text and
 * the device type recorded for it. The named queries list all rows sorted by identifier, match
 * identifiers with a LIKE pattern, or select rows whose belongsToDeviceType is in a given
 * collection. One of those series queries is further restricted to a collection of identifiers.
 */
package net.jalnero.jmp.cems.deviceImageManager.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.cems.deviceImageManager.DevPlatformType;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity // indicates that the class is a persistent Java class
@Table (
		uniqueConstraints=
		@UniqueConstraint(
				columnNames={"platformIdentifierInFile"}))
	@ManagedObject("net.jalnero.jmp.cems.deviceImageManager.DeviceImagePlatformMO")
	@NamedQueries({
		// The keyword parameter is a LIKE pattern in the name query but a collection of
		// DevPlatformType values in both series queries, while identifier is a collection of
		// identifier strings. Callers add any % wildcards themselves.
		@NamedQuery(name=DeviceImagePlatformEntity.GET_ALL_DEV_IMAGES_PLATFORMDETAILS, query="SELECT oc FROM DeviceImagePlatformEntity oc order by oc.platformIdentifierInFile "), 
		@NamedQuery(name=DeviceImagePlatformEntity.GET_ALL_DEV_IMAGES_PLATFORMDETAILS_WITH_NAME_LIKE, query="SELECT oc FROM DeviceImagePlatformEntity oc WHERE oc.platformIdentifierInFile LIKE :keyword"), 
		@NamedQuery(name=DeviceImagePlatformEntity.GET_PLATFORMDETAILS_FOR_SERIES_BY_IDENTIFIER, query="SELECT oc FROM DeviceImagePlatformEntity oc WHERE oc.belongsToDeviceType IN (:keyword) and oc.platformIdentifierInFile in (:identifier)"), 
		
		@NamedQuery(name=DeviceImagePlatformEntity.GET_PLATFORMDETAILS_FOR_SERIES, query="SELECT oc FROM DeviceImagePlatformEntity oc WHERE oc.belongsToDeviceType IN (:keyword)")
	})	
	public class DeviceImagePlatformEntity extends AbstractDevImageEntity
	{
		/*
		 * Constants
		 */
		public static final String GET_ALL_DEV_IMAGES_PLATFORMDETAILS = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getAllDevImagePlatforms";
		public static final String GET_ALL_DEV_IMAGES_PLATFORMDETAILS_WITH_NAME_LIKE = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getAllDevImagePlatforms_keyword";
		public static final String GET_PLATFORMDETAILS_FOR_SERIES = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getPlatformDetailsForSeries";
		public static final String GET_PLATFORMDETAILS_FOR_SERIES_BY_IDENTIFIER = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity.getPlatformDetailsForSeriesByIdentifier";
		/*
		 * Fields
		 */		
		private String platformIdentifierInFile=null;
		
		@Column(length = 512)
		private String supportedPlatforms=null;
		
		private String supportedSeries=null;
		
		// Stored by ordinal, so the series queries compare ordinals, and reordering the
		// DevPlatformType constants would remap existing rows; a new row starts as MorMXorT unless
		// set.
		@Enumerated(EnumType.ORDINAL)
		private DevPlatformType belongsToDeviceType = DevPlatformType.MorMXorT;
		
		public String getPlatformIdentifierInFile() {
			return platformIdentifierInFile;
		}
		
		public void setPlatformIdentifierInFile(String platformIdentifierInFile) {
			this.platformIdentifierInFile = platformIdentifierInFile;
		}
		
		public String getSupportedPlatforms() 
		{
			return supportedPlatforms;
		}
		public void setSupportedPlatforms(String supportedPlatforms) 
		{
			this.supportedPlatforms = supportedPlatforms;
		}
		
		public String getSupportedSeries() {
			return this.supportedSeries;
		}
		
		public void setSupportedSeries(String supportedSeries) {
			this.supportedSeries = supportedSeries;
		}
		
		public DevPlatformType getBelongsToDeviceType() {
			return belongsToDeviceType;
		}

		// The parameter is named series, but it sets belongsToDeviceType, the column that both
		// series queries filter on.
		public void setBelongsToDeviceType(DevPlatformType series) {
			this.belongsToDeviceType = series;
		}
		
		
	}
