package net.jalnero.jmp.execution;

/**
 * What a command emits: the value of its call, or the failure of the call, given back on
 * getResult.
 */
public class ObservableResult<R> {
    private final R result;
    private final Throwable error;

    public ObservableResult(R result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    /**
     * Rethrows the failure of the call. A null result with no error is a real value.
     */
    public R getResult() throws Throwable {
        if (error != null) {
            throw error;
        }
        return result;
    }
}
