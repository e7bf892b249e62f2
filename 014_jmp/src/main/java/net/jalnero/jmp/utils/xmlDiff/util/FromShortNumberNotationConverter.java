/*
 * Turns a size written with a k, m or g suffix, such as "4k" or "2 M", into a plain decimal
 * integer string using powers of 1024 or 1000, depending on the public method called. Other input
 * comes back trimmed but otherwise unchanged, and one shared instance is created on first use.
 */
package net.jalnero.jmp.utils.xmlDiff.util;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class FromShortNumberNotationConverter {

	private static final Logger logger = Logger.getLogger(FromShortNumberNotationConverter.class);
	/**
	 * Volatile so that the double-checked creation in instance() publishes a fully built object to
	 * other threads.
	 */
	private static volatile FromShortNumberNotationConverter instance = null;

	/**
	 * The whole string must be digits, optional whitespace, then one suffix letter, so signs or
	 * decimals such as "1.5k" do not match.
	 */
	private static final Pattern unitsPatternK = Pattern.compile("^(\\d+)\\s*[kK]$");
	private static final Pattern unitsPatternM = Pattern.compile("^(\\d+)\\s*[mM]$");
	private static final Pattern unitsPatternG = Pattern.compile("^(\\d+)\\s*[gG]$");

	public static FromShortNumberNotationConverter instance() {
		FromShortNumberNotationConverter result = instance;
		if (result == null) {
			synchronized (FromShortNumberNotationConverter.class) {
				result = instance;
				if (result == null) {
					result = instance = new FromShortNumberNotationConverter();
				}
			}
		}
		return result;
	}

	public String convertFromBinaryUnit(String val) {
		val = new String(val).trim();
		// Example: "8k" gives 8 × 1024 = 8192, while a null argument throws NullPointerException
		// at new String.
		return convertFromShortUnitNotation(val, 1024);
	}

	public String convertFromMetricUnit(String val) {
		val = new String(val).trim();
		return convertFromShortUnitNotation(val, 1000);
	}

	private String convertFromShortUnitNotation(String val, int base) {
		try {
			Matcher mat = null;
			if (unitsPatternK.matcher(val).matches()) {
				mat = unitsPatternK.matcher(val);
				mat.find();
				return new BigInteger(mat.group(1))
				.multiply(new BigInteger(base + "")).toString();
			}
			else if (unitsPatternM.matcher(val).matches()) {
				mat = unitsPatternM.matcher(val);
				mat.find();
				return new BigInteger(mat.group(1))
				.multiply(new BigInteger(base + "").pow(2)).toString();
			}
			else if (unitsPatternG.matcher(val).matches()) {
				mat = unitsPatternG.matcher(val);
				mat.find();
				return new BigInteger(mat.group(1))
				.multiply(new BigInteger(base + "").pow(3)).toString();
			}
		} catch (NumberFormatException nfe) {
			logger.error("Failed to parse binary unit for comparison: " + val);
		}
		// Reached when no pattern matches; for example, "1500" is returned as is.
		return val;
	}
}
