package net.jalnero.space.patterns;

/**
 * Runs a piece of (transactional) logic, trying it again after a pause when it throws, up to a
 * number of attempts. The last failure is thrown to the caller.
 */
public class RetriableExecutor<T> {

	/** The logic to run; each attempt calls run() again. */
	public interface Retriable<T> {
		T run() throws Exception;
	}

	private final int maxAttempts;
	private final long waitMillis;

	public RetriableExecutor(int maxAttempts, long waitMillis) {
		// At least one attempt is made, even for a zero or negative count.
		this.maxAttempts = Math.max(1, maxAttempts);
		this.waitMillis = waitMillis;
	}

	public T executeRetriableTxnLogic(Retriable<T> logic) throws Exception {
		Exception last = null;
		for (int attempt = 1; attempt <= maxAttempts; attempt++) {
			try {
				return logic.run();
			} catch (Exception e) {
				last = e;
				// No pause after the last failure, and none for a zero or negative wait; an
				// interrupt during the pause ends the retries with InterruptedException.
				if (attempt < maxAttempts && waitMillis > 0) {
					Thread.sleep(waitMillis);
				}
			}
		}
		throw last;
	}
}
