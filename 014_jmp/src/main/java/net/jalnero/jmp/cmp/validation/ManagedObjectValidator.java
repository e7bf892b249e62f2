package net.jalnero.jmp.cmp.validation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.interceptor.InvocationContext;

import net.jalnero.jmp.AbstractManagedObject;

import org.hibernate.validator.InvalidValue;

/**
 * Performs validation on Managed Objects.
 * Where ManagedObjects are Collections, each element is validated. Validations
 * are coded in the Managed Object's getInvalidValues() method.
 *
 */
public class ManagedObjectValidator implements ValidationInterface {

    /**
     * looks for ManagedObjects in method call parameters and calls validate on
     * each Managed Object to validate content.
     *
     * @param ic
     *            -- standard invocation context
     * @throws ValidationExceptions
     *             o represents multiple, accumulated failures
     */
    @Override
    public void validate(InvocationContext ic)
            throws ValidationExceptions {
        // A method without parameters is never validated.
        if (ic.getParameters() != null) {
            List<InvalidValue> failures = validateMOsInt(ic.getParameters());
            if (failures != null && !failures.isEmpty()) {
                // Thrown only when at least one failure was collected.
                throw new ValidationExceptions(failures);
            }
        }
    }

    /**
     * loop through array of objects (possibly as method parameters). Call
     * validate for each ManagedObject.
     *
     * @param args
     *            - argument array
     * @throws ValidationExceptions
     */
    public static void validate(Object... args) throws ValidationExceptions {
        List<InvalidValue> failures = validateMOsInt(args);
        if (failures != null && !failures.isEmpty()) {
            throw new ValidationExceptions(failures);
        }
    }

    /**
     * validate a list of Managed Objects and return a magaged object
     * validation exceptions with getFailures List set
     */
    public static ValidationExceptions validateMOs(Object... args) {
        // Always returns an exception object, even with no failures; callers use hasFailures() or
        // maybeThrow() instead of catching.
        List<InvalidValue> failures = validateMOsInt(args);
        return new ValidationExceptions(failures);
    }

    /**
     * internal method to loop through Managed Objects, collections, possibly
     * obtained from method parameters to call the Managed Object's validate().
     * Validate accumulates failures and returns them.
     *
     * @param mos
     */
    private static List<InvalidValue> validateMOsInt(Object[] mos) {

        // Stays null when nothing fails, so callers must treat null as "no failures".
        List<InvalidValue> failures = null; // only made if needed
        for (Object parameter : mos) {
            // Only one level is unwrapped: a collection inside a collection is not searched, and
            // array parameters are treated as plain objects.
            if (parameter instanceof Collection) {
                Iterator i = ((Collection) parameter).iterator();
                while (i.hasNext()) {
                    Object elem = i.next();
                    // Null elements and non-managed objects pass through checkValid without adding
                    // failures.
                    failures = checkValid(elem, failures);
                }
            } else { // not a Collection
                failures = checkValid(parameter, failures);
            }
        }
        return failures;
	}
	
    /**
     * Given a *possible* Managed Object, ask it to check content. Maintains
     * failures list only if needed
     *
     * @param object
     *            -- Object that _might_ be a Managed Object
     * @return aggregated failures. The returned (or incoming) failures may be
     *         null
     */
    private static List<InvalidValue> checkValid(Object object,
            List<InvalidValue> failures) {
        if (object instanceof AbstractManagedObject) {
            InvalidValue[] newFailures =
                    ((AbstractManagedObject) object).getInvalidValues();
            // Assumes getInvalidValues() never returns null; an empty array means the object is
            // valid.
            if (newFailures.length > 0) {
                // field contents are invalid: don't create failure object
                // unless needed.
                if (failures == null) {
                    failures = new ArrayList<InvalidValue>();
                }

                for (InvalidValue f : newFailures) {
                    failures.add(f);
                }
            }
        }

        return failures;
    }
}
