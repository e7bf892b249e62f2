package net.jalnero.jmp.cmp.sessionmgt;

/**
 * A plugin that also wants the transaction's completion callbacks; JxInterceptor forwards them.
 */
public interface JxInterceptorPluginTXListener {
	void beforeCompletion();

	/**
	 * Called after commit or rollback with the transaction's completion status.
	 */
	void afterCompletion(int status);
}
