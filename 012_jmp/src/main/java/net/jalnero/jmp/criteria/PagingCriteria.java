package net.jalnero.jmp.criteria;

/**
 * Paging Criteria Object: the first record wanted (start) and the page size (limit).
 */
public class PagingCriteria implements AbstractCriteria {

    private int start;
    private int limit;

    /**
     * Values are stored unchecked; e.g. start 20 and limit 10 print as [start:20][limit:10].
     */
    public PagingCriteria(int start, int limit) {
        this.start = start;
        this.limit = limit;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public String toString() {
        return "[start:" + start + "][limit:" + limit + "]";
    }
}
