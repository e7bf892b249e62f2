package net.jalnero.common.client.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelDefJSONExternalizer;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryInf;
import net.jalnero.jmp.exception.JMPException;

import org.jboss.logging.Logger;

/**
 * Screen action whose UI comes from a JxUIModelDef. Definitions are kept in a map in the servlet
 * context, so every session shares one definition per root name until it is replaced.
 */
public abstract class JxUIModelDefBuilderAction extends JxUIBuilderAction {

  /**
   * Servlet-context attribute name for the name-to-definition map. Both cache helpers read this
   * key and create the map under it if it is absent.
   */
  public final static String UIModelDefMapLookupName = "UIModelDef";

  /**
   * construct the JxUIModel
   * 
   * @return the newly constructed JxUIModel
   * @throws JxException
   */
  protected abstract JxUIModel constructUIModel() throws JxException;

  /**
   * the name under which the root UIModelDef is cached
   * 
   * @return the root UIModelDef name
   */
  protected abstract String getUIModelDefRootName();

  /** The objects the screen shows; none by default. */
  protected List fetchObjectList() {
    return null;
  }

  /** Saves the bean bound from the screen's data and returns the saved object; nothing is saved by default. */
  protected Object persistsData(Object bean) {
    return null;
  }

  /**
   * Subclasses must overried this method if the class needs to provide dynamic
   * view (or UI). This property is meaningful for the case where the module
   * supports different (dynamic) views for the same object based on the
   * specific context.
   */
  protected boolean isDynamicView() {
    return false;
  }

  /** the log utility */
  private static Logger logger = Logger.getLogger(JxUIModelDefBuilderAction.class);

  protected void checkCanConstructUI() {

  }

  /**
   * Drops the first and last character and splits the rest on commas. "[a,b,c]" gives
   * ["a","b","c"], and "[a, b]" gives ["a"," b"] with the space kept. Null, "" and "[]" all give
   * an empty list.
   */
  protected ArrayList convertToDataArray(String data) {
    ArrayList dataArray = new ArrayList();
    if (data != null && data.length() > 2) {
      // strip the enclosing brackets before splitting
      char[] strNew = new char[data.length() - 2];
      data.getChars(1, data.length() - 1, strNew, 0);
      data = String.valueOf(strNew);
      String[] tokens = data.split(",");
      Collections.addAll(dataArray, tokens);
    }

    return dataArray;
  }

  /**
   * construct the JSON definition for the actual screen UI
   * 
   * @return the JSON definition for the actual screen UI
   * @throws JxException
   */
  @Override
  public final String constructUI() {
    checkCanConstructUI();
    JxUIModelDef uiModelDef = getUIModelDef();

    String uiModelDefString = "";
    // A missing or transient definition produces an empty string, not an empty container.
    if (uiModelDef != null && !uiModelDef.isTransient()) {
      // externalize the object using the JSON strategy
      uiModelDefString = (new JxUIModelDefJSONExternalizer()).toString(uiModelDef);
    }

    // Wraps the definition only when there is one, so an empty result stays "".
    if (!"".equals(uiModelDefString)) {
      // The container's url is built from this request's action key.
      uiModelDefString = "{ xtype: 'jxhostcontainer', url: '" + JxServlet.constructActionURL(getRequestActionKey()) + "', items: [" + uiModelDefString + "] }";
    }

    return uiModelDefString;
  }

  /**
   * @return the action key of the current request
   */
  protected String getRequestActionKey() {
    return this.getRequest().getActionKey();
  }

  /**
   * Get the current screen view project
   * 
   * @return the current screen view project
   */
  protected JxUIModelDef getUIModelDef() {
    return getUIModelDef(getUIModelDefRootName(), true);
  }

  /**
   * Try to fetch the UIModelDef associated with the screen from the WEB Cache
   * and create in case not existing yet
   * 
   * @param uiModelDefName the name associated with the UIModelDef
   * @param bCreate indicate if need to create a new UIModel in case it does not
   * found in the cache
   * @return the UIModelDef associated with the screen, return null if the
   * specific UIModelDef does not exist yet
   */
  protected final JxUIModelDef getUIModelDef(String uiModelDefName, boolean bCreate) {
    return getUIModelDef(uiModelDefName, bCreate, true);
  }

  /**
   * Try to fetch the UIModelDef associated with the screen from the WEB Cache
   * and create in case not existing yet
   * 
   * @param uiModelDefName the name associated with the UIModelDef
   * @param bCreate indicate if need to create a new UIModel in case it does not
   * found in the cache
   * @param cache indicate if need to cache to the sysetm environment. In order
   * to reduce the memory and CPU consumption, if a UIModelDef to be used by
   * multi-clients at the same time with different sessions, the UIModelDef
   * should be cached so that it will only be created once until modified by
   * other users
   * @return the UIModelDef associated with the screen, return null if the
   * specific UIModelDef does not exist yet
   */
  protected final JxUIModelDef getUIModelDef(String uiModelDefName, boolean bCreate, boolean cache) {
    JxUIModelDef uiModelDef = getUIModelDefFromSystemCache(uiModelDefName);
    // A dynamic view is rebuilt on every call, even when cached, and replaces the cached entry
    // when cache is true. With bCreate false, only the cached value or null comes back.
    if ((uiModelDef == null || isDynamicView()) && bCreate) {
      JxUIModel uiModel = constructUIModel();
      // If construction yields no model, whatever the cache held is returned unchanged.
      if (uiModel != null) {
        uiModelDef = uiModel.getUIModelDef(); // create the ui model
        if (cache) {
          putUIModelDefFromSystemCache(uiModelDefName, uiModelDef);
        }
      }
    }

    return uiModelDef;
  }

