/*
 * Declares an annotation holding one integer order value, which defaults to zero.
 */
package net.jalnero.jmp.annotation.uimodel;

public @interface SummaryView {
	//displayed order
	int order() default 0;
}
