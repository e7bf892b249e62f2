package net.jalnero.etag.calculator;

import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXB;

import net.jalnero.patch.core.ETagCalculator;

/**
 * Picks the calculator named by the object's @ETagCalculator; without one the ETag is the hash of
 * the object's XML form (the number the If-Match / If-None-Match headers carry).
 */
public class CompositeETagCalculator implements IETagCalculator {

	private static final CompositeETagCalculator INSTANCE = new CompositeETagCalculator();

	private final Map<Class<?>, IETagCalculator> calculators = new ConcurrentHashMap<Class<?>, IETagCalculator>();

	public static CompositeETagCalculator getInstance() {
		return INSTANCE;
	}

	@Override
	public String calculateEtag(Object object) {
		if (object == null) {
			return null;
		}
		ETagCalculator annotation = object.getClass().getAnnotation(ETagCalculator.class);
		if (annotation != null) {
			// One calculator is created per annotated class on first use, then reused by every
			// thread that calls this shared instance.
			IETagCalculator calculator = calculators.get(annotation.value());
			if (calculator == null) {
				try {
					// Needs a public no-argument constructor; any failure to create it surfaces as
					// IllegalStateException.
					calculator = annotation.value().newInstance();
				} catch (Exception e) {
					throw new IllegalStateException("Cannot create " + annotation.value(), e);
				}
				calculators.put(annotation.value(), calculator);
			}
			return calculator.calculateEtag(object);
		}
		StringWriter xml = new StringWriter();
		JAXB.marshal(object, xml);
		// The ETag is the decimal String.hashCode of the marshalled XML and can be negative; equal
		// XML always gives an equal ETag.
		return String.valueOf(xml.toString().hashCode());
	}
}
