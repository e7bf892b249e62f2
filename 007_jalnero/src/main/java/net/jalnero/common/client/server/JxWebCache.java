package net.jalnero.common.client.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.log4j.Logger;

/***
 * NOTICE:
 * This class is serializable.  All attributes added to the class need to be
 * serializable or the class does not behave as expected.
 */
public class JxWebCache implements Serializable {
    /**
     * Static, so the logger is not part of the serialized state.
     */
    private static Logger logger = Logger.getLogger(JxWebCache.class);
    private String appId;
    /**
     * Values must be Serializable so the whole cache survives the round trip in manualCast.
     */
    private HashMap<String, Serializable> cache;
    private static final long serialVersionUID = -1129513379454070204L;

    public JxWebCache(String appId) {
        this.appId = appId;
        cache = new HashMap<String, Serializable>();
    }

    /***
     * Set attribute
     * @param key
     * @param val
     */
    public void setAttribute( String key, Serializable val) {
        // An existing value under the same key is replaced.
        cache.put(key, val);
    }

    /***
     * Get attribute
     * @param key
     */
    public Serializable getAttribute( String key) {
        // Returns null both for a missing key and for a key stored with a null value.
        return cache.get(key);
    }

    /***
     * Remove attribute
     * @param key
     */
    public void removeAttribute( String key) {
        cache.remove(key);
    }

    /***
     * Clears the cache and calls finalize.
     * @throws Throwable
     */
    protected void finalized() throws Throwable {
        // This method is named finalized, not finalize, so the runtime never calls it on its own;
        // it runs only when invoked directly.
        cache.clear();
        appId = null;
        super.finalize();
    }

    /***
     * Manual type-safe cast.  When the same class is loaded by 2 different
     * classloaders, the classes are treated as 2 different types and can not
     * be cast, so the cast is done manually.
     * @param cache
     * @return the cache as a JxWebCache of this classloader, or null on failure
     */
    public static JxWebCache manualCast(Object cache) {
        // A null input gives null without touching the streams.
        if ( cache == null) {
            return null;
        }
        try {
            // Serialize what we got and then deserialize to cast properly.
            // The deserialize turns into original class in the classloader.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(cache);
            oos.close();
            byte[] bytes = baos.toByteArray();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The stream resolves the class through this class's loader, which makes the cast
            // legal; the state is a deep copy, not the same object.
            return (JxWebCache) ois.readObject();
        } catch( Exception e) {
            // Any failure, such as a non-serializable value in the cache, is logged without the
            // exception and ends in null.
            logger.error("manualCast failed");
        }
        return null;
    }
}
