package net.jalnero.jmp.cmp.system;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanServer;

import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;

import org.jboss.vfs.VirtualFile;

/**
 * This class is to provide meta data about application
 *
 */
class AppInitContextImpl implements AppInitContext
{
   // short application name used internally
   private String appName;
   private MBeanServer mserver;
   
   // k=service short name ; v=its deployment root (the units of an EAR register from several start threads at once)
   private ConcurrentHashMap<String,VirtualFile> map = new ConcurrentHashMap<String,VirtualFile>();
   
   private HashMap<String,Object> attrs = new HashMap<String, Object>();
   // the EAR that holds the services
   private VirtualFile earRoot;
   private String appState;
   
   public AppInitContextImpl() {}

   public String getAppShortName(){
      return appName;
   }
   
   public String getAppName(){
     // Name of the parent deployment, not the short name set through setAppShortName: the
     // subsystem names the component after the EAR less its ".ear".
     return appName + ".ear"; // should return ear name with .ear .war etc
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
      try  {
         return getMetaURL(map.get(serviceName));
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
      InputStream stream = null;
   
      try
      {
         if (resourceName == null)
            return getMetaURL(earRoot);
         
         URL resultUrl = earRoot.getChild("META-INF" + resourceName).toURL();
         try
         {
            // Opening the stream only checks that the resource exists; the finally block closes
            // it.
            stream = resultUrl.openStream();
            return resultUrl;
         }
         catch (FileNotFoundException ex)
         {
            // fall back to the application's classloader
            URL backCompUrl = getClass().getClassLoader().getResource("META-INF" + resourceName);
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
    * The VFS URL of the root's META-INF, e.g. "vfs:/content/app.ear/x.jar/META-INF"; VFS shows an
    * archive and an exploded directory alike.
    */
   private static URL getMetaURL(VirtualFile root) throws MalformedURLException
   {
      return root.getChild("META-INF").toURL();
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
         return getClass().getClassLoader().getResource("META-INF");
      else
         return getClass().getClassLoader().getResource("META-INF/" + resourceName);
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
   
   void registerService(String serviceName, VirtualFile root) {
      map.put(serviceName, root);
      earRoot = root.getParent();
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
      earRoot = null;
      super.finalize();
   }
}
