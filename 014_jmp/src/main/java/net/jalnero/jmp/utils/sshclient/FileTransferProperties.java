/*
 * Carries the settings of one file transfer to a device as plain properties. A caller fills it
 * through the setters and the transfer code reads the same values back. Nothing is checked or
 * defaulted here, so an unset string stays null and an unset port stays 0.
 */
package net.jalnero.jmp.utils.sshclient;

/**
 * One file transfer to a device: the local and remote file, the device address, ssh port and
 * login, and the local address to connect from.
 */
public class FileTransferProperties {

    private String localFileName;
    private String remoteFileName;
    private String localIP;
    private String remoteIP;
    /**
     * A primitive int, so it reads 0 rather than null when never set, and no range check is made.
     */
    private int sshPort;
    /**
     * userName and passWord hold the device login exactly as given, as plain strings.
     */
    private String userName;
    private String passWord;

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    public int getSshPort() {
        return sshPort;
    }

    public void setSshPort(int sshPort) {
        this.sshPort = sshPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
