package net.jalnero.jmp.cmp.templateManager;

/**
 * A template variable whose value the operator supplies when the template is applied.
 */
public class OperatorVariableTO extends VariableTO {

	/**
	 * Adds no fields; the subclass alone marks a variable as supplied by the operator.
	 */
	private static final long serialVersionUID = 1L;
}
