/*
 * Test holder for one string constrained by Hibernate Validator to 10–24 characters; main does
 * nothing.
 */
package net.jalnero.jmp.provisioning.unittest;

import org.hibernate.validator.Length;

public class ValidationTest {
	@Length(min = 10, max = 24, message = "Invalid value for validationTest")
	String validationTest;

	public void setValidationTest(String testname) {
		this.validationTest=testname;
	}

	public String getValidationTest() {
		return validationTest;
	}
	
	public static void main(String... args){
		
	}
}
