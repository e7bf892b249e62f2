/*
 * Holds one platform certificate, optionally with its private key. It also keeps the certificate's
 * subject, issuer, serial number, signature algorithm and validity dates as plain fields. Setting
 * the certificate through a constructor or setX509Cert fills those fields from it. Calling their
 * setters directly afterwards can make them disagree with the stored certificate. getKeyPair pairs
 * the certificate's public key with the stored private key, so it needs a certificate set first.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.certificateManager;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import net.jalnero.jmp.AbstractManagedObject;

public class PlatformCertificateMO extends AbstractManagedObject {
    private static final long serialVersionUID = 1L;

    private int id;

    private String moid;
    
    private String name;

    private String issuerName;
    
    private Date notAfter;
    
    private Date notBefore;

    private String serialNumber;

    private String sigAlgName;

    private boolean removable;

    private X509Certificate x509Cert;

    private PrivateKey key;

    public PlatformCertificateMO() {

    }

    /**
     * Leaves x509Cert null, so getKeyPair throws NullPointerException until a certificate is set.
     */
    public PlatformCertificateMO(final PrivateKey key) {
        setKey(key);
    }

    public PlatformCertificateMO(final X509Certificate x509Cert) {
        setX509Cert(x509Cert);
    }

    /**
     * The key is set before the certificate, so a null certificate throws only after the key has
     * been stored.
     */
    public PlatformCertificateMO(final X509Certificate x509Cert, final PrivateKey key) {
        setKey(key);
        setX509Cert(x509Cert);
    }

    /**
     * The private half is null when no key was set; a null certificate throws NullPointerException
     * here.
     */
    public KeyPair getKeyPair() {
        return new KeyPair(getX509Cert().getPublicKey(), getKey());
    }

    public PrivateKey getKey() {
        return key;
    }

    /**
     * Final, so a subclass cannot change what the constructors do when they call this setter.
     */
    public final void setKey(final PrivateKey key) {
        this.key = key;
    }

    public X509Certificate getX509Cert() {
        return x509Cert;
    }

    /**
     * Derives the display fields from the certificate; a null argument throws before any field
     * changes. Names use RFC 1779 form, such as "CN=host, O=Org", and the serial number is the
     * BigInteger in decimal. The x509Cert field is assigned only after every derived field has
     * been set.
     */
    public final void setX509Cert(final X509Certificate x509Cert) {
        setName(x509Cert.getSubjectX500Principal().getName(X500Principal.RFC1779));
        setIssuerName(x509Cert.getIssuerX500Principal().getName(X500Principal.RFC1779));
        setSerialNumber(x509Cert.getSerialNumber().toString());
        setSigAlgName(x509Cert.getSigAlgName());
        setNotBefore(x509Cert.getNotBefore());
        setNotAfter(x509Cert.getNotAfter());
        this.x509Cert = x509Cert;
    }

    /**
     * Independent of id; the value is whatever setMOID stored, or null.
     */
    @Override
    public String getMOID() {
        return moid;
    }

    @Override
    public void setMOID(final String moid) {
        this.moid = moid;
    }

    public int getId() {
        return id;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    /**
     * Holds the certificate subject name unless setName later overwrote it.
     */
    @Override
    public String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public final void setIssuerName(final String issuerName) {
        this.issuerName = issuerName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public final void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSigAlgName() {
        return sigAlgName;
    }

    public final void setSigAlgName(final String sigAlgName) {
        this.sigAlgName = sigAlgName;
    }

    public Date getNotAfter() {
        return notAfter;
    }

    public void setNotAfter(final Date notAfter) {
        this.notAfter = notAfter;
    }

    public Date getNotBefore() {
        return notBefore;
    }

    public void setNotBefore(final Date notBefore) {
        this.notBefore = notBefore;
    }

    /**
     * False unless set, since nothing in this class derives it from the certificate.
     */
    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(final boolean removable) {
        this.removable = removable;
    }
}
