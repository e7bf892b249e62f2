package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

/**
 * Service to keep X.509 certificate
 *
 */
public interface X509CertificateManager extends JobManagerCallerInterface3, Serializable {
    /**
     * Get the DN of the certificate.
     * @param certId
     * @return certificate DN
     */
    public String getX509CertificateDN(int certId);
    
    /**
     * Gets the expire time of a loaded certificate.
     * @param certId Certificate id to identify a loaded certificate.
     * @return expire time in millis
     */
    public long getX509CertificateExpireTime(int certId);

   /**
    * Get the X.509 format certificate.
    * @param certId
    * @return
    */
    public X509Certificate getX509Certificate(int certId);

    /**
    * Remove the X.509 format certificate by the id.
    * @param certId
    * @param apiContext
    * @throws JMPException
    */
    public X509CertMO removeX509Certificate(int certId, ApiContextInterface apiContext)
            throws JMPException;

    /**
     * Get the user name by the X509 format client certificate.
     * @param certificate
     * @return
     */
    public String getUserNameByCertificate(X509Certificate certificate);
       
    /**
     * Add an X.509 format certificate.
     * @param cert
     * @param apiContext
     */
    public X509CertMO addX509Certificate(X509CertMO cert, ApiContextInterface apiContext)
            throws DuplicateUniqueKeyException, JMPException;

    /**
     * Check whether a certificate has been loaded in JBOSS
     * @param cert the certificate to be checked
     * @param password The password used when loading the certificate.
     * @return
     */
    public boolean isX509CertLoaded(X509Certificate cert, String password);
    
    /**
     * Check whether a CRL has been loaded in JBOSS
     * @param crl the CRL to be checked
     * @return
     */
    public boolean isX509CRLLoaded(byte[] crl);
    
    /**
     * Export a certificate to a file.
     * @param certId uniquely identify a certificate in database
     * @param toFile The file name to export to
     * @throws Exception
     */
    public void exportX509CertToFile(final int certId, final String toFile) throws Exception;
    
    /**
     * Get the raw file name of a certificate
     * @param certId uniquely identify a certificate in database
     * @return filename of the certificate in raw binary format
     */
    public String getX509CertRawFileName(int certId);
    
    /**
     * Get a collection of X509Certificate MOs by type.
     * @param certType
     * @return
     */
    public Collection<X509CertMO> getX509CertInfoByType(String certType);
    
    /**
     * Get the certificate usage/type
     * @param certId uniquely identify a certificate in database
     * @return the certificate type
     */
    public String getX509CertType(int certId);
    
    /**
     * Swith the symlink to server cert chain file
     * @return
     */
    public JobInfoTO webProxySymlinkSwitchJob(final String clientId, ScheduleContext scheduleContext);

    /**
     * Change the name files in auth password file when auth mode changes.
     * @return
     */
    public JobInfoTO handleUserPassword4AuthModeChangeJob(final String clientId, ScheduleContext scheduleContext);
    
    /**
     * Run Apache configuration
     * @return
     */
    public JobInfoTO runX509CaCrlConfigApacheJob(final String clientId, final String oldcacrlFileName,
    		final String newcacrlFileName, ScheduleContext scheduleContext);

    /**
     * Run set SSL Session cache timeout.
     * @return
     */
    public JobInfoTO setSSlSessionCacheTimeoutJob(final String clientId, ScheduleContext scheduleContext);

}
