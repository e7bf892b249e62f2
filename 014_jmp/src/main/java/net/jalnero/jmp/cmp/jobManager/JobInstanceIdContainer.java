/*
 * Keeps one job instance id per thread in a static ThreadLocal, so each thread reads only the
 * value it set itself. The singleton instance holds no state of its own, and all access goes
 * through the static methods.
 */
package net.jalnero.jmp.cmp.jobManager;

// holds the current job instance id per thread
public class JobInstanceIdContainer {
    private static JobInstanceIdContainer instance = new JobInstanceIdContainer();
    private static ThreadLocal id = new ThreadLocal();

    public static JobInstanceIdContainer getJobInstanceIdContainer() {
        return instance;
    }

    public static void setJobInstanceId(int jobInstanceId) {
        id.set(jobInstanceId);
    }

    public static int getJobInstanceId() {
        // setJobInstanceId must have run on the current thread first; otherwise unboxing the null
        // value throws NullPointerException.
        return (Integer)id.get();
    }

}
