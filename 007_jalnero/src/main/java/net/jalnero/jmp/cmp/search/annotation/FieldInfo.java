package net.jalnero.jmp.cmp.search.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specify a data field's displayable name and data type.
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldInfo {
   
    /**
     * Decides how the field is indexed; its string form is the schema type name, for example INT
     * becomes "int".
     */
    FieldType type();
    
    
    /**
     * Marks the field as part of the document's key.
     */
    boolean isKey() default false;
    
    /** during xml document creation for ingestion, this field is required to have a not null value */
    boolean required() default false;
    
    /** true if this field should be searchable in simple search, otherwise it isn't searchable */
    boolean simpleSearch() default true;

    /** true if this field could be multi-valued, typically a list, otherwise it is not */
    boolean multiValued() default false;

    /** boolean that indicates the value of the field can be used for display in search result */
    public boolean stored() default true;
    /** boolean that specifies whether to create an inverted index for the field */
    public boolean indexed() default true;
    /** boolean to omit the norms associated with indexed fields. normally this is how we want to speed up indexing */
    public boolean omitNorms() default false;
    
    /** The name of the field that this entity field will be copied to. */
	public String dest() default "";

    /**
     * Use the displayName if you want to have different name for the field in search result page.
     * Otherwise, the field name is used.
     */
    String displayName() default "";
}
