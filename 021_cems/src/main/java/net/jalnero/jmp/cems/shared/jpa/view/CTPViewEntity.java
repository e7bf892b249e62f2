/*
 * Maps a database view as a read-only entity: the class has getters but no setters. Its two named
 * queries load rows either for a given collection of device ids or for every device. Neither query
 * has an ORDER BY, so callers get rows in whatever order the database returns and must sort them
 * themselves if order matters.
 */
package net.jalnero.jmp.cems.shared.jpa.view;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;
import net.jalnero.jmp.metadata.ManagedObject;

/**
 * Read-only JPA mapping of the CTP_VIEW_1 view, one row per logical interface (unit) with its
 * device, addresses, encapsulation and VLAN.
 */
@Entity
@NamedQueries({
	// The deviceList parameter is bound to a collection of device id values, which JPQL expands
	// inside the IN clause.
	@NamedQuery(name = CTPViewEntity.FIND_INTERFACE_DATA_FOR_DEVICE_LIST_WITHOUT_ORDER, query = "select p from CTPViewEntity p " +
			"where p.deviceId in (:deviceList) "),
	@NamedQuery(name = CTPViewEntity.FIND_INTERFACE_DATA_FOR_ALL_DEVICES_WITHOUT_ORDER, query = "select p from CTPViewEntity p ")
})
@Table(name = "CTP_VIEW_1")
@ManagedObject("net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO")
public class CTPViewEntity {

	// Named queries share one namespace across the persistence unit, so both query names are
	// prefixed with this fully qualified class name to keep them distinct.
	public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity";

	public static final String FIND_INTERFACE_DATA_FOR_DEVICE_LIST_WITHOUT_ORDER = CLASSNAME + ".findInterfaceDataForDeviceIdListWithoutOrder";
	public static final String FIND_INTERFACE_DATA_FOR_ALL_DEVICES_WITHOUT_ORDER = CLASSNAME + ".findInterfaceDataForAllDevicesWithoutOrder";

	@Id private Integer id;
	private Integer domainId;
	private Integer deviceId;
	private String deviceName;
	private String name;
	@Column(length = 512) private String description;
	private String ipAddr;
	private String ipv6Addr;
	// The enum has no @Enumerated annotation, so JPA maps it by the default ordinal form: the view
	// column must hold the constant's position number, and reordering the enum's constants would
	// change how existing rows read.
	private CTPEncapsulationTypes encapsulation;
	private Integer vlanId;

	public Integer getId() { return id; }
	public Integer getDomainId() { return domainId; }
	public Integer getDeviceId() { return deviceId; }
	public String getDeviceName() { return deviceName; }
	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getIpAddr() { return ipAddr; }
	public String getIpv6Addr() { return ipv6Addr; }
	public CTPEncapsulationTypes getEncapsulation() { return encapsulation; }
	public Integer getVlanId() { return vlanId; }
}
