package net.jalnero.patch.core;

import net.jalnero.etag.calculator.CompositeETagCalculator;

/**
 * Helper class that gives access to etag calculation
 * 
 */
public final class EtagAccess {

	private EtagAccess() {
	}

	/**
	 * Delegates to the shared composite calculator, which picks the right calculator for the
	 * object.
	 */
	public static String calculateEtag(final Object object) {
		return CompositeETagCalculator.getInstance().calculateEtag(object);
	}

}
