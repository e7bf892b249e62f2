/*
 * Holds a tag's name and count plus a list of per-object-type counts, and renders them as a
 * hand-built string with toJSON. Callers fill it through setTagInfo and addDomainInfo, while the
 * getters expose the private inner types.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagQuickInfo implements Serializable{
	private static final Character JSON_QUOTE = '"' ;
	private static final String JSON_KEY = ":";
	private static final String LEFT="{";
	private static final String RIGHT="}";
	
	private class TagInfo implements Serializable{
		String name=null;
		Integer count=null;
		String getName(){
			return name;
		}		
		void setName(String name){
			this.name =name;
		}		
		Integer getCount(){
			return count;
		}			
		void setCount(Integer count){
			this.count=count;
		}		
	}
	
	private class DomainInfo implements Serializable{
		String managedObjectName=null;
		Integer count=null;
		String getManagedObjectName(){
			return managedObjectName;
		}		
		void setManagedObjectName(String name){
			this.managedObjectName =name;
		}		
		Integer getCount(){
			return count;
		}			
		void setCount(Integer count){
			this.count=count;
		}		
	}	

	private TagInfo tagInfo = null;	
	private List<DomainInfo> domainInfos = null;
	public List<DomainInfo> getDomainInfos(){
		return domainInfos ;
	}
	
	public TagInfo getTagInfo(){
		return tagInfo ;
	}	
		
	/**
	 * Replaces any earlier tag info instead of adding to it.
	 */
	public void setTagInfo(String tagName, Integer count){
		TagInfo tagInfo = new TagInfo();
		tagInfo.setCount(count);
		tagInfo.setName(tagName);
		this.tagInfo = tagInfo;
	}	
	/**
	 * Creates the list on the first call; entries keep their insertion order in the output.
	 */
	public void addDomainInfo(String name, Integer count){
		if (this.domainInfos == null)
			this.domainInfos = new ArrayList<DomainInfo>();	
		
		DomainInfo domainInfo = new DomainInfo();
		domainInfo.setCount(count);
		domainInfo.setManagedObjectName(name );
		this.domainInfos.add(domainInfo );
	}

	/**
	 * Example: domain infos (device, 3) and (port, 5) with tag (lab, 8) give
	 * {all:[{"device":3},{"port":5}],tag:[{"lab":8}]}. With nothing set the result is
	 * {all:[],tag:[]}. Names are appended unescaped, and a null name or count prints as null.
	 */
	public String toJSON(){
		StringBuffer result = new StringBuffer();
		List<DomainInfo> domainInfos = getDomainInfos();
		result.append(LEFT);
		result.append("all");
		result.append(JSON_KEY);
		result.append("[");
		if (domainInfos != null){
			for (DomainInfo domainInfo: domainInfos){
				result.append(LEFT);
				result.append(JSON_QUOTE);
				result.append(domainInfo.getManagedObjectName());
				result.append(JSON_QUOTE);
				result.append(JSON_KEY);
				result.append(domainInfo.getCount());
				result.append(RIGHT);
				result.append(",");
			}
			// drop the trailing separator
			result.deleteCharAt(result.length()-1);
		}
		result.append("]");
		TagInfo tagInfo= getTagInfo();	
		result.append(",");
		result.append("tag");
		result.append(JSON_KEY);
		result.append("[");	
		if (tagInfo != null){
			result.append(LEFT);
			result.append(JSON_QUOTE);
			result.append(tagInfo.getName());
			result.append(JSON_QUOTE);
			result.append(JSON_KEY);
			result.append(tagInfo.getCount());
			result.append(RIGHT);
		}	        
		result.append("]");
		result.append(RIGHT);
		
		return result.toString();
	}

}
