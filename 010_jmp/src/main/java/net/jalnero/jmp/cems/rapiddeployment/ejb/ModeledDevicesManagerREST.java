/*
 * Declares the REST-facing operations for modeled device deployment. Connection profiles come in
 * four kinds (static, DHCP, PPPoE, PPPoA) and can be read, listed, updated, cloned and deleted.
 * Modeled instances can be created, listed, read and deleted, and their devices and configlets can
 * be read. Instance creation and adding devices take a ScheduleContext and return a JobInfoTO. The
 * interface also exposes a device image list, the server IP version, and checks of IP version and
 * connection profile type.
 */
package net.jalnero.jmp.cems.rapiddeployment.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileDhcpREST;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMOREST;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfilePppoaREST;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfilePppoeREST;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileResponseREST;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileStaticMOREST;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceConfiglet;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceBaseMOREST;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.exception.JMPException;

public interface ModeledDevicesManagerREST {

    /**
     * Each of the four create methods takes its own type-specific REST object and returns the same
     * ConnectionProfileResponseREST type.
     */
    public ConnectionProfileResponseREST createConnectionProfile_Static(ConnectionProfileStaticMOREST connectionProfileStaticMOREST) throws JMPException;

    public ConnectionProfileResponseREST createConnectionProfile_DHCP(ConnectionProfileDhcpREST connectionProfileDhcpREST) throws JMPException;

    public ConnectionProfileResponseREST createConnectionProfile_PPPoE(ConnectionProfilePppoeREST connectionProfilePppoeREST) throws JMPException;

    public ConnectionProfileResponseREST createConnectionProfile_PPPoA(ConnectionProfilePppoaREST connectionProfilePppoaREST) throws JMPException;

    /**
     * Returns a ConnectionProfileMO, while getConnectionProfileRest below returns the REST form
     * for the same id.
     */
    public ConnectionProfileMO getConnectionProfile(int id) throws JMPException;
    
    public ConnectionProfileMOREST getConnectionProfileRest(int id) throws JMPException;

    public PagingResult<ConnectionProfileMOREST> getConnectionProfiles(PagingContext pagingContext) throws JMPException;

    public void deleteConnectionProfile(int connectionProfileId) throws JMPException;

    /**
     * ActivateNow and ActivateLater share one parameter list and return type and differ only in
     * name.
     */
    public JobInfoTO createModeledInstanceActivateNow(DeployInstanceBaseMOREST deployInstanceBaseMOREST, ScheduleContext scheduleContext) throws JMPException;

    public JobInfoTO createModeledInstanceActivateLater(DeployInstanceBaseMOREST deployInstanceBaseMOREST, ScheduleContext scheduleContext) throws JMPException;

    public PagingResult<DeployInstanceMO> getAllModeledInstances(PagingContext pagingContext);

    public DeployInstanceMO getModeledInstance(int deployInstanceId) throws JMPException;
    
    public void deleteModeledInstance(int deployInstanceId) throws JMPException;

    public PagingResult<DeviceDO> getAllModeledInstanceDevices(int deployInstanceid, PagingContext pagingContext) throws JMPException;

    /**
     * Takes both the target instance id and a DeployInstanceMO, plus a schedule.
     */
    public JobInfoTO addMoreDevices(int deployInstanceId, DeployInstanceMO deployInstanceMO, ScheduleContext scheduleContext) throws JMPException;

    /**
     * Update and clone both take a source profile id and a ConnectionProfileMOREST, and both
     * return a ConnectionProfileMOREST.
     */
    public ConnectionProfileMOREST updateConnectionProfile(int connectionProfileId, ConnectionProfileMOREST connectionProfileMOREST) throws JMPException;

    public ConnectionProfileMOREST cloneConnectionProfile(int connectionProfileId, ConnectionProfileMOREST connectionProfileMOREST) throws JMPException;

    public Collection<DeployDeviceConfiglet> getModelInstanceConfiglet(int instanceId) throws JMPException;

    /**
     * Like getServerIPVersion, this declares no JMPException.
     */
    public List<String> getAvailableDeviceImageList (String imageName);

    public String getServerIPVersion();                    

    /**
     * The name begins with an upper-case letter and callers must spell it that way. It takes the
     * instance IP version and the device IP type as strings and reports failure by throwing
     * JMPException.
     */
    public void ValidateIPVersionOnServer(String deploymentInstanceIpVersion, String deviceIpType) throws JMPException;

    /**
     * Takes the profile type, the IP type and an assignedOn value, all as strings, and reports
     * failure by throwing JMPException.
     */
    public void validateConnectionProfileTypeAndDeviceIPType(String connectionProfileType, String ipType, String assignedOn) throws JMPException;
}
