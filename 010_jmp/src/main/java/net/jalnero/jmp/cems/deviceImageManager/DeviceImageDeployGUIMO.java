/*
 * Carries what a user picked for an image deploy in the UI: the image's name, version and MD5
 * text, the selected devices and tags, a schedule with a separate start date and time, the install
 * options with the last ISSU and conventional selections, advanced deploy options and several
 * flags. DeployImageSchedulerRemote takes it in its object selector methods and in
 * getCombinedInstallOptions, which builds one install options object from it. Every field is a
 * plain holder with no validation; object and list fields are null until set, and setters store
 * the given reference without copying.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

public class DeviceImageDeployGUIMO extends AbstractManagedObject implements
      Serializable {

   public DeviceImageDeployGUIMO() {
   }

   
   /**
    * Image name, MD5 and version stay null until set; the MD5 is kept as text and is neither
    * computed nor checked here.
    */
   private String deviceImageName = null;
   private String imageFileMD5 = null;
   private String deviceImageVersion = null;

   
   public String getDeviceImageVersion() {
      return deviceImageVersion;
   }


   public void setDeviceImageVersion(String deviceImageVersion) {
      this.deviceImageVersion = deviceImageVersion;
   }


   public String getImageFileMD5() {
      return imageFileMD5;
   }


   public void setImageFileMD5(String imageFileMD5) {
      this.imageFileMD5 = imageFileMD5;
   }


   private boolean dualRE = false;

   /**
    * Both getter spellings and both setter spellings read and write the single dualRE field, so a
    * value set through either name is seen through both.
    */
   public  boolean getDualRE() { return dualRE; };
     public  boolean  getdualRE() { return dualRE; };
     public  void setDualRE(boolean srxHighAvailabilityDevices) { dualRE = srxHighAvailabilityDevices; };
     public void setdualRE(boolean srxHighAvailabilityDevices) { dualRE = srxHighAvailabilityDevices; };


     private boolean dummyImgName = false;

      public boolean isDummyImgName() {
          return dummyImgName;
      }

      public void setDummyImgName(boolean dummyImgName) {
          this.dummyImgName = dummyImgName;
      }

     /**
      * Stage the image even on devices where it is already staged.
      */
     private boolean forceStage = false;

      public boolean isForceStage() {
          return forceStage;
      }

      public void setForceStage(boolean forceStage) {
          this.forceStage = forceStage;
      }

   /**
    * @return Returns the deviceImageName.
    */
   public String getDeviceImageName() {
      return deviceImageName;
   }

   /**
    * @param deviceImageName
    *            The deviceImageName to set.
    */
   public void setDeviceImageName(String deviceImageName) {
      this.deviceImageName = deviceImageName;
   }

   /**
    * The install options in use are held apart from the last ISSU and conventional selections
    * below; setting one of these three references does not change the others.
    */
   private DeviceImageInstallOptionsMO installOptions = null;

   public DeviceImageInstallOptionsMO getInstallOptions() {
      return this.installOptions;
   }

   public void setInstallOptions(
         DeviceImageInstallOptionsMO installOptions) {
      this.installOptions = installOptions;
   }


   /**
    * Null, not empty, until set, so readers must check before iterating.
    */
   private List<DeviceDO> selectedDevices;


   
   public List<DeviceDO> getSelectedDevices() {
      return selectedDevices;
   }

   public void setSelectedDevices(List<DeviceDO> selectedDevices) {
      this.selectedDevices = selectedDevices;
   }


   private ScheduleTO schedule;
   private List<String> selectedTags;
    
   // last used ISSU options selection
   private DeviceImageInstallOptionsMO issuOptionsSelection = null;
   // last used conventional install options selection
   private DeviceImageInstallOptionsMO conventionalInstallOptions = null;
   
   /**
    * Start date defaults to null and start time to 0; they are stored apart from schedule, and
    * nothing here keeps the three in step.
    */
   private Date startDate = null;
   private long startTime = 0;
   
      
   private String moid = null;

   public String getMOID() {
      return moid;
   }

   public void setMOID(String MOID) {
      moid = MOID;
   }
   
   public Date getStartDate()
   {
      return startDate;
   }
   
   public void setStartDate(Date sd) {
      this.startDate = sd;
   }
   
   public long getStartTime()
   {
      return this.startTime;
   }
   
   public void setStartTime(long st) {
      this.startTime = st;
   }


   /**
    * Null until set; the scheduler's advanced object selector methods also take an
    * AdvanceImageDeployOptionsMO as their own argument beside this bean.
    */
   private AdvanceImageDeployOptionsMO advanceDeployOptions=null;
   
   public AdvanceImageDeployOptionsMO getAdvanceDeployOptions()
   {
      return advanceDeployOptions;
   }
    public void setAdvanceDeployOptions(AdvanceImageDeployOptionsMO advanceOptions) {
        this.advanceDeployOptions = advanceOptions;
    }

    public DeviceImageInstallOptionsMO getIssuOptionsSelection() {
        return issuOptionsSelection;
    }

    public void setIssuOptionsSelection(DeviceImageInstallOptionsMO issuOptionsSelection) {
        this.issuOptionsSelection = issuOptionsSelection;
    }

    public DeviceImageInstallOptionsMO getConventionalInstallOptions() {
        return conventionalInstallOptions;
    }

    public void setConventionalInstallOptions(DeviceImageInstallOptionsMO conventionalInstallOptions) {
        this.conventionalInstallOptions = conventionalInstallOptions;
    }


    public ScheduleTO getSchedule() {
    return schedule;
  }


  public void setSchedule(ScheduleTO sc) {
    this.schedule = sc;
  }

  public List<String> getSelectedTags() {
    return selectedTags;
  }
  
  public void setSelectedTags(List<String> selectedTags) {
    this.selectedTags = selectedTags;
  }

    /** "true" when the image supports upgrading the host of the device with force. */
    private String forceHostSupportedImage;

    /**
     * Returns the raw string, null when never set, so a null-safe test such as
     * "true".equals(getForceHostSupportedImage()) avoids a NullPointerException.
     */
    public String getForceHostSupportedImage() {
        return forceHostSupportedImage;
    }

    public void setForceHostSupportedImage(String forceHostSupportedImage) {
        this.forceHostSupportedImage = forceHostSupportedImage;
    }
}
