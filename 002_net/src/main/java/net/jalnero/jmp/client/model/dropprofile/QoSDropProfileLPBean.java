/*
 * Flat row for a drop profile list panel, holding the id, name, image name, type and one
 * fill-level and drop-probability pair as strings; getLevel2Desc formats three of them into HTML.
 */
package net.jalnero.jmp.client.model.dropprofile;

import java.io.Serializable;

/**
 *
 * Drop Profile list panel bean.
 */
public class QoSDropProfileLPBean implements Serializable {
	private int id;
	private String name;
	private String imageName;
	private String dropProfileType;
	private String fillLevel;
	private String dropProbability;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDropProfileType() {
		return dropProfileType;
	}

	public void setDropProfileType(String dropProfileType) {
		this.dropProfileType = dropProfileType;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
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

	/**
	 * The argument is discarded, so the description cannot be set and is always rebuilt from the
	 * fields.
	 */
	public void setLevel2Desc(String optionsDesc) {
	}

	/**
	 * Null fields print as "null"; for type A, fill 50 and drop 10 the text reads Drop Profile
	 * Type: A, Fill Level: 50, DropProbability:10, each in a white span, separated by line breaks.
	 */
	public String getLevel2Desc() {
		return "<span style='color: white;'> Drop Profile Type: "
				+ dropProfileType
				+ "</span> <br> <span style='color: white;'> Fill Level: "
				+ fillLevel
				+ "</span> <br> <span style='color: white;'> DropProbability:"
				+ dropProbability + "</span>";
	}

}
