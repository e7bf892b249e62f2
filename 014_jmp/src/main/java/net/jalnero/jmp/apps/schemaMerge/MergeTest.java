/*
 * Checks a merged attribute schema against every per-release schema and writes a report of where
 * they disagree. main loads the merged schema and then, for each release directory, one release
 * schema; verifyMergedSchemaPerRelease runs one full tree comparison per supported platform of
 * that release. The tree walk alternates between compareChildAttribtes, which pairs children, and
 * comparePropertiesOfAttirbutes, which checks each paired attribute and its enum values. Every
 * mismatch goes through cacheErrors into the shared detectedErrors map, so printDetectedErrors
 * must run after all comparisons are done.
 */
package net.jalnero.jmp.apps.schemaMerge;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.EnumValue;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttrSchema;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttrSchemaBuilder;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLEnumValue;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;

public class MergeTest {
	
	/**
	 * Maps each distinct error message to a growing list of the os/platform pairs it was seen for.
	 * The same message from several releases or platforms becomes one entry. Insertion order keeps
	 * the report in first-detected order.
	 */
	LinkedHashMap detectedErrors = new LinkedHashMap();
	
public static void main(String[] args) {
	
	try {
		// Expects exactly two arguments: the directory of release subdirectories, then the
		// directory holding the merged schema.
		if (args.length != 2) {
			MergeTest.usage();
			return;
		}
		
		String releasesDirString = args[0];
		String mergedDirString = args[1];
		
		System.out.println("Merging testing files: "+releasesDirString+",  "+mergedDirString);
		
		MergeTest mergingTest = new MergeTest();
			
		File mergedDir = new File(mergedDirString);
		File releasesDir = new File(releasesDirString);
		
		// load the merged schema xml first
		File[] mergedFiles=mergedDir.listFiles();
		// Only the first entry returned by listFiles is used as the merged schema; an empty merged
		// directory means nothing is compared and no report is written.
		if(mergedFiles.length>0){
			File mergedFile = mergedFiles[0];	
			// Drops the last four characters of the file name to form the schema identifier, e.g.
			// "merged.xml" gives "merged".
			String mergedFileName = mergedFile.getName().substring(0, mergedFile.getName().length()-4);
			XMLAttrSchema mergedSchema = (XMLAttrSchema)XMLAttrSchemaBuilder.instance().createLocalSchemaS(mergedFile, mergedFileName);
			
			// Each entry under the releases directory is treated as a directory, and only the
			// first file it lists is loaded as that release's schema.
			File[] releasesDirs=releasesDir.listFiles();
			for (int i=0;i<releasesDirs.length;i++){				
				File beComparedReleaseDir = releasesDirs[i];
				File[] beComparedReleaseFiles=beComparedReleaseDir.listFiles();
				if(beComparedReleaseFiles.length>0){
					File beComparedFile = beComparedReleaseFiles[0];	
					String beComparedSchemaId = beComparedFile.getName().substring(0, beComparedFile.getName().length()-4);
					XMLAttrSchema beComparedReleaseSchema = (XMLAttrSchema)XMLAttrSchemaBuilder.instance().createLocalSchemaS(beComparedFile, beComparedSchemaId);
			
					// compare this released schema with the merged one
					mergingTest.verifyMergedSchemaPerRelease(beComparedReleaseSchema, mergedSchema);
				}
			}
			// Written once after every release has been compared, because cacheErrors only
			// accumulates.
			mergingTest.printDetectedErrors(mergedDirString);			
		}
		
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}
	
	protected static void usage() {
		System.out.println(
			"java MergingTest <release schema file> <merged schema file>");
	}
	
	/**
	 * Reads device family, release and supported platforms from the release schema itself. It
	 * returns without comparing when the release or the platform list is missing, but a null
	 * device family is passed on. A mismatch common to every platform is recorded once per
	 * platform in the cached os/platform list.
	 */
	private void verifyMergedSchemaPerRelease(XMLAttrSchema releaseSchema, XMLAttrSchema mergedSchema){		
		if (releaseSchema==null || mergedSchema==null)
			return;
		else{
			String deviceFamily= releaseSchema.getSchemaProperty("device-family");
			String osversion= releaseSchema.getSchemaProperty("release");
			String[] supported_platforms = releaseSchema.getSupportedPlatforms();
			if(osversion==null ||supported_platforms==null)
				return;
			for (int i=0; i<supported_platforms.length;i++){				
				String platform = supported_platforms[i];	
				
				System.out.println("The merged schema:"+mergedSchema.getIdentifier()+" is comparing with the schema for osversion: "+osversion+" platform: "+platform);
		
				compareMergedSchemaPerRelease(releaseSchema,mergedSchema,deviceFamily,osversion,platform);
			}
		}
	}
	
	/**
	 * Starts the recursion at the two roots. The roots themselves are not property-compared, only
	 * their children and everything below.
	 */
	private void compareMergedSchemaPerRelease(XMLAttrSchema releaseSchema, XMLAttrSchema mergedSchema, String deviceFamily, String osversion, String platform){
		XMLAttribute rootAttr4Merged = (XMLAttribute) mergedSchema.getRootAttribute();
		XMLAttribute rootAttr4Release = (XMLAttribute) releaseSchema.getRootAttribute();
		compareChildAttribtes(rootAttr4Merged, rootAttr4Release, deviceFamily, osversion, platform);
		
	}

	/**
	 * Mutually recursive with compareChildAttribtes: properties of a matched pair are checked
	 * first, then the walk descends into their children.
	 */
	private void compareCorrespondingAttribtes(XMLAttribute attrFromMergedSchema, XMLAttribute attrFromReleaseSchema, String deviceFamily, String osversion, String platform){
		if (attrFromMergedSchema!=null && attrFromReleaseSchema!=null){
			comparePropertiesOfAttirbutes(attrFromMergedSchema,attrFromReleaseSchema,deviceFamily,osversion,platform);
			compareChildAttribtes(attrFromMergedSchema, attrFromReleaseSchema, deviceFamily, osversion, platform);
		}
	}
	/**
	 * Two passes. The first pairs each merged child with a release child by name and compares the
	 * pair recursively; unpaired merged children go to handleChildAttributeOnlyInMergedSchema. The
	 * second only tests whether each release child has a merged child of the same name. Example:
	 * merged children a,b and release children b,c give b compared, a handled as merged-only and c
	 * reported missing.
	 */
	private void compareChildAttribtes(XMLAttribute mergedSchemaAttribute, XMLAttribute releaseSchemaAttribute, String devicefamily, String osversion, String platform){
		Attribute[] mergedSchemaChildAttrs = mergedSchemaAttribute.getChildren();
		Attribute[] releaseSchemaChildAttrs = releaseSchemaAttribute.getChildren();
		
		if (mergedSchemaChildAttrs!=null){
			for (int i=0; i<mergedSchemaChildAttrs.length;i++){				
				XMLAttribute childAttrFromMerged = (XMLAttribute)mergedSchemaChildAttrs[i];
				Boolean isFound = false;
				
				if (releaseSchemaChildAttrs!=null){					
					for (int j=0; j<releaseSchemaChildAttrs.length;j++){
						XMLAttribute childAttrFromRelease=(XMLAttribute)releaseSchemaChildAttrs[j];
						// The first release child with the same name wins; later duplicates are
						// never compared.
						if (childAttrFromMerged.getName().equals(childAttrFromRelease.getName())){
							// two attributes both named as "*" are matched by their titles
							if(!childAttrFromMerged.getName().equals("*")){
								compareCorrespondingAttribtes(childAttrFromMerged, childAttrFromRelease, devicefamily, osversion, platform);
								isFound = true;
								break;
							}else{// for the attributes named as "*"
								// Children named "*" pair only when their titles are also equal;
								// otherwise the search continues.
								if (childAttrFromMerged.getTitle().equals(childAttrFromRelease.getTitle())){
									compareCorrespondingAttribtes(childAttrFromMerged, childAttrFromRelease, devicefamily, osversion, platform);
									isFound = true;
									break;
								}
							}
						}		
					}					
				}
				
				if(!isFound){// no corresponding attribute in the release schema
					handleChildAttributeOnlyInMergedSchema(childAttrFromMerged, devicefamily, osversion, platform);	
				}
			}
		}
		
		// No title check here, so a release "*" child counts as found if any merged child is named
		// "*", and it is not compared again.
		if (releaseSchemaChildAttrs!=null){
			for (int i=0; i<releaseSchemaChildAttrs.length;i++){
				XMLAttribute childAttrFromRelease = (XMLAttribute)releaseSchemaChildAttrs[i];
				Boolean isFound = false;
				
				if (mergedSchemaChildAttrs!=null){					
					for (int j=0; j<mergedSchemaChildAttrs.length;j++){
						XMLAttribute childAttrFromMerged=(XMLAttribute)mergedSchemaChildAttrs[j];
						if (childAttrFromMerged.getName().equals(childAttrFromRelease.getName())){
							isFound = true;
							break;
						}		
					}			
				}
				if(!isFound){// no corresponding attribute in the merged schema
					handleChildAttributeOnlyInReleaseSchema(childAttrFromRelease, devicefamily, osversion, platform);
				}
			}		
		}		
	}
	
	/**
	 * Each check is independent and may add its own message, prefixed with the merged path.
	 * Because messages are map keys, the same mismatch found for other releases or platforms adds
	 * to one entry.
	 */
	private void comparePropertiesOfAttirbutes(XMLAttribute mergedSchemaAttribute, XMLAttribute releaseSchemaAttribute, String devicefamily, String osversion, String platform){
		
		// check path
		String mergedSchemaAttrPath = mergedSchemaAttribute.getPath().toString();
		String releaseSchemaAttrPath = releaseSchemaAttribute.getPath().toString();
		// Compares paths from the first "." onward, ignoring the leading segment, so "fileA.x.y"
		// and "fileB.x.y" both reduce to ".x.y" and match.
		String mergedSchemaAttrPath2 = mergedSchemaAttrPath.substring(mergedSchemaAttrPath.indexOf("."));
		String releaseSchemaAttrPath2 = releaseSchemaAttrPath.substring(releaseSchemaAttrPath.indexOf("."));
		
		if(!mergedSchemaAttrPath2.equals(releaseSchemaAttrPath2)){ //consider that the file name and root tag are always different between them
			String errorString = "Different Path--merged: " + mergedSchemaAttrPath+" release:"+releaseSchemaAttrPath;
			this.cacheErrors(errorString, osversion, platform);			
		}
		
		// check Name
		if(!mergedSchemaAttribute.getName().equals(releaseSchemaAttribute.getName())){
			String errorString = "For Path:  "+mergedSchemaAttrPath + " >> Different names -- merged: " + mergedSchemaAttribute.getName() +" release: "+releaseSchemaAttribute.getName();
			this.cacheErrors(errorString, osversion, platform);
		}
		// check Title
		if(!mergedSchemaAttribute.getTitle().equals(releaseSchemaAttribute.getTitle())){
			String errorString = "For Path:  "+mergedSchemaAttrPath + " >> Different titles -- merged: " + mergedSchemaAttribute.getTitle() +" release: "+releaseSchemaAttribute.getTitle();
			this.cacheErrors(errorString, osversion, platform);
		}
		// check Type
		// TODO: not strict checking the ENUM value at this moment
		if(!(mergedSchemaAttribute.getType().equals(releaseSchemaAttribute.getType()))){
		   // A type difference is tolerated when merged is "enum" and release is "string", or when
		   // release is "integer" whatever the merged type. Example: merged "string" with release
		   // "integer" passes; merged "boolean" with release "string" is reported.
		   if(!(mergedSchemaAttribute.getType().equals("enum") && releaseSchemaAttribute.getType().equals("string"))){
			//consider integer is also a string
			if (!(releaseSchemaAttribute.getType().equals("integer"))){
				String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different types -- merged: " + mergedSchemaAttribute.getType() +" release: "+releaseSchemaAttribute.getType();
				this.cacheErrors(errorString, osversion, platform);
			}
		   }
		}
		
		// check RefPath
		if(null!=mergedSchemaAttribute.getRefPathStrings())
			if(!mergedSchemaAttribute.getRefPathStrings().equals(releaseSchemaAttribute.getRefPathStrings())){
				// Reached only when the merged attribute has reference paths; a reference path
				// present only in the release attribute is not reported.
				String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different reference strings -- merged: " + mergedSchemaAttribute.getRefPathStrings() +" release: "+releaseSchemaAttribute.getRefPathStrings();
				this.cacheErrors(errorString, osversion, platform);
			}
		
		// check the availability of the attribute under the given device family/os/platform
		if(!(false==mergedSchemaAttribute.isAvailable(devicefamily, osversion, platform,null))==(false==releaseSchemaAttribute.isAvailable(devicefamily, osversion, platform,null))){
			
			// The condition above reduces to merged availability differing from release
			// availability: !(false==m) is m, and m==(false==r) holds exactly when m differs from
			// r.
			String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different availability-- merged: " + mergedSchemaAttribute.isAvailable(devicefamily, osversion, platform,null) +" release: "+releaseSchemaAttribute.isAvailable(devicefamily, osversion, platform,null);
			this.cacheErrors(errorString, osversion, platform);
		}
		
		// check the default value of the attribute under the given device family/os/platform
		Object mergedDefault=mergedSchemaAttribute.getResolvedDefaultValue(devicefamily, osversion, platform);
		Object releaseDefault=releaseSchemaAttribute.getResolvedDefaultValue(devicefamily, osversion, platform);
		// Defaults are compared by their toString text, so values of different classes with the
		// same text count as equal; two null defaults are accepted.
		String defaultInMergedSchema=mergedDefault==null?null:mergedDefault.toString();
		String defaultInReleaseSchema=releaseDefault==null?null:releaseDefault.toString();
		
		if (defaultInMergedSchema!=null && defaultInReleaseSchema!=null){
			if(!defaultInMergedSchema.equals(defaultInReleaseSchema)){
			
				String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different default -- merged: " + defaultInMergedSchema +" release: "+defaultInReleaseSchema;
				this.cacheErrors(errorString, osversion, platform);
			}
		}else if(defaultInMergedSchema!=null || defaultInReleaseSchema!=null){ // exclude both are null 
			// Exactly one side has a resolved default here, so the other side printed as null.
			String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different Attribute default -- merged: " + defaultInMergedSchema +" release: "+defaultInReleaseSchema;
			this.cacheErrors(errorString, osversion, platform);
		}
		// check isKeyfild
		if(false==mergedSchemaAttribute.isKeyField() != false==releaseSchemaAttribute.isKeyField()){
			// Equality operators group left to right: ((false==m)!=false)==r is (!m)==r, which is
			// true only when m and r differ. Example: m=true, r=false gives false==false, so the
			// error is recorded.
			String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different isKeyField-- merged: " + mergedSchemaAttribute.isKeyField() +" release: "+releaseSchemaAttribute.isKeyField();
			this.cacheErrors(errorString, osversion, platform);
		}
		
		if(false==mergedSchemaAttribute.isOrdered() != false==releaseSchemaAttribute.isOrdered()){
			// Same left-to-right reading as the key-field check: reported only when the two
			// ordered flags differ.
			String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different isOrdered-- merged: " + mergedSchemaAttribute.isOrdered() +" release: "+releaseSchemaAttribute.isOrdered();
			this.cacheErrors(errorString, osversion, platform);
		}
		
		// check appinfotag .., using extracting values directly from XMLAttribute.java 
		// Important: please list all possible appinfotag in the three arrays in XMLAttribute.java if some new tag is added
		
		// check the fields with fixed matches
		String namesOfFieldsWithMatches[] = releaseSchemaAttribute.getNamesOfFieldsWithMatches();
		// All three tag name lists come from the release attribute and are applied to both
		// attributes.
		String namesOfSingleValueFields[] = releaseSchemaAttribute.getNamesOfSingleValueFields();
		String namesOfFlagFields[] = releaseSchemaAttribute.getNamesOfFlagFields();	
		
		for (int i=0; i<namesOfFieldsWithMatches.length;i++){
			String appinfoTagName = namesOfFieldsWithMatches[i];
			String mergedSchemaMatchingValue = getValueForFieldsWithMatches(mergedSchemaAttribute, appinfoTagName, devicefamily, osversion, platform);
			String releaseSchemaMatchingValue = getValueForFieldsWithMatches(releaseSchemaAttribute, appinfoTagName, devicefamily, osversion, platform);
			
			// Null-aware comparison: both null passes, one null fails, and two non-null values
			// must be equal. Values are resolved per device family, os and platform with the
			// fallback in getValueForFieldsWithMatches.
			if(mergedSchemaMatchingValue!=null){
				if (!mergedSchemaMatchingValue.equals(releaseSchemaMatchingValue)){
					String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different matching value for "+ appinfoTagName+" merged: " + mergedSchemaMatchingValue +" release: "+releaseSchemaMatchingValue;
					this.cacheErrors(errorString, osversion, platform);
				}
			}else if (releaseSchemaMatchingValue != null && !releaseSchemaMatchingValue.equals(mergedSchemaMatchingValue)){
				String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different matching value for "+ appinfoTagName+" merged: " + mergedSchemaMatchingValue +" release: "+releaseSchemaMatchingValue;
				this.cacheErrors(errorString, osversion, platform);
			}
		}
		// Same null-aware rule as the matching fields, but on the raw single value with no
		// platform resolution or fallback.
		for (int i=0; i<namesOfSingleValueFields.length;i++){
			String appinfoTagName = namesOfSingleValueFields[i];
			String mergedSchemaSingleValue = mergedSchemaAttribute.getElementInfoFieldSingleValue(appinfoTagName);
			String releaseSchemaSingleValue = releaseSchemaAttribute.getElementInfoFieldSingleValue(appinfoTagName);
			
			if(mergedSchemaSingleValue!=null){
				if (!mergedSchemaSingleValue.equals(releaseSchemaSingleValue)){
					String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different single value for "+ appinfoTagName+" merged: " + mergedSchemaSingleValue +" release: "+releaseSchemaSingleValue;
					this.cacheErrors(errorString, osversion, platform);
				}
			}else if (releaseSchemaSingleValue != null && !releaseSchemaSingleValue.equals(mergedSchemaSingleValue)){
				String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different single value for "+ appinfoTagName+" merged: " + mergedSchemaSingleValue +" release: "+releaseSchemaSingleValue;
				this.cacheErrors(errorString, osversion, platform);
			}
		}
		for (int i=0; i<namesOfFlagFields.length;i++){
			String appinfoTagName = namesOfFlagFields[i];
			boolean mergedSchemaFlagValue = mergedSchemaAttribute.getElementInfoFlag(appinfoTagName);
			boolean releaseSchemaFlagValue = releaseSchemaAttribute.getElementInfoFlag(appinfoTagName);
			
			// Flags are plain booleans, so any difference is reported.
			if (mergedSchemaFlagValue != releaseSchemaFlagValue){
				String errorString = "For Path:  "+mergedSchemaAttrPath + " > Different flag for "+ appinfoTagName+" merged: " + mergedSchemaFlagValue +" release: "+releaseSchemaFlagValue;
				this.cacheErrors(errorString, osversion, platform);
			}
		}
		
		//check enums values
		compareEnumValuesOfAttirbutes(mergedSchemaAttribute, releaseSchemaAttribute, devicefamily, osversion, platform);
	}
	
	/**
	 * Pairs enum values by key in two passes, like child attributes. A key shared by both sides is
	 * checked only for availability. A key found only in the merged attribute is reported if
	 * available for this release, and a key found only in the release attribute is always
	 * reported. A missing wrapper on either side leaves its array null, which sends every value on
	 * the other side to the one-sided handler.
	 */
	private void compareEnumValuesOfAttirbutes(XMLAttribute mergedSchemaAttribute, XMLAttribute releaseSchemaAttribute, String devicefamily, String osversion, String platform){	
		EnumObjectWrapper enumValuesInMergedSchema = mergedSchemaAttribute.getEnumValues();
		EnumObjectWrapper enumValuesInReleaseSchema = releaseSchemaAttribute.getEnumValues();
		EnumValue[] enumValuesInMerged=null;
		EnumValue[] enumValuesInRelease=null;
		if (enumValuesInMergedSchema!=null)
			enumValuesInMerged = enumValuesInMergedSchema.getValues();
		if (enumValuesInReleaseSchema!=null)
			enumValuesInRelease = enumValuesInReleaseSchema.getValues();
		
		//TODO: very rude comparison at this moment, need to be improved
		 
		if(null != enumValuesInMerged){
			for (int i=0; i<enumValuesInMerged.length;i++){
				XMLEnumValue enumValueInMerged = (XMLEnumValue)enumValuesInMerged[i];
				// When the release attribute has no enum values at all, every merged value takes
				// the merged-only path.
				if(enumValuesInRelease!=null && enumValuesInRelease.length>0){ // there exist enum values
					String enumKey = enumValueInMerged.getKey();
					Boolean isFound = false;
					
					for (int j=0; j<enumValuesInRelease.length;j++){
						XMLEnumValue enumValueInRelease = (XMLEnumValue)enumValuesInRelease[j];
						if (enumKey.equals(enumValueInRelease.getKey())){
							isFound = true;
							compareEnumValuesWithTheSameKey(mergedSchemaAttribute, enumValueInMerged, enumValueInRelease, osversion, platform);
							break;
						}		
					}
					if(!isFound){// no corresponding element, and the enum value should not be available
								 // in the merged
						handleEnumValueOnlyInMergedSchema(mergedSchemaAttribute, enumValueInMerged, osversion, platform);
					}
				}else{
					handleEnumValueOnlyInMergedSchema(mergedSchemaAttribute, enumValueInMerged, osversion, platform);
				}
			}
		}
		// Only key presence matters in this pass; pairs with a shared key were already compared in
		// the first pass.
		if (null!=enumValuesInRelease){
			for (int i=0; i<enumValuesInRelease.length;i++){
				XMLEnumValue enumValueInRelease = (XMLEnumValue)enumValuesInRelease[i];
				if(enumValuesInMerged!=null&& enumValuesInMerged.length>0){ // there exist enum values
					String enumKey = enumValueInRelease.getKey();
					Boolean isFound = false;
					
					for (int j=0; j<enumValuesInMerged.length;j++){
						XMLEnumValue enumValueInMerged = (XMLEnumValue)enumValuesInMerged[j];
						if (enumKey.equals(enumValueInMerged.getKey())){
							isFound = true;
							break;
						}		
					}
					if(!isFound){// no corresponding element, the enum value is missing
								 // in the merged
						handleEnumValueOnlyInReleaseSchema(releaseSchemaAttribute, enumValueInRelease, osversion, platform);
					}
				}else{
					handleEnumValueOnlyInReleaseSchema(releaseSchemaAttribute, enumValueInRelease, osversion, platform);
				}
			}		
		}
	}
	
	/**
	 * A merged-only enum value is tolerated when it is unavailable for this os and platform. The
	 * device family is not part of this availability check.
	 */
	private void handleEnumValueOnlyInMergedSchema(XMLAttribute mergedSchemaAttribute, XMLEnumValue enumValueInMergedSchema, String osversion, String platform){
		// an error only if the enum value is available for this release in the merged schema
		if(enumValueInMergedSchema.isAvailable(osversion, platform, null)){
			String errorString = "For Path:  "+mergedSchemaAttribute.getPath().toString() + " > The EnumValue:"+ enumValueInMergedSchema.getKey()+" should also be in release schema";
			this.cacheErrors(errorString, osversion, platform);
		}
	}
	
	/**
	 * Every release enum value lacking a merged counterpart is an error; the path shown is the
	 * release attribute's.
	 */
	private void handleEnumValueOnlyInReleaseSchema(XMLAttribute releaseSchemaAttribute, XMLEnumValue enumValueInReleaseSchema, String osversion, String platform){
		//detect the error here directly
		String errorString = "For Path:  "+releaseSchemaAttribute.getPath().toString() + " > The EnumValue:"+ enumValueInReleaseSchema.getKey()+" is missing in the merged schema";
		this.cacheErrors(errorString, osversion, platform);
	}
	
	/**
	 * The Boolean values are unboxed, and the test groups as ((false==m)!=false)==r, so an error
	 * is recorded only when the two availabilities differ.
	 */
	private void compareEnumValuesWithTheSameKey(XMLAttribute mergedSchemaAttribute, XMLEnumValue enumValueInMergedSchema, XMLEnumValue enumValueInReleaseSchema, String osversion, String platform){
		// check the availability
		Boolean isAvailForMerged = enumValueInMergedSchema.isAvailable(osversion, platform, null);
		Boolean isAvailForRelease = enumValueInReleaseSchema.isAvailable(osversion, platform, null);
		
		if(false==isAvailForMerged != false==isAvailForRelease){
			String errorString = "For Path:  "+mergedSchemaAttribute.getPath().toString() + " > The EnumValue:"+ enumValueInMergedSchema.getKey()+" have different availability -- merged: " + isAvailForMerged +" release:"+isAvailForRelease;
			this.cacheErrors(errorString, osversion, platform);
		}	
	}
	
	/**
	 * Resolves the capability for the tag under the given device family, os and platform. When
	 * that yields null, "m_undefined" or "m_unmatched", six range and count tags fall back to the
	 * attribute's unqualified value. Any other tag turns those two markers into null. Example:
	 * "max-occurs" resolving to "m_unmatched" returns String.valueOf(attr.getMaxCount(null)).
	 */
	private String getValueForFieldsWithMatches(XMLAttribute attr, String appinfoTagName, String devicefamily, String osversion, String platform){
		String matchingValue = attr.getDMIAppinfoCapability(appinfoTagName, devicefamily, osversion, platform, null);
		if (matchingValue==null || matchingValue.equals("m_undefined") ||matchingValue.equals("m_unmatched")){
			// fall back to the values not specific to platform and device family
			if(appinfoTagName.equals("min-occurs"))
				matchingValue = String.valueOf(attr.getMinCount(null));
			else if(appinfoTagName.equals("max-occurs"))
				matchingValue = String.valueOf(attr.getMaxCount(null));
			else if(appinfoTagName.equals("min-inclusive"))
				matchingValue = String.valueOf(attr.getMinRange());
			else if(appinfoTagName.equals("max-inclusive"))
				matchingValue = String.valueOf(attr.getMaxRange());
			else if(appinfoTagName.equals("min-bytes"))
				matchingValue = String.valueOf(attr.getMinLength());
			else if(appinfoTagName.equals("max-bytes"))
				matchingValue = String.valueOf(attr.getMaxLength());
			// otherwise "m_undefined" and "m_unmatched" are treated as no value
			else if (matchingValue!=null &&(matchingValue.equals("m_undefined") ||matchingValue.equals("m_unmatched"))){
				// Both markers mean no value, so the caller's null-aware comparison treats this
				// tag as absent on this side.
				matchingValue = null;
			}
		}	
		// Returns null when the tag resolved to null and is not one of the six fallback tags.
		return matchingValue;
	}
	
	/**
	 * A merged child missing from the release schema is an error only if the merged schema makes
	 * it available for this device family, os and platform.
	 */
	private void handleChildAttributeOnlyInMergedSchema(XMLAttribute mergedSchemaAttribute, String devicefamily, String osversion, String platform){

		// deal with the attr of Union type
		if(mergedSchemaAttribute.getType().equals("union")){
			// For a union, the check continues only when at least one of its children is available
			// for the release. Example: a union whose three children are all unavailable returns
			// with no error, even if the union itself is available.
			Attribute[] childAttrs = mergedSchemaAttribute.getChildren();
			int numOfChildAttrAvailInReleaseSchema = 0;
			for(int i=0; i<childAttrs.length;i++){
				Attribute attr = childAttrs[i];
				if(attr.isAvailable(devicefamily, osversion, platform, null)){
					numOfChildAttrAvailInReleaseSchema++;
				}
			}
			if(numOfChildAttrAvailInReleaseSchema<1)
				return;
		}
		
		// The availability test decides whether the merged child should have appeared in the
		// release schema.
		if(mergedSchemaAttribute.isAvailable(devicefamily, osversion, platform, null)){
			String errorString = "For Path:  "+mergedSchemaAttribute.getPath().toString() + " > The attribute should be available for the release schema";
			this.cacheErrors(errorString, osversion, platform);
		}			
	}
	
	/**
	 * A release child with no same-named merged child is always reported, with no availability
	 * test.
	 */
	private void handleChildAttributeOnlyInReleaseSchema(XMLAttribute releaseSchemaAttribute, String devicefamily, String osversion, String platform){
		
		String errorString=null;
		errorString = "For Path:  "+releaseSchemaAttribute.getPath().toString() + " > The attribute is missing in the merged schema";
		this.cacheErrors(errorString, osversion, platform);
	}
	
	/**
	 * Appends each new os/platform pair to an existing entry. Example: "os=1 platform=p1", then
	 * "os=1 platform=p1 | os=2 platform=p2". A repeat of the same pair is appended again.
	 */
	private void cacheErrors(String errorString, String osversion, String platform){
		if(detectedErrors.containsKey(errorString)){
			String appliedOsVersionPlatform = (String)detectedErrors.get(errorString);
			detectedErrors.put(errorString, appliedOsVersionPlatform + " | os="+osversion+" platform="+platform);		
		}else
			detectedErrors.put(errorString, "os="+osversion+" platform="+platform);
	}
	
	private void printDetectedErrors(String mergedDir){
		try{
        // The file name is the directory argument with "Result.txt" appended directly, so
        // "out/merged" writes "out/mergedResult.txt" beside the directory, not inside it.
        PrintWriter out = new PrintWriter( new FileWriter(mergedDir+"Result.txt"));
        Set keyEntries=detectedErrors.keySet();
        Iterator it = keyEntries.iterator();
        // Each entry is written as three lines: the message, its os/platform list, then a blank
        // line.
        while (it.hasNext()){
          Object key=it.next();
          out.println((String)key);
          out.println((String)detectedErrors.get(key));
          out.println();
        }

        out.close();
    }catch (Exception e ){
        // Write failures are printed and not rethrown, so main ends normally.
        e.printStackTrace();
    }
	
	}
}
