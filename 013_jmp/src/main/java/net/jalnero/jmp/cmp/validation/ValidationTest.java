/*
 * Defines four test operations, each receiving two ValidationTestManagedObject instances, covering
 * no validation, local calls, single-object validation and multi-object validation.
 */
package net.jalnero.jmp.cmp.validation;

/**
 * ValidationTest
 *
 */
public interface ValidationTest {
	public void testNoValidation(ValidationTestManagedObject vtmo, 
	                             ValidationTestManagedObject vtmo2);
	
	public void testNoValidationOfLocalCall(ValidationTestManagedObject vtmo, 
	                                        ValidationTestManagedObject vtmo2);
	public void testMOValidation(ValidationTestManagedObject vtmo, 
	                             ValidationTestManagedObject vtmo2);
	public void testMultiobjectValidation(ValidationTestManagedObject vtmo, 
	                             ValidationTestManagedObject vtmo2);
}
