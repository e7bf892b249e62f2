/*
 * Gathers the advanced choices for an image deploy job: three script-handling flags, a pre and a
 * post script bundle name, and a pre and a post list of script rows. It is passed, beside
 * DeviceImageInstallOptionsMO and a ScheduleContext, to the advanced deploy methods of
 * DeployImageSchedulerRemote, and saveTemporaryScriptJobResults takes it with a job id. Every
 * member is a plain field behind a getter and setter, so nothing is validated or derived here.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptRowClientData;

public class AdvanceImageDeployOptionsMO extends AbstractManagedObject
                      implements Serializable {

    /**
     * All three flags start false, so a new instance asks for none of the extra script handling
     * until a caller sets them.
     */
    private boolean useSameScriptsSetForPreAndPost = false;
        private boolean deployEnableScriptBundleBeforeExecution = false;
        private boolean disableScriptsAfterExecution = false; 
        /**
         * Bundle names stay null until set, and nothing here checks that they agree with the
         * script row lists.
         */
        private String preScriptBundle;
        private String postScriptBundle;
        /**
         * Both lists start empty rather than null, so a fresh instance can be iterated or appended
         * to through its getter; the getters hand out the live list, not a copy.
         */
        private List<ScriptRowClientData> preScriptRowClientDatas = new LinkedList<ScriptRowClientData>();
        private List<ScriptRowClientData> postScriptRowClientDatas = new LinkedList<ScriptRowClientData>();

        public AdvanceImageDeployOptionsMO() {
    }

    public boolean isUseSameScriptsSetForPreAndPost() {
                return useSameScriptsSetForPreAndPost;
        }

        public void setUseSameScriptsSetForPreAndPost(
                        boolean useSameScriptsSetForPreAndPost) {
                this.useSameScriptsSetForPreAndPost = useSameScriptsSetForPreAndPost;
        }

        public boolean isDeployEnableScriptBundleBeforeExecution() {
                return deployEnableScriptBundleBeforeExecution;
        }

        public void setDeployEnableScriptBundleBeforeExecution(
                        boolean deployEnableScriptBundleBeforeExecution) {
                this.deployEnableScriptBundleBeforeExecution = deployEnableScriptBundleBeforeExecution;
        }

        public boolean isDisableScriptsAfterExecution() {
                return disableScriptsAfterExecution;
        }

        public void setDisableScriptsAfterExecution(boolean disableScriptsAfterExecution) {
                this.disableScriptsAfterExecution = disableScriptsAfterExecution;
        }

    public List<ScriptRowClientData> getPreScriptRowClientDatas() {
                return preScriptRowClientDatas;
        }

        public void setPreScriptRowClientDatas(
                        List<ScriptRowClientData> preScriptRowClientDatas) {
                // The given list is stored as is, so passing null replaces the empty default, and
                // later changes the caller makes to that list show up here.
                this.preScriptRowClientDatas = preScriptRowClientDatas;
        }

        public List<ScriptRowClientData> getPostScriptRowClientDatas() {
                return postScriptRowClientDatas;
        }

        public void setPostScriptRowClientDatas(
                        List<ScriptRowClientData> postScriptRowClientDatas) {
                this.postScriptRowClientDatas = postScriptRowClientDatas;
        }

        public String getPreScriptBundle() {
        return preScriptBundle;
    }

    public void setPreScriptBundle(String preScriptBundle) {
        this.preScriptBundle = preScriptBundle;
    }

    public String getPostScriptBundle() {
        return postScriptBundle;
    }

    public void setPostScriptBundle(String postScriptBundle) {
        this.postScriptBundle = postScriptBundle;
    }

    /**
     * Stays null until setMOID is called; the setter keeps whatever string it gets.
     */
    private String moid = null;

  public String getMOID() {
    return moid;
  }

  public void setMOID(String MOID) {
    moid = MOID;
  }

}
