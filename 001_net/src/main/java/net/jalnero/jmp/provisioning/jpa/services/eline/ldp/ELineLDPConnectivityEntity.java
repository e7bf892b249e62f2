/*
 * Maps an E-Line LDP connectivity record to the ELineLDPConnectivity table as a JPA entity, with
 * an optional bandwidth entity linked one-to-one. The record covers interface, tunnel, VC, MTU,
 * encapsulation and protection settings. A named query returns every record whose svcElement id
 * equals the bound :id parameter. The accessors read and write fields directly with no validation.
 * clone() gives the copy its own bandwidth object and resets its id.
 */
package net.jalnero.jmp.provisioning.jpa.services.eline.ldp;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivitybandwidthEntity;

/**
 * The persistent class for the ELineLDPConnectivity database table.
 * 
 */
@Entity
@Table(name = "ELineLDPConnectivity")
@NamedQueries({ @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.ELineLDPConnectivityEntity.findBySeId", query = "select model from ELineLDPConnectivityEntity model where model.svcElement.id = :id") })
public class ELineLDPConnectivityEntity extends ConnectivityEntity
{
    
    // The value returned by getName() comes from the nb_if_name column; no column is called name.
    @Basic
    @Column(name = "nb_if_name", length = 128)
    private String name;
    
    @Basic
    @Column(name = "address", length = 128)
    private String address;

    // The interface type is stored as a raw byte, and the setter does not restrict which byte
    // values are accepted.
    @Basic
    @Column(name = "nb_if_type", length = 4)
    private byte nbIfType;
    
    @Basic
    @Column(name = "psn_tunnel_endpoint", length = 128)
    private String psnTunnelEndpoint;

    @Basic
    @Column(name = "nb_protect_if", length = 128)
    private String nbProtectIf;

    // vcid is a Java long, so the field can hold values beyond the int range. The length of 11 is
    // only the declared column attribute.
    @Basic
    @Column(name = "vcid", length = 11)
    private long vcid;

    // Stored as a byte rather than a boolean, like ignoreEncapMismatch and lsIgnoreMtuMismatch
    // below. The setter takes any byte, so nothing here limits it to 0 or 1.
    @Basic
    @Column(name = "has_cntrl_word", length = 1)
    private byte hasCntrlWord;

    // No length is given, so this column takes the JPA default length of 255.
    @Basic
    @Column(name = "community")
    private String community;
    
    // With no initializer, a new entity has mtu 0 until setMtu is called.
    @Basic
    @Column(name = "mtu", length = 11)
    private int mtu;
    
    @Basic
    @Column(name = "encap_type", length = 4)
    private byte encapType;
    
    @Basic
    @Column(name = "ignore_encap_mismatch", length = 1)
    private byte ignoreEncapMismatch;
    
    @Basic
    @Column(name = "ls_protect_if", length = 128)
    private String lsProtectIf;
    
    @Basic
    @Column(name = "ls_ignore_mtu_mismatch", length = 1)
    private byte lsIgnoreMtuMismatch;
    
    @Basic
    @Column(name = "ls_end_if", length = 128)
    private String lsEndIf;
    
    // This column is capped at 45 characters, as are lsName and lsEndIfProtectIf, while the other
    // sized string columns in this entity allow 128.
    @Basic
    @Column(name = "control_world", length = 45)
    private String controlWorld;
    
    @Basic
    @Column(name = "ls_name", length = 45)
    private String lsName;
    
    @Basic
    @Column(name = "ls_end_if_protect_if", length = 45)
    private String lsEndIfProtectIf;
    
    // mappedBy = connectivity makes the connectivity field of ConnectivitybandwidthEntity the
    // owning side, so the join column lives in the bandwidth table. optional = true lets this
    // field be null. CascadeType.ALL carries persist, merge and remove through to the bandwidth
    // entity.
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "connectivity", optional = true)
    private ConnectivitybandwidthEntity bandwidth;

    @Override
    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getAddress()
    {
        return this.address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }
    
    public byte getNbIfType()
    {
        return this.nbIfType;
    }

    public void setNbIfType(byte nbIfType)
    {
        this.nbIfType = nbIfType;
    }

    public String getPsnTunnelEndpoint()
    {
        return this.psnTunnelEndpoint;
    }

    public void setPsnTunnelEndpoint(String psnTunnelEndpoint)
    {
        this.psnTunnelEndpoint = psnTunnelEndpoint;
    }

    public String getNbProtectIf()
    {
        return this.nbProtectIf;
    }

    public void setNbProtectIf(String nbProtectIf)
    {
        this.nbProtectIf = nbProtectIf;
    }

    public long getVcid()
    {
        return this.vcid;
    }

    public void setVcid(long vcid)
    {
        this.vcid = vcid;
    }

    public byte getHasCntrlWord()
    {
        return this.hasCntrlWord;
    }

    public void setHasCntrlWord(byte hasCntrlWord)
    {
        this.hasCntrlWord = hasCntrlWord;
    }

    public String getCommunity()
    {
        return this.community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    public int getMtu()
    {
        return this.mtu;
    }

    public void setMtu(int mtu)
    {
        this.mtu = mtu;
    }
    
    public byte getEncapType()
    {
        return this.encapType;
    }

    public void setEncapType(byte encapType)
    {
        this.encapType = encapType;
    }
    
    public byte getIgnoreEncapMismatch()
    {
        return this.ignoreEncapMismatch;
    }

    public void setIgnoreEncapMismatch(byte ignoreEncapMismatch)
    {
        this.ignoreEncapMismatch = ignoreEncapMismatch;
    }
    
    public String getLsProtectIf()
    {
        return this.lsProtectIf;
    }

    public void setLsProtectIf(String lsProtectIf)
    {
        this.lsProtectIf = lsProtectIf;
    }
    
    public byte getLsIgnoreMtuMismatch()
    {
        return this.lsIgnoreMtuMismatch;
    }

    public void setLsIgnoreMtuMismatch(byte lsIgnoreMtuMismatch)
    {
        this.lsIgnoreMtuMismatch = lsIgnoreMtuMismatch;
    }
    
    public String getLsEndIf()
    {
        return this.lsEndIf;
    }

    public void setLsEndIf(String lsEndIf)
    {
        this.lsEndIf = lsEndIf;
    }
    
    public String getControlWorld()
    {
        return this.controlWorld;
    }

    public void setControlWorld(String controlWorld)
    {
        this.controlWorld = controlWorld;
    }
    
    public String getLsName()
    {
        return this.lsName;
    }

    public void setLsName(String lsName)
    {
        this.lsName = lsName;
    }

    public String getLsEndIfProtectIf()
    {
        return this.lsEndIfProtectIf;
    }
    
    public void setLsEndIfProtectIf(String lsEndIfProtectIf)
    {
        this.lsEndIfProtectIf = lsEndIfProtectIf;
    }

    // May return null, because the relation is optional and clone() also tolerates a missing
    // bandwidth.
    public ConnectivitybandwidthEntity getBandwidth()
    {
        return this.bandwidth;
    }
    
    public void setBandwidth(ConnectivitybandwidthEntity bandwidth)
    {
        this.bandwidth = bandwidth;
    }
    
    @Override
    public Object clone()
    {
        ELineLDPConnectivityEntity newObj = (ELineLDPConnectivityEntity)super.clone();
        // A null bandwidth stays as super.clone() left it. Otherwise the copy gets its own cloned
        // ConnectivitybandwidthEntity instead of sharing the original's instance.
        if (this.getBandwidth() != null) {
            newObj.setBandwidth((ConnectivitybandwidthEntity)this.getBandwidth().clone());
        }
        // Resetting the id to 0 keeps the copy from carrying the original's identifier.
        newObj.setId(0);
        return newObj;
    }

}
