// Stands in for the XXL library's xxl.core.functions.Identity (not served by any registry).
package xxl.core.functions;

/**
 * Returns its argument; called with several arguments it returns them as one Object[] (so a join
 * result is the pair of joined elements).
 */
public class Identity implements Function {

	public Object invoke(Object... arguments) {
		return arguments.length == 1 ? arguments[0] : arguments;
	}
}
