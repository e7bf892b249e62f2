package net.jalnero.jmp.utils.sshclient;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.utils.sshclient.FileTransferInterface;
import net.jalnero.jmp.exception.JMPException;

/**
 * Copies a file of this server to a device over SSH (FileTransferUtility, SFTP with the device's login). A device
 * that offers no file transfer makes the copy fail with a JMPException, on which the image jobs fall back to the
 * streamed file-put RPC.
 */
@Stateless(name = "FileTransferEJB")
@Local(FileTransferInterface.class)
@Remote(FileTransferInterface.class)
public class FileTransferBean implements FileTransferInterface {

    public void scpFileToDevice_NEVER(String sourceFilePath, String destinationFilePath, Integer devId)
            throws JMPException {
        DeviceDO device = ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB")).getADeviceById(devId);
        // An unknown id stops here, before any connection is attempted.
        if (device == null) {
            throw new JMPException("No device " + devId);
        }
        FileTransferUtility utility = new FileTransferUtility();
        FileTransferProperties properties = utility.createFileTransferProperties(device, sourceFilePath,
                destinationFilePath);
        utility.createSFTPClient(properties);
        utility.doSftpTransfer(properties);
    }

    public void scpFileToDevice(String sourceFilePath, String destinationFilePath, Integer devId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void scpFileToSpace(String sourceFilePath, String destinationFilePath, Integer spaceId) throws JMPException {
        throw new UnsupportedOperationException();
    }
}
