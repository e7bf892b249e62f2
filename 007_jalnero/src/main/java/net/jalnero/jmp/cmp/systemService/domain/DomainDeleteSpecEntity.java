package net.jalnero.jmp.cmp.systemService.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;

/** The domain delete spec (/domain/&lt;app&gt;-domain-delete-spec.xml) an application loaded at its start. */
@Entity
public class DomainDeleteSpecEntity
{
    /**
     * Keyed by application name, so loading a spec again replaces that application's earlier one.
     */
    @Id String appName;
    @Lob String specXml;
}
