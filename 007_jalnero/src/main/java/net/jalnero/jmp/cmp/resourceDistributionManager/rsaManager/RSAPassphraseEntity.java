package net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager;

import javax.persistence.Entity;
import javax.persistence.Id;

/** The passphrase of the platform's RSA key (one row, id 1). */
@Entity
public class RSAPassphraseEntity
{
    static final int ID = 1;

    /**
     * Every instance starts with id ID, so the table holds at most this one row.
     */
    @Id int id = ID;
    String passphrase;
}
