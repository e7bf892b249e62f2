package net.jalnero.jmp.cmp.validation;

import java.io.Serializable;

import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;

import org.hibernate.validator.Validator;

/**
 * Checks that a string is a dotted IPv4 address; null and "" are valid (use NotNull/NotEmpty for
 * those).
 */
public class Ipv4AddressValidator implements Validator<Ipv4Address>, Serializable {

	public void initialize(Ipv4Address parameters) {
	}

	public boolean isValid(Object value) {
		// null and "" pass, so NotNull or NotEmpty must reject them where they are not allowed.
		if (value == null || "".equals(value)) {
			return true;
		}
		// Any value that is not a String fails.
		return value instanceof String && IPv6AddressUtil.isValidIPv4((String) value);
	}
}
