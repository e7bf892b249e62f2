package net.jalnero.jmp.cmp.validation;

import java.io.Serializable;

import org.hibernate.validator.EmailValidator;
import org.hibernate.validator.Validator;

/**
 * Checks an e-mail address as Hibernate Validator's @Email does; null and "" are valid.
 */
public class EmailAddressValidator implements Validator<EmailAddress>, Serializable {

	private EmailValidator email = new EmailValidator();

	public void initialize(EmailAddress parameters) {
		// Hibernate's EmailValidator is given a null Email annotation; none of its attributes are
		// read here.
		email.initialize((org.hibernate.validator.Email) null);
	}

	public boolean isValid(Object value) {
		return email.isValid(value);
	}
}
