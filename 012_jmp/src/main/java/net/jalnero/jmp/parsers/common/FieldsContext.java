package net.jalnero.jmp.parsers.common;

import java.io.Serializable;

import net.jalnero.jmp.criteria.SelectionCriteria;

/**
 * This context will be build by the FieldParser from the fields query string.
 *
 */
public class FieldsContext implements Serializable{

    private SelectionCriteria selectCriteria;

    /**
     * Keeps the criteria as given; null is accepted and returned as is.
     */
    public FieldsContext(SelectionCriteria selectCriteria){
        this.selectCriteria = selectCriteria;
    }

    public SelectionCriteria getSelectCriteria(){
        return selectCriteria;
    }
}
