package net.jalnero.etag.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.jalnero.etag.calculator.CompositeETagCalculator;

import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.spi.HttpRequest;

/**
 * Last ETag sent for each resource path; a path not seen yet is read once (GET through the
 * dispatcher) to work its ETag out.
 */
public class ETagCache {

	private static final ETagCache INSTANCE = new ETagCache();

	/**
	 * A concurrent map, because requests on several threads record and read paths at the same
	 * time.
	 */
	private final Map<String, String> etags = new ConcurrentHashMap<String, String>();

	public static ETagCache getInstance() {
		return INSTANCE;
	}

	public void record(String path, String etag) {
		etags.put(path, etag);
	}

	/** Whether the ETag a client sent is the current one of the requested resource. */
	public boolean match(String etag, HttpRequest request, ResourceMethod method) {
		String path = request.getUri().getPath();
		String current = etags.get(path);
		// Two threads missing the same path may both read the resource; the later record wins.
		if (current == null) {
			current = CompositeETagCalculator.getInstance().calculateEtag(DefaultEtagResolver.getEntity(request));
			if (current == null) {
				return false;
			}
			record(path, current);
		}
		// "*" matches only once a current ETag is known; a resource without an ETag never matches.
		return "*".equals(etag) || current.equals(etag);
	}
}
