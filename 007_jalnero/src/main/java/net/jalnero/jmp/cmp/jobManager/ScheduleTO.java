/*
 * Holds one job schedule and renders it as display text. The schedule has a start time, an
 * optional end time, a repeat count, a repeat interval string with its unit, a pair of time-zone
 * offsets and identity fields. The static factories build one-time, count-limited, until-date and
 * cron schedules, and the repeating ones pass through setRepeatInterval, which also turns the
 * default single run into an unbounded one. toScheduleString reads repeatInterval as a plain
 * count, a cron expression or "count:cron" and writes an HTML fragment; as a side effect it
 * refreshes repeatAsCron. getAuditDetail uses the same rendering without a helper.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBException;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.common.JxNumberUtils;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.quartz.CronExpression;

// One-time/repeat job:
// - Date
// - Interval
// Times repeat:
// - Count
// - Last date(RepeatUntil)
// Cron syntax


public class ScheduleTO extends AbstractManagedObject implements Serializable, ScheduleInterface {
	
	int id;
	public int getId()
	{
		return id;
	}
	public void setId(int id){
		this.id=id;
	}
	
	Date startTime=null;
	public Date getStartTime()
	{
		return startTime;
	}
	public void setStartTime(Date startTime)
	{
		this.startTime=startTime;
	}
	
	Date endTime=null;
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime=endTime;
	}
		
	// A value of 'x' means this job executes 'x' more times, then stops.
	// -1 means job repeats forever.
	int repetitionsLeft=1;
	/**
	 * Normalized key set by toScheduleString, not by the factories: "unit:count" plus the sorted
	 * weekday list, or the raw repeatInterval when rendering falls back to the cron summary.
	 */
	String repeatAsCron;
	public int getRepetitionsLeft() {
		return repetitionsLeft;
	}
	public void setRepetitionsLeft(int repetitionsLeft) {
		this.repetitionsLeft = repetitionsLeft;
	}
	public String getRepeatAsCron() {
		return repeatAsCron;
	}
	public void setRepeatAsCron(String repeatAsCron) {
		this.repeatAsCron = repeatAsCron;
	}
	

	String repeatInterval; // a count in the schedule unit, a cron expression, or "count:cron"
	String exceptionInterval;
	private String tzOffsetJan1,tzOffsetJuly1;
	private ScheduleUnit unit;
	
	public String getRepeatInterval()
	{
		return repeatInterval;
	}
	
	public void setRepeatInterval(String repeatInterval)
	{
		// An already set unit is kept; only when none is set does it default to Milliseconds,
		// which is how makeSchedule ends up with that unit.
		if (unit == null){
			unit = ScheduleUnit.Milliseconds;
		}
		setRepeatInterval(repeatInterval,unit);
	}
	public void setRepeatInterval(String repeatInterval, ScheduleUnit unit)
	{
		// repetitionsLeft starts at 1, a single run, so giving an interval switches it to -1 and
		// the job repeats forever; any other stored count, such as 5, is kept. A count of 1 passed
		// to makeRepeat therefore also becomes -1.
		if (repetitionsLeft==1)
		{
			repetitionsLeft=-1;
		}
		this.repeatInterval = repeatInterval;
		setUnit(unit);
	}
	
	public String getExceptionInterval() {
		return exceptionInterval;
	}
	
	public void setExceptionInterval(String exc)
	{
		this.exceptionInterval=exc;
	}
	
	public String getTzOffsetJan1(){
		return tzOffsetJan1;
	}
	public void setTzOffsetJan1(String offset){
		this.tzOffsetJan1=offset;
	}
	public String getTzOffsetJuly1(){
		return tzOffsetJuly1;
	}
	public void setTzOffsetJuly1(String offset){
		this.tzOffsetJuly1=offset;
	}
	
	public void setTzOffsets(String jan1, String july1) {
		setTzOffsetJan1(jan1);
		setTzOffsetJuly1(july1);
	}
	
	public ScheduleUnit getUnit(){return unit;}
	public void setUnit(ScheduleUnit u){unit=u;}
	
	/**
	 * A schedule is already its own transfer object, so the instance itself is returned.
	 */
	@Override
	public ScheduleTO makeScheduleTO()
	{
		return this;
	}
	@Override
	public Collection<UniqueExternalID> getMappedEntityID() {
		// If setUUID was never called, the single entry is null.
		Collection<UniqueExternalID> us = new ArrayList<>();
		us.add(uuid);
		return us;
	}
	private UniqueExternalID uuid;

	public void setUUID(UniqueExternalID uuid)
	{
		this.uuid = uuid;
	}
	public static ScheduleTO makeOneTimeSchedule(Date startTime)
	{
		return makeOneTimeSchedule(startTime,null,null);
	}
	public static ScheduleTO makeOneTimeSchedule(Date startTime,
			String tzOffsetJan1, String tzOffsetJuly1)
	{
		ScheduleTO s = new ScheduleTO();
		s.setStartTime(startTime);
		// Offsets are applied only as a pair; if either one is null, both stay unset.
		if (tzOffsetJan1!=null && tzOffsetJuly1!=null)
		{
			s.setTzOffsets(tzOffsetJan1, tzOffsetJuly1);
		}

		return s;
	}
	public static ScheduleTO makeRepeatCountSchedule(Date startTime, int count, int interval, ScheduleUnit unit, String tzOffsetJan1, String tzOffsetJuly1)
	{
		return makeRepeat(startTime,null,count,interval,unit,tzOffsetJan1,tzOffsetJuly1);
	}
	public static ScheduleTO makeRepeatUntilDateSchedule(Date startTime, Date endTime, int interval, ScheduleUnit unit, String tzOffsetJan1, String tzOffsetJuly1)
	{
		return makeRepeat(startTime,endTime,-1,interval,unit,tzOffsetJan1,tzOffsetJuly1);
	}
	private static ScheduleTO makeRepeat(Date startTime,Date endTime,int count, int interval, ScheduleUnit unit, String tzOffsetJan1, String tzOffsetJuly1)
	{
		// The one-argument factory leaves the offsets unset, so they are set below even when null.
		ScheduleTO s = makeOneTimeSchedule(startTime);
		s.setEndTime(endTime);
		// The count is stored before setRepeatInterval runs, so a count other than 1 survives that
		// method's switch from 1 to -1.
		s.setRepetitionsLeft(count);
		s.setRepeatInterval(Integer.toString(interval), unit);
		s.setTzOffsets(tzOffsetJan1, tzOffsetJuly1);
		return s;
	}
	public static ScheduleTO makeSchedule(Date startTime, Date endTime, String cronExpression, String tzOffsetJan1, String tzOffsetJuly1)
	{
		// The -1 interval and null unit last only until the next line: the cron string replaces
		// "-1", and because the unit is still null it becomes Milliseconds. repetitionsLeft is -1
		// from the until-date factory.
		ScheduleTO s = makeRepeatUntilDateSchedule(startTime,endTime,-1,null,tzOffsetJan1,tzOffsetJuly1);
		s.setRepeatInterval(cronExpression);
		return s;
		
	}
	public String toScheduleString(TimeZoneLocaleHelper tzHelper)
	{
		// helper may be null (e.g. for the audit detail)

		String s = "";

		if(repeatInterval==null)
		{
			return s;
		}
		
		CronExpression cronExpr=null;
		// "n:cron" sets r to n and keeps only the cron part; a plain number sets r; anything else
		// leaves r at -1 and is tried as cron below.
		int intervalIndex = repeatInterval.indexOf(':');
		String intervalString=repeatInterval;
		long r = -1;
		if(intervalIndex>-1) {
			r=Long.parseLong(intervalString.substring(0,intervalIndex));
			intervalString = intervalString.substring(intervalIndex+1);
		} else {
			try {
				r=Long.parseLong(repeatInterval);
			} catch(Exception e) {
				// do nothing
			}
		}
		if(intervalIndex>-1 || r==-1) {
			try {
				cronExpr = new CronExpression(intervalString);
				if(tzHelper!=null)
					cronExpr.setTimeZone(tzHelper.getTimeZone());
			} catch (ParseException pe) {
				if(intervalIndex>-1)
						throw new javax.ejb.EJBException(pe);
				// if not - that's OK, it just means we have a plain numeric repeat
			}
			
		}

		// Example: unit Weeks with "1:0 0 12 ? * 2,4" gives r 1 and "Every week", with the
		// trailing s dropped because r is 1. Then " on <br>" is added, and in an English default
		// locale "Mon and Wed" follows. repeatAsCron becomes "weeks:1:[2, 4]". With "3" and Days
		// the text is just "Every 3 days".
		String myUnit = unit.toString().toLowerCase();
		s="Every ";
		repeatAsCron=myUnit+":"+r; // unit and count as "unit:count"
		if(r==1)
		{
			myUnit = myUnit.substring(0,myUnit.length()-1); // make singular
		} else {
		    s+=r+" ";
		}
		s+=myUnit;
		if(cronExpr!=null)
		{
			if(!"".equals(s))
				s+=" on <br>";
			// CronExpression.getExpressionSummary() is not suited for display, so the
			// fields are rendered here; the summary is only the fallback on failure.
			try {

			    // cron field positions
			    int cSec = 0;
			    int cMin = 1;
			    int cHr = 2;
			    int cDayOfMon = 3;
			    int cMon = 4;
			    int cDayOfWk = 5;
			    int cYr = 6;
				String[] cronArray = intervalString.split(" ");
			
				// With the Milliseconds unit and no count prefix, a non-numeric seconds, minutes
				// or hours field throws here and sends rendering to the summary fallback.
				if(unit==ScheduleUnit.Milliseconds && intervalIndex==-1) {
					// seconds, minutes and hours must be plain numbers here
					long tmp = Long.parseLong(cronArray[0]);
					tmp = Long.parseLong(cronArray[1]);
					tmp = Long.parseLong(cronArray[2]);
				}
				boolean isWeekly=false;
				String dayOfWeek="";
				String dayOfMonth="";
				String monthOrYear="";
				// Short weekday names are indexed 1 (Sunday) to 7, matching cron day numbers,
				// while short month names start at 0, hence the -1 below; both follow the default
				// locale.
				String[] wkdays=new DateFormatSymbols().getShortWeekdays();
				String[] monthString=new DateFormatSymbols().getShortMonths();
				String prefix="";
				if(cronArray[cDayOfMon].equals("?")) {
					String[] indicesOfWeek = cronArray[cDayOfWk].split(",");
					// Sorting compares strings, so "2,4" and "4,2" render and key alike.
					Arrays.sort(indicesOfWeek);
					// just to normalize it
					if(indicesOfWeek.length>0)
						repeatAsCron+=":"+Arrays.asList(indicesOfWeek).toString();
					// Entries must be either all plain days (weekly) or all of the xL and x#n
					// kinds; a mix throws and lands in the summary fallback. For the L and #
					// kinds, dayOfWeek is reassigned rather than appended, and prefix becomes "the
					// ". For example, "2#3" gives "the ", then 3 with its ordinal suffix, then "
					// Mon".
					for(int k=0;k<indicesOfWeek.length;k++) {
						String i = indicesOfWeek[k];
						if(i.endsWith("L")) {
							dayOfWeek="last ";
							i=i.substring(0,i.length()-1);
							if (k>0 && isWeekly)
								throw new Exception("Can't mix x#y, xL, and x");
							prefix="the ";
						} else if (i.indexOf('#')>-1) {
							int nth = Integer.valueOf(i.substring(i.indexOf('#')+1));
							dayOfWeek=Integer.toString(nth)+JxNumberUtils.getOrdinalSuffix(nth)+" ";
							i=i.substring(0,i.indexOf('#'));
							if (k>0 && isWeekly)
								throw new Exception("Can't mix x#y, xL, and x");
							prefix="the ";
						} else {
							if(k>0 && !isWeekly)
								throw new Exception("Can't mix x#y, xL, and x");
							isWeekly=true; // every week on the listed days
						}
						int dayIndex = Integer.parseInt(i);
						
						dayOfWeek+=wkdays[dayIndex];
						
						// Two days give "A and B"; three or more give "A, B, and C"; a single day
						// gets no separator.
						if(indicesOfWeek.length>2 && k<indicesOfWeek.length-1) { // If last day digit in list, no comma.
							dayOfWeek+=", ";
						} else if(indicesOfWeek.length==2 && k==0) dayOfWeek+=" "; // no comma, but one space
						if(indicesOfWeek.length>1 && k==indicesOfWeek.length-2) { // insert 'and' if second to last day digit in list
							dayOfWeek+="and ";
						}
					}

					
				}
				else {
					prefix="the ";

					// Only "L" or a plain number is handled here; a list or range fails parseInt
					// and falls back to the summary.
					if(cronArray[cDayOfMon].equals("L"))
						dayOfMonth="last day";
					else 
					{
						int dayInt = Integer.parseInt(cronArray[cDayOfMon]);
						dayOfMonth=Integer.toString(dayInt)+JxNumberUtils.getOrdinalSuffix(dayInt);
					}
				}
				if(isWeekly)
				{
					monthOrYear="";
				} else {	
					// Weekly text names no month. Otherwise "*" reads as every month and a number
					// from 1 to 12 picks the short month name, so "L" with month 2 gives "the last
					// day of Feb" in English.
					if(cronArray[cMon].equals("*"))
						monthOrYear=" of the month";
					else {
						monthOrYear=" of "+monthString[Integer.parseInt(cronArray[cMon])-1];
					}
				}
				// prefix, then day of week or day of month, then the month unless weekly
				s+=prefix;
				s+=dayOfWeek;
				s+=dayOfMonth;
				s+=monthOrYear;
			} catch(Exception e)
			{
				// Any failure in the hand-built rendering replaces the whole text, including
				// "Every ...", with the library summary and resets repeatAsCron to the raw
				// interval.
				s = cronExpr.getExpressionSummary();
				this.setRepeatAsCron(repeatInterval);
			}
		}
		// Dates are appended only when a helper is given, so getAuditDetail's output has none.
		if(!s.equals("") && tzHelper!=null) {
			if(startTime!=null) {
				s+="<br>First occurrence: "+tzHelper.dateToString(startTime);
			}
			if(endTime!=null) {
				s+="<br>Ends by: "+tzHelper.dateToString(endTime);
			}
		}
		return s;
	}
	
    @Override
    public String getAuditDetail () {
        return toScheduleString(null);
    }

	private String moid=null;
	@Override
	public String getMOID() {
		return moid;
	}
	@Override
	public String getName() {
		return "ScheduleTO";
	}
	@Override
	public void setMOID(String moid) {
		this.moid=moid;
	}
	
}
