/*
 * Checked exception thrown when a patch document or one of its operations cannot be applied.
 */
package net.jalnero.patch.core.model;

public class IncorrectPatchException extends Exception {
    private static final long serialVersionUID = 1L;

    public IncorrectPatchException(String string) {
        super(string);
    }

    

}
