/*
 * Holds the URI templates for software package resources and the text describing the stage, deploy
 * and verify actions. Interface fields are implicitly public static final, so any implementing or
 * importing class shares one copy.
 */
package net.jalnero.jmp.cems.deviceImageManager.service.util;

public interface PathConstants {
    public static final String IMAGE_MANAGEMENT_PATH_ROOT_URI = "/";
    public static final String IMAGE_MANAGEMENT_PATH_ID = "/{id}";
    public static final String IMAGE_MANAGEMENT_PATH_IMAGES = "/packages";
    /**
     * The [0-9]+ pattern makes the id digits only, so /packages/42 matches while /packages/abc
     * does not.
     */
    public static final String IMAGE_MANAGEMENT_PATH_IMAGES_ID = "/packages/{id:[0-9]+}";
    public static final String IMAGE_MANAGEMENT_PATH_IMAGE_EXEC_STAGE = "/packages/{id:[0-9]+}/exec-stage";
    public static final String IMAGE_MANAGEMENT_PATH_IMAGE_EXEC_STAGE_DESC = "stage software package";
    public static final String IMAGE_MANAGEMENT_PATH_IMAGE_EXEC_DEPLOY = "/packages/{id:[0-9]+}/exec-deploy";
    public static final String IMAGE_MANAGEMENT_PATH_IMAGE_EXEC_DEPLOY_DESC = "deploy software package";
    public static final String IMAGE_MANAGEMENT_PATH_IMAGE_EXEC_VERIFY = "/packages/{id:[0-9]+}/exec-verify";
    public static final String IMAGE_MANAGEMENT_PATH_IMAGE_EXEC_VERIFY_DESC = "verify software package";
    public static final String IMAGE_MANAGEMENT_PATH_IMAGE_DOWNLOAD = "/packages/{id:[0-9]+}/download";
}
