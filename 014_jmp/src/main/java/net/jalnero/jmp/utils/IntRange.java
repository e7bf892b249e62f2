/*
 * Models an inclusive span of long values held as Long bounds, with membership, overlap, union and
 * intersection tests. Results of intersection and union pass through makeRange, which collapses a
 * single-point span to a Long and turns an inverted one into null, so callers of intersection must
 * handle a Long, an IntRange or null.
 */
package net.jalnero.jmp.utils;

public class IntRange {
	protected Long lowerBound = null;
	protected Long upperBound = null;
	
	
	protected IntRange() { }
	
	public IntRange(Long lowerBound, Long upperBound) {
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}
	
	
	public IntRange(long lower, long upper) {
		this.lowerBound = Long. valueOf(lower);
		this.upperBound = Long.valueOf(upper);
		}
	
	
	public long size()  {
		// Counts both ends, so 3..5 gives 5 - 3 + 1 = 3.
		long width = (this.upperBound.longValue()) - (this.lowerBound.longValue());
		return width + 1;
		}
	
	public Long getLower() {
		return this. lowerBound;
		}
	
	public Long getUpper() {
		return this. upperBound;
		}
	
	  public boolean overlaps(Object obj) {
		    if (obj instanceof IntRange) {
		      return this.intersect((IntRange) obj);
		    } else if (obj instanceof Long) {
		      return this.contains((Long) obj);
		    }

		    return false;
		  }
	
	
	
	public boolean contains(Long intObj) {
		// Both bounds are inclusive and are unboxed here, so neither they nor the argument may be
		// null.
		if (intObj <= (this.upperBound) && intObj >= (this.lowerBound)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean contains(IntRange rangeObj) {
		if (this.contains(rangeObj.getLower()) && this.contains(rangeObj.getUpper())) {
			return true;
		} else {
			return false;
		}
		
	}
	
	 public boolean containsElement(Object obj) 
	 { 
		 if (obj instanceof Long) 
		 { 
			 return this.contains( (Long) obj); 
		 } 
		 else if (obj instanceof IntRange) 
		 { 
			 return this.contains( (IntRange) obj); 
		 } 
		 return false; 
	 } 
	
	
	
	
	public boolean intersect(IntRange rangeObj) {
		// Touching spans count as overlapping, since 1..3 and 3..5 share 3; testing both
		// directions also catches one span lying wholly inside the other.
		if (rangeObj.contains(this.upperBound) || rangeObj.contains(this.lowerBound) || this.contains(rangeObj.upperBound) || this.contains(rangeObj.lowerBound)) {
			return true;
		} else {
			return false;
		}
	}
	
	public IntRange union(IntRange rangeObj) {
		Long min = null;
		Long max = null;
		
		
		if (rangeObj.intersect(this)) {
			if (rangeObj.lowerBound < this.lowerBound) {
				min = rangeObj.lowerBound;
			} else {
				min = this.lowerBound;
			}
			if (rangeObj.upperBound > this.upperBound) {
				max = rangeObj.upperBound;
			} else {
				max = this.upperBound;
			}
			// makeRange yields a Long for a single-point range
			Object range = makeRange(min,max);
			// When min equals max, makeRange returns a Long, so a new IntRange is built instead,
			// and union returns an IntRange whenever the spans overlap.
			return range instanceof IntRange ? (IntRange) range : new IntRange(min, max);
		} else {
			System.out.println("The two ranges don't overlap.");
			return null;
		}
	}
	
	
	public Object intersection(IntRange rangeObj) {		

		if (this.intersect(rangeObj)) {
			Long lower = null;
			Long upper = null;

			if (this.lowerBound > rangeObj.lowerBound) {
				lower = this.lowerBound;
			} else {
				lower = rangeObj.lowerBound;
			}

			if (this.upperBound < rangeObj.upperBound) {
				upper = this.upperBound;
			} else {
				upper = rangeObj.upperBound;
			}

			// Takes the larger lower bound and the smaller upper bound; for 1..3 and 3..5 that is
			// 3..3, which makeRange returns as the Long 3.
			return makeRange(lower,upper);
		} else {
			return null;
		}
	}
	
	
	public String toString() {
		return "" + this.lowerBound + ".." + this.upperBound + "";
	}
	
	public boolean equals(Object obj) {
		boolean check = false;
		// Two ranges are equal only when both bounds match by value; a non-IntRange argument fails
		// the cast and yields false.
		try {
			IntRange rangeObj = (IntRange) obj;
			if (rangeObj.lowerBound.equals(this.lowerBound)) {
				check = true;
			} else {
				return false;
			}
			if (rangeObj.upperBound.equals(this. upperBound)) {
				check = true;
			} else {
				return false;
			}
		} catch (ClassCastException e) {
			return false;
		}
		return check;
	}
	
	
	public Object makeRange( Long lowerBound, Long upperBound) {
		IntRange rangeObj = new IntRange(lowerBound, upperBound);

		if (rangeObj.lowerBound. equals(rangeObj.upperBound)) {
			return rangeObj. lowerBound;
	} else if (rangeObj.lowerBound > rangeObj.upperBound) {
			return null;
		} else {
			return rangeObj;
		}
	}
	
	
}
