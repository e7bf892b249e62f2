/*
 * Declares the license operations. These cover listing and looking up licenses, uploading license
 * data under a ScheduleContext, and reading or updating remaining time for a node given by address
 * string. They also cover loading a default trial license, enabling licensing from a contract, and
 * copying a license to a new node. The rest read licenses from the database by path or name, and
 * upgrade or migrate stored license data for a version.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.licenseManager;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public abstract interface  LicenseManager  extends JobManagerCallerInterface3{

    public PagingResult<LicenseManagerMO> getLicenseList(ApiContextInterface ctx) throws JMPException;
    public LicenseManagerMO getLicenseByName(String name,ApiContextInterface ctx) throws JMPException;
    
    public  int uploadLicenseData( LicenseManagerMO license,ScheduleContext sc) throws JMPException;    
    public  int licenseRemaingHours(String nodeip);
    public int licenseRemaingDays(String nodeip);
    public int licenseUpdateHours(String nodeip,int  hours);
    public  void loadDefaultTrialLicense() throws JMPException; 
    /**
     * One overload takes no argument and the other takes the contract as a string.
     */
    public void enableLicenseWithAimContract() throws JMPException;
    public void enableLicenseWithAimContract(String contract) throws JMPException; 
    public  int copyLicenseToNewNode(String nodeIp) throws JMPException;
    public LicenseManagerMO getLicenseFromDb(String path,ApiContextInterface ctx);
    public PagingResult<LicenseManagerMO> getLicenseListDb(ApiContextInterface ctx);
    public LicenseManagerMO getLicenseByNameDb(String Name,ApiContextInterface ctx) throws JMPException;
    public void upgradeLicenseData();
    public void licenseDataMigration(String version);
    
}
