/*
 * Holds one remote authentication server's settings: name, shared secret, protocol, address, port,
 * tries and timeout. Defaults are applied when the bean is constructed, and each setter stores its
 * value without checks.
 */
package net.jalnero.jmp.cmp.systemService.security;

import org.hibernate.validator.Pattern;

public class AuthServerBean
{
    private int id;
    private String name;
    private String sharedSecret;
    /**
     * Defaults are protocol "PAP", port 1812, tries 3 and timeout 6000. A new bean keeps these
     * until a setter replaces them.
     */
    private String protocol = "PAP";
    private String ipaddress;
    private int port = 1812;
    private int tries = 3;
    private int timeout = 6000;
    
    public int getId()
    {
        return id;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The rule sits on the getter, so validation reads the name through it. The name must be 1 to
     * 128 characters, each a letter, digit, hyphen, underscore, dot or space.
     */
    @Pattern(regex = "^[-_.a-zA-Z0-9 ]{1,128}$", message = "{validator.remoteservername}")
    public String getName()
    {
        return name;
    }
    
    public void setSharedSecret(String sharedSecret)
    {
        this.sharedSecret = sharedSecret;
    }
    
    public String getSharedSecret()
    {
        return sharedSecret;
    }
    
    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }
        
    public String getProtocol()
    {
        return protocol;
    }
    
    public void setIpaddress(String ipaddress)
    {
        this.ipaddress = ipaddress;
    }
    
    public String getIpaddress()
    {
        return ipaddress;
    }
    
    public void setPort(int port)
    {
        this.port = port;
    }
    public int getPort()
    {
        return port;
    }  
    
    
    public void setTries(int tries)
    {
        this.tries = tries;
    }
    public int getTries()
    {
        return tries;
    }  
       
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }
    public int getTimeout()
    {
        return timeout;
    }  
}
