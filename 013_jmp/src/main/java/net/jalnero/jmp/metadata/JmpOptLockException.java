/*
 * Checked exception that wraps an OptimisticLockException, keeping its message but not the
 * exception itself as the cause.
 */
package net.jalnero.jmp.metadata;

import javax.persistence.OptimisticLockException;

public class JmpOptLockException extends Exception {

    static final long serialVersionUID = 7011266017804180214L;

    public JmpOptLockException(OptimisticLockException ole) {
        super(ole.getMessage());
    }

}
