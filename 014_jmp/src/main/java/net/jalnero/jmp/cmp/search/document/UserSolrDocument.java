/*
 * Solr bean for one user row, indexed under object type User. Its SearchIndexInfo annotation
 * tracks the USER table and reads rows with SQL whose column aliases match this class's field
 * names, such as firstName AS userFirstName. Only fields carrying @Field are bound by SolrJ.
 * passwordType and expiryDate carry none and serve only as inputs from which the setters derive
 * passwordStatus. Several setters turn raw column values into display text instead of storing them
 * as given.
 */
package net.jalnero.jmp.cmp.search.document;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.systemService.security.PasswordTypeEnum;
import net.jalnero.jmp.cmp.systemService.security.RBACRoleAccessTypeItf;
import net.jalnero.jmp.cmp.systemService.security.UserTO;

import org.apache.solr.client.solrj.beans.Field;

@SuppressWarnings("serial")
@SearchIndexInfo(objectType = "User", displayName = "User", hiddenFields = {
		"assignedDomains", "domainName" }, dataHandler = "cmp.UserAssignedDomainSearchDataHandlerEJB", entityClass = "net.jalnero.jmp.cmp.systemService.jpa.security.UserEntity", fixedFields = {
		"name", "userFirstName", "userLastName" }, hasOwnner = false, jumpInfo = @JumpInfo(taskId = "UserMgt", filterkey = "NameFilter@PARAM_STRING_TYPE@name"),
        moClass = "net.jalnero.jmp.cmp.systemService.security.UserTO", ownnerType = "User", tagging = true, rbac = false, onDbChange = @DbChangeListener(
		trackedDbTables = { @DbTable(tableId = 29, tableName = "USER", type = DbTable.Type.PRIMARY) }, dataFetchSql = "SELECT id, domainId, name, firstName AS userFirstName, lastName AS userLastName, primaryEmail AS userEmail, authMode AS userType, status AS userStatus, passwordType, expiryDate, lockOutStatus AS lockedOut , readOnly, roleType FROM USER "), vtl = "#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end")
public class UserSolrDocument extends AbstractSolrDocument implements Serializable {
    private static final long serialVersionUID = 1L;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "First Name")
    String userFirstName;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Last Name")
    String userLastName;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Email")
    String userEmail;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "User Type")
    String userType;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Status")
    String userStatus;

    // Has no setter of its own: setPasswordType and setExpiryDate each recompute it through
    // getPasswordStatus, so it combines whichever of the two was set last with the other's current
    // value.
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Password Status")
    String passwordStatus;
   
    // Ordinal of PasswordTypeEnum held as a string; not indexed itself.
    String passwordType;

    // Expiry time as a string of epoch milliseconds, parsed by getPasswordStatus; not indexed
    // itself.
    String expiryDate;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "GUI/API Access")
    String roleType;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Locked out")
    String lockedOut;

    @Field
    @FieldInfo(type = FieldType.BOOLEAN, displayName = "read only", indexed = true, multiValued = false, stored = false, simpleSearch = false)
    Boolean readOnly;

    // Neither domain list is selected by dataFetchSql, and assignedDomains is also listed in
    // hiddenFields.
    @Field
    @FieldInfo(type = FieldType.INT, multiValued = true, displayName = "Assigned Domains", simpleSearch = false, stored = false)
    List<Integer> assignedDomains;

    @Field
    @FieldInfo(type = FieldType.TEXT, multiValued = true, displayName = "Assigned Domain Names", indexed=true, simpleSearch = false, stored = false)
    List<String> assignedDomainName;

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {

        this.userType = userType;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    // Computes the status from the current field values without changing any field. A null
    // expiryDate gives a null Timestamp, and a null passwordType falls back to ordinal 0. For
    // example, passwordType "1" and expiryDate "0" pass PasswordTypeEnum.values()[1] and a
    // Timestamp at the epoch to UserTO.findPasswordStatus. A non-numeric string throws
    // NumberFormatException, and an ordinal outside the enum throws
    // ArrayIndexOutOfBoundsException.
    public String getPasswordStatus() {
        // This local shadows the expiryDate field, which is read here only through getExpiryDate.
        Timestamp expiryDate = null;
        if (getExpiryDate() != null) {
            expiryDate = new Timestamp(Long.parseLong(getExpiryDate()));
        }
        int idx = 0;
        if (null != getPasswordType()) {
            idx = Integer.parseInt(getPasswordType());
        }
        PasswordTypeEnum passwordtype = PasswordTypeEnum.values()[idx]; 
        return UserTO.findPasswordStatus(expiryDate, passwordtype).toString();
    }

    public String getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(String passwordType) {
        this.passwordType = passwordType;
        // Recomputing here matters when the expiry date was set first, because that earlier
        // computation used ordinal 0 in place of the real password type.
        this.passwordStatus = this.getPasswordStatus();
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        // If passwordType is still null at this point, the status uses ordinal 0 until
        // setPasswordType recomputes it.
        this.passwordStatus = this.getPasswordStatus();
    }

    public String getRoleType() {
        return roleType;
    }

    // Expects a numeric ordinal: for example, "1" selects UserRoleAccessType.values()[1], and
    // UserTO's display string for that value is stored. getRoleType therefore returns text, not
    // the number given. Null or non-numeric input throws NumberFormatException.
    public void setRoleType(String roleType) {
        int idx = Integer.parseInt(roleType);
        RBACRoleAccessTypeItf.UserRoleAccessType rt = RBACRoleAccessTypeItf.UserRoleAccessType.values()[idx];
        this.roleType = UserTO.getRoleTypeString(rt);
    }

    public String getLockedOut() {
        return lockedOut;
    }

    // Appends a space to whatever is passed, so a null argument is stored as the text "null ".
    public void setLockedOut(String lockedOut) {
        this.lockedOut = lockedOut + " ";
    }

    public List<Integer> getAssignedDomains() {
        return assignedDomains;
    }

    public void setAssignedDomains(List<Integer> assignedDomains) {
        this.assignedDomains = assignedDomains;
    }

    public List<String> getAssignedDomainName() {
        return assignedDomainName;
    }

    public void setAssignedDomainName(List<String> assignedDomainName) {
        this.assignedDomainName = assignedDomainName;
    }

    public Boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

}
