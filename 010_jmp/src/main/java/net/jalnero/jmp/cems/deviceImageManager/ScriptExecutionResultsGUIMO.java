/*
 * Carries a deployment status string and two separate lists of DeployImageScriptBundleJobMO
 * results, one for pre-scripts and one for post-scripts, for display. All fields start null until
 * set.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.util.List;

public class ScriptExecutionResultsGUIMO {
    private String imageDeploymentStatus;
    private List<DeployImageScriptBundleJobMO> preScriptsResult;
    private List<DeployImageScriptBundleJobMO> postScriptsResult;


    public List<DeployImageScriptBundleJobMO> getPreScriptsResult(){
        return preScriptsResult;
    }

    /**
     * Like setPostScriptsResult, keeps the caller's list itself rather than a copy, so later
     * changes to that list show through the getter.
     */
    public void setPreScriptsResult(List<DeployImageScriptBundleJobMO> list){
        this.preScriptsResult = list;
    }

    public List<DeployImageScriptBundleJobMO> getPostScriptsResult() {
        return postScriptsResult;
    }

    public void setPostScriptsResult(List<DeployImageScriptBundleJobMO> postScriptsResult) {
        this.postScriptsResult = postScriptsResult;
    }

    /**
     * gets the image deployment job status
     * @return
     */
    public String getImageDeploymentStatus() {
        return imageDeploymentStatus;
    }

    /**
     * Sets the image deployment job status
     * @param imageDeploymentStatus
     */
    public void setImageDeploymentStatus(String imageDeploymentStatus) {
        this.imageDeploymentStatus = imageDeploymentStatus;
    }
}
