package net.jalnero.etag.cache;

import net.jalnero.etag.calculator.CompositeETagCalculator;

/**
 * Per-thread ETag state of the request being handled: the ETag the client sent (If-Match /
 * If-None-Match) and the ETag of a response entity.
 */
public class CustomEtagInjector {

	/**
	 * Held per thread, so clearEtagsForCurrentRequest must run when a request ends, or a pooled
	 * thread carries the value into the next request.
	 */
	private static final ThreadLocal<Integer> REQUEST_ETAG = new ThreadLocal<Integer>();

	public static void setEtagForCurrentRequest(int etag) {
		REQUEST_ETAG.set(etag);
	}

	public static void clearEtagsForCurrentRequest() {
		REQUEST_ETAG.remove();
	}

	/** ETag of a response entity; null for an entity that has none. */
	public static Object getEtag(Object entity) {
		try {
			return CompositeETagCalculator.getInstance().calculateEtag(entity);
		} catch (RuntimeException e) {
			// not an XML representation (e.g. a stream): sent without ETag
			return null;
		}
	}
}
