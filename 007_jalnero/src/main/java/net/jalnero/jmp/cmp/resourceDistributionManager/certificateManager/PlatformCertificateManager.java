/*
 * Manages the platform certificate: it installs one from a certificate plus key and password, or
 * from a PKCS#12 bundle and password. It can also delete or fetch one by id, return the current
 * X.509 certificate and its remaining valid days, and fall back to a default certificate. Calls
 * taking an ApiContext may also throw WebApplicationException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.certificateManager;

import java.security.cert.X509Certificate;

import javax.ejb.EJBException;
import javax.ws.rs.WebApplicationException;

import net.jalnero.jmp.ApiContext;

public interface PlatformCertificateManager {
    
    public enum CertificateFormat { PKCS12, X509 };
    
    public PlatformCertificateMO createX509Certificate(ApiContext apiContext, byte[] certificate, byte[] key, String password) throws WebApplicationException, EJBException;
    
    public PlatformCertificateMO createPkcs12Certificate(ApiContext apiContext, byte[] pkcs12, String password) throws WebApplicationException, EJBException;
    
    public void deleteCertificate(ApiContext apiContext, int id) throws WebApplicationException, EJBException;
    
    public PlatformCertificateMO getCertificate(ApiContext apiContext, int id) throws WebApplicationException, EJBException;
    
    public X509Certificate getX509Cert() throws EJBException;
    
    long getValidDaysLeft() throws EJBException;
    
    public void useDefaultCertificate() throws EJBException;
}
