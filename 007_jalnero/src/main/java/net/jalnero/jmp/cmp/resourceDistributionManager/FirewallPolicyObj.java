/*
 * Holds one firewall policy entry: a direction, a protocol, and either a single ip and port or a
 * source and destination pair of each. Three public constructors, one protected constructor and a
 * nested Builder fill different sets of fields. Fields that no constructor sets keep "#". validate
 * checks only direction, protocol, ip and port, and equals and hashCode use only those same four
 * fields.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

/*
 * This is used to store the information of a entry in the policy file
 * to enforce this entry for a particular network node
 **/
public final class FirewallPolicyObj implements Serializable {

    private static final long serialVersionUID = -8521347419188957967L;
  
    public static final String INBOUND = "INBOUND";
    public static final String OUTBOUND = "OUTBOUND";
    public static final String TCP     = "tcp";
    public static final String UDP     = "udp"; 
    public static final String ANY_PROTOCOL   = "ANY";
    /**
     * ANY_IP and ANY_PORT hold the same text, so a value equal to one also equals the other.
     */
    public static final String ANY_IP    = "@ANY";
    public static final String ANY_PORT    = "@ANY";
    public static final String ANY_IP_IN_CLUSTER    = "@CLUSTER";
    
    private String direction;
    private String protocol;
    
    /**
     * "#" is the value of any field that a constructor leaves unset. The four-argument constructor
     * leaves the source and destination fields at "#", and the six-argument constructor leaves ip
     * and port at "#".
     */
    private String ip = "#";
    private String port = "#";
    
    private String srcPort = "#";
    private String destPort = "#";
    
    private String srcIp = "#";
    private String destIp = "#";
        
    public String getSrcIp() {
        return srcIp;
    }

    public void setSrcIp(String srcIp) {
        this.srcIp = srcIp;
    }

    public String getDestIp() {
        return destIp;
    }

    public void setDestIp(String destIp) {
        this.destIp = destIp;
    }



    public String getSrcPort() {
        return srcPort;
    }

    public void setSrcPort(String srcPort) {
        this.srcPort = srcPort;
    }

    public String getDestPort() {
        return destPort;
    }

    public void setDestPort(String destPort) {
        this.destPort = destPort;
    }
    
    /**
     * Sets the four core fields to empty strings, so validate returns false until all four are
     * given non-empty values.
     */
    protected FirewallPolicyObj(){
        this.setDirection("");
        this.setProtocol("");
        this.setIp("");
        this.setPort("");
    }
    
    public FirewallPolicyObj(String direction, String protocol, String ip, String port){
        this.setDirection(direction);
        this.setProtocol(protocol);
        this.setIp(ip);
        this.setPort(port);
    }     
    
    public FirewallPolicyObj(String direction, String protocol, String srcIp, String destIp, String srcPort, String destPort){
        this.setDirection(direction);
        this.setProtocol(protocol);
        this.setSrcIp(srcIp);
        this.setDestIp(destIp);
        this.setSrcPort(srcPort);
        this.setDestPort(destPort);
    }  
    
    /**
     * Copies only the four core fields, so the source and destination fields stay "#". The
     * builder's ip and port are taken as they are and can be null, which validate rejects.
     */
    public FirewallPolicyObj(Builder builder) {
        port = builder.port;
        ip = builder.ip; 
        direction = builder.direction;
        protocol = builder.protocol; 
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
    

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
    
    /**
     * Returns true only when direction, protocol, ip and port are all non-null and non-empty; the
     * source and destination fields are never checked. Example: an entry from the six-argument
     * constructor passes whenever its direction and protocol are non-empty, because ip and port
     * still hold "#".
     */
    public boolean validate(){
        if ((this.getDirection() != null) && (this.getProtocol() != null) && (this.getIp() != null)
                && (this.getPort() != null)){
            if (this.getDirection().isEmpty() || this.getProtocol().isEmpty()
                    || this.getIp().isEmpty() || this.getPort().isEmpty()){
                //contain empty elements
                return false;
            }else{
                return true;
            }    
        }else{
            return false;
        }
    }
    
    /**
     * Compares only ip, direction, port and protocol by value, so two entries that differ only in
     * their source or destination fields are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FirewallPolicyObj)) {
            return false;
        }
        FirewallPolicyObj other = (FirewallPolicyObj) obj;
        return (this.ip.equals(other.ip))&&(this.direction.equals(other.direction))
                &&(this.port.equals(other.port))&&(this.protocol.equals(other.protocol));
    }
    
    /**
     * Folds the same four fields that equals uses, with multiplier 37; a null field adds 0.
     * Example: with all four null the result is 37 raised to the fifth power, 69343957.
     */
    @Override
    public int hashCode() {
        int result = 37;  
		result = 37 * result + (ip != null?ip.hashCode():0);
        result = 37 * result + (port != null?port.hashCode():0);
        result = 37 * result + (protocol != null?protocol.hashCode():0);
        result = 37 * result + (direction != null?direction.hashCode():0);
		return result;
    }
    
    public static class Builder {
        private String direction = INBOUND;
        private String protocol = TCP;
        private String ip;
        private String port;
              
        public Builder(String ip, String port) {
            this.ip = ip;
            this.port = port;
        }
        
        public Builder direction(String dir) {
            this.direction = dir;
            return this;
        }
    
        public Builder protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }   
            
        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        } 
            
        public Builder port(String port) {
            this.port = port;
            return this;
        } 
        
        public FirewallPolicyObj  build() {
            return new FirewallPolicyObj(this);
        }
    }
}
