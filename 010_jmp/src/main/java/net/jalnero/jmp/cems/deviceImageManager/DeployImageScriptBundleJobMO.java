/*
 * Describes one script run linked to an image deploy job: the script's id, name and parameters, a
 * rule type and rule data, its place in the run order, and how it finished, with remarks. It
 * extends JobResultObj and adds only plain fields with getters and setters, checking and deriving
 * nothing.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 * The annotation names the CEMSDatabaseChange topic as this type's notification destination.
 */
@JmpNotification(destination="topic/CEMSDatabaseChange")
public class DeployImageScriptBundleJobMO extends JobResultObj {

  /**
   * Each constant carries the display text that toString returns, so SUCCESS prints as "Success"
   * and NOOPERATION as "No-Operation" rather than as the constant name.
   */
  public enum ScriptExecutionStatusEnum
  {
      FAILURE ("Failure"),
      SUCCESS ("Success"),
      NOOPERATION ("No-Operation");
      /**
       * Final and set once by the private constructor, so each constant's text is fixed.
       */
      private final String name;
      private ScriptExecutionStatusEnum(String s) {
          name = s;
      }
      public String toString(){
         return name;
      }
  }
        private int scriptId;
        /**
         * Id of the deploy job this script entry belongs to; like scriptId and sequence it is 0
         * until set.
         */
        private int deployJobId;      
      private String scriptName;
      private String scriptParameters;
        private String ruleType;
        private String ruleData;
        /**
         * Position of the script in its run order, stored as given with no check for gaps or
         * duplicates.
         */
        private int sequence;
        /**
         * Null until setScriptExecutionStatusEnum is called, so readers must allow for a status
         * that was never recorded.
         */
        ScriptExecutionStatusEnum scriptExecutionStatusEnum;
        private String executionRemarks;
        private String executionType;
        
        public int getScriptId() {
                  return scriptId;
          }
        public void setScriptId(int scriptId) {
                  this.scriptId = scriptId;
          }
        

          public int getDeployJobId() {
                return deployJobId;
        }
        public void setDeployJobId(int deployJobId) {
                this.deployJobId = deployJobId;
        }
        
        public String getScriptName() {
                return scriptName;
        }
        public void setScriptName(String scriptName) {
                this.scriptName = scriptName;
        }
        
        public String getScriptParameters() {
                return scriptParameters;
        }
        public void setScriptParameters(String pmpParameters) {
                this.scriptParameters = pmpParameters;
        }
        public String getRuleType() {
                return ruleType;
        }
        public void setRuleType(String ruleType) {
                this.ruleType = ruleType;
        }
        public int getSequence() {
                return sequence;
        }
        public void setSequence(int sequence) {
                this.sequence = sequence;
        }
        
        public String getRuleData() {
                return ruleData;
        }
        public void setRuleData(String ruleData) {
                this.ruleData = ruleData;
        }
        
        
        public ScriptExecutionStatusEnum getScriptExecutionStatusEnum() {
                return scriptExecutionStatusEnum;
        }
        public void setScriptExecutionStatusEnum(ScriptExecutionStatusEnum scriptExecutionStatusEnum) {
                this.scriptExecutionStatusEnum = scriptExecutionStatusEnum;
        }
        
        
        public String getExecutionRemarks() {
                return executionRemarks;
        }
        public void setExecutionRemarks(String executionRemarks) {
                this.executionRemarks = executionRemarks;
        }

        public String getExecutionType() {
                return executionType;
        }
        public void setExecutionType(String executionType) {
                this.executionType = executionType;
        }


}
