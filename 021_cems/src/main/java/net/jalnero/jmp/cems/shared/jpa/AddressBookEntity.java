/*
 * JPA entity that ties a named address book to the managed element that hosts it. All of the
 * book's addresses are kept in one large text column rather than one row per address.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * A named address book of a device, its addresses kept as one text blob.
 */
@Entity
@NamedQueries({
    // Filters by name alone, not by device, so books of different devices that share a name all
    // come back.
    @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.AddressBookEntity.findAddressBookByName",
        query = "select a from AddressBookEntity a where a.name = :name")
})
@Table(name = "AddressBook")
public class AddressBookEntity extends OptimisticEntity {

    private String name;

    // The length of 1048576 characters sizes the generated column for the whole address text. It
    // applies to schema generation only.
    @Lob
    @Column(length = 1048576)
    private String addresses;

    /** owning side of the device's addressbook collection */
    @ManyToOne(fetch = FetchType.LAZY)
    private ManagedElementEntity hostingMe;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddresses() { return addresses; }
    public void setAddresses(String addresses) { this.addresses = addresses; }
    public ManagedElementEntity getHostingMe() { return hostingMe; }
    public void setHostingMe(ManagedElementEntity hostingMe) { this.hostingMe = hostingMe; }
}