  /**
   * Returns null outside a servlet context. Otherwise it creates the shared map on first use.
   */
  public static JxUIModelDef getUIModelDefFromSystemCache(String uiModelDefName) {
    ServletContext sctx = JxAbstractServlet.getCurrentServletConfig().getServletContext();
    // if sctx is null means we're not under web mechanism, no need to store in
    // the cache
    if (sctx == null) {
      return null;
    }

    // get the Map instance
    @SuppressWarnings("unchecked")
    Map<String, JxUIModelDef> hashMap = (Map<String, JxUIModelDef>) sctx.getAttribute(UIModelDefMapLookupName);
    if (hashMap == null) {
      hashMap = new Hashtable<String, JxUIModelDef>(); // use Hashtable to make
      // it thread-safe
      sctx.setAttribute(UIModelDefMapLookupName, hashMap);
    }

    // Hashtable throws NullPointerException for a null key, so uiModelDefName must be non-null.
    return hashMap.get(uiModelDefName);
  }

  private static void putUIModelDefFromSystemCache(String uiModelDefName, JxUIModelDef uiModelDef) {
    ServletContext sctx = JxAbstractServlet.getCurrentServletConfig().getServletContext();
    // if sctx is null means we're not under web mechanism, no need to store in
    // the cache
    if (sctx == null) {
      return;
    }

    // get the Map instance
    @SuppressWarnings("unchecked")
    Map<String, JxUIModelDef> hashMap = (Map<String, JxUIModelDef>) sctx.getAttribute(UIModelDefMapLookupName);
    if (hashMap == null) {
      hashMap = new Hashtable<String, JxUIModelDef>(); // use Hashtable to make
      // it thread-safe
      sctx.setAttribute(UIModelDefMapLookupName, hashMap);
    }

    // Hashtable rejects null keys and values, so both the name and the definition must be non-null
    // here.
    hashMap.put(uiModelDefName, uiModelDef);
  }

  @Override
  protected void cleanUp(String eventData) {

    // The definition's schema path serves as the screen id. If the definition is not cached yet,
    // getUIModelDef builds it first.
    cleanUp(eventData, getUIModelDef().getSchemaPath());
  }

  /**
   * helper method to clean up everything associated with a view, eg. UIModelDef
   * LoadAction subclass could override the method or cleanUp(String eventData)
   * to free up resource associated with the UI.
   * 
   * @param eventData
   * @param screenId
   */
  protected void cleanUp(String eventData, String screenId) {

    cancelClientNotification(screenId);
  }

  /**
   * Each enable helper uses the current user key, the current browser id and the definition's
   * schema path as screen id. cancelClientNotification rebuilds the same three values.
   */
  public static void enableClientNotificationForReturnedObjectCategory(JxUIModelDef screenModelDef, ApiContext apiCtx) {
    String screenId = screenModelDef.getSchemaPath();
    String browserId = JxAbstractServlet.getCurrentBrowserID();
    String sessionId = JxAbstractServlet.getCurrentUserKey();
    apiCtx.enableClientNotificationForReturnedObjectCategory(sessionId, screenId, browserId);
  }

  public static void enableClientNotificationForReturnedStats(JxUIModelDef screenModelDef, ApiContext apiCtx) {
    String screenId = screenModelDef.getSchemaPath();
    String browserId = JxAbstractServlet.getCurrentBrowserID();
    String sessionId = JxAbstractServlet.getCurrentUserKey();
    apiCtx.enableClientNotificationForReturnedStats(sessionId, screenId, browserId);
  }

  public static void enableClientNotifications(List<String> categories, JxUIModelDef screenModelDef, ApiContext apiCtx) {
    String screenId = screenModelDef.getSchemaPath();
    String browserId = JxAbstractServlet.getCurrentBrowserID();
    String sessionId = JxAbstractServlet.getCurrentUserKey();
    apiCtx.enableClientNotifications(categories, sessionId, screenId, browserId);

  }

  public static void cancelClientNotification(String screenId) {
    String browserId = JxAbstractServlet.getCurrentBrowserID();
    String sessionId = JxAbstractServlet.getCurrentUserKey();
    // The unregistered key is "session:screen:browser". For example, user key "u1", screen "s/a"
    // and browser "b7" give "u1:s/a:b7".
    String registerId = sessionId + ":" + screenId + ":" + browserId;

    // When debugging in the WAR, no registry lookup is attempted and nothing is unregistered.
    if (!JxAbstractServlet.isDebugInWar()) {
      try {
        Properties p = new Properties();
        p.setProperty("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
        p.setProperty("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
        p.setProperty("java.naming.provider.url", "localhost");
        // Naming and registry failures are only logged, so cleanup never throws to the caller.
        InitialContext ctx = new InitialContext(p);
        NotificationRegistryInf nrInf = (NotificationRegistryInf) ctx.lookup("cmp/NotificationRegistryMBean/local");
        nrInf.unregister(registerId);
      } catch (NamingException e) {
        logger.error("CleanUp failed: " + screenId, e);
      } catch (JMPException e) {
        logger.error("CleanUp failed: " + screenId, e);
      } catch (Exception e) {
        logger.error("CleanUp failed: " + screenId, e);
      }
    }

  }

}
