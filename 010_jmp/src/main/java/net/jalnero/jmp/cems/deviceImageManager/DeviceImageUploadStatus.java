package net.jalnero.jmp.cems.deviceImageManager;

/**
 * This enum will indicate the final result of upload of a deviceImage
 *
 * UPLOAD_SUCCESS - if the upload succeeded.
 * UPLOAD_FAILED -  if the upload failed.
 *
 **/


public enum DeviceImageUploadStatus {
    /**
     * The integer codes 0 and 1 are carried by val() and do not depend on declaration order. Keep
     * them stable if the codes are stored or exchanged, even when constants are reordered.
     */
    UPLOAD_SUCCESS(0), UPLOAD_FAILED(1);

    private final int val;

    DeviceImageUploadStatus(int value) {
        val = value;
    }

    public int val(){

        return this.val;
    }
}
