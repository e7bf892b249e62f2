package net.jalnero.jmp.cmp.systemService.application;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Stored application setting under its name: a plain value, or a whole setting object with the module it
 * belongs to.
 */
@Entity
@Table(name = "ApplicationSetting")
public class ApplicationSettingEntity
{
    /**
     * The name is the primary key, so each setting name has exactly one row, holding either a
     * plain value or a setting object.
     */
    @Id String name;
    String value;
    String moduleName;
    @Lob Serializable setting;
}
