/*
 * Holds the switches that steer how an image is installed on a device: mostly boolean options, a
 * reboot delay in minutes, an action string and an optional AdvanceImageDeployOptionsMO. deepCopy
 * builds a new instance through the setters, and toString renders the options as an aligned text
 * block. Four nested enums give display labels for option groups, and each enum's toString returns
 * its label.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class DeviceImageInstallOptionsMO extends AbstractManagedObject implements Serializable{
	/**
	 * Every boolean flag starts false except conventionalUpgrade and useSftp, which start true.
	 */
	private boolean useAlreadyDownloadedImage = false;
	private boolean snapShotRequired = false;
	private boolean validateImage = false;
	private boolean bestEffortLoad = false;
	private boolean removePkgAfterInstallation = false;
	private boolean rebootDevice = false;
	/**
	 * Minutes before reboot; zero by default, and the setter stores any value without a range
	 * check.
	 */
	private int rebootAfterXMinutes = 0;
	private boolean cleanUpExistingImageOnDevice = false;
	private boolean rebootFormerMasterRE = false;
	private boolean upgradeFormermasterRE = false;
	private boolean savePackageFileCopies = false;
	private boolean conventionalUpgrade = true;
	/**
	 * Null unless set, so callers must handle the case where no advanced options were chosen.
	 */
	private AdvanceImageDeployOptionsMO advanceDeployOptions = null;
	private boolean useSftp = true;
	private boolean upgradeBackupREOnly = false;
    	private boolean srxDualRootPartition = false;
	private boolean srxHighAvailabilityDevices= false;
	private boolean upgradePrimaryPartition = false;
	private boolean forceHostUpgrade = false;
	
	/**
	 * A free-form string with no fixed set of values in this class; it stays null until set, and
	 * toString then prints "null".
	 */
	private String action;


    public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	
	
	
    public boolean isUseSftp() {
		return useSftp;
	}

	public void setUseSftp(boolean useSftp) {
		this.useSftp = useSftp;
	}

	public boolean isConventionalUpgrade() {
    	return conventionalUpgrade;
    }

    public void setConventionalUpgrade(boolean conventionalUpgrade) {
    	this.conventionalUpgrade = conventionalUpgrade;
    }

    public boolean isSavePackageFileCopies() {
    	return savePackageFileCopies;
    }

    public void setSavePackageFileCopies(boolean savePackageFileCopies) {
    	this.savePackageFileCopies = savePackageFileCopies;
    }

    public boolean isUpgradeFormermasterRE() {
    	return upgradeFormermasterRE;
    }

    public void setUpgradeFormermasterRE(boolean upgradeFormermasterRE) {
    	this.upgradeFormermasterRE = upgradeFormermasterRE;
    }

    public boolean isRebootFormerMasterRE()
    {
        return rebootFormerMasterRE;
    }

    public void setRebootFormerMasterRE(boolean rebootFormerMasterRE)
    {
        this.rebootFormerMasterRE = rebootFormerMasterRE;
    }

    public AdvanceImageDeployOptionsMO getAdvanceDeployOptions() {
    	return advanceDeployOptions;
    }

    public void setAdvanceDeployOptions(AdvanceImageDeployOptionsMO advanceDeployOptions) {
    	this.advanceDeployOptions = advanceDeployOptions;
    }

    public boolean isUseAlreadyDownloadedImage() {
    	return useAlreadyDownloadedImage;
    }

    public void setUseAlreadyDownloadedImage(boolean useAlreadyDownloadedImage) {
    	this.useAlreadyDownloadedImage = useAlreadyDownloadedImage;
    }

    /**
     * Several boolean accessors here use the get prefix, not is; callers reaching them by name
     * must use the names as written.
     */
    public boolean getSnapShotRequired() {
    	return snapShotRequired;
    }

    public void setSnapShotRequired(boolean snapShotRequired) {
    	this.snapShotRequired = snapShotRequired;
    }

    public boolean getValidateImage() {
    	return validateImage;
    }

    public void setValidateImage(boolean validateImage) {
    	this.validateImage = validateImage;
    }

    public boolean getBestEffortLoad() {
    	return bestEffortLoad;
    }

    public void setBestEffortLoad(boolean bestEffortLoad) {
    	this.bestEffortLoad = bestEffortLoad;
    }

    public boolean getRemovePkgAfterInstallation() {
    	return removePkgAfterInstallation;
    }

    public void setRemovePkgAfterInstallation(boolean removePkgAfterInstallation) {
    	this.removePkgAfterInstallation = removePkgAfterInstallation;
    }

    public boolean getRebootDevice() {
    	return rebootDevice;
    }

    public void setRebootDevice(boolean rebootDevice) {
    	this.rebootDevice = rebootDevice;
    }

    public int getRebootAfterXMinutes() {
    	return rebootAfterXMinutes;
    }

    public void setRebootAfterXMinutes(int rebootAfterMinutes) {
    	this.rebootAfterXMinutes = rebootAfterMinutes;
    }
    
    private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

	public boolean isCleanUpExistingImageOnDevice() {
		return cleanUpExistingImageOnDevice;
	}

	public void setCleanUpExistingImageOnDevice(boolean cleanUpExistingImage) {
		this.cleanUpExistingImageOnDevice = cleanUpExistingImage;
	}

	public boolean getUpgradeBackupREOnly() {
		return upgradeBackupREOnly;
	}

	public void setUpgradeBackupREOnly(boolean upgradeBackupREOnly) {
		this.upgradeBackupREOnly = upgradeBackupREOnly;
	}

	public boolean getSrxDualRootPartition() {
		return srxDualRootPartition;
	}

	public void setSrxDualRootPartition(boolean srxDualRootPartition) {
		this.srxDualRootPartition = srxDualRootPartition;
	}

	public boolean getSrxHighAvailabilityDevices() {
		return srxHighAvailabilityDevices;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in
	 * srxHighAvailabilityDevices.
	 */
	public void setSrxHighAvailabilityDevices(boolean showOnlyHADevices) {
		this.srxHighAvailabilityDevices = showOnlyHADevices;
	}

	public boolean getUpgradePrimaryPartition() {
		return upgradePrimaryPartition;
	}

	public void setUpgradePrimaryPartition(boolean upgradePrimaryPartition) {
		this.upgradePrimaryPartition = upgradePrimaryPartition;
	}

	public boolean getForceHostUpgrade() {
		return forceHostUpgrade;
	}

	public void setForceHostUpgrade(boolean forceHostUpgrade) {
		this.forceHostUpgrade = forceHostUpgrade;
	}



	/**
	 * Creates a fresh instance and copies values across through the setters: moid, every boolean
	 * flag, the reboot delay and the advanceDeployOptions reference as it stands. It does not copy
	 * the AdvanceImageDeployOptionsMO object itself, so both instances point at the same one.
	 */
	public DeviceImageInstallOptionsMO deepCopy() {
		DeviceImageInstallOptionsMO clone = new DeviceImageInstallOptionsMO();
        clone.setMOID(this.moid);
        clone.setAdvanceDeployOptions(advanceDeployOptions);
        clone.setBestEffortLoad(bestEffortLoad);
        clone.setCleanUpExistingImageOnDevice(cleanUpExistingImageOnDevice);
        clone.setConventionalUpgrade(conventionalUpgrade);
        clone.setRebootAfterXMinutes(rebootAfterXMinutes);
        clone.setRebootDevice(rebootDevice);
        clone.setRebootFormerMasterRE(rebootFormerMasterRE);
        clone.setRemovePkgAfterInstallation(removePkgAfterInstallation);
        clone.setSavePackageFileCopies(savePackageFileCopies);
        clone.setSnapShotRequired(snapShotRequired);
        clone.setUpgradeFormermasterRE(upgradeFormermasterRE);
        clone.setUseAlreadyDownloadedImage(useAlreadyDownloadedImage);
        clone.setUseSftp(useSftp);
        clone.setValidateImage(validateImage);
        clone.setUpgradeBackupREOnly(upgradeBackupREOnly);
        clone.setSrxDualRootPartition(srxDualRootPartition);
        clone.setSrxHighAvailabilityDevices(srxHighAvailabilityDevices);
        clone.setUpgradePrimaryPartition(upgradePrimaryPartition);
        clone.setForceHostUpgrade(forceHostUpgrade);
        return clone;
	}


	
	public String toString() {
        // Uses the platform line separator, so the output ends lines with "\n" on some systems and
        // "\r\n" on others.
        String newLine = System.getProperty("line.separator");
        // Adding this Character to a String appends a tab character. The varying tab counts after
        // each label roughly line up the values in one column.
        Character tab = new Character('\t');
        // Starts with a heading line, then one "label, tabs, value" line per option in
        // alphabetical order of label. For example, the useSftp line is "useSftp", four tabs, then
        // "true" by default, and every line ends with the separator.
        StringBuilder sb = new StringBuilder("Device Image Installation Parameters"+ newLine);
        sb.append("action"+ tab+tab+tab+tab+action+newLine);
        sb.append("bestEffortLoad"+ tab+tab+tab+bestEffortLoad+newLine);
        sb.append("cleanUpExistingImageOndevice"+ tab+cleanUpExistingImageOnDevice+newLine);
        sb.append("conventionalUpgrade"+ tab+tab+conventionalUpgrade+newLine);
        sb.append("moid"+ tab+tab+tab+tab+moid+newLine);
        sb.append("rebootAfterXMinutes"+ tab+tab+rebootAfterXMinutes+newLine);
        sb.append("rebootDevice"+ tab+tab+tab+rebootDevice+newLine);
        sb.append("rebootFormerMasterRE"+ tab+tab+rebootFormerMasterRE+newLine);
        sb.append("removePkgAfterInstallation"+ tab+removePkgAfterInstallation+newLine);
        sb.append("savePackageFileCopies"+ tab+tab+savePackageFileCopies+newLine);
        sb.append("snapShotRequired"+ tab+tab+snapShotRequired+newLine);
        sb.append("srxDualrootPartition"+ tab+tab+srxDualRootPartition+newLine);
        sb.append("srxHighAvailabilityDevices"+ tab+srxHighAvailabilityDevices+newLine);
        sb.append("upgradeBackupREOnly"+ tab+tab+upgradeBackupREOnly+newLine);
        sb.append("upgradeFormerMasterRE"+ tab+tab+upgradeFormermasterRE+newLine);
        sb.append("useAlreadyDownloadedImage"+ tab+useAlreadyDownloadedImage+newLine);
        sb.append("useSftp"+ tab+tab+tab+tab+useSftp+newLine);
        sb.append("validateImage"+ tab+tab+tab+validateImage+newLine);
        
        
        return sb.toString();
	}



	/**
	 * Labels for options shared by deployment modes. SNAP_SHOT_REQUIRED and ARCHIVE_SNAP_SHOT have
	 * the same label, so the label alone cannot tell them apart.
	 */
	public enum CommonDeploymentOptions {
        USE_DOWNLOADED_IMAGE("Use image already downloaded to device"),
        CLEANUP_EXISTING_IMAGE("Delete any existing image before download"),
        SNAP_SHOT_REQUIRED("Archive data (Snapshot)"),
        REMOVE_PKG_AFTER_INSTALLATION("Remove the package after successful installation"),
        SNAP_SHOT("Snapshot"),
        ARCHIVE_SNAP_SHOT("Archive data (Snapshot)");
        private String displayString;

        private CommonDeploymentOptions(String displayString) {
            this.displayString = displayString;
        }

        @Override
        public String toString() {
            return displayString;
        }
    }

    /**
     * A nested enum is static anyway, so the explicit modifier changes nothing; toString returns
     * the display label.
     */
    public static enum ConventionalDeploymentOptions {
        VALIDATE_IMAGE("Check compatibility with current configuration"),
        BEST_EFFORT("Load succeeds if at least one statement valid"),
        REBOOT_DEVICE("Reboot device after successful installation"),
        UPGRADE_BACKUP_RE_ONLY("Upgrade Backup Routing Engine only"),
        SRX_DUAL_PARTITION("Dual-Root partitioning for SRX"),
        UPGRADE_ROOT_PARTITION("Upgrade primary root partition"),
        FORCE_HOST_UPGRADE("Force host upgrade");
        private String displayString;

        private ConventionalDeploymentOptions(String displayString) {
            this.displayString = displayString;
        }

        @Override
        public String toString() {
            return displayString;
        }
    }

    /**
     * Display labels for this option group; toString returns the label, not the constant name.
     */
    public enum IssuDeploymentOptions {
        UPGRADE_FROM_MASTER_RE("Upgrade the former Master with new image"),
        REBOOT_FORMER_MASTER_RE("Reboot the former Master after a successful installation"),
        SAVE_PACKAGE_FILE_COPIES("Save copies of the package file on the device");
        private String displayString;

        private IssuDeploymentOptions(String displayString) {
            this.displayString = displayString;
        }

        @Override
        public String toString() {
            return displayString;
        }
    }

    /**
     * Display labels for script-bundle options; as in the enums above, toString returns the label.
     */
    public enum AdvancedDeploymentOptions {
        USE_SAME_PRE_POST_SCRIPT("Select same pre script bundle for post script bundle"),
        DEPLOY_ENABLE_BUNDLE_FIRST("Deploy and Enable Script bundle before execution"),
        DISABLE_AFTER_EXECUTION("Disable scripts after execution");
        private String displayString;

        private AdvancedDeploymentOptions(String displayString) {
            this.displayString = displayString;
        }
        @Override
        public String toString() {
            return displayString;
        }
    }

}
