package net.jalnero.jmp.cmp.system;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.management.MBeanServer;

import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;

import org.jboss.deployment.DeploymentInfo;

/**
 * This class is to provide meta data about application
 *
 */
class AppInitContextImpl implements AppInitContext
{
   // short application name used internally
   private String appName;
   private MBeanServer mserver;
   
   // k=service short name ; v=its deployment info
   private HashMap<String,DeploymentInfo> map = new HashMap<String,DeploymentInfo>();
   
   private HashMap<String,Object> attrs = new HashMap<String, Object>();
   private DeploymentInfo deploymentInfo;
   private String appState;
   
   public AppInitContextImpl() {}
   
   void setDeploymentInfo(DeploymentInfo deploymentInfo){
      this.deploymentInfo = deploymentInfo;
   }

   public String getAppShortName(){
      return appName;
   }
   
   public String getAppName(){
     // Name of the parent deployment, not the short name set through setAppShortName.
     return deploymentInfo.parent.shortName; // should return ear name with .ear .war etc
   }

   public void setAppShortName(String appName)
   {
      this.appName = appName;
   }
   
   public void setMBeanServer(MBeanServer mserver)
   {
      this.mserver = mserver;
   }
   
   public MBeanServer getMBeanServer()  {
      return mserver;
   }
   
   /**
    * Returns a copy, so callers can change the list without touching the registered services.
    */
   public ArrayList<String> getServiceNames()  {
      return new ArrayList<String>(map.keySet());
   }
   
   public URL getServiceURL(String serviceName) {
      // Throws NullPointerException for a service that was never registered.
      StringBuffer rurl = getMetaURL(map.get(serviceName).localUrl);
      try  {
         return new URL(rurl.toString());
      } 
      catch (MalformedURLException e)  {
         e.printStackTrace();
      }
      
      return null;
   }
   
   /**
    * Resolves resourceName under META-INF of the parent deployment; resourceName must begin with
    * "/" since it is appended right after "META-INF". A null name yields the META-INF URL itself.
    */
   public URL getResourceURL(String resourceName)  {
      StringBuffer rurl = getMetaURL(deploymentInfo.parent.localUrl);
      
      InputStream stream = null;
   
      try
      {
         if (resourceName == null)
            return new URL(rurl.toString());
         
         URL resultUrl = new URL(rurl.append(resourceName).toString());
         try
         {
            // Opening the stream only checks that the resource exists; the finally block closes
            // it.
            stream = resultUrl.openStream();
            return resultUrl;
         }
         catch (FileNotFoundException ex)
         {
            // fall back to the parent deployment's classloader
            URL backCompUrl = deploymentInfo.parent.ucl.findResource("META-INF" + resourceName);
            // When neither location has the resource, the unresolved URL is still returned rather
            // than null.
            if (backCompUrl != null)
               return backCompUrl;
            else
               return resultUrl;
         }
      }
      catch (MalformedURLException e)
      {
         return null;
      }
      catch (IOException e)
      {
         return null;
      }
      finally
      {
         if (stream != null)
            try
            {
               stream.close();
            }
            catch (Exception e)
            {
               // ignore
            }
      }
      
   }

   /**
    * An exploded directory gives "<url>/META-INF"; an archive gives "jar:<url>!/META-INF", e.g.
    * "jar:file:/x/app.ear!/META-INF".
    */
   private static StringBuffer getMetaURL(URL prefixUrl)
   {
      StringBuffer rurl;
      File baseDir = new File(prefixUrl.getFile());
      if (baseDir.isDirectory()) {
         rurl = new StringBuffer(prefixUrl.toString());
         rurl.append("/META-INF");
      }
      else {
         rurl = new StringBuffer("jar:");
         rurl.append(prefixUrl.toString());
         rurl.append("!/META-INF");
      }
      return rurl;
   }
   
   /**
    * Returns null when the resource cannot be resolved or opened; the caller must close the
    * stream.
    */
   public InputStream getResourceAsStream(String resourceName) {
      URL resUrl = getResourceURL(resourceName);
      try  {
         return (resUrl != null) ? resUrl.openStream() : null;
      } 
      catch (IOException e)  {
      }
      return null;
   }
   
   public URL getSystemResourceURL(String resourceName)  {
      if (resourceName == null)
         return deploymentInfo.localCl.getResource("META-INF");
      else
         return deploymentInfo.localCl.getResource("META-INF/" + resourceName);
   }
   
   public boolean isMasterNode() {
      return ServerInfo.isMasterNode();
   }
   
   public Object getAttribute(String attrName)  {
      return attrs.get(attrName);
   }
   
   public Object setAttribute(String attrName, Object val) {
      return attrs.put(attrName, val);
   }
   
   /**
    * Returns a snapshot of matching keys, so attributes may change while iterating the result.
    */
   public Iterator<String> getAttributesWithPrefix(String prefix)
   {
      ArrayList<String> keys = new ArrayList<String>();
      Iterator<String> it = attrs.keySet().iterator();
      while (it.hasNext())
      {
         String key = it.next();
         if (key.startsWith(prefix)) keys.add(key);
      }
      return keys.iterator();
   }
   
   public String getAppState()
   {
      return appState;
   }
   
   void registerService(DeploymentInfo deploymentInfo) {
      map.put(deploymentInfo.shortName, deploymentInfo);
   }
   
   /**
    * Clears all attributes, including plugin names and failure details from the previous run.
    */
   void reset(int jbossState) {
      setAppState(jbossState);
      attrs.clear();
   }
   
   // as per JBOSS constants
   private void setAppState(int jbossState)
   {     
      // Other state numbers leave appState unchanged.
      if (jbossState == 6)
         appState = "CREATED";
      else if (jbossState == 3)
         appState = "DEPLOYED";
      else if (jbossState == 1)
         appState = "UNDEPLOYING";
      
   }
   
   // called when a plugin fails
   public void restorePrevAppState()
   {
      // a failed deployment falls back to the created state
      if(appState=="DEPLOYED")
         appState = "CREATED";
   }
   
   @Override
   protected void finalize() throws Throwable
   {
      map.clear();
      map = null;
      mserver = null;
      deploymentInfo = null;
      super.finalize();
   }
}
