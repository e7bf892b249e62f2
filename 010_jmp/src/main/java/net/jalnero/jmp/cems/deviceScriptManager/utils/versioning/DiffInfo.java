/*
 * Mutable serializable holder for what a diff display needs: a main heading, left and right side
 * headings, a highlight prefix and a VisualDiff. Each field is read and written through plain
 * accessors that make no checks, so any field stays null until its setter is called.
 */
package net.jalnero.jmp.cems.deviceScriptManager.utils.versioning;

import java.io.Serializable;

public class DiffInfo implements Serializable
{
	private String      mHeading;
	private String      mLeftHeading;
	private String      mRightHeading;
	private String      mHilitePrefix;
	private VisualDiff  mVisualDiff;

	public String getHeading()
	{
		return mHeading;
	}

	public String getLeftHeading()
	{
		return mLeftHeading;
	}

	public String getRightHeading()
	{
		return mRightHeading;
	}

	public String getHilitePrefix()
	{
		return mHilitePrefix;
	}

	public VisualDiff getVisualDiff()
	{
		return mVisualDiff;
	}

	public void setHeading(String value) {
		mHeading = value;
	}

	public void setLeftHeading(String value) {
		mLeftHeading = value;
	}

	public void setRightHeading(String value) {
		mRightHeading = value;
	}

	public void setVisualDiff(VisualDiff value) {
		mVisualDiff = value;
	}
	
	public void setHilitePrefix(String value) {
		mHilitePrefix = value;
	}
}
