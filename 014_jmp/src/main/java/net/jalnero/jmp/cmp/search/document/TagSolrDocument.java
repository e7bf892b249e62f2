/*
 * Carries one tag into the Solr search index, fed by SQL that reads TAG inner-joined to
 * DomainEntity. The visibility column is selected twice: once kept as an int and once as
 * accessType, whose setter turns it into a word. The domainname column arrives as privateName,
 * whose setter also copies it into the indexed owner field. Only accessType and owner carry
 * @Field, so visibility and privateName are not written by the SolrJ binder.
 */
package net.jalnero.jmp.cmp.search.document;

import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;

import org.apache.solr.client.solrj.beans.Field;

@SearchIndexInfo(objectType = "Tag", displayName = "Tag", 
                 dataHandler = "cmp.TagSearchDataHandleEJB", 
                 hiddenFields = "domainName", 
                 entityClass = "net.jalnero.jmp.cmp.systemService.jpa.tagging.TagEntity", 
                 moClass = "net.jalnero.jmp.cmp.systemService.tagging.Tag", 
                 fixedFields = {"name", "accessType", "owner"},
                 jumpInfo = @JumpInfo(taskId = "TagMgt", filterkey = "TagNameFilter@PARAM_STRING_TYPE@name"),
                 hasOwnner = false, ownnerType="LogicalDevice", tagging = false, rbac=false,
                onDbChange=@DbChangeListener(
                     trackedDbTables={
                             @DbTable(tableId= 15, tableName="TAG", type=DbTable.Type.PRIMARY)
                     }, 
                     dataFetchSql="select TAG.id, TAG.name, TAG.domainid, TAG.visibility, TAG.visibility As accessType, TAG.domainname AS privateName " + 
                                 " from TAG inner join DomainEntity on TAG.domainId=DomainEntity.id "
                     ),
                vtl = "#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end" +
                      "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end" + 
                      "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end"
)
public class TagSolrDocument extends AbstractSolrDocument {

    // Holds the raw visibility code, which is the same column the fetch SQL also aliases as
    // accessType; it is not indexed.
    private int visibility;
    private String privateName;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Access Type")
    private String accessType;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Owner")
    private String owner;

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getPrivateName() {
        return privateName;
    }

    // Setting privateName also sets owner, so the two hold the same value unless setOwner is
    // called afterwards.
    public void setPrivateName(String privateName) {
        this.privateName = privateName;
        // for display
        setOwner(privateName);
    }

    public String getAccessType() {
        return accessType;
    }

    // Matching uses exact strings: "2" and "0" map to their words, and everything else, including
    // "1", null or an unexpected code such as "7", becomes "protected".
    public void setAccessType(String accessType) {
        // 0: private
        // 1: protected
        // 2: public
        if( "2".equals(accessType) ) {
            this.accessType = "public";
        }
        else if( "0".equals(accessType) ) {
            this.accessType = "private";
        }
        else {
            this.accessType = "protected";
        }
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
