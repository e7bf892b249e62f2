/*
 * Copies a local file to a device over SSH, by SCP or by SFTP. createFileTransferProperties builds
 * the connection details from the device record and the local server address. createSshConnection
 * opens and password-authenticates a CustomizedSshClient, returning null on connection or
 * authentication failure. doScpTransfer connects, copies and disconnects in one call. SFTP is
 * split in two: createSFTPClient stores the session and client in fields, which doSftpTransfer
 * then uses and closes, so the calls must come in that order.
 */
package net.jalnero.jmp.utils.sshclient;

import com.sshtools.j2ssh.ScpClient;
import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.configuration.SshConnectionProperties;
import com.sshtools.j2ssh.transport.IgnoreHostKeyVerification;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.security.auth.login.LoginException;

import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Utility class to transfer file to a remote device using SCP or SFTP.
 */

public class FileTransferUtility {

    private final Logger log = Logger.getLogger("FileTransferUtility");
    /**
     * Overwritten by each doScpTransfer or createSFTPClient call, so overlapping transfers on one
     * instance share this field.
     */
    private SshClient customizedSshClient;
    /**
     * Set only by createSFTPClient. doSftpTransfer reads it.
     */
    private SftpClient sftpClient;

  


    public void doScpTransfer(FileTransferProperties fileTransferProperties) {
        try {

            // If the connection fails this is null, the next call throws, and the catch below logs
            // the failure.
            customizedSshClient = createSshConnection(fileTransferProperties);
            ScpClient scpClient = customizedSshClient.openScpClient();
            log.info("Started SCP of the file: " + fileTransferProperties.getRemoteFileName() + " to " + fileTransferProperties.getRemoteIP());
            scpClient.put(fileTransferProperties.getLocalFileName(), fileTransferProperties.getRemoteFileName(), true);

            log.info("Completed SCP of the file: " + fileTransferProperties.getRemoteFileName() + " to " + fileTransferProperties.getRemoteIP());
            // The session is closed here only when the copy has finished without an exception.
            customizedSshClient.disconnect();
        } catch(Exception e) {
            e.printStackTrace();
            log.error("Failed to SCP " + fileTransferProperties.getRemoteFileName() + " to " + fileTransferProperties.getRemoteIP());
        }
    }
    
    /**
     * Creates the SFTP client based on the device details
     * 
     * @param fileTransferProperties
     * @throws JMPException
     */
    public void createSFTPClient(FileTransferProperties fileTransferProperties) throws JMPException {
    	try {
    		// A null session from a failed connection makes the next line throw, which ends up as
    		// the JMPException below.
    		customizedSshClient = createSshConnection(fileTransferProperties);
    		sftpClient = customizedSshClient.openSftpClient();
    	} catch(Exception e) {
    		// The cause is not kept: any failure, connection or SFTP, becomes this one message.
    		throw new JMPException("Unable to open SFTP client with the device. SFTP might not be enabled/supported.");
    	}
    }
    
    /**
     * Performs file transfer over SFTP
     * 
     * @param fileTransferProperties
     */
    public void doSftpTransfer(FileTransferProperties fileTransferProperties) {
    	// Needs an earlier successful createSFTPClient. Otherwise sftpClient is null and the call
    	// fails into the catch below.
    	try {
    		log.info("Started SFTP of the file: " + fileTransferProperties.getRemoteFileName() + " to " + fileTransferProperties.getRemoteIP());
    		sftpClient.put(fileTransferProperties.getLocalFileName(), fileTransferProperties.getRemoteFileName(), null);
    		log.info("Completed SFTP of the file: " + fileTransferProperties.getRemoteFileName() + " to " + fileTransferProperties.getRemoteIP());
    		// Quitting SFTP and then disconnecting ends the session, so a later transfer needs a
    		// new createSFTPClient call.
    		sftpClient.quit();
    		customizedSshClient.disconnect();
    	} catch(Exception e) {
    		e.printStackTrace();
    		log.error("Failed to SFTP " + fileTransferProperties.getRemoteFileName() + " to " + fileTransferProperties.getRemoteIP());
    	}
    }

    
    /**
     * Builds the properties needed by the transfer methods. The user name, password and SSH port
     * come from the device's connection record, and the local bind address comes from
     * retrieveDevMgmtIfIP.
     */
    public FileTransferProperties createFileTransferProperties(DeviceDO deviceDO, String localFilePath, String remoteFilePath) {

        DeviceServiceItf deviceServiceItf =
                (DeviceServiceItf) JxServiceLocator
                        .lookup("DeviceServiceEJB");

        // The connection record is fetched by device id from the device service located by name.
        DeviceConnDO deviceConnDO = deviceServiceItf
                .getDeviceConnectionInfo(deviceDO.getId());

        FileTransferProperties fileTransferProperties = new FileTransferProperties();
        fileTransferProperties.setLocalFileName(localFilePath);
        fileTransferProperties.setRemoteFileName(remoteFilePath);
        // This address becomes the local bind address of the SSH socket.
        fileTransferProperties.setLocalIP(retrieveDevMgmtIfIP());
        fileTransferProperties.setPassWord(deviceConnDO.adminPassword());
        fileTransferProperties.setUserName(deviceConnDO.adminName());
        fileTransferProperties.setSshPort(deviceConnDO.getSSHPort());
        fileTransferProperties.setRemoteIP(deviceDO.getDeviceIP());

        return fileTransferProperties;

    }


