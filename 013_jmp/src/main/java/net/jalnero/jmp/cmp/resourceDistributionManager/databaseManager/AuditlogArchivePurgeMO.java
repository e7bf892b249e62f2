/*
 * Describes one audit-log archive job on top of the database backup settings it inherits: a cutoff
 * time in epoch milliseconds, an archive-only or archive-and-purge choice, and the archive file
 * name. The cutoff drives both the file name and the job detail text. Both format it through
 * java.sql.Timestamp with the fractional seconds cut off. forgeArchiveFileName must run before
 * getArchiveFileName, toString or getJobDetail can report a name, because until then the name is
 * null.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager;

import java.sql.Timestamp;

public class AuditlogArchivePurgeMO extends DatabaseBackupMO {

	public static enum ACTION {
		ARCHIVE,
		ARCHIVE_PURGE
	};
	
    /**
     * Epoch milliseconds; the job detail text describes the archived logs as those before this
     * time.
     */
    private long logEntryCutoffTimestamp;
    private ACTION action;		/* Archive only or archive and purge audit log entries from log table */ 

    private String archiveFileName;										// file naming format:		JunosSpaceAuditLog_YYYY-MM-dd_hh-mm-ss_timestamp.csv.gz
    /**
     * The prefix and suffix wrap the cutoff text and the creation millis, so changing either
     * changes every new name and the display form.
     */
    private String fileNameTail = ".csv.gz";
    private String fileNameHeader = "JunosSpaceAuditLog_";
    
    public long getLogEntryCutoffTimestamp() {
        return this.logEntryCutoffTimestamp;
    }
    public void setLogEntryCutoffTimestamp(long ts) {
        this.logEntryCutoffTimestamp = ts;
    }
    
    public ACTION getAction() {
    	return this.action;
    }
    public void setAction(ACTION actionType) {
    	this.action = actionType;
    }
    
    public String getJobDetail() {
        String timeString = new Timestamp(this.getLogEntryCutoffTimestamp()).toString();
        // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f..., so cutting at the last dot drops the
        // fractional part and leaves whole seconds.
        timeString = timeString.substring(0, timeString.lastIndexOf('.'));
    	String detail = "Audit Logs before " + timeString;
		// Any mode other than remote or local leaves only the cutoff sentence, with no destination
		// added.
		if (this.getMode().equals("remote")) {
    		detail += " was archived to file "+this.getArchiveFileName()+" at remote server "+this.getIp();
    	}
    	else if (this.getMode().equals("local")) {
    		detail += " was archived to /var/lib/mysql/archive/"+this.getArchiveFileName()+" on local server.";
    	}
        return detail;
    }

    public String toString() {
    	return this.getArchiveFileName();
    }
    
    public String getArchiveFileName() {
    	return this.archiveFileName;
    }
    
    /**
     * Appends the current wall-clock millis, so two calls give different names unless they fall in
     * the same millisecond, while the cutoff part stays fixed for a fixed cutoff.
     */
    public void forgeArchiveFileName() {									// file naming format:		JunosSpaceAuditLog_YYYY-MM-dd_hh-mm-ss_timestamp.csv.gz
        long scheduleAsLong = System.currentTimeMillis();
        String dateTime = Long.toString(scheduleAsLong);
        this.archiveFileName = generateRawFileName() + "_" + dateTime + this.fileNameTail;
    }
    
    /**
     * Same shape as the forged name, but a fixed placeholder stands where the creation millis go,
     * so it can be shown before any name is forged.
     */
    public String getDisplayArchiveFileName() {								// JunosSpaceAuditLog_YYYY-MM-dd_hh-mm-ss_xx...x.csv.gz
    	return generateRawFileName() + "_" + "xx...x" + this.fileNameTail;
    }
      
    private String generateRawFileName() {
        String timeString = (new Timestamp(this.getLogEntryCutoffTimestamp())).toString();
        timeString = timeString.substring(0, timeString.lastIndexOf('.'));
        
        // Turns the space into an underscore and each colon into a hyphen, so yyyy-mm-dd hh:mm:ss
        // becomes yyyy-mm-dd_hh-mm-ss with no spaces or colons left for the file name.
        char[] chars = timeString.toCharArray();
        for(int i = 0 ; i< chars.length; i++)
        {
       	 String charString = Character.toString(chars[i]);
       	 if(charString.equals(" ")) {
       		 chars[i]='_';
       	 } else if(charString.equals(":")) {
       		 chars[i]='-';
       	 }
        }
        timeString = String.valueOf(chars);
        
        return this.fileNameHeader + timeString;
    }
}
