/*
 * Mutable node in a tree of context data. Each holder has a name and a kind (single, set, list or
 * union), and keys either as one keyName/keyValue pair or as a list of pairs for multi-key
 * entries. Container holders keep their child holders in dataList. toString walks the tree
 * recursively for debug output, and xmlValue escapes values for XML.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.util.ArrayList;

import net.jalnero.jmp.utils.PairObj;

import org.w3c.dom.Document;

public class ContextContentHolder {
   public static enum HolderDataTypes{
      SINGLE,SET,LIST,UNION
   };

   public HolderDataTypes holderType; 
   public String dataType;
   public String name;
   public String keyName;
   public String keyValue;
   //List of (key name, value) pairs and that's to support multi-key list
   public ArrayList<PairObj> keyList=new ArrayList<PairObj>();
   public int dirtyFlag=0;
   public int rowIndex;
   public int keyCount;
   public boolean isInactive=false;
   public ArrayList<ContextContentHolder> dataList = null;

   
	@Override
	public String toString(){
		StringBuffer sb= new StringBuffer();
		String inactiveStr=isInactive?"inactive":"";
		StringBuffer keyValues=  new StringBuffer();
		if(keyValue!=null){
			keyValues.append("keyName:"+keyName+" keyValue:"+keyValue+" ");
		}
			
		// Both parts of each pair are cast to String, so a PairObj holding other types throws
		// ClassCastException here.
		if(keyList.size()>0){
			for(PairObj keyPair:keyList){
				keyValues.append("keyName:"+(String)keyPair.o1+" keyValue:"+(String)keyPair.o2+" ");
			}
		}
		sb.append(" (name:"+name+", "+keyValues.toString()+", "+holderType+","+dirtyFlag+","+inactiveStr+")");
		// Only SET and LIST children are printed: SET children run together and LIST children each
		// start a new line, while SINGLE and UNION holders show no children even when dataList is
		// filled.
		if(dataList!=null&&dataList.size()>0){
			if(holderType==HolderDataTypes.SET){
				
				for(ContextContentHolder cch:dataList){
					sb.append(cch.toString());
				}
			}else if(holderType==HolderDataTypes.LIST){
				for(ContextContentHolder cch:dataList){
					sb.append("\n");
					sb.append(cch.toString());
				}
			}
		}
		

		return sb.toString();
	}

   public String outputForDebug()
   {
      return toString();
   }
	
	
   //Escapes the key value for use in XML
   public String xmlKeyValue(){
	   return xmlValue(keyValue);
   }
   
   // must escape for <, &, '
   public static String xmlValue(String value){
	   if(value==null) return value;
	   StringBuffer sb= new StringBuffer();
	   for(int i=0;i<value.length();i++){
		   char c= value.charAt(i);
		   switch(c){
		   case '<':
			   sb.append("&lt;");
			   break;
		   case '&':
			   sb.append("&amp;");
			   break;
		   case '\'':
			   sb.append("&apos;");
			   break;
		   default:
			   sb.append(c);
		   }
	   }
	   return sb.toString();
   }
   
   public String toXML(){
      return null;
   }
   
   public Document toDOM(){
	      return null;
   }
   
}
