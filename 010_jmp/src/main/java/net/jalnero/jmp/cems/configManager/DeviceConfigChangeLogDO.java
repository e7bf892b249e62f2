/*
 * Holds one logged configuration change for a device: who made it, when, the change and
 * reverse-change XML as bytes, its in-band or out-of-band type, and processing notes. Plain
 * getters and setters hold the raw values, while the *String getters turn them into display text
 * and put "NA" or "None" in place of missing data. Authors are kept as a list but can be joined
 * and split again with ", " as the separator. A timestamp can only be formatted once a
 * TimeZoneLocaleHelper is set, and an out-of-band entry's type can be settled from an integer
 * resolving action.
 */
package net.jalnero.jmp.cems.configManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;

@JmpNotification( destination="topic/CEMSDatabaseChange")
public class DeviceConfigChangeLogDO extends AbstractManagedObject implements Comparable<DeviceConfigChangeLogDO> {

	private static final long serialVersionUID = 7678628514374838879L;
	/**
	 * Fallback texts for the display getters: NA for application name, authors, timestamp, change
	 * type and diff, and None for the commit comment.
	 */
	private static String NOT_AVAILABLE  = "NA";
	private static String NONE  = "None";
	public static String FROM = "from";
	private String MOID;
	private Integer device_id;
	private List<String> authors; 
	private Long timeStamp;
	/**
	 * Raw change bytes; getChangeXmlString decodes them with the platform default charset.
	 */
	private byte[] changeXml;
	private byte[] negativeChangeXml;
	private DeviceConfigChangeType changeType;
	private Integer id;
	private String commitComment;
	private String applicationName;
	private Integer crId;
	private String processingComments;
    /**
     * Must be set before the no-argument getTimeStampString() meets a non-null timestamp, because
     * that method formats through it.
     */
    private TimeZoneLocaleHelper timeZoneHelper;
		
	public String getProcessingComments() {
		return processingComments;
	}

	public void setProcessingComments(String processingMessage) {
		this.processingComments = processingMessage;
	}

	public Integer getCrId() {
		return crId;
	}

	public void setCrId(Integer crId) {
		this.crId = crId;
	}

	public String getCommitComment() {
		return commitComment;
	}
	public void setCommitComment(String commitComment) {
		this.commitComment = commitComment;
	}
	/**
	 * Exposes this getter for sorting and filtering under the entity attribute appName, the same
	 * name used by getApplicationNameString.
	 */
	@Sortable(entityAttrName="appName")
	@Filterable(entityAttrName="appName")
	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDevice_id() {
		return device_id;
	}
	public void setDevice_id(Integer device_id) {
		this.device_id = device_id;
	}

	@Sortable(entityAttrName="authors")
	@Filterable(entityAttrName="authors")
	public List<String> getAuthors() {
		return authors;
	}
	
	public void setAuthors(List<String> authors) {
		this.authors = authors;
	}
	
	@Sortable(entityAttrName="timeStamp")
	@Filterable(entityAttrName="timeStamp")
	public Long getTimeStamp() {
		return timeStamp;
	}
	
