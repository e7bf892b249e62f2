/*
 * Value object that reports a job prevalidation outcome: one of four states, a summary text, a
 * retry delay in milliseconds (default 0) and an optional payload. Every field is a primitive,
 * String, enum or Serializable, so the whole result can be serialized.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

public class JobPrevalidationResult implements Serializable {
    public enum ResultEnum { QUEUED, SUCCESS, FAILURE, CANCEL };
    private ResultEnum result;
    private String summary = null;
    private long retryTimeInMillis = 0L;
    private Serializable opaqueData = null;

    /**
     * Same as the two-argument constructor; the retry time stays 0 and the payload stays null.
     */
    public static JobPrevalidationResult create(ResultEnum result, String summary) {
        return new JobPrevalidationResult(result, summary);
    }

    public JobPrevalidationResult(ResultEnum result, String summary) {
        this.result = result;
        this.summary = summary;
    }

    public JobPrevalidationResult(ResultEnum result, String summary, long retryTimeInMillis) {
        this(result, summary);
        this.retryTimeInMillis = retryTimeInMillis;
    }

    public ResultEnum getResult() {
        return result;
    }

    public String getSummary() {
        return summary;
    }

    public long getRetryTimeInMillis() {
        return retryTimeInMillis;
    }

    public void setRetryTimeInMillis(long retryMillis) {
        retryTimeInMillis = retryMillis;
    }

    /**
     * The payload is stored as given; this class never reads or interprets it.
     */
    public void setOpaqueData(Serializable opaqueData) {
        this.opaqueData = opaqueData;
    }

    public Serializable getOpaqueData() {
        return opaqueData;
    }
}
