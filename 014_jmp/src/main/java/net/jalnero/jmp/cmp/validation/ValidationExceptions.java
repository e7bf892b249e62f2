package net.jalnero.jmp.cmp.validation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.constant.MessageCode;

import org.hibernate.validator.InvalidValue;

/**
 * Runtime exception thrown by ManagedObjectValidator. Stores failure list only
 * when needed.
 *
 */
@SuppressWarnings("serial")
public class ValidationExceptions extends RuntimeException {

    /**
     * Null until the first failure is added; getFailures() may return null.
     */
    private List<InvalidValue> failures;

    public ValidationExceptions() {
    }

    public ValidationExceptions(InvalidValue[] failures) {
        addFailures(failures);
    }

    public ValidationExceptions(List<InvalidValue> failures) {
        addFailures(failures);
    }

    private void maybeCreateFailures() {
        if (failures == null) {
            failures = new ArrayList<InvalidValue>();
        }
    }

    /**
     * Lets a caller collect failures and throw this same instance only if any were found.
     */
    public void maybeThrow() {
        if (failures != null && failures.size() > 0) {
            throw this;
        }
    }

    public void addFailure(InvalidValue failure) {
        maybeCreateFailures();
        failures.add(failure);
    }

    /**
     * Helper method for addFailure exception message parameters may be given.
     * A message of the form {qualifier.name} is looked up with
     * MessageCode.getMessage before formatting.
     *
     * @param message
     *            flat message OR MessageFormat pattern OR MessageCode key
     * @param args
     *            message parameters
     */
    public void addFailure(String message, Object... args) {
        // Example: "{foo.bar}" is looked up as key "foo.bar"; other text is used as a
        // MessageFormat pattern directly, so a literal single quote or brace in it must be
        // escaped.
        if (message.startsWith("{") && message.endsWith("}")) {
            message = MessageCode.getMessage(message.substring(1,
                    message.length() - 1));
        }
        String messageText = MessageFormat.format(message, args);
        // Only the message is set; no bean, property or value is attached to the failure.
        addFailure(new InvalidValue(messageText, null, null, null, null));
    }

    public List<InvalidValue> getFailures() {
        return failures;
    }

    public boolean hasFailures() {
        return failures != null && failures.size() > 0;
    }

    /**
     * A null list is ignored, unlike the array overload below, which requires a non-null array.
     */
    public void addFailures(List<InvalidValue> failures) {
        if (failures == null) {
            return;
        }
        maybeCreateFailures();
        for (InvalidValue f : failures) {
            this.failures.add(f);
        }
    }

    public void addFailures(InvalidValue[] failures) {
        maybeCreateFailures();
        for (InvalidValue f : failures) {
            this.failures.add(f);
        }
    }

    @Override
    public String toString() {
        return super.toString() + ", failures = " + failures;
    }

    /**
     * Builds an HTML message listing all failure messages, one per line.
     *
     * @return message for UI
     */
    public String getWebMessage() {
        StringBuffer sb = new StringBuffer();
        List<InvalidValue> failures = getFailures();

        // Throws NullPointerException if no failure was ever added, since the list is still null.
        for (InvalidValue f : failures) {
            // Each message is preceded by a break, so the result starts with "<br>".
            sb.append("<br>");
            sb.append(f.getMessage());
        }
        return sb.toString();
    }
}