	public void setTimeStamp(Long timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	public byte[] getChangeXml() {
		return changeXml;
	}
	
	public void setChangeXml(byte[] changeXml) {
		this.changeXml = changeXml;
	}

	public byte[] getNegativeChangeXml() {
		return negativeChangeXml;
	}
	
	public void setNegativeChangeXml(byte[] negativeChangeXml) {
		this.negativeChangeXml = negativeChangeXml;
	}
	
	@Sortable(entityAttrName="changeType")
	public DeviceConfigChangeType getChangeType() {
		return changeType;
	}
	
	public void setChangeType(DeviceConfigChangeType changeType) {
		this.changeType = changeType;
	}
		
	public String getMOID() {
		return MOID;
	}

	public void setMOID(String MOID) {
		this.MOID = MOID;
	}
		
	/**
	 * Creates the list on first use and skips an author already present by equals, so the list
	 * keeps insertion order without duplicates.
	 */
	public void addAuthor(String author) {
		if (authors == null) {
			authors = new ArrayList<String>();
		}
		if (!authors.contains(author)) {
			authors.add(author);
		}
	}

	/**
	 * Splits on exactly a comma plus a space, the separator that getAuthorsString writes: "a, b"
	 * gives [a, b], while "a,b" stays one entry. The input must not be null, and a string without
	 * the separator gives a one-element list.
	 */
	public static List<String> parseAuthors(String authorsStr) {
		String [] authorArray = authorsStr.split(", ");
		int i = 0;
		List<String> retList = new ArrayList<String>();
		while (authorArray.length != i) {
			retList.add(authorArray[i++]);
		}
		
		return retList;
	}
   /**
    * Also filterable by appName; null, empty or the literal text "null" all become "NA".
    */
   @Filterable (entityAttrName="appName")
   public String getApplicationNameString (){
	   String applicationName = getApplicationName ();
	
		if (applicationName == null || applicationName.length() == 0 || applicationName.equals("null")) {
		    applicationName = NOT_AVAILABLE;
		}	
		return applicationName;
   }
   
 
   /**
    * Uses the same fallback rule as the application name, but the default text is "None".
    */
   public String getCommitCommentString (){
	   String commitComment = getCommitComment ();
		if (commitComment == null || commitComment.length() == 0 || commitComment.equals("null")) {
			commitComment = NONE;
		}
	return commitComment;
		
   }
   
   /**
    * Appends each author followed by ", ", then cuts the last two characters, so [a, b] gives "a,
    * b, " and then "a, b". A null or empty list, or a single author named "null", returns "NA".
    */
   public String getAuthorsString() {
		String authorStr = new String();
		if (authors != null) {
			Iterator<String> itr = getAuthors().iterator();
		    while (itr.hasNext()) {
		    	authorStr = authorStr.concat(itr.next() + ", ");
		    }
		}
		// trim() is only used for the test; the cut itself removes the trailing comma and space
		// from the untrimmed string.
		if (authorStr.trim().endsWith(",")) {
			authorStr = authorStr.substring(0, authorStr.length() - 2);
		}
		if (authorStr.length() == 0 || authorStr.equals("null")) {
			authorStr = NOT_AVAILABLE;
		}
		return authorStr;
   }
   
   public String getChangeTypeString() {
		String changeTypeStr = NOT_AVAILABLE;
		// CONFIRMED_COMMIT has no case of its own and falls through to default, so it shows as
		// "NA".
		switch(changeType) {
		case INBAND:
			changeTypeStr  = "In-band";
			break;
		case OUTOFBAND_PENDING:
			changeTypeStr  = "Out-of-band (Pending)";
			break;
		case OUTOFBAND_ACCEPTED:
			changeTypeStr  = "Out-of-band (Accepted)";
			break;
		case OUTOFBAND_REJECTED:
			changeTypeStr  = "Out-of-band (Rejected)";
			break;
		case INBAND_CLUSTER:
			changeTypeStr  = "In-band (Edited via cluster)";
			break;
		case OUTOFBAND_CLUSTER:
			changeTypeStr  = "Out-of-band (Resolved via cluster)";
			break;
		default:
			changeTypeStr  = NOT_AVAILABLE;
			break;
		}
		return changeTypeStr;
	}
	
	/**
	 * A null timestamp yields "NA" without touching the helper; otherwise the epoch milliseconds
	 * are wrapped in a Date and formatted by the stored helper.
	 */
	@Filterable (entityAttrName="timeStamp")
	public String getTimeStampString (){
		String timestampStr = null;
		Long timeStamp = getTimeStamp ();
		if (timeStamp != null) {
			Date date = null;
			date = new Date(timeStamp.longValue());
			timestampStr = getTimeZoneHelper().dateToString(date);
		}
		if (timeStamp == null || timeStamp.equals("")) {
		    timestampStr = NOT_AVAILABLE;
		}		

		return timestampStr;
		
}
	/**
	 * Stores the given helper on this object before formatting, so later calls without an argument
	 * reuse it.
	 */
	public String getTimeStampString (TimeZoneLocaleHelper helper){
		setTimeZoneHelper(helper);
		return getTimeStampString ();
	}
	
	/**
	 * Returns null rather than "NA" when no change bytes are set, and getDiffMessage relies on
	 * that null to detect absence.
	 */
	public String getChangeXmlString() {
		String changeXmlStr = null;
		
		if (changeXml != null) {
			changeXmlStr  = new String(getChangeXml());
		}
		
		return changeXmlStr ;
	}
	
	public String getConfigurationChangeView () {
		return "View";
	}
	
	/**
	 * Puts processingComments first and the change XML text right after it, with no separator, so
	 * "note" and "<x/>" give "note<x/>". If both are null the result is "NA".
	 */
	public String getDiffMessage() {
	    String diffMessage = null;
	    
	    if(processingComments != null )
	    {
	    	diffMessage = processingComments;
	    }
	    
		if (getChangeXmlString() != null)
	    {
			if(diffMessage != null)
				diffMessage = diffMessage.concat(getChangeXmlString());
			else
				diffMessage = getChangeXmlString();
	    }	
	  
	    if (diffMessage == null) {
		    	diffMessage = NOT_AVAILABLE;
	    }
		
		return diffMessage;
	}

    /**
     * Defaults to 0, which updateChangeTypeUsingResolvingAction treats as a rejection.
     */
    private int resolvingAction = 0;

    public void setResolvingAction(int action)
    {
        this.resolvingAction = action;
    }

    public int getResolvingAction()
    {
        return this.resolvingAction;
    }

    /**
     * Each constant carries a fixed int code from 0 to 6 in declaration order, read through
     * getValue().
     */
    public enum DeviceConfigChangeType {
		INBAND (0), // this is in-band change
		OUTOFBAND_PENDING(1),// out of band and pending admin action
		OUTOFBAND_ACCEPTED (2), // out-of-band and accepted.
		OUTOFBAND_REJECTED (3), // out-of-band and rejected.
		INBAND_CLUSTER(4), // In-band change from cluster rep.
		OUTOFBAND_CLUSTER(5), // out-of-band resolved by cluster rep.
		CONFIRMED_COMMIT(6); //in-band and confirmed commit.

		int value;
		DeviceConfigChangeType (int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}
	}

    /**
     * Orders by descending id: when the other id is larger this returns 1, so this entry sorts
     * after it. It never returns 0, so equal ids also give -1, and both ids must be non-null.
     */
    @Override
    public int compareTo(DeviceConfigChangeLogDO o) {
        if ((o.id.intValue()-id.intValue()) > 0)
             return 1;
        else
             return -1;
    }
    /**
     * Action 0 sets OUTOFBAND_REJECTED and 1 sets OUTOFBAND_ACCEPTED; any other value leaves
     * changeType unchanged.
     */
    public void updateChangeTypeUsingResolvingAction()
    {
        if(this.resolvingAction == 0)
            this.changeType = DeviceConfigChangeType.OUTOFBAND_REJECTED;
        else if(resolvingAction == 1)
            this.changeType = DeviceConfigChangeType.OUTOFBAND_ACCEPTED;
    }
	public TimeZoneLocaleHelper getTimeZoneHelper() {
		return timeZoneHelper;
	}
	public void setTimeZoneHelper(TimeZoneLocaleHelper timeZoneHelper) {
		this.timeZoneHelper = timeZoneHelper;
	}
}
