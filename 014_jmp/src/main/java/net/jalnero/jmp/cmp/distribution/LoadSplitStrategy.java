package net.jalnero.jmp.cmp.distribution;

import java.util.ArrayList;

/**
 * An interface to define a strategy to split a collection of input values
 * for an executable method into smaller chunks, so that multiple jobs
 * can be dispatched, each running the method with one chunked subset.
 * <p>
 * This function is also known as decomposing of a toplevel job into subjobs.
 * The original job that is decomposed into sub-jobs is called the toplevel job
 * (or toplevel schedule)
 * <p>
 * This interface must be implemented by all such strategies.
 */
public interface LoadSplitStrategy {

    /**
     * This is the method that needs to be implemented. The job framework
     * will call this method to do the work required by the strategy class.
     * @param arg the input arguments of the orginal job (the toplevel job)
     * @return the list of arguments for each subjob. The ith element of this
     * list is the argument values for executing the target method in the ith
     * subjob.
     */
    public ArrayList<ArrayList> split(ArrayList arg);
}
