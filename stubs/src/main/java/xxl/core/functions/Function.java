// Stands in for the XXL library's xxl.core.functions.Function (not served by any registry):
// only the member its callers use.
package xxl.core.functions;

/**
 * A function over any number of arguments.
 */
public interface Function {

	Object invoke(Object... arguments);
}
