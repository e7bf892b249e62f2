package net.jalnero.jmp.client.model.dropprofile;

import java.io.Serializable;

/**
 * Model bean that represent the contents of a single drop profile. A drop profile is the collection of
 * fill/drop probabilities collected on a graph.  This verison of the drop bean maintains the fill and drops as
 * integers.
 */
public class QoSDropProfileIntegerBean implements Serializable {

	protected Integer fillLevel;
	protected Integer dropProbability;

	/**
	 * No-argument constructor leaves both values null.
	 */
	public QoSDropProfileIntegerBean() {
	}

	/**
	 * Integer objects rather than int, so either value may be null and callers unboxing them must
	 * check first.
	 */
	public QoSDropProfileIntegerBean(Integer fillLevel, Integer dropProbability) {
		this.fillLevel = fillLevel;
		this.dropProbability = dropProbability;
	}

	public Integer getFillLevel() {
		return fillLevel;
	}

	public void setFillLevel(Integer fillLevel) {
		this.fillLevel = fillLevel;
	}

	public Integer getDropProbability() {
		return dropProbability;
	}

	public void setDropProbability(Integer dropProbability) {
		this.dropProbability = dropProbability;
	}

}
