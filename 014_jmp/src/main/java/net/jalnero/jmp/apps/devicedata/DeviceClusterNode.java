/*
 * Creates one shared instance on first request and caches the cluster and local-host identity of
 * this JBoss server. In cluster mode getInstance records the partition name and looks up the
 * HAPartition from JNDI under "/HAPartition/" plus that name. The node name, ClusterNode, IP and
 * port getters read that partition; getClusterNodeName2 and getClusterNodeMembers query the
 * "jboss:service=" MBean of the partition instead. Outside cluster mode the cluster getters return
 * fixed defaults ("localHost", null or 0). Host name and IP come from InetAddress on first use and
 * are cached. getInstance must run first, because the other methods read ourInstance.
 */
package net.jalnero.jmp.apps.devicedata;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.InitialContext;

import net.jalnero.jmp.cmp.system.utils.ServerInfo;

import org.apache.log4j.Logger;
import org.jboss.ha.framework.interfaces.ClusterNode;
import org.jboss.ha.framework.interfaces.HAPartition;
import org.jboss.system.server.ServerConfigUtil;
import org.jboss.util.ThrowableHandler;

/**
 * Keeps information on the cluster (jboss clustering)
 * 1 - the partition my device IO server is running on
 *
 */


public class DeviceClusterNode {
    /**
     * Every field is static, so writes through ourInstance.x change one shared copy; the instance
     * is only the handle that callers receive.
     */
    private static DeviceClusterNode   ourInstance = null;
    /**
     * Read by the cluster getters; looked up from JNDI by getInstance() in cluster mode, so those
     * getters dereference null if that lookup failed.
     */
    private static HAPartition         myPartition = null;
    private static String              partitionName = null;
    private static String              partitionName2 = null;
    private static String              partitionName3 = null;
    private static String              hostName = null;
    private static String              nodeId = null;
    private static String              hostIp = null;
    private static Logger              logger = Logger.getLogger(DeviceClusterNode.class);

    public static DeviceClusterNode getInstance() {
        if(ourInstance == null) { 
            ourInstance = new DeviceClusterNode();
            if(ServerInfo.isInCluster()) {
          	 // Only this default partition name is used for the JNDI and MBean lookups; the next
          	 // two lines both read the jboss.partition.name property and are only logged.
          	 ourInstance.partitionName = ServerConfigUtil.getDefaultPartitionName();
		 ourInstance.partitionName2 = System.getProperty("jboss.partition.name");
		 ourInstance.partitionName3 = ourInstance.getClusterName();
   	    	 logger.debug("DeviceClusterNode: partitionName = " + ourInstance.partitionName + " Name2 = " + ourInstance.partitionName2 + " Name3 " + ourInstance.partitionName3);
                try {
                      String partitionJndiName = "/HAPartition/" + ourInstance.partitionName;
                      // If the lookup throws, the stack trace is printed but ourInstance is still
                      // kept, so later getInstance calls do not retry the lookup.
                      ourInstance.myPartition = (HAPartition) new InitialContext().lookup(partitionJndiName);
                } catch(Exception ex ) {
                   ex.printStackTrace();
                }
            }
        }
        return (ourInstance);
    }    
    
    private DeviceClusterNode() {} 
  
    public String getClusterNodeName() {
    	String nodeName = "localHost";
        
        if (ServerInfo.isInCluster()) {
        	// Outside cluster mode the method falls through to "localHost".
        	return (ourInstance.myPartition.getNodeName());
        }
 	return nodeName;
    }

    public ClusterNode getClusterNode() {
      if (ServerInfo.isInCluster())
		return (ourInstance.myPartition.getClusterNode());
	return null;
	
    }

    public String getClusterNodeIp() {
      	if (ServerInfo.isInCluster()) {
		// The address is returned as dotted text from the partition's own ClusterNode.
		ClusterNode thisNode = ourInstance.myPartition.getClusterNode();
		InetAddress inetAddress = thisNode.getIpAddress();
		return (inetAddress.getHostAddress());
	}
	return null;
    }
	
    public int getClusterNodePort() {
      if (ServerInfo.isInCluster()) {
		ClusterNode thisNode = ourInstance.myPartition.getClusterNode();
		int port = thisNode.getPort();
		return (port);
	}
	return 0;
    }

