/*
 * Sorts, filters and slices a list into one page, using a PagingContext for page number, size,
 * direction and filter, and writes the total count and the next page number back into it. Ordering
 * and per-item matching come from algorithm objects the caller supplies.
 */
package net.jalnero.jmp.cmp.cursor;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

import org.apache.log4j.Logger;

public class NonEntityManagerWrapper<T extends AbstractManagedObject> {
	private static Logger logger = Logger.getLogger(NonEntityManagerWrapper.class);
	
	public interface CompareAlgorithmInterface<U extends AbstractManagedObject> {
		public int compare(U obj1, U obj2, final PagingContext ctx);
	}
	
	/**
	 * One test per filter type; the context's filter type picks which one runs, and any other type
	 * matches nothing.
	 */
	public interface FilterAlgorithmInterface<U extends AbstractManagedObject> {
		public boolean matchKeyword(U obj, PagingContext ctx);
		public boolean matchTag(U obj, PagingContext ctx);
		public boolean matchPredefined(U obj, PagingContext ctx);
	}
	
	@SuppressWarnings("unchecked")
	public PagingResult<T> getWithConditions(List list, final CompareAlgorithmInterface<T> sorter, FilterAlgorithmInterface<T> matcher, final PagingContext ctx) {
		final PagingContext ctx2 = ctx;
		final PagingResult<T> result = new PagingResult<T>();
		if(ctx == null) {
			result.addAll(list);
			return result;
		}
		int pageNum = ctx.getPageNumber();
		int pageSize = ctx.getPageSize();
		int totalSize = list.size();
		// This counts the unfiltered list, even if the matcher later drops items.
		ctx.setTotalRecords(totalSize);
		if(sorter != null) {
			Collections.sort(list,
					new Comparator<T>() {
						public int compare(final T obj1, final T obj2) {
							return sorter.compare(obj1, obj2, ctx2);
						}
					});
		}	
		// Size 10, page 2: forward starts at 20, backward at 10, the page before.
		int firstRecord = (ctx.isPagingForward() ? pageNum : pageNum-1) * pageSize;
		// A start past the end or below zero yields an empty page; going forward it marks the end
		// (-1), going backward it leaves the page number unchanged.
		if(firstRecord < 0 || firstRecord >= totalSize) {
			if(ctx.isPagingForward()) {
				ctx.setPageNumber(-1);
			}
			return result;
		}
		int firstRecordOnNextPage = firstRecord + pageSize;
		if(firstRecordOnNextPage > totalSize) {
			firstRecordOnNextPage = totalSize;
		}
		
		if(matcher == null) {
			for(int record = firstRecord; record < firstRecordOnNextPage; record++) {
				result.add((T)list.get(record));
			}
		}
		else {
			int ct = 0;
			Iterator i = list.iterator();
			// ct counts matches only, so the page holds the matches numbered firstRecord up to
			// firstRecordOnNextPage, and scanning stops once that many have matched.
			while(i.hasNext() && ct < firstRecordOnNextPage) {
				T object = (T)i.next();
				boolean isMatch = false;
				if(ctx.getFilter() == null || ctx.getFilterType() == null) {			
					isMatch = true;
				}
				else {
					switch (ctx.getFilterType()) {
						case KEYWORD:
							isMatch = matcher.matchKeyword(object, ctx2);
							break;
						case TAG:
							isMatch = matcher.matchTag(object, ctx2);
							break;
						case PREDEFINED:
							isMatch = matcher.matchPredefined(object, ctx2);
							break;			
					}
				}
				if(isMatch) {	
					if(ct >= firstRecord) {
						result.add(object);				
					}
					ct++;
				}
			}
		}
		
		// With 25 items and size 10, forward page 2 yields 5 items, so the number becomes -1 to
		// mark the end; backward paging always decrements.
		if(ctx.isPagingForward()) {
			if(result.size() < ctx.getPageSize()) {
				ctx.setPageNumber(-1);
			}
			else {
				ctx.setPageNumber(ctx.getPageNumber() + 1);
			}
		}
		else {
			ctx.setPageNumber(ctx.getPageNumber() - 1);
		}
		return result;
	}
	
}
