/*
 * Static image helpers built on Java2D and ImageIO: overlaying images, scaling to a target height,
 * converting to grayscale, choosing an output format name, and reading or writing image streams.
 * Combining converts the destination to an ARGB copy when needed and returns the image that was
 * drawn on, so callers must use the return value. text2Image lays text out row by row, with
 * drawString filling one row and returning where the next row starts. The main methods are
 * command-line drivers that chain readImage, a transform and writeImage.
 */
package net.jalnero.jmp.cmp.client;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import net.jalnero.jmp.cmp.systemService.image.ImageManager;

/*

This is the class that can be used to combine, reduce, convert, etc.
a specified image. 

*/

public class JxImageEnhancer
{
	private JxImageEnhancer()  { }

	/**
	 * Overlays each source at the origin in array order, so later sources cover earlier ones; an
	 * empty array returns dest unchanged.
	 */
	public static BufferedImage combineImages(BufferedImage dest, BufferedImage[] sources)
	{
		for (BufferedImage src : sources)
			dest  = combineImage(dest, src);
		return dest;
	}

	public static BufferedImage combineImage(BufferedImage dest, BufferedImage src)
	{
		// A non-ARGB destination is copied into a new ARGB image first so source transparency is
		// kept; the caller's original image is then left untouched, while an ARGB destination is
		// drawn on in place.
		if (dest.getType() != BufferedImage.TYPE_INT_ARGB ) 
		{
			BufferedImage newDest = new BufferedImage(
					dest.getWidth(), dest.getHeight(), BufferedImage.TYPE_INT_ARGB);
			newDest.getGraphics().drawImage(dest, 0, 0, null);
			dest = newDest;
		}
		Graphics2D g2 = (Graphics2D)dest.getGraphics();

		g2.drawImage(src, 0, 0, null);
		
		return dest;
	}

	/**
	 * Same conversion rule as combineImage(dest, src), but the source's top-left corner is placed
	 * at (x, y).
	 */
	public static BufferedImage combineImage(BufferedImage dest, int x, int y,
																BufferedImage src)
	{
		if (dest.getType() != BufferedImage.TYPE_INT_ARGB ) 
		{
			BufferedImage newDest = new BufferedImage(
					dest.getWidth(), dest.getHeight(), BufferedImage.TYPE_INT_ARGB);
			newDest.getGraphics().drawImage(dest, 0, 0, null);
			dest = newDest;
		}
		Graphics2D g2 = (Graphics2D)dest.getGraphics();

		g2.drawImage(src, x, y, null);

		return dest;
	}

	public static BufferedImage reduceImage(BufferedImage image, int newHeight)
	{
		int origWidth = image.getWidth();
		int origHeight = image.getHeight();
		double scalingFactor = (double) newHeight / origHeight;
		// Width keeps the aspect ratio, rounded to nearest: 400x300 reduced to height 70 gives
		// factor 0.2333 and width (int)(93.33 + .5) = 93.
		int newWidth = (int)(scalingFactor * origWidth + .5);

		BufferedImage bi = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bi.createGraphics();
		g2.drawImage(image.getScaledInstance(newWidth, newHeight, Image.SCALE_DEFAULT),
				0, 0, null);
	
		return bi;
	}

	public BufferedImage text2Image(int pixWidth, int pixHeight, Font font,
			int pixMinRowSpacing, String text)
		throws IOException
	{
		BufferedImage image = new BufferedImage(pixWidth, pixHeight,
				BufferedImage.TYPE_BYTE_BINARY );
		Graphics g = image.getGraphics();
		g.setFont(font);
		FontMetrics fontMetrics = g.getFontMetrics(font);

		int x = 0;
		int h = fontMetrics.getHeight();
		// First baseline sits one row height minus the deepest descent above the top, and rows
		// stop before bottom. For a 240-pixel image with height 17 and descent 4, baselines run
		// 12, 29, ... 233, giving 14 rows.
		int y = h - fontMetrics.getMaxDescent() - 1;
		int bottom = pixHeight - fontMetrics.getMaxDescent();
		int index = 0;
		// Runs until the image height is used up; once the text is consumed, drawString draws
		// empty strings for the remaining rows.
		while (y < bottom && index >= 0)
		{
			index = drawString(g, x, y, font, pixWidth, text, index);
			y = y + h;
			x = 0;
		}
		return image;
	}

