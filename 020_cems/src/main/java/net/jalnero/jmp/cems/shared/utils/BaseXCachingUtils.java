/*
 * Holds two process-wide string maps keyed by xpath, one of schema icons and one of schema key
 * fields, reached through a lazily created singleton. Both maps are static fields, so every
 * instance works on the same maps. Replacing a map through a setter changes what all callers see.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.util.HashMap;

public final class BaseXCachingUtils {
  private static HashMap<String, String> schemaIconCache = new HashMap<String, String>();
  private static HashMap<String, String> schemaKeyFieldsCache = new HashMap<String, String>();
  private static BaseXCachingUtils cachingUtil = null;

  private BaseXCachingUtils() {
  };

  /**
   * Synchronized so two first calls at once cannot each create an instance.
   */
  public static synchronized BaseXCachingUtils instance() {
    if (cachingUtil == null) {
      cachingUtil = new BaseXCachingUtils();
    }
    return cachingUtil;
  }

  public HashMap<String, String> getSchemaIconCache() {
    return schemaIconCache;
  }

  public void setSchemaIconCache(HashMap<String, String> schemaIconCache) {
    this.schemaIconCache = schemaIconCache;
  }

  public HashMap<String, String> getSchemaKeyFieldsCache() {
    return schemaKeyFieldsCache;
  }

  public void setSchemaKeyFieldsCache(HashMap<String, String> schemaKeyFieldsCache) {
    this.schemaKeyFieldsCache = schemaKeyFieldsCache;
  }

  public String getDeviceSchemaIcon(String xpath) {
    // Returns null when the xpath has no entry, the same result as an entry stored with a null
    // value.
    return schemaIconCache.get(xpath);
  }

  public String getDeviceSchemaKeyFields(String xpath) {
    return schemaKeyFieldsCache.get(xpath);
  }

  public void addDeviceSchemaIcon(String xpath, String icon) {
    // A later put for the same xpath replaces the earlier value.
    schemaIconCache.put(xpath, icon);
  }

  public void addDeviceSchemaKeyFields(String xpath, String keyfields) {
    schemaKeyFieldsCache.put(xpath, keyfields);
  }
}
