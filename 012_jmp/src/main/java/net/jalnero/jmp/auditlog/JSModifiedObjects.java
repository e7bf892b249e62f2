/*
 * Plain data holder that describes one operation: an optional job id, a description, the objects
 * it touched and a flag that marks it as a read. The nested JSModifiedObject carries name, type
 * and detail strings for each touched object. The setters only assign, so neither class checks or
 * copies what it is given.
 */
package net.jalnero.jmp.auditlog;

import java.util.List;

/**
 * Holds the information about the objects modified and a description about the operation
 */
public class JSModifiedObjects {

    /**
     * Boxed, so it stays null until a job id is set.
     */
    private Integer jobId;
    private String description;
    /**
     * setObjects stores the caller's list itself, so later changes to that list show through
     * getObjects.
     */
    private List<JSModifiedObject> objects;
    private boolean isExplicitGet;    // if true, indicate that operation was actually get operation

    /**
     * Leaves every reference field null and the flag false until the setters run.
     */
    public JSModifiedObjects() {}

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<JSModifiedObject> getObjects() {
        return objects;
    }

    public void setObjects(List<JSModifiedObject> objects) {
        this.objects = objects;
    }

    public boolean isExplicitGet() {
        return isExplicitGet;
    }

    public void setExplicitGet(boolean isExplicitGet) {
        this.isExplicitGet = isExplicitGet;
    }

   /**
     * Contains info about an object that was modified.
     */
    public static class JSModifiedObject {

        /**
         * Each of the three strings is independent and may stay null.
         */
        private String modifiedObjectName;
        private String modifiedObjectType;
        private String modifiedObjectDetail;

        public String getModifiedObjectName() {
            return modifiedObjectName;
        }

        public void setModifiedObjectName(String modifiedObjectName) {
            this.modifiedObjectName = modifiedObjectName;
        }

        public String getModifiedObjectType() {
            return modifiedObjectType;
        }

        public void setModifiedObjectType(String modifiedObjectType) {
            this.modifiedObjectType = modifiedObjectType;
        }

        public String getModifiedObjectDetail() {
            return modifiedObjectDetail;
        }

        public void setModifiedObjectDetail(String modifiedObjectDetail) {
            this.modifiedObjectDetail = modifiedObjectDetail;
        }
    }

}