	/**
	 * Draws one row starting at index and returns the index of the first character not consumed,
	 * which the next row starts from.
	 */
	protected int drawString(Graphics g, int x, int y, Font font, int pixWidth,
			String text, int index)
		throws IOException
	{
		FontMetrics fontMetrics = g.getFontMetrics(font);
		
		int width = 0;
		StringBuffer s = new StringBuffer();
		boolean stop = false;
		while (! stop && index < text.length())
		{
			char c = text.charAt(index);
			// Width is added before the character is classified, so '\r' and '\n' widths also
			// count toward the row limit.
			width = width + fontMetrics.charWidth(c);
			// The character that overflows is not consumed, so it begins the next row.
			if (width > pixWidth)
			{
				stop = true;
				continue;
			}
			index++; 
			switch (c)
			{
			case '\r':
				break;
			case '\n':
				// A newline ends the row only after visible text; a newline at the start of a row
				// is consumed and skipped.
				if (s.length() > 0)
					stop = true;
				break;
			default:
				s.append(c);
			}
		}
		g.drawString(s.toString(), x, y);
		return index;
	}

	public static void writeImage(BufferedImage image, String type, OutputStream os)
		throws IOException
	{
			ImageIO.write(image, type, os);
	}


	public static BufferedImage readImage(InputStream is)
		throws IOException
	{
			return ImageIO.read(is);
	}

	public static void main1(String[] args)
		throws Exception
	{
		if (args.length < 1) {
			System.err.println("Need filename");
			System.exit(1);
		}
		String filename = args[0];
		// Format and output name come from the first and second dot-separated parts, so
		// "photo.png" is written as "photo_reduced.png" at height 70.
		String[] filenameSplit = filename.split("\\.");
	
		writeImage(
				reduceImage(
						readImage(new BufferedInputStream(new FileInputStream(filename))), 70),
				filenameSplit[1],
				new BufferedOutputStream(new FileOutputStream(
						filenameSplit[0] + "_reduced." + filenameSplit[1])));
	}

	public static void main2(String[] args)
		throws Exception
	{
		if (args.length < 1) {
			System.err.println("Need filename");
			System.exit(1);
		}
		String filename = args[0];
		String text = args[1];
		JxImageEnhancer t2i = new JxImageEnhancer();

		// Renders args[1] into a 320x240 image; the output file is the first dot-separated part of
		// args[0] with a ".jpg" extension.
		BufferedImage image = t2i.text2Image(320, 240,
				new Font("Serif", Font.PLAIN, 14), 0, text);
	
		String[] filenameSplit = filename.split("\\.");
	
		String format = "jpg";
	
		writeImage(image, format,
				new BufferedOutputStream(new FileOutputStream(
						filenameSplit[0] + "." + format)));
	}

	public static void main(String[] args)
		throws Exception
	{
		if (args.length < 2) {
			System.err.println("Usage: combineImages outputFileName inputFileName1 inputFileName2 ...");
			System.exit(1);
		}
		String outputFileName = args[0];
		// args[1] is the base image, and args[2] onward are overlaid on it in order at the origin.
		BufferedImage destinationImage = readImage(new BufferedInputStream(new FileInputStream(args[1])));
		ArrayList<BufferedImage> arrayList = new ArrayList<BufferedImage>();
		for (int i=2; i<args.length; i++) {
			arrayList.add(readImage(new BufferedInputStream(new FileInputStream(args[i]))));
		}
		
		String[] outputFileNameSplit = outputFileName.split("\\.");
	
		// The output format is the last dot-separated part of the output name, e.g. "out.png"
		// gives "png".
		writeImage(
			combineImages(destinationImage, arrayList.toArray(new BufferedImage[0])),
					outputFileNameSplit[outputFileNameSplit.length-1],
					new BufferedOutputStream(new FileOutputStream(outputFileName)));
		
	}
	
	// Returns the image type for the given image id and scale
	public static String getImageType(String imgID , String scale) {
		
		String result = "jpeg";
		// Small scale always yields "png"; otherwise only an extension of exactly "gif" or "png"
		// is kept, so "a.GIF", "a.jpg" or ".png" (dot at position 0) all give "jpeg".
		if (ImageManager.ImageScale.SMALL.code.equals(scale))
			result = "png";
		else {
			int dotPos = imgID.lastIndexOf(".");
			if (dotPos > 0) {
				result = imgID.substring(dotPos+1);
				if (! "gif".equals(result) && ! "png".equals(result))
					result = "jpeg";	
			}
		}
		return result;
		
	}

	// Generates a gray scale image for low alarm severity
	public static BufferedImage grayImage(BufferedImage src) {
		// Drawing into a TYPE_BYTE_GRAY image lets Java2D convert the colours to gray; dispose
		// then releases the graphics context.
		BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		Graphics gi = dst.getGraphics();
		gi.drawImage(src, 0, 0, null);
		gi.dispose();
		return dst;
	}
}
