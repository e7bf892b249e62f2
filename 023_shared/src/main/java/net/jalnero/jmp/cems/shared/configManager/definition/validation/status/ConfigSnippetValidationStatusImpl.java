/*
 * Collects the errors and warnings found while validating a config snippet and turns them into a
 * final verdict. Callers add errors and warnings first and then call finalize() once. That call
 * locks the object and sets the status to FAILURE if any error was added, and to SUCCESS
 * otherwise. Until then the status stays UNDETERMINED, so isValid() and isInvalid() both return
 * false. The error and warning lists are created only on their first add, and the getters hide a
 * null list behind a new empty one.
 */
package net.jalnero.jmp.cems.shared.configManager.definition.validation.status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationError;
import net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus;
import net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationWarning;

/**
 * Implementation of Interface ConfigSnippetValidationStatus for storing and retrieving results of syntax and data 
 * validation of a ConfigSnippet 
 */
public class ConfigSnippetValidationStatusImpl implements Serializable, ConfigSnippetValidationStatus 
{
    private static final long serialVersionUID = 2199426146873832183L;
    
    /**
     * Starts as UNDETERMINED and is changed only by finalize().
     */
    private Status status = Status.UNDETERMINED;
    /**
     * Both lists stay null until their first add; the methods treat null the same as an empty
     * list.
     */
    private List<ConfigSnippetValidationError> errors;
    private List<ConfigSnippetValidationWarning> warnings;
    
    private boolean locked = false; // Whether this object is locked against changes (read-only); this flag is raised after processing is done
                                    // and errors or success flag was set 
    
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus#isValid()
     */
    @Override
    public boolean isValid()
    {
        return this.status.equals(Status.SUCCESS);
    }
    
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus#isInvalid()
     */
    @Override
    public boolean isInvalid()
    {
        return this.status.equals(Status.FAILURE);
    }
    
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus#getErrors()
     */
    @Override
    public List<ConfigSnippetValidationError> getErrors()
    {
        // When no error was added, each call returns a fresh empty list, so adding to that list
        // stores nothing here; otherwise it returns the stored list itself.
        return (this.errors == null) ? new ArrayList<ConfigSnippetValidationError>() : this.errors;
    }
    
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus#getWarnings()
     */
    @Override
    public List<ConfigSnippetValidationWarning> getWarnings()
    {
        return (this.warnings == null) ? new ArrayList<ConfigSnippetValidationWarning>() : this.warnings;
    }
    
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus#hasWarnings()
     */
    @Override
    public boolean hasWarnings()
    {
        // A null list and an empty list both count as having no warnings.
        return this.warnings != null && this.warnings.size() > 0;
    }
    
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus#finalize()
     */
    @Override
    public void finalize()
    {
        // A second call fails instead of recomputing the status.
        if (this.locked)
        {
            throw new IllegalStateException ("Cannot finalize object that is already in locked state");
        }
        
        // The lock is raised before the status is set, so every later addError or addErrors call
        // is refused. Example: two added errors give FAILURE; no errors, even with warnings
        // present, give SUCCESS.
        this.locked = true;
        if (this.errors != null && this.errors.size() > 0)
        {
            this.status = Status.FAILURE;
        }
        else
        {
            this.status = Status.SUCCESS;
        }
    }
    
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus#addError(net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationError)
     */
    @Override
    public void addError (ConfigSnippetValidationError error)
    {
        if (this.locked)
        {
            throw new IllegalStateException ("Cannot add additional error to finalized status object");
        }
        
        if (this.errors == null)
        {
            this.errors = new ArrayList<ConfigSnippetValidationError>();
        }
        
        // Stores the object that the Builder builds from the given error, not the argument
        // reference.
        this.errors.add(new ConfigSnippetValidationError.Builder(error).build());
    }
    
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus#addErrors(java.util.List)
     */
    @Override
    public void addErrors(List<ConfigSnippetValidationError> errors) throws IllegalStateException
    {
        if (this.locked)
        {
            throw new IllegalStateException ("Cannot add more errors to finalized status object");
        }
        
        if (this.errors == null)
        {
            this.errors = new ArrayList<ConfigSnippetValidationError>();
        }
         
        // Each entry goes through the Builder as in addError; the single lock check above covers
        // the whole batch.
        for (ConfigSnippetValidationError error : errors)
        {
            this.errors.add(new ConfigSnippetValidationError.Builder(error).build());
        }
    }
   
    /* (non-Javadoc)
     * @see net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationStatus#addWarning(net.jalnero.jmp.cems.configManager.definition.validation.status.ConfigSnippetValidationWarning)
     */
    @Override
    public void addWarning(ConfigSnippetValidationWarning newWarning)
    {
        // A null warning is ignored. This method does not check the lock, so warnings can still be
        // added after finalize().
        if (newWarning == null)
        {
            return;
        }
        
        if (this.warnings == null)
        {
            this.warnings = new ArrayList<ConfigSnippetValidationWarning>();
        }
        
        this.warnings.add (newWarning);
    }
    
    @Override
    public String toString()
    {
        // Shows the status and errors only; warnings and the lock flag are left out.
        return ("ConfigSnippetValidationStatus [status=" + status + 
                ", errors=" + errors + "]");
    }
}
