package net.jalnero.jmp.websvc.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Request data (such as the x-date header) kept per thread while a REST request is handled, so
 * that code without the request at hand (the query parsers) can read it.
 */
public class HttpThreadLocalDataFactory {

    /**
     * Each thread gets its own map on first access, so the HashMap is never shared between
     * threads.
     */
    private static final ThreadLocal<Map<String, Object>> DATA = new ThreadLocal<Map<String, Object>>() {
        @Override
        protected Map<String, Object> initialValue() {
            return new HashMap<String, Object>();
        }
    };

    public static void putHttpThreadData(String key, Object value) {
        DATA.get().put(key, value);
    }

    public static Object getHttpThreadLocalData(String key) {
        return DATA.get().get(key);
    }

    /**
     * Must run when a request ends; otherwise the next request on the same pooled thread sees
     * these values.
     */
    public static void clearThreadLocalData() {
        DATA.remove();
    }
}
