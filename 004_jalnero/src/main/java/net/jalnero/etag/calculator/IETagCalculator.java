package net.jalnero.etag.calculator;

/**
 * Works out the ETag of a resource representation; a resource class names its own one with
 * {@link net.jalnero.patch.core.ETagCalculator}.
 */
public interface IETagCalculator {

	/**
	 * Implementations picked by the annotation need a public no-argument constructor and are never
	 * handed null.
	 */
	String calculateEtag(Object object);
}
