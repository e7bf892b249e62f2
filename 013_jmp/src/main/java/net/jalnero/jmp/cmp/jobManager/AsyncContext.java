package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

/**
 * superclass used to define the AsynContext parameter used by jobManager to call a bean back
 *
 */
public class AsyncContext implements Serializable {}
