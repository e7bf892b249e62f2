/*
 * Maps rows of FACmdResultAttribute with two basic string columns and no constraints declared
 * here, so either may be null. getName overrides the inherited accessor and returns the stored
 * attribute name.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * One name/value attribute of a functional audit command result.
 */
@Entity
@Table(name = "FACmdResultAttribute")
public class FACmdResultAttributeEntity extends OptimisticEntity {
    @Basic
    private String name;

    @Basic
    private String value;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
