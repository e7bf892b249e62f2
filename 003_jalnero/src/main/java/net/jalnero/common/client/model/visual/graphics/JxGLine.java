package net.jalnero.common.client.model.visual.graphics;

import java.io.Serializable;

import net.jalnero.common.client.JSONable;
import net.jalnero.common.client.model.visual.JxGraphic;

/**
 * Define a line Graphic to draw on screen
 * 
 *          items.put(FROM,new Point(FROM,x1,y1));
 *          items.put(TO,new Point(TO,x2,y2));
 */
public class JxGLine extends JxGraphic
{
	/**
	 * Through Utilities.toJson the JSONable branch writes this as a nested object: x=10, y=20
	 * gives {x:10,y:20}.
	 */
	private static class Point implements JSONable,Serializable {
		private String key;
		private int x;
		private int y;
		public Point(String key, int x, int y)
		{
			this.key = key;
			this.x = x;
			this.y = y;
		}

		/**
		 * Converts this object to a JSON string to display
		 * @return - returns the JSON string to describe this object
		 */
		@Override
		public String toJSON() {
			StringBuffer buf = new StringBuffer();

			
			buf.append("{");
			buf.append("x:").append(x).append(",");
			buf.append("y:").append(y);
			buf.append("}");
			
			return buf.toString();
		}
	}
	
	private final static String FROM = "from";
	private final static String TO = "to";
	
	/**
	 * Define a line graphic
	 */
	public JxGLine()
	{
		super();
		setGtype("line");
	}

	/**
	 * Set the starting point of this line
	 * 
	 * @param x - the x coordinate
	 * @param y - the y coordinate
	 */
	public void setFrom(int x, int y)
	{
		// Stored under a fixed key, so calling again replaces the earlier start point.
		items.put(FROM, new Point(FROM, x, y));
	}
	
	/**
	 * Set the end point of this line
	 * 
	 * @param x - the x coordinate
	 * @param y - the y coordinate
	 */
	public void setTo(int x, int y)
	{
		// Calling again replaces the earlier end point.
		items.put(TO,new Point(TO, x, y));
	}

}
