package net.jalnero.jmp.interceptors.Queue;

/**
 * The notification queue a client named for a job request; QueueInterceptor puts it in the
 * request context and QueuePostProcessorInterceptor registers it for the job started.
 */
public class QueueInfo {

    /**
     * Null until setURL; the URL is stored exactly as given.
     */
    private String url;

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
