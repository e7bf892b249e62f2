/*
 * Carries one proxy server setting between layers as a serializable bean of plain getters and
 * setters that check no values.
 */
package net.jalnero.jmp.cmp.systemService.proxyServer;

import java.io.Serializable;

/**
 * The proxy server setting: the server's address and port, and the user name and password used to log in to it.
 */
public class ProxyServerTO implements Serializable
{
    /**
     * Serialized forms are matched against this value, so it has to change if the fields change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String ipAddress;
    /**
     * Zero until setPort is called; no range is checked here.
     */
    private int port;
    private String userName;
    /**
     * Held as a plain String and serialized with the rest of the object.
     */
    private String password;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
