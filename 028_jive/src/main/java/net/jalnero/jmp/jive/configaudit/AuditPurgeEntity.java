package net.jalnero.jmp.jive.configaudit;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored purge setting of one virtual network's configuration audits: by days (keep that many days) or by count.
 */
@Entity
@Table(name = "ConfigAuditPurge")
public class AuditPurgeEntity
{
    @Id @GeneratedValue public int id;
    public String vnetworkHostname;
    public boolean daysSelected;
    /**
     * This is stored as text, but the purge parses it as an int, so it must hold a whole number.
     */
    public String purgeDaysArg;
}
