/*
 * Static helpers that read comma-separated lists and key/value maps out of bracketed strings, take
 * the last part of an underscore path, attach schema path lists to a UI model definition, and wrap
 * object lists in a grid JSON response. The parsing methods share one step: drop the first and
 * last character, then split the rest on commas. The map parsers pass each token through
 * parseKeyValuePair and then stripDoubleQuote. No state is kept between calls.
 */
package net.jalnero.common.client.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.JsonObjectResponse;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.grid.JxGridJsonSerializer;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;

public class JxUtils {
	
	/**
	 * The outer characters are dropped and the rest is split on commas, so "[a,b]" gives ["a",
	 * "b"]. Null input, or input of two characters or fewer, gives an empty list. Tokens keep any
	 * spaces and quotes they had.
	 */
	public static List convertToDataArray(String data) {
		List dataArray = new ArrayList();
		if (data != null && data.length() > 2) {
			char[] strNew = new char[data.length() - 2];
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			String[] tokens = data.split(",");
			Collections.addAll(dataArray, tokens);
		}
		return dataArray;
	}
	
	
	public static String stripDoubleQuote(String origStr) {
		String retStr = origStr;
		// Only a leading quote is checked, but when one is found both the first and the last
		// character are removed, so "\"x\"" gives x. Null input throws NullPointerException.
		if (origStr.indexOf('\"') == 0) {
			retStr = retStr.substring(1, retStr.length() - 1);
		}
		return retStr;
	}	
	
	//expect data in format "key" : "value"
	public static String[] parseKeyValuePair(String data) {
		if (data != null && data.indexOf(":") != -1) {
			// A limit of 2 splits only at the first colon, so "a:b:c" gives ["a", "b:c"]. A token
			// with no colon gives null, and callers skip it.
			return data.split(":", 2);
		}
		return null;
	}
	
	//expect data in format {"key1" : "value1", "key2" : "value2"}
	public static HashMap<String, String> parseSelectedRowData(String data) {
		HashMap<String, String> keyValuePairs =
			new HashMap<String, String>();
		
		if (data != null && data.length() > 2) {
			char[] strNew = new char[data.length() - 2];
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			String[] tokens = data.split(",");
			if (tokens != null && tokens.length > 0) {
				for (int i = 0; i < tokens.length; i++) {
					String[] keyValuePair = parseKeyValuePair(tokens[i]); 
					if (keyValuePair != null) {
						// HashMap.put replaces earlier values, so when a key appears twice the
						// last value wins.
						keyValuePairs.put(stripDoubleQuote(keyValuePair[0]),
							stripDoubleQuote(keyValuePair[1]));
					}
				}
			}
		}
		
		return keyValuePairs;
	}
	
	//expect data in format [{"key1" : "value1", "key2" : "value2"},{"key1" : "value1", "key2" : "value2"},...]
	public static HashMap<String, String> parseSelectedArray(String data) {
		HashMap<String, String> keyValuePairs =
			new HashMap<String, String>();
		
		// Pairs from all rows go into one map, so a key that appears in several rows keeps the
		// value from the last row.
		if (data != null && data.length() > 2) {
			char[] strNew = new char[data.length() - 2];
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			String[] tokens = data.split(",");
			if (tokens != null && tokens.length > 0) {
				for (int i = 0; i < tokens.length; i++) {
					String[] keyValuePair = parseKeyValuePair(tokens[i]); 
					if (keyValuePair != null) {
						keyValuePairs.put(stripDoubleQuote(keyValuePair[0]),
							stripDoubleQuote(keyValuePair[1]));
					}
				}
			}
		}
		
		return keyValuePairs;
	}
	
	/**
	 * Extracts and returns the last element of an underscore separated path.
	 * @param path underscore separated sequence of path elements
	 * @return the last element, or the path itself if it has no underscore
	 */
	public static String getLastElementInPath(String path) {
		// "a_b_c" gives "c". "a_" gives "a", because String.split drops trailing empty strings.
		if (path != null && path.indexOf("_") != -1) {
			String[] tokens = path.split("_");
			return tokens[tokens.length-1];
		}
		
		return path;
	}
	
	public static void setSchemaPaths(JxUIModelDef aModelDef, 
			String forWhatPurpose, String [] schemaPaths) {
		ArrayList collection = new ArrayList();
		// The paths become string properties named "t0", "t1", and so on, in array order, all held
		// in one collection property named by forWhatPurpose.
		for (int i=0; i<schemaPaths.length; i++) {
			collection.add(JxUIModelProperty.createStringProperty("t"+i, 
					schemaPaths[i], null, false));
		}
		
		aModelDef.putProperty(JxUIModelProperty.createCollectionProperty(
				forWhatPurpose, collection, null, false));
	}
	

	public static String serializeGridDataToJSON(JxUIModelDef uiModelDef, List objectList) {
		// A null list gives success false, the no-data error code and 0 rows. An empty list still
		// counts as a success with 0 rows.
		boolean success = objectList != null;
		int message = objectList != null ? CmpMessageCode.MSG_CMP_DATA_RETRIEVED : CmpMessageCode.ERR_CMP_NO_DATA_RETRIEVED;
		int totalListSize = objectList != null ? objectList.size() : 0;
		JsonObjectResponse jsonResponse = new JsonObjectResponse();
		jsonResponse.setTotalRows(totalListSize);
		jsonResponse.setSuccess(success);
		jsonResponse.setMessage(message);
		// For a non-empty list, the objects are bound into a data store by reflection against the
		// model definition, and that store is written out as JSON. If uiModelDef is null, neither
		// JSON data nor raw data is set. A null or empty list is stored as is.
		if (objectList != null && objectList.size() > 0) {
			if (uiModelDef != null) {
				JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
						.createStore(objectList, uiModelDef, null);				
				String jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
				jsonResponse.setJSONData(jsonData);
			}
		} else {
			jsonResponse.setData(objectList);				
		}
		return new JxGridJsonSerializer(jsonResponse).toJSON();
	}
	
	


	public static final ArrayList convertToDataArray(JxActionRequest request) {
		ArrayList dataArray = new ArrayList();
		// The event source must be a String. Null, empty or "-1" gives an empty list.
		String data = (String)request.getEvent().getSource();
		if(data != null && data.length() > 0 && !"-1".equals(data)) {
			// A bare number is wrapped as a quoted one-element array, so "42" becomes ["42"] and
			// yields 42.
			if(data != null && data.matches("[0-9]+")) {
				data = "[\"" + data + "\"]";
			}
			
			// An input such as "[]" is too short to split, so the list stays empty.
			if(data.length() > 2) {
				char[] strNew = new char[data.length()-2];
				data.getChars(1, data.length()-1, strNew, 0);
				data = String.valueOf(strNew);
				String[] tokens = data.split(",");
				Collections.addAll(dataArray, tokens);
			}
			
			if(dataArray.size() > 0) {
				ArrayList tmpArray = new ArrayList();
				Iterator iter = dataArray.iterator();
				while(iter.hasNext()) {
					String s = (String)iter.next();
					// Only tokens wrapped in double quotes are kept, without their quotes, so
					// [a,"b"] gives just b.
					if(s.startsWith("\"") && s.endsWith("\"")) {
						tmpArray.add(s.substring(1, s.length()-1));
					}
				}
				dataArray = tmpArray;
			}
			return dataArray;
			
		} else {
			return dataArray;
		}
		
	}
}
