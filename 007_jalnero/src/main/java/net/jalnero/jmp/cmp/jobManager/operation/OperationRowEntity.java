/*
 * Maps one row of an operation to the OperationRow table. A row holds its position within its
 * owning OperationEntity, the object it acts on, the action, script settings and a category status
 * stored by enum name. The class only holds values, and each field except id is written through
 * its setter. Nothing here checks that objectMOID, category and categoryId agree with each other.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One row of an operation, at its sequence: the object it works on (objectMOID, "category:id";
 * its category and id also stored apart to be counted) and the action on it.
 */
@Entity
@Table(name = "OperationRow")
public class OperationRowEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the id through an identity column, so the id reads 0 until the insert
     * has run.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    /**
     * Many rows point to one operation; the foreign key sits on this table, and setOperation is
     * what links a row to its operation.
     */
    @ManyToOne
    private OperationEntity operation;
    /**
     * Position of the row within its operation; OperationRowImpl.runOperationStep finds a step's
     * row by the operation id plus this sequence.
     */
    private int sequence;
    private String objectMOID;
    private String category;
    private int categoryId;
    private String action;
    private String objectName;
    private String type;
    private String scriptType;
    private String description;
    /**
     * The constant's name is stored, not its ordinal, so renaming a CategoryStatusEnum constant
     * breaks existing rows, while reordering the constants does not.
     */
    @Enumerated(EnumType.STRING)
    private CategoryStatusEnum categoryStatus;
    /**
     * New rows start with the script enabled unless setScriptEnable(false) is called.
     */
    private boolean scriptEnable = true;
    private String scriptVersion;

    public int getId() { return id; }
    public OperationEntity getOperation() { return operation; }
    public void setOperation(OperationEntity operation) { this.operation = operation; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public String getObjectMOID() { return objectMOID; }
    public void setObjectMOID(String objectMOID) { this.objectMOID = objectMOID; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getScriptType() { return scriptType; }
    public void setScriptType(String scriptType) { this.scriptType = scriptType; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public CategoryStatusEnum getCategoryStatus() { return categoryStatus; }
    public void setCategoryStatus(CategoryStatusEnum categoryStatus) { this.categoryStatus = categoryStatus; }
    public boolean isScriptEnable() { return scriptEnable; }
    public void setScriptEnable(boolean scriptEnable) { this.scriptEnable = scriptEnable; }
    public String getScriptVersion() { return scriptVersion; }
    public void setScriptVersion(String scriptVersion) { this.scriptVersion = scriptVersion; }
}
