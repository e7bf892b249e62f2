package net.jalnero.jmp.cmp.system.utils;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanServer;

import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpEarsStatus;

/**
 * Facts about the server this code runs on: its address, its MBean server and its role in the
 * cluster.
 */
public class ServerInfo
{
   public static MBeanServer getMBeanServer()
   {
      return ManagementFactory.getPlatformMBeanServer();
   }

   /** The address the cluster binds to (jgroups.bind_addr), else the local host's address. */
   public static String getHostIP()
   {
      // A set jgroups.bind_addr is returned as given, before any lookup of the local host.
      String ip = System.getProperty("jgroups.bind_addr");
      if (ip != null) return ip;
      try
      {
         return InetAddress.getLocalHost().getHostAddress();
      }
      catch (UnknownHostException e)
      {
         // Falls back to the loopback address when the local host name does not resolve.
         return "127.0.0.1";
      }
   }

   public static boolean isDevEnvMode()
   {
      // Only "true", in any case, turns dev mode on; an unset property means off.
      return "true".equalsIgnoreCase(System.getProperty("DevEnv"));
   }

   /** Uploaded files get their content checked unless NeedUploadValidation is set to false. */
   public static boolean isNeedUploadValidation()
   {
      return !"false".equalsIgnoreCase(System.getProperty("NeedUploadValidation"));
   }

   /** A server started in a partition has jboss.partition.name set. */
   public static boolean isInCluster()
   {
      return System.getProperty("jboss.partition.name") != null;
   }

   public static boolean isMasterNode()
   {
      return JmpEarsStatus.getInst().getIsMasterNode();
   }

   /** The VIP goes with the master node: true when ip is the master host's address. */
   public static boolean isVIPNode(String ip)
   {
      String master = JmpEarsStatus.getInst().getMasterNode();
      try
      {
         return master != null && InetAddress.getByName(master).getHostAddress().equals(ip);
      }
      catch (UnknownHostException e)
      {
         // A master that does not resolve counts as not the VIP node.
         return false;
      }
   }

   /** The platform is ready once every EAR is deployed and initialized. */
   public static boolean isPlatformReady()
   {
      return JmpEarsStatus.getInst().isAllEarsInitialized();
   }

   /** Attributes shared by all nodes, kept in the cluster's "node" cache. */
   /**
    * Whether the platform runs in FIPS mode (global attribute FIPS_MODE is "true"); only
    * FIPS-approved algorithms (SNMPv3 with SHA1 and AES) may then be used.
    */
   public static boolean isFIPSMode()
   {
      // parseBoolean gives false for an unset attribute, and for any value but "true" in any case.
      return Boolean.parseBoolean(getGlobalAttribute("FIPS_MODE"));
   }

   public static String getGlobalAttribute(String name)
   {
      return JmpEarsStatus.getInst().getIsMasterNodeCache().get(name);
   }

   public static void setGlobalAttribute(String name, String value)
   {
      JmpEarsStatus.getInst().getIsMasterNodeCache().put(name, value);
   }
}
