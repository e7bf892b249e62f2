/*
 * Builds XML-like property descriptors for a class by reflecting over its declared methods. Each
 * method whose name starts with "get" becomes one entry whose Label and Model are the name without
 * that prefix. The summary form wraps entries in TextFields; the landing form uses Field and adds
 * OnGrid. main prints both forms for two classes.
 */
package net.jalnero.jmp.provisioning.unittest;

import java.lang.reflect.Method;

import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.utils.RuleProcessor.EngineRule;

public class UtilTests {
	
	
	public static String getAttributesForSummary(Class aClass)
	{
		StringBuffer sbuffer= new StringBuffer();
		
		sbuffer.append("<BindingClass>").append(aClass.getCanonicalName()).append("</BindingClass>"); 
		sbuffer.append("\n");
		// getDeclaredMethods returns only methods declared on the class itself, not inherited
		// ones, in no guaranteed order; so entry order can vary.
		Method[] mAclass=aClass.getDeclaredMethods();
        sbuffer.append("<Properties>\n");
        sbuffer.append("<ImageId>ImageId</ImageId>\n");
		for(Method method:mAclass)
		{
			// getName gives Label "Name"; a method named just "get" gives an empty Label.
			if(method.getName().startsWith("get"))
			{
				sbuffer.append("<TextFields>").append("\n");
				sbuffer.append("<Label>").append(method.getName().substring(3)).append("</Label>").append("\n");
				sbuffer.append("<Model>").append(method.getName().substring(3)).append("</Model>").append("\n");
				sbuffer.append("</TextFields>").append("\n");	
			}
		}
        sbuffer.append("</Properties>\n");
		return sbuffer.toString();
	}
	public static String getAttributesForLanding(Class aClass,String title)
	{
		StringBuffer sbuffer= new StringBuffer();
		
		sbuffer.append("<BindingClass>").append(aClass.getCanonicalName()).append("</BindingClass>"); 
		sbuffer.append("\n");
		Method[] mAclass=aClass.getDeclaredMethods();
        sbuffer.append("<Properties>\n");
        sbuffer.append("<ImageId>ImageId</ImageId>\n");
		for(Method method:mAclass)
		{
			if(method.getName().startsWith("get"))
			{
				// Same prefix stripping as the summary form, computed once into mname.
				sbuffer.append("<Field>").append("\n");
				String mname=method.getName().substring(3);
				sbuffer.append("<Label>").append(mname).append("</Label>").append("\n");
				sbuffer.append("<Model>").append(mname).append("</Model>").append("\n");
				// Every landing entry is marked OnGrid true.
				sbuffer.append("<OnGrid>true</OnGrid>").append("\n");
				sbuffer.append("</Field>").append("\n");	
			}
		}
        sbuffer.append("</Properties>\n");
		return sbuffer.toString();
	}

	/**
	 * Prints the summary and landing descriptors for PEInterface and EngineRule.
	 */
	public static void main (String[] args)
	{
		System.out.println(getAttributesForSummary(PEInterface.class));
		System.out.println(getAttributesForLanding(PEInterface.class,"UNIs"));
		System.out.println(getAttributesForSummary(EngineRule.class));
		System.out.println(getAttributesForLanding(EngineRule.class,"Description"));
	}

}
