/*
 * Lists the units a repeat interval is counted in and converts them to java.util.Calendar field
 * constants and back from stored ordinals.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.Calendar;

public enum ScheduleUnit{
     Milliseconds,Seconds,Minutes,Hours,Days,Weeks,Months,Years;
     /**
      * Hours maps to Calendar.HOUR, the 12-hour field. All eight constants are matched, so none of
      * them reaches the final -1.
      */
     public int toCalendarUnit(){
    	   if(this==ScheduleUnit.Milliseconds)
    		   return Calendar.MILLISECOND;
    	   if(this==ScheduleUnit.Seconds)
    		   return Calendar.SECOND;
    	   if(this==ScheduleUnit.Minutes)
    		   return Calendar.MINUTE;
    	   if(this==ScheduleUnit.Hours)
    		   return Calendar.HOUR;
    	   if(this==ScheduleUnit.Days)
    		   return Calendar.DATE;
    	   if(this==ScheduleUnit.Weeks)
    		   return Calendar.WEEK_OF_YEAR;
    	   if(this==ScheduleUnit.Months)
    		   return Calendar.MONTH;
    	   if(this==ScheduleUnit.Years)
    		   return Calendar.YEAR;

    	 return -1;
     }
     
     /**
      * The cases follow declaration order, so for 0 to 7 this equals values()[ordinal]; any other
      * number yields Milliseconds instead of an exception.
      */
     public static ScheduleUnit toScheduleUnit(int ordinal)
     {
       
    	   switch (ordinal)
    	   { 
    	   	case 0:
    	   		return ScheduleUnit.Milliseconds;
    	   	case 1:
    	   		return ScheduleUnit.Seconds;
    	   	case 2:
    	   		return ScheduleUnit.Minutes;
    	   	case 3:
    	   		return ScheduleUnit.Hours;
    	   	case 4:
    	   		return ScheduleUnit.Days;
    	   	case 5:
    	   		return ScheduleUnit.Weeks;
    	   	case 6:
    	   		return ScheduleUnit.Months;
    	   	case 7:
    	   		return ScheduleUnit.Years;
    	   	default:
    	   		break;
    	   }
      
         return ScheduleUnit.Milliseconds;
     }
     
     
}
