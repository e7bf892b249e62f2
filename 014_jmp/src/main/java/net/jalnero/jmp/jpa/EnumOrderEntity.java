package net.jalnero.jmp.jpa;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Entity that holds an enum number and an order number.
 * This is abstract, it should only be used for inheritance
 *
 */
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
public abstract class EnumOrderEntity extends OptimisticEntity {
    
    /**
     * enumValue holds the enum number and enumOrder a separate ordering number, so sorting by
     * enumOrder can differ from sorting by enumValue.
     */
    @Basic
    protected int enumValue;
    @Basic
    protected int enumOrder;
    
    public int getEnumValue() {
        return enumValue;
    }
    
    public void setEnumValue(int value) {
        this.enumValue = value;
    }
    
    public int getEnumOrder() {
        return enumOrder;
    }
    
    public void setEnumOrder(int order) {
        this.enumOrder = order;
    }
}
