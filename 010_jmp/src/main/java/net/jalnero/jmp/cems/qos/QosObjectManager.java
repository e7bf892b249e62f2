/*
 * Declares the remote EJB contract for per-device QoS configuration. It covers importing a
 * device's XML configuration, reading back schedulers, drop profiles, scheduler maps, classifiers,
 * rewrite rules, interfaces and traffic control profiles, and creating, deleting and tracking the
 * status of QoS devices. Read methods take a device UUID, while a few take an int meId. The
 * delete, status and create methods take an int device id or a device name.
 */
package net.jalnero.jmp.cems.qos;

import java.util.Collection;
import java.util.List;

import javax.ejb.Remote;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cmp.deviceChange.ApplicationDeviceStatus;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.metadata.UniqueExternalID;

@Remote
public interface QosObjectManager  {

    /**
     * Interface fields are implicitly public static final, so this is a shared constant.
     */
    String APPLICATION_OBJ_NAME = "qos";
	
	/**
	 * Takes the raw XML text together with the device it was read from, and reports its outcome as
	 * a StatusMessage.
	 */
	public StatusMessage importQosObject( String xmlConfiguredData, DeviceDO thisDevice );
	public Collection<Scheduler> getCosSchedulersByDeviceUuid( UniqueExternalID deviceId );
	public Collection<Scheduler> getCosSchedulersByMeId( int meId );
	public Collection<CodePointAliasType> getCosCodePointAliasTypesByDeviceUuid( UniqueExternalID deviceId );
	public Collection<DropProfile> getCosDropProfilesByDeviceUuid( UniqueExternalID deviceId );
	public Collection<SchedulerMap> getCosSchedulerMapsByDeviceUuid( UniqueExternalID deviceId );
	public Collection<BAClassifier> getCosBAClassifiersByDeviceUuid( UniqueExternalID deviceId );
	public Collection<RewriteRule> getCosRewriteRulesByDeviceUuid( UniqueExternalID deviceId );
	public Collection<CosInterface> getCosInterfacesByDeviceUuid( UniqueExternalID deviceId );
	public Collection<TrafficControlProfile> getCosTrafficControlProfilesByDeviceUuid( UniqueExternalID deviceId );
	public Collection<CosInterface> getCosInterfacesByMeId( int meId );//Get the Interface Parameter RUI by MeId.
	public List<TCPData> getPTPHostingTCPType(List<TCPData> listTCPData);//Get the TCP configuration information.
	
	/**
	 * Takes the numeric device id, not the UniqueExternalID used by the read methods above.
	 */
	public void deleteQosByDeviceId( int devId );
	public void initDB();
	public void createQosDevice( String deviceName );
	public void setDeviceStatus( int devId, ApplicationDeviceStatus status );
	public ApplicationDeviceStatus getDeviceStatus(int devId);
	public void migrateDropProfile();
}
