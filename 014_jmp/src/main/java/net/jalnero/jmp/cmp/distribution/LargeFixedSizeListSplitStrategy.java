package net.jalnero.jmp.cmp.distribution;

/**
 * This class is an extension of FixedSizeListSplitStrategy and used to override
 * the maximum number of sub jobs, intended for large volume jobs.
 */
public class LargeFixedSizeListSplitStrategy extends FixedSizeListSplitStrategy{

	/**
	 * Public and non-final, so an assignment anywhere changes the limit for every instance.
	 */
	public static int MAX_LARGE_SUBJOBS = 100;
	@Override
	protected int getMaxSubJobs() {
		return MAX_LARGE_SUBJOBS;
	}
}
