/*
 * Base Solr bean for indexed objects. Each @Field member maps to a document field of the same name
 * when SolrJ binds it, and @FieldInfo records that field's schema traits: type, key, required,
 * stored, multi-valued and simple search. The uuid key is meant to combine objectType and recId,
 * and createUuid builds that form. Owners, references, tags and permission labels each hold
 * several values. Subclasses add their own annotated fields and inherit these accessors.
 */
package net.jalnero.jmp.cmp.search.document;

import java.util.List;

import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;

import org.apache.solr.client.solrj.beans.Field;

/**
 * All solr document table should extend this class
 */
public abstract class AbstractSolrDocument {

        /**
         * Joins objectType and recId in createUuid, so any code that splits a uuid back into its
         * parts depends on this same separator.
         */
        public final static String UUID_SEPARATOR = ":";

        @Field
        @FieldInfo(type=FieldType.STRING, isKey=true, required=true, simpleSearch=false, stored=true)
        String uuid;

        @Field
        @FieldInfo(type=FieldType.TEXT, stored=true)
        String name;

        @Field
        @FieldInfo(type=FieldType.STRING, required=true, simpleSearch=false, stored=true)
        String recId;

        @Field
        @FieldInfo(type=FieldType.STRING, required=true, simpleSearch=false, stored=true)
        String objectType;

        /* Owners of the object, e.g. Domain=...:User=...*/
        @Field
        @FieldInfo(type=FieldType.STRING, simpleSearch=false, multiValued=true, stored=true)
        List<String> owners;

        /* Objects referenced by the current objects*/
        @Field
        @FieldInfo(type=FieldType.STRING, simpleSearch=false, multiValued=true)
        List<String> referencedObjs;

        /*User-defined tags*/
        @Field
        @FieldInfo(type=FieldType.TEXT, simpleSearch=true, multiValued=true)
        List<String> tags;

        /*Permision lable obj (setup by RBAC module)*/
        @Field
        @FieldInfo(type=FieldType.TEXT, simpleSearch=false, multiValued=true, stored=true)
        List<String> permissionLabels;

        /*The domain id of this object*/
        @Field
        @FieldInfo(type=FieldType.STRING, simpleSearch=false, multiValued=false, stored=true)
        String domainid;

        public String getDomainid() {
            return domainid;
        }

        public void setDomainid(String domainid) {
            this.domainid = domainid;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * Builds the key as objectType, separator, recId, so ("Device", "42") gives "Device:42".
         * Either null argument throws IllegalArgumentException, but empty strings pass through
         * unchanged.
         */
        public static String createUuid(String objectType, String recId) {
            if (objectType == null || recId == null) {
                throw new IllegalArgumentException("Parameter objectType and recId can't be null!");
            }

            return objectType + UUID_SEPARATOR + recId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRecId() {
            return recId;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }

        public String getObjectType() {
            return objectType;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public List<String> getOwners() {
            return owners;
        }

        /**
         * Stores the caller's list reference as is, so later changes to that list show through
         * this document; the other list setters behave the same way.
         */
        public void setOwners(List<String> owners) {
            this.owners = owners;
        }

        public List<String> getReferencedObjs() {
            return referencedObjs;
        }

        public void setReferencedObjs(List<String> referencedObjs) {
            this.referencedObjs = referencedObjs;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<String> getPermissionLabels() {
            return permissionLabels;
        }

        public void setPermissionLabels(List<String> permissionLabels) {
            this.permissionLabels = permissionLabels;
        }

}
