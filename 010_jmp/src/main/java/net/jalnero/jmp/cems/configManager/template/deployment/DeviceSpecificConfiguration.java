/*
 * Holds template XML to hand out per device, in one of two modes: one shared config for a set of
 * device ids, or a separate config per device id. It is built only through the nested Builder.
 * Exactly one of singleConfig or perDeviceConfigs must be called before build, and build copies
 * only the fields of the chosen mode. getConfigFor then looks a config up by device id and returns
 * null for any device the chosen mode does not cover.
 */
package net.jalnero.jmp.cems.configManager.template.deployment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class DeviceSpecificConfiguration {

	private enum MODE{SAME_FOR_ALL, PER_DEVICE, UNKNOWN};
	
	private String singleConfig = null;
	private Set<Integer> devices = null;
	private Map<Integer,String> perDeviceMap;
	private MODE mode = MODE.UNKNOWN;
	
	private DeviceSpecificConfiguration(){}
	
	private DeviceSpecificConfiguration(Builder builder){
		this.mode = builder.mode;
		// Per-device mode keeps only the map, so devices and singleConfig stay null and are never
		// read in that mode.
		if(mode.equals(MODE.PER_DEVICE))
			this.perDeviceMap = builder.perDeviceMap;
		else{
			this.devices = builder.devices;
			this.singleConfig =  builder.singleConfig;
		}
	}
	
	public String getConfigFor(int deviceId){
		String xmlConfig = null;
		switch(mode){
			case SAME_FOR_ALL:
				// A shared config is returned only for listed ids. For example, with devices
				// {3,5}, getConfigFor(4) returns null while getConfigFor(5) returns a copy of the
				// shared XML.
				if(devices.contains(deviceId)){
					xmlConfig=new String(singleConfig);
				}
				break;
			case PER_DEVICE:
				xmlConfig = perDeviceMap.get(deviceId);
				break;
			// UNKNOWN is unreachable for a built object because build rejects it, so this branch
			// only keeps the switch total.
			default:
				break;
		}
		return xmlConfig;
	}
	
	public static class Builder {
		
		private MODE mode = MODE.UNKNOWN;
		private Map<Integer,String> perDeviceMap = null;
		private String singleConfig;
		private Set<Integer> devices = null;
		
		public Builder singleConfig(Set<Integer> deviceIds, String xmlConfig){
			
			// A second initialising call on the same builder, of either kind, throws, so one
			// builder never mixes the two modes.
			if(false == mode.equals(MODE.UNKNOWN))
                throw new IllegalStateException("Device configs object can only be initialized once");
			
			this.devices = new HashSet<Integer>();
			// A null or empty id set still leaves an empty set, so every later lookup in this mode
			// returns null.
			if(deviceIds != null && false == deviceIds.isEmpty()){
				this.devices.addAll(deviceIds);
			}
			this.singleConfig = xmlConfig;
			this.mode = MODE.SAME_FOR_ALL;
			return this;
		}
        public Builder perDeviceConfigs (Set<Integer>deviceIds, Map<DeviceDO, String> configs){
        	if(false == mode.equals(MODE.UNKNOWN))
                throw new IllegalStateException("Device configs object can only be initialized once");
        	
        	this.mode = MODE.PER_DEVICE;
        	this.perDeviceMap = new HashMap<Integer,String>();
        	if(configs != null && false == configs.isEmpty()){
        		// Entries are re-keyed by DeviceDO.getId(); if two device objects share an id,
        		// whichever the iteration visits last wins.
        		for(DeviceDO deviceDo:configs.keySet()){
        			this.perDeviceMap.put(deviceDo.getId(),configs.get(deviceDo));
        		}
        	}
        	return this;
        }
        
        /**
         * Throws if neither initialising method ran, so a configuration without a mode is never
         * returned.
         */
        public DeviceSpecificConfiguration build () throws IllegalStateException{
        	if(mode.equals(MODE.UNKNOWN))
                throw new IllegalStateException("Device Configurations object was not properly initialized");
        	return new DeviceSpecificConfiguration(this);
        }
		
	}

}
