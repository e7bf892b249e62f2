package net.jalnero.jmp.cmp.distribution;

import java.util.ArrayList;
import java.util.Collection;

/**
 * FixedSizeListSplitStrategy for a split argument that is any Collection, not only a List: the
 * values are dealt round-robin into at most getMaxSubJobs() lists.
 */
public class CommonFixedSizeListSplitStrategy extends FixedSizeListSplitStrategy {

    @Override
    public ArrayList<ArrayList> split(ArrayList arg) {
        // Only the first argument is split. The others are passed to each sub-job as they stand.
        Object values = arg.get(0);
        // A List is passed on unchanged. Any other Collection is copied in its iteration order
        // into a new argument list, so the caller's list is left as it was.
        if (values instanceof Collection && !(values instanceof java.util.List)) {
            ArrayList<Object> asList = new ArrayList<Object>((Collection<?>) values);
            ArrayList<Object> args = new ArrayList<Object>(arg);
            args.set(0, asList);
            return super.split(args);
        }
        return super.split(arg);
    }
}
