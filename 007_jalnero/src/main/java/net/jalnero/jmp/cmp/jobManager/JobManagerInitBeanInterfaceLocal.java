/*
 * Local variant of JobManagerInitBeanInterface that adds no members of its own.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerInitBeanInterfaceLocal extends JobManagerInitBeanInterface {
}
