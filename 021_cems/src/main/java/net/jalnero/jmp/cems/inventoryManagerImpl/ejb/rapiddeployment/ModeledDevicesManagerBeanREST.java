/*
 * Serves REST requests about modeled devices; the code here lists device images for a device
 * family and checks device addresses. To list images, it matches the family name against the
 * DeploymentDeviceFamily enum, splits that family's type into series names and asks the remote
 * device image repository for the images of those series. The two checks derive an IP version from
 * an address through RdmUtils. They compare it either with the versions for which the server holds
 * device connection addresses, or with the connection profile's type, and throw a JMPException
 * with a readable message on a mismatch.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.rapiddeployment.ejb.ModeledDevicesManagerREST;
import net.jalnero.jmp.cems.rapiddeployment.ejb.ModeledDevicesManagerRESTLocal;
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
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * REST-facing service of the modeled devices. The activation and clone requests check an address against the IP
 * versions this server reaches devices with and against the connection profile's IP type, and list the device
 * images of a device family.
 */
@Stateless(name = "ModeledDevicesManagerBeanREST")
@Remote(ModeledDevicesManagerREST.class)
@Local(ModeledDevicesManagerRESTLocal.class)
public class ModeledDevicesManagerBeanREST implements ModeledDevicesManagerRESTLocal {

    private static final Logger logger = Logger.getLogger(ModeledDevicesManagerBeanREST.class);

    @Override
    public ConnectionProfileResponseREST createConnectionProfile_Static(ConnectionProfileStaticMOREST connectionProfileStaticMOREST) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConnectionProfileResponseREST createConnectionProfile_DHCP(ConnectionProfileDhcpREST connectionProfileDhcpREST) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConnectionProfileResponseREST createConnectionProfile_PPPoE(ConnectionProfilePppoeREST connectionProfilePppoeREST) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConnectionProfileResponseREST createConnectionProfile_PPPoA(ConnectionProfilePppoaREST connectionProfilePppoaREST) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConnectionProfileMO getConnectionProfile(int id) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConnectionProfileMOREST getConnectionProfileRest(int id) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ConnectionProfileMOREST> getConnectionProfiles(PagingContext pagingContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteConnectionProfile(int connectionProfileId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO createModeledInstanceActivateNow(DeployInstanceBaseMOREST deployInstanceBaseMOREST, ScheduleContext scheduleContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO createModeledInstanceActivateLater(DeployInstanceBaseMOREST deployInstanceBaseMOREST, ScheduleContext scheduleContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<DeployInstanceMO> getAllModeledInstances(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DeployInstanceMO getModeledInstance(int deployInstanceId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteModeledInstance(int deployInstanceId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<DeviceDO> getAllModeledInstanceDevices(int deployInstanceid, PagingContext pagingContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO addMoreDevices(int deployInstanceId, DeployInstanceMO deployInstanceMO, ScheduleContext scheduleContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConnectionProfileMOREST updateConnectionProfile(int connectionProfileId, ConnectionProfileMOREST connectionProfileMOREST) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConnectionProfileMOREST cloneConnectionProfile(int connectionProfileId, ConnectionProfileMOREST connectionProfileMOREST) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<DeployDeviceConfiglet> getModelInstanceConfiglet(int instanceId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    /**
     * The file names of the device images whose supported series are those of the device family (the series that
     * DeployInstanceMO.DeploymentDeviceFamily gives the family, e.g. J, SRX and LN for junos-es), as the clone
     * request compares an image's file name against them. An unknown family has none.
     */
    @Override
    public List<String> getAvailableDeviceImageList(String imageName) {
        // The list starts empty, so a name that matches no family yields an empty list rather than
        // null.
        List<String> names = new ArrayList<String>();
        // Every family is checked, not just the first match, so families sharing a name would each
        // add their images; the comparison uses equals and is case-sensitive.
        for (DeployInstanceMO.DeploymentDeviceFamily family : DeployInstanceMO.DeploymentDeviceFamily.values()) {
            if (family.getFamily().equals(imageName)) {
                // The repository is looked up only for a matching family, through the service
                // locator's remote binding.
                DeviceImageRepository repository = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
                // The family type holds series separated by slashes; a type of "J/SRX/LN" splits
                // into three series, and the repository is asked for images of all of them in one
                // call.
                for (DeviceImageMO image : repository.getDeviceImageByDeviceFamily(Arrays.asList(family.getType().split("/")))) {
                    // Only file names are kept, in the order the repository returns them, and an
                    // image is added as often as the repository returns it.
                    names.add(image.getImageFileName());
                }
            }
        }
        logger.debug("Device images for " + imageName + ": " + names);
        return names;
    }

    @Override
    public String getServerIPVersion() {
        throw new UnsupportedOperationException();
    }

    /**
     * The address (a host, static or gateway address of a device, as the request names it) must be of an IP
     * version that this server has an address of to reach devices from.
     */
    @Override
    public void ValidateIPVersionOnServer(String deploymentInstanceIpVersion, String deviceIpType) throws JMPException {
        // getDeviceIpVersion turns the address into the version string that keys the server's map;
        // a null result means no version could be derived, and the check fails.
        String version = RdmUtils.getDeviceIpVersion(deploymentInstanceIpVersion);
        // The map holds the server's device connection addresses keyed by IP version, and its keys
        // go into the error text to show which versions work.
        Map<String, String> serverIps = RdmUtils.getDevConnectionIpMappedByFamily();
        // containsKey compares exactly, so the version string must match the map's key form,
        // unlike the case-insensitive profile check below.
        if (version == null || !serverIps.containsKey(version)) {
            // The label and ": " are prefixed only when deviceIpType is non-empty; with "Gateway"
            // the message starts "Gateway: ", followed by the RdmUtils message for the address and
            // then the server's versions.
            throw new JMPException((deviceIpType == null || deviceIpType.isEmpty() ? "" : deviceIpType + ": ")
                    + RdmUtils.getInvalidIPErrorMessage(deploymentInstanceIpVersion, false)
                    + ". The server reaches devices over " + serverIps.keySet() + " only.");
        }
    }

    /**
     * The address assigned on the device (its static address or gateway) must be of the IP version that the
     * connection profile is made for.
     */
    @Override
    public void validateConnectionProfileTypeAndDeviceIPType(String connectionProfileType, String ipType, String assignedOn) throws JMPException {
        // ipType goes through the same RdmUtils version lookup as the address in the server check,
        // so here it is treated as an address.
        String version = RdmUtils.getDeviceIpVersion(ipType);
        // The comparison ignores case, so a profile type given in any case matches; a null
        // connectionProfileType makes equalsIgnoreCase return false and the check throws.
        if (version == null || !version.equalsIgnoreCase(connectionProfileType)) {
            // assignedOn leads the message and names where the address is used on the device, such
            // as its static address or gateway.
            throw new JMPException(assignedOn + " IP address " + ipType + " is not an " + connectionProfileType
                    + " address as the connection profile requires.");
        }
    }
}
