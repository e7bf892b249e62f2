/*
 * Holds one stored X.509 item, a CA certificate, a personal certificate or a CRL as set by
 * certType. It keeps the raw bytes, the parsed certificate fields as strings, and the CRL timing
 * and serials. Times are long epoch-millisecond values where zero or below means unset, and the
 * *String getters turn a positive value into a java.sql.Date and return null otherwise. The static
 * strings give the type codes, key names, file-name tokens and a directory path. The MOID is a
 * plain string, which setMOID can also build from a category and a raw id.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.sql.Date;

import net.jalnero.jmp.AbstractManagedObject;

public class X509CertMO extends AbstractManagedObject {
    
    /**
     * Fixed, so serialized forms stay compatible across recompiles as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public static final String X509_CERT_TYPE_CA = "CA";
    public static final String X509_CERT_TYPE_PERSONAL = "PERSONAL";
    public static final String X509_CERT_TYPE_CRL = "CRL";
    
    /**
     * Unlike the final type codes above, these three are mutable statics, so every reader sees any
     * reassignment.
     */
    public static String ASSOCIATE_USER_X509_CERT = "associateUserX509Cert";
    public static String X509_CERT_RAW_ID = "X509CertRawId";
    public static String CURRENT_USER_DETAIL_VIEW_X509_CERT_RAW_ID = "currentViewX509CertRawId";

    private int                     id;
    /**
     * Epoch milliseconds; the default 0 makes getExpireTimeString return null.
     */
    private long                    expireTime;
    private String                  certType;
    /**
     * Stored and returned by reference, so a caller that changes the array after setCertData or
     * getCertData changes this object.
     */
    private byte[]                  certData;
    private long                    lastUpdate;
    private long                    nextUpdate;
    private String                  crlSerials;

    // for certificates
    private String                  name;
    private String                  issuerName;
    /**
     * The validity bounds are plain strings with no parsing or checking here, unlike expireTime,
     * which is a number.
     */
    private String                  notAfter;
    private String                  notBefore;
    private String                  serialNumber;
    private String                  sigAlgName;
    
    private String                  rawFileName;
    private String                  moid;
    
    public int getId(){
        return this.id;
    }

    public void setId(int id){
        this.id = id;
    }
    
    @Override
    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }
    
    public long getExpireTime() {
        return this.expireTime;
      }
    
    /**
     * Example: expireTime 86400000 gives the Date one day after the epoch; 0 or a negative value
     * gives null.
     */
    public Date getExpireTimeString() {
        if( this.expireTime >0 )
            return new Date(this.expireTime);
        else
            return null;
    }
      
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
     }
    
    public String getCertType(){
        return this.certType;
    }
    
    public void setCertType(String certType){
        this.certType = certType;
    }

    public byte[] getCertData(){
        return this.certData;
    }
    
    public void setCertData(byte[] certData){
        this.certData = certData;
    }

    public String getIssuerName(){
        return this.issuerName;
    }
    
    public void setIssuerName(String issuerName){
        this.issuerName = issuerName;
    }

    public String getNotAfter(){
        return this.notAfter;
    }
    
    public void setNotAfter(String notAfter){
        this.notAfter = notAfter;
    }

    public String getNotBefore(){
        return this.notBefore;
    }
    
    public void setNotBefore(String notBefore){
        this.notBefore = notBefore;
    }

    public String getSerialNumber(){
        return this.serialNumber;
    }
    
    public void setSerialNumber(String serialNumber){
        this.serialNumber = serialNumber;
    }
 
    public String getSigAlgName(){
        return this.sigAlgName;
    }
    
    public void setSigAlgName(String sigAlgName){
        this.sigAlgName = sigAlgName;
    }

    public String getRawFileName(){
        return this.rawFileName;
    }
    
    public void setRawFileName(String rawFileName){
        this.rawFileName = rawFileName;
    }
    
    public long getLastUpdate() {
        return this.lastUpdate;
    }
    
    public Date getLastUpdateString() {
        if( this.lastUpdate >0 )
            return new Date(this.lastUpdate);
        else
            return null;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
    
    public long getNexttUpdate() {
        return this.nextUpdate;
    }
 
    /**
     * Same rule as the other date getters: nextUpdate 0, the default, yields null rather than the
     * epoch date.
     */
    public Date getNextUpdateString() {
        if( this.nextUpdate >0 )
            return new Date(this.nextUpdate);
        else
            return null;
    }
   
    public void setNextUpdate(long nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public void setCrlSerials(String crlSerials) {
        this.crlSerials = crlSerials;
    }
    
    public String getCrlSerials() {
       return this.crlSerials;
    }


    /**
     * Both tokens end in "=", e.g. CERT_ID_TOKEN + 12 gives "certId=12".
     */
    public static final String CERT_ID_TOKEN = "certId=";
    public static final String CERT_FILE_NAME_TOKEN = "fileName=";

    // Files related
    public static final String CA_CERT_DIR = "/etc/pki/tls/ca_certs";

    
    public void setMOID(String moid) {
        this.moid = moid;
    }
    
    /**
     * Same format as in UserProfileTO, e.g. ("CERT", 3) gives "CERT:3".
     */
    public void setMOID(String entyCat, int rawId) {
        this.moid = entyCat + ":" + rawId;      
    }

    public String getMOID() {
        return moid;
    }
}