    /**
     * Returns an authenticated session, or null when the host is unknown, an IOException occurs
     * during connect or authentication, or the authentication result is anything other than 4.
     * Callers cannot tell these cases apart.
     */
    private CustomizedSshClient createSshConnection(FileTransferProperties fileTransferProperties)
            throws ConnectException, LoginException {

        CustomizedSshClient ssh = new CustomizedSshClient();
        SshConnectionProperties properties = new SshConnectionProperties();

        // Asks for ssh-dss as the preferred server host key type.
        properties.setPrefPublicKey("ssh-dss");

        // Set the host it connect to
        /**
         * This is the remote host IP
         */
        properties.setHost(fileTransferProperties.getRemoteIP());

        /**
         * This is the remote host ssh port, usaully 22.
         */
        properties.setPort(fileTransferProperties.getSshPort());

        properties.setTransportProvider(1);

        // The read timeout is 120000 ms (two minutes). It reaches the socket through
        // CustomizedSshClient.connect.
        ssh.setSocketTimeout(120000);
        // The hosts public key is accepted without validation This method should
        // be used with caution as it could well leave you susceptible to a man
        // in the middle attack.
        try {
            // The local IP is passed so the socket is bound to that address before connecting.
            ssh.connect(properties, new IgnoreHostKeyVerification(), fileTransferProperties.getLocalIP());
        } catch(UnknownHostException e) {
        	log.error("Unknown Exception thrown while creating the SSH connection for SCP of " + fileTransferProperties.getRemoteFileName() + " to " + fileTransferProperties.getRemoteIP());
        	return null;
        } catch (IOException e) {
        	log.error("IO Exception thrown while creating the SSH connection for SCP of " + fileTransferProperties.getRemoteFileName() + " to " + fileTransferProperties.getRemoteIP());
        	return null;
        }

        PasswordAuthenticationClient pwdClient = new PasswordAuthenticationClient();
        pwdClient.setUsername(fileTransferProperties.getUserName());
        pwdClient.setPassword(fileTransferProperties.getPassWord());

        /**
         * We could look at the result to see whether we succeeded or failed.
         * An exception will be thrown if there is an error
         */
        try {
        	// Partial or failed results return null, the same as a connection error.
        	int result = ssh.authenticate(pwdClient);
        	// 4 means authentication complete
        	if (result == 4) {
        		return ssh;
        	} else {
        		return null;
        	}
        } catch(IOException e) {
        	log.error("IO Exception thrown while authenticating the SSH connection for SCP of " + fileTransferProperties.getRemoteFileName() + " to " + fileTransferProperties.getRemoteIP());
        	return null;
        }
        
    }

    /**
     * Chooses the local address for outgoing SSH. Outside a cluster this is the server's host IP.
     * Inside a cluster it is the device IP of the fabric node registered for that host IP, with
     * the host IP kept when no node or no device IP is found.
     */
    private String retrieveDevMgmtIfIP() {

        String serverIp = ServerInfo.getHostIP();
        
        if (ServerInfo.isInCluster()) {

            log.debug("is in cluster");
                   
   
            ResourceDistributionManagerInterface drmItf = null;
            drmItf = (ResourceDistributionManagerInterface)
                    JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
            
            
            // The node is looked up by this server's own host IP.
            FabricNodeMO fnmo = drmItf.getFabricNodeByIP(serverIp);
            
            // Both the node and its device IP must be present for the address to change. Each
            // missing case is logged separately below.
            if (fnmo != null && fnmo.getDevIP() != null) {
                serverIp = fnmo.getDevIP();
            }
            else {
                if (fnmo == null) {
                    log.warn("no fnmo found");
                }
                else {
                    if (fnmo.getDevIP() == null) {
                        log.warn("no fnmo ip found");
                    }

                }
            }

            

        }
        else{
            log.debug("not a cluster, return mgt ip");
        }
        
        return serverIp;
    }
}