    /**
     * Returns null when not clustered or when no partition name was recorded; otherwise it asks
     * the partition service MBean for its NodeName attribute.
     */
    public String getClusterNodeName2() {
        if(!ServerInfo.isInCluster()) {
   	    logger.debug("DeviceClusterNode: getClusterNodeName2, System not in cluster mode");
            return null;
        }
        if(DeviceClusterNode.ourInstance.partitionName == null) {
             logger.debug("DeviceClusterNode: getClusterNodeName2 partinName2 is null");
             return null;
        }

	 // A non-null nodeId is returned without querying the MBean server.
	 if(DeviceClusterNode.ourInstance.nodeId != null) 
	 	return(DeviceClusterNode.ourInstance.nodeId);
	 else {

         MBeanServer server       = ServerInfo.getMBeanServer();
         try {
              // With partitionName "MyPartition", the object name is "jboss:service=MyPartition".
              ObjectName clusterConfig = new ObjectName("jboss:service=" + DeviceClusterNode.ourInstance.partitionName);
              String nodeId = (String)server.getAttribute(clusterConfig,"NodeName");
              return(nodeId); 
          }
          catch(MalformedObjectNameException e) {
             e.printStackTrace();
          } catch (AttributeNotFoundException e) {
              e.printStackTrace();
          } catch (InstanceNotFoundException e) {
              e.printStackTrace();
          } catch (ReflectionException e) {
              e.printStackTrace();
          } catch (MBeanException e) {
              e.printStackTrace();
          }
          // Reached only after one of the JMX exceptions above has been printed.
          return null;
       }
    }

    /**
     * This reads the system property, which may differ from the partitionName taken from
     * ServerConfigUtil.
     */
    public String getClusterName() {
      	if (ServerInfo.isInCluster()) {
		return (System.getProperty("jboss.partition.name"));
	}
	return null;
    }

    /**
     * Unlike getClusterNodeIp, the address here comes from ServerInfo and not from the partition.
     */
    public String getClusterNodeIp2() {
      	if (ServerInfo.isInCluster()) {
		return (ServerInfo.getHostIP());
	}
	return null;
    }

    /**
     * No cluster check; the first successful call caches both host name and IP, so a later
     * getLocalHostIp returns the cached IP.
     */
    public String getLocalNodeHostName() {
            int link = 0;
	    String hostName = null;
	    String hostIp = null;

	    if(ourInstance.hostName != null) 
	 	return(ourInstance.hostName);

	    try{
	    	// getLocalHost throws UnknownHostException, a subclass of IOException, which the
	    	// second catch handles.
	    	hostName = InetAddress.getLocalHost().getHostName();
		ourInstance.hostName = hostName;
	    	hostIp = InetAddress.getLocalHost().getHostAddress();
		ourInstance.hostIp = hostIp;
	    	logger.debug("getLocalNodeHostName: hostName = " + hostName + " hostIp = " + hostIp);
	    }
	    catch (java.lang.SecurityException e) {
		 ThrowableHandler.addWarning(e);
		 e.printStackTrace();
	    }
            catch (java.io.IOException e) {
                 e.printStackTrace();
            }

	    // On failure this is null and nothing is cached, so the next call tries again.
	    return(hostName);
    }

    public String getLocalHostIp() {
	    String hostIp = null;

	    if(ourInstance.hostIp != null) 
	 	return(ourInstance.hostIp);

	    try{
	    	hostIp = InetAddress.getLocalHost().getHostAddress();
		ourInstance.hostIp = hostIp;
	    	logger.debug("getLocalHostIp: hostIp = " + hostIp);
	    }
	    catch (java.lang.SecurityException e) {
		 ThrowableHandler.addWarning(e);
		 e.printStackTrace();
	    }
            catch (java.io.IOException e) {
                 e.printStackTrace();
            }

	    // Returns the cached static value, which stays null if resolution failed.
	    return(ourInstance.hostIp);
    }

    /**
     * Static, but it reads ourInstance, so getInstance must have been called or this throws
     * NullPointerException; outside cluster mode partitionName is null and the method returns
     * null.
     */
    public static Vector getClusterNodeMembers() {
        if(DeviceClusterNode.ourInstance.partitionName == null) {
             logger.debug("getClusterNodeMembers: getClusterNodeName2 partinName2 is null");
             return null;
        }

         MBeanServer server       = ServerInfo.getMBeanServer();
         try {
              ObjectName clusterConfig = new ObjectName("jboss:service=" + DeviceClusterNode.ourInstance.partitionName);
              // Only the JMX exceptions below are caught; the result is the partition's
              // CurrentView attribute.
              Vector members = (Vector)server.getAttribute(clusterConfig,"CurrentView");
              return(members); 

          }
          catch(MalformedObjectNameException e) { e.printStackTrace(); }
          catch (InstanceNotFoundException e) { e.printStackTrace(); }
          catch (ReflectionException e) { e.printStackTrace(); }
          catch (AttributeNotFoundException e) { e.printStackTrace(); }
          catch (MBeanException e) { e.printStackTrace(); }

      return null;
    }
}
