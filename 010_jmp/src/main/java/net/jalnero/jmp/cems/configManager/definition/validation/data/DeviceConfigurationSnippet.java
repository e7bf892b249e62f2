/*
 * Holds one XML configuration string that is set through the nested Builder and then only read;
 * instances are serializable and offer no setter.
 */
package net.jalnero.jmp.cems.configManager.definition.validation.data;

import java.io.Serializable;

public class DeviceConfigurationSnippet implements Serializable{

	/**
	 * Serial version unique ID 
	 */
	private static final long serialVersionUID = 7543004723924431431L;

	/**
	 * The empty default survives only through the no-argument constructor; the builder path copies
	 * the builder's value, which stays null if xmlConfig() was never called.
	 */
	private String xmlConfig = "";

	
	private DeviceConfigurationSnippet(){
		
	}
	
	
	private DeviceConfigurationSnippet(Builder snippetBuilder){
		this.xmlConfig = snippetBuilder.xmlConfig;
	}
	
	
	public String getXmlConfig() {
		return xmlConfig;
	}

	
	@Override
	public String toString() {
		return "DeviceConfigurationSnippet [xmlConfig=" + xmlConfig + "]";
	}


	/**
	 * A builder pattern to instantiate <code>DeviceConfigurationSnippet</code>
	 * class.
	 */
	static public class Builder {
		private String xmlConfig;

		public Builder xmlConfig(String xmlConfig) {
			this.xmlConfig = xmlConfig;
			return this;
		}

		public DeviceConfigurationSnippet build() throws IllegalArgumentException{
			
			return new DeviceConfigurationSnippet(this);
		}
	}

}
