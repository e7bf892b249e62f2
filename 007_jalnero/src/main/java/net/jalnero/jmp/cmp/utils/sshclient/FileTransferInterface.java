/*
 * Declares copying a file from a source path to a destination path on a device or a space, each
 * chosen by an integer id, with failures raised as JMPException.
 */
package net.jalnero.jmp.cmp.utils.sshclient;

import net.jalnero.jmp.exception.JMPException;

public interface FileTransferInterface {
    void scpFileToDevice(String sourceFilePath, String destinationFilePath, Integer devId) throws JMPException;

    void scpFileToDevice_NEVER(String sourceFilePath, String destinationFilePath, Integer devId) throws JMPException;
    
    void scpFileToSpace(String sourceFilePath, String destinationFilePath, Integer spaceId) throws JMPException;
}
