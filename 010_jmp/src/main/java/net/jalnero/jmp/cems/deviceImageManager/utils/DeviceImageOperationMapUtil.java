/*
 * Translates device-image install options between the generic string map held by an OperationRowMO
 * and the typed DeviceImageInstallOptionsMO on a DeviceImageOperationRowMO. addToGenericMO writes
 * each option as text under one of the key constants, and addToSpecificMO reads the same keys back
 * through Boolean.valueOf and mapInteger. A value therefore survives the round trip only while
 * both directions use the same keys and text formats.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageOperationRowMO;
import net.jalnero.jmp.cmp.jobManager.operation.OperationRowMO;

public class DeviceImageOperationMapUtil {
    /**
     * Each constant is the map key for the option of the same name. Both conversion methods use
     * these keys, so renaming one makes values already stored under the old key read back as false
     * or 0.
     */
    public static final String useAlreadyDownloadedImage = "useAlreadyDownloadedImage";
    public static final String snapShotRequired = "snapShotRequired";
    public static final String validateImage = "validateImage";
    public static final String bestEffortLoad = "bestEffortLoad";
    public static final String removePkgAfterInstallation = "removePkgAfterInstallation";
    public static final String rebootDevice = "rebootDevice";
    public static final String rebootAfterXMinutes = "rebootAfterXMinutes";
    public static final String cleanUpExistingImageOnDevice = "cleanUpExistingImageOnDevice";
    public static final String rebootFormerMasterRE = "rebootFormerMasterRE";
    public static final String upgradeFormermasterRE = "upgradeFormermasterRE";
    public static final String savePackageFileCopies = "savePackageFileCopies";
    public static final String conventionalUpgrade = "conventionalUpgrade";
    public static final String upgradeBackupREOnly = "upgradeBackupREOnly";

    public static void addToSpecificMO(OperationRowMO opMO,
            DeviceImageOperationRowMO deviceImageOpMO) {
        Map<String, String> map = opMO.getMap();
        // With no map, the target row keeps whatever options it already had, and no options object
        // is created or attached.
        if (map == null)
            return;
        DeviceImageInstallOptionsMO options = new DeviceImageInstallOptionsMO();
        // The new object is attached before it is filled. Every field is then set from the map,
        // replacing any options the row held before.
        deviceImageOpMO.setOptions(options);
        // Boolean.valueOf gives true only for the text "true" in any letter case. A missing key,
        // null or any other text gives false.
        options.setUseAlreadyDownloadedImage(Boolean.valueOf(map
                .get(useAlreadyDownloadedImage)));
        options.setSnapShotRequired(Boolean.valueOf(map
                .get(snapShotRequired)));
        options.setValidateImage(Boolean.valueOf(map.get(validateImage)));
        options.setBestEffortLoad(Boolean.valueOf(map.get(bestEffortLoad)));
        options.setRemovePkgAfterInstallation(Boolean.valueOf(map.get(removePkgAfterInstallation)));
        options.setRebootDevice(Boolean.valueOf(map.get(rebootDevice)));
        options.setRebootAfterXMinutes(mapInteger(map, rebootAfterXMinutes));
        options.setCleanUpExistingImageOnDevice(Boolean.valueOf(map.get(cleanUpExistingImageOnDevice)));
        options.setRebootFormerMasterRE(Boolean.valueOf(map.get(rebootFormerMasterRE)));
        options.setUpgradeFormermasterRE(Boolean.valueOf(map.get(upgradeFormermasterRE)));
        options.setSavePackageFileCopies(Boolean.valueOf(map.get(savePackageFileCopies)));
        options.setConventionalUpgrade(Boolean.valueOf(map.get(conventionalUpgrade)));
        options.setUpgradeBackupREOnly(Boolean.valueOf(map.get(upgradeBackupREOnly)));
    }

    /**
     * Reads a numeric option. A missing key gives 0, while text that is not a decimal integer
     * throws NumberFormatException: "15" gives 15, but "15m" throws.
     */
    public static int mapInteger(Map<String, String> map, String field) {
        String valueString = map.get(field);
        if (valueString == null)
            return 0;
        return Integer.valueOf(valueString);
    }

    /**
     * The row must already hold options, because every put reads a field from them. Each key is
     * overwritten, so older values for these keys in the map are replaced.
     */
    public static void addToGenericMO(DeviceImageOperationRowMO deviceImageOpMO,
            OperationRowMO opMO) {
        DeviceImageInstallOptionsMO options = deviceImageOpMO.getOptions();
        Map<String, String> map = opMO.getMap();
        // A missing map is created and stored on the row, so the puts below land in the row's own
        // map.
        if (map == null) {
            map = new HashMap<String, String>();
            opMO.setMap(map);
        }
        map.put(useAlreadyDownloadedImage, Boolean.toString(options.isUseAlreadyDownloadedImage()));
        map.put(snapShotRequired, Boolean.toString(options.getSnapShotRequired()));
        map.put(validateImage, Boolean.toString(options.getValidateImage()));
        map.put(bestEffortLoad, Boolean.toString(options.getBestEffortLoad()));
        map.put(removePkgAfterInstallation, Boolean.toString(options.getRemovePkgAfterInstallation()));
        map.put(rebootDevice, Boolean.toString(options.getRebootDevice()));
        // This is the only non-boolean option. It is written as decimal text such as "15", which
        // mapInteger parses back to 15.
        map.put(rebootAfterXMinutes, Integer.toString(options.getRebootAfterXMinutes()));
        map.put(cleanUpExistingImageOnDevice, Boolean.toString(options.isCleanUpExistingImageOnDevice()));
        map.put(rebootFormerMasterRE, Boolean.toString(options.isRebootFormerMasterRE()));
        map.put(upgradeFormermasterRE, Boolean.toString(options.isUpgradeFormermasterRE()));
        map.put(savePackageFileCopies, Boolean.toString(options.isSavePackageFileCopies()));
        map.put(conventionalUpgrade, Boolean.toString(options.isConventionalUpgrade()));
        map.put(upgradeBackupREOnly, Boolean.toString(options.getUpgradeBackupREOnly()));
    }
}
