/*
 * Declares the XML-schema side of an attribute on top of Attribute. String-typed setters fill it
 * from an XSDElement and its schema text. Getters read keyed element-info values and flags back,
 * some resolved against an ASMC context or a device family, version and platform. It also covers
 * default-value resolution, cluster replication values and the always-set node settings.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDElement;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.setlist.SetList;

public interface XMLAttribute extends Attribute {

	/**
	 * Interface fields are implicitly public static final, so this is one constant shared by every
	 * implementation.
	 */
	public static String DUMMY_NODE_NAME ="$!dummy!$";

	public abstract void setFields(XMLAttrCreator xmlattr, XSDElement element);


	public abstract String getElementInfoFieldMatchingValue(String strKey, ASMC cntxt);

	public String getDMIAppinfoCapability(String elemTagName, String deviceFamily, String ver, String plat, ASMC asmc);

	public abstract String getElementInfoFieldSingleValue(String strKey);

	public abstract void setDmiElementInfoSingleValueField(String strKey, String value);

	public abstract boolean getElementInfoFlag(String strKey);

	public abstract void setDmiElementInfoFlag(String strKey, boolean flagValue);

	public SetList getResolvedDefaultValue(String platform, String transalationFile, String subplatform);

	public abstract String getReplicatedAcrossCluster();

	public String getClusterNodeValues();

	public abstract String[] getNamesOfFieldsWithMatches();

	public abstract String[] getNamesOfSingleValueFields();

	public abstract String[] getNamesOfFlagFields();

	public abstract XMLAttrSubCategorySchema getSubCategorySchema();

	public abstract String getSchemaProperty(String attribute);

	public abstract void setAvail(String avail);

	public abstract void setOrdered(String isOrdered);

	/**
	 * Type, counts and the ordered flag arrive as raw strings; converting them is left to
	 * implementing classes.
	 */
	public abstract void setType(String strT);

	public abstract void setMinCount(String XSDMinCount);

	public abstract void setMaxCount(String XSDMaxCount);

	public ArrayList<Attribute> getChildAttrsOfUnion();

	public void setBetrim(String strBTrim);

	public HashMap getDmiElementInfoProperties();

	public LinkedHashMap getXSDDebugInfoMap(ASMC cntxt);

	public boolean isAlwaysSetNodes();

	public String getAlwaysSetNode();

	public boolean isAlwaysSetNodesRecursive();

}
