package net.jalnero.jmp.client.model.dropprofile;

import java.io.Serializable;

/**
 * Model bean that represent the contents of a single drop profile. A drop profile is the collection of
 * fill/drop probabilities collected on a graph.
 */
public class QoSDropProfileBean implements Serializable {

	private static final long serialVersionUID = -4950654442077385457L;

	protected int id;

	protected String fillLevel;
	protected String dropProbability;

	/**
	 * Leaves id at 0, so beans built this way share the default id until setId is called.
	 */
	public QoSDropProfileBean(String fillLevel, String dropProbability) {
		this.fillLevel = fillLevel;
		this.dropProbability = dropProbability;
	}

	/**
	 * Fill level and drop probability are kept as text, so no numeric range is enforced here.
	 */
	public QoSDropProfileBean(int id, String fillLevel, String dropProbability)
	{
		this.id = id;
		this.fillLevel = fillLevel;
		this.dropProbability = dropProbability;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFillLevel() {
		return fillLevel;
	}

	public void setFillLevel(String fillLevel) {
		this.fillLevel = fillLevel;
	}

	public String getDropProbability() {
		return dropProbability;
	}

	public void setDropProbability(String dropProbability) {
		this.dropProbability = dropProbability;
	}

}
