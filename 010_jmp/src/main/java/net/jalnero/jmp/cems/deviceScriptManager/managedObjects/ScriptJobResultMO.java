/*
 * Holds one script job's outcome on top of the inherited job result: which script, whether it was
 * added or deleted, its status and its remarks. The two nested enums print readable labels through
 * toString instead of their constant names. The remarks setter rewrites newlines as HTML line
 * breaks before storing them, so the stored text is ready for HTML display.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 * Script Job results
 */
@JmpNotification( destination = "topic/CEMSDatabaseChange" )
public class ScriptJobResultMO extends JobResultObj {

    String scriptID;

    String scriptName;

    ActionTypeEnum actionType;

    ScriptJobStatusEnum scriptJobStatus;

    String jobRemarks;

    /**
     * Job status whose toString gives the label, so INPROGRESS prints as "Inprogress" while name()
     * and valueOf still use the constant name.
     */
    public static enum ScriptJobStatusEnum {
        FAILED("Failed"), 
        SUCCESS("Success"),
        INPROGRESS("Inprogress");
        
        private final String name;

        private ScriptJobStatusEnum(String name) {
            this.name = name;
        }

        public String toString() {
            return this.name;
        }
    }
    
    /**
     * Kind of script action; Add_Script prints as "Add Script", but valueOf still needs
     * "Add_Script".
     */
    public static enum ActionTypeEnum{
        Add_Script( "Add Script"), 
        Delete_Script("Delete Script");

        private final String name;

        private ActionTypeEnum(String name) {
            this.name = name;
        }

        public String toString() {
            return this.name;
        }
    }
    
    public String getScriptID(){
        return this.scriptID;
    }
    
    public void setScriptID(String scriptID){
        this.scriptID = scriptID;
    }
    
    public String getScriptName(){
        return this.scriptName;
    }
    
    public void setScriptName(String scriptName){
        this.scriptName = scriptName;
    }
    
    public ActionTypeEnum getActionType(){
        return this.actionType;
    }
    
    public void setActionType(ActionTypeEnum actionType){
        this.actionType = actionType;
    }
    
    /**
     * Marked sortable on entity attribute scriptJobStatus; the getter returns the enum, whose
     * toString is the display label.
     */
    @Sortable( entityAttrName = "scriptJobStatus" )
    public ScriptJobStatusEnum getScriptJobStatus(){
        return this.scriptJobStatus;
    }
    
    public void setScriptJobStatus(ScriptJobStatusEnum scrJobStatus){
        this.scriptJobStatus = scrJobStatus;
    }
    
    @Sortable( entityAttrName = "jobRemarks" )
    public String getJobRemarks(){
        return this.jobRemarks;
    }
    
    /**
     * Stores the remarks already converted: setJobRemarks("line1\nline2") makes getJobRemarks
     * return "line1<br>line2", and null stays null.
     */
    public void setJobRemarks(String jobRemarks){
        this.jobRemarks= convertToHTML(jobRemarks);
    }
    
    /**
     * Null until setMOID is called.
     */
    private String moid = null;
    public void setMOID(String id) {
        moid = id;
    }
    public String getMOID() {
        return moid;
    }
    
    /**
     * Convert the given string to html string.  Introduce line breaks when "\n" is found.
     * @param message
     * @return converted string
     */
    private String convertToHTML(String message)
    {
        if(message == null)
            return null;
        // The pattern matches each newline character, so a "\r\n" pair becomes "\r<br>" because
        // only the \n is replaced.
        message = message.replaceAll("\n", "<br>");
        return message;
    }
    
}
