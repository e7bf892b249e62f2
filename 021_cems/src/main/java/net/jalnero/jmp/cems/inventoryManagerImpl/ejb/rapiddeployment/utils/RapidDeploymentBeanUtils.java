/*
 * Gives static access to two remote services looked up by name, and holds public lists of
 * device-series strings grouped by OS family. Both lookup methods follow one pattern: any failure
 * during the lookup or the cast is printed and swallowed, so each method returns null instead of
 * throwing. The lists are filled in static initializers when the class loads, in the order they
 * appear in the file. They stay public and mutable, so any caller can change them for every later
 * reader.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils;

import java.util.ArrayList;

import net.jalnero.jmp.cems.rapiddeployment.ejb.ConnectionProfileManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class RapidDeploymentBeanUtils
{
    public static ConnectionProfileManager getConnectionProfileManager()
    {
        // Stays null if the lookup or the cast below throws, and that null is what the caller
        // receives, so callers must check for it.
        ConnectionProfileManager cpMgr = null;
        try
        {
            cpMgr = (ConnectionProfileManager) JxServiceLocator.lookup("ConnectionProfileManagerEJB");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return cpMgr;
    }

    public static DeviceSvcInf getDeviceServiceAPI() 
    {
        DeviceSvcInf deviceSvcAPI=null;
        try
        {
            // Follows the same pattern as the profile manager lookup: any exception, including a
            // failed cast, leaves the result null.
            deviceSvcAPI = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB");
        }
        catch (Exception e)
        {
             e.printStackTrace();
        }

        return deviceSvcAPI;
    }    
    
    public static ArrayList<String> screenosdeviceSeriesLikeList = new ArrayList<String>();
    static {
	screenosdeviceSeriesLikeList.add("SCREENOS");
    }
    /**
     * Both this list and the SRX list contain "J", so a series value of "J" is found in both
     * groups.
     */
    public static ArrayList<String> junosdeviceSeriesLikeList;
    static {
	junosdeviceSeriesLikeList = new ArrayList<String>();
	junosdeviceSeriesLikeList.add("ACX");
	junosdeviceSeriesLikeList.add("J");
	junosdeviceSeriesLikeList.add("M");
	junosdeviceSeriesLikeList.add("MX");
	junosdeviceSeriesLikeList.add("T");
	junosdeviceSeriesLikeList.add("TX");
	junosdeviceSeriesLikeList.add("PTX");
	junosdeviceSeriesLikeList.add("EX92xx");
	junosdeviceSeriesLikeList.add("EX3400");
	junosdeviceSeriesLikeList.add("EX2300");
    junosdeviceSeriesLikeList.add("Ex4300");
    }
    public static ArrayList<String> junosexdeviceSeriesLikeList;
    static {	
	junosexdeviceSeriesLikeList = new ArrayList<String>();
	junosexdeviceSeriesLikeList.add( "EX" );
    }
    public static ArrayList<String> junosesdeviceSeriesLikeList; 
    static {
	junosesdeviceSeriesLikeList = new ArrayList<String>();
	junosesdeviceSeriesLikeList.add( "J" );
	junosesdeviceSeriesLikeList.add( "SRX" );
	junosesdeviceSeriesLikeList.add( "LN" );
    }

    public static ArrayList<String> junosqfdeviceSeriesLikeList; 
    static {
   	junosqfdeviceSeriesLikeList = new ArrayList<String>();
   	junosqfdeviceSeriesLikeList.add( "QF" );
       }

    public static ArrayList<String> junosqfxdeviceSeriesLikeList; 
     static {
   	junosqfxdeviceSeriesLikeList = new ArrayList<String>();
  	junosqfxdeviceSeriesLikeList.add( "QFX" );
      }    
      
    public static ArrayList<String> bxosdeviceSeriesLikeList; 
    static {
        bxosdeviceSeriesLikeList = new ArrayList<String>();
        bxosdeviceSeriesLikeList.add( "BXOS" );
    }   
    
    public static ArrayList<String> tcaosdeviceSeriesLikeList;
    static {
        tcaosdeviceSeriesLikeList = new ArrayList<String>();
        tcaosdeviceSeriesLikeList.add("TCAOS");
    }
}
