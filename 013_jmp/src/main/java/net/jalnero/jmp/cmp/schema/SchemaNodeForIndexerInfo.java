package net.jalnero.jmp.cmp.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Information about a schema node handed to the indexer, built with {@link Builder}.
 * <li>Name = defaults to the last segment of the schema path
 * <li>Title = required
 * <li>Schema Path = required
 * 
 */
public class SchemaNodeForIndexerInfo implements Serializable {
   
   private static final long serialVersionUID = 6779433148815364774L;
   
   private String name;
   private String title;
   private String description;
   private String deviceFamily;   
   private String schemaPath;
   private String originalSchemaPath;
   private List<String> platforms;
   
   /**
    * Cannot be called from outside this class; all other construction goes through a Builder.
    */
   private SchemaNodeForIndexerInfo() {
      
   }
   
   /**
    * The platform list is taken by reference from the Builder, unlike setPlatforms, which copies.
    */
   public SchemaNodeForIndexerInfo(Builder builder) {
      this.name = builder.name;
      this.title = builder.title;
      this.description = builder.description;
      this.deviceFamily = builder.deviceFamily;
      this.schemaPath = builder.schemaPath;
      this.originalSchemaPath = builder.originalSchemaPath;
      this.platforms = builder.platforms;
      
      
   }
   
   
   /**
    * @return the name
    */
   public String getName() {
      return name;
   }
   /**
    * @param name the name to set
    */
   public void setName(String name) {
      this.name = name;
   }
   /**
    * @return the title
    */
   public String getTitle() {
      return title;
   }
   /**
    * @param title the title to set
    */
   public void setTitle(String title) {
      this.title = title;
   }
   /**
    * @return the description
    */
   public String getDescription() {
      return description;
   }
   /**
    * @param description the description to set
    */
   public void setDescription(String description) {
      this.description = description;
   }
   
   
   /**
    * @return the deviceFamily
    */
   public String getDeviceFamily() {
      return deviceFamily;
   }
   /**
    * @param deviceFamily the deviceFamily to set
    */
   public void setDeviceFamily(String deviceFamily) {
      this.deviceFamily = deviceFamily;
   }
   /**
    * @return the schemaPath
    */
   public String getSchemaPath() {
      return schemaPath;
   }
   /**
    * @param schemaPath the schemaPath to set
    */
   public void setSchemaPath(String schemaPath) {
      this.schemaPath = schemaPath;
   }
   /**
    * Set the original schema path as given in the plugin 
    * It could be different from actual path, example plugin.schemaserver.node is same as plugin.node
    * @param originalPath
    */
   public void setOriginalSchemaPath(String originalPath) {
      this.originalSchemaPath = originalPath;
   }
   
   /**
    * Get the original schema path in the plugin descriptor like plugin.schemaserver.node
    * when the schema path is actually plugin.node.
    * @return the original schema path
    */
   public String getOriginalSchemaPath() {
      return originalSchemaPath;
   }
   
   /**
    * @return the platforms
    */
   public List<String> getPlatforms() {
      return platforms;
   }
   /**
    * @param plat the platforms to set
    */
   public void setPlatforms(List<String> plat) {
      // Stores a copy, so later changes to the caller's list are not seen. A null argument throws
      // NullPointerException.
      this.platforms = new ArrayList<String>(plat);
   }
   
   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      // Null fields print as "null".
      StringBuffer buf = new StringBuffer();
      buf.append ("SchemaNodeForIndexerInfo:[")
      .append("Name:").append(this.name)
      .append(", Title:").append(this.title)
      .append(", Device Family:").append(this.deviceFamily)
      .append(", SchemaPath:").append(this.schemaPath)
      .append(", Original Schema Path: ").append(this.originalSchemaPath)
      .append(", Description:").append(this.description)
      .append(", Platforms:").append(this.platforms)
      .append("]");
      
      return buf.toString();
   }
   
   public static class Builder  {
      
      /**
       * These defaults only last until the constructor runs. That constructor overwrites name,
       * title, schemaPath and platforms, possibly with null.
       */
      private String name = "";
      private String title = "";
      private String description = "";
      private String deviceFamily ="";
      private String schemaPath = "";
      private String originalSchemaPath = "";
      private List<String> platforms = null;

      public Builder (String name, String title, String schemaPath) {         
         // Title is stored as given, even if null or empty.
         this.title = title;
         
         // Example: path "a/b/c" gives name "c". A path with no "/" gives the whole path, because
         // lastIndexOf returns -1. A null path here throws NullPointerException.
         if ((name == null) || (name.length() == 0)) {
            // no name provided, use the last segment of the schema path instead
            this.name = schemaPath.substring(schemaPath.lastIndexOf("/")+1);
         } else {
            this.name = name;
         }
         this.schemaPath = schemaPath; 
         platforms = new ArrayList<String> ();
         
      }
      /**
       * @param name the name to set
       */
      public Builder name(String name) {
         // Skips the fallback from the constructor, so an empty or null name is kept as given.
         this.name = name;
         return this;
      }
      /**
       * @param title the title to set
       */
      public Builder title(String title) {
         this.title = title;
         return this;
      }
      /**
       * @param description the description to set
       */
      public Builder description(String description) {
         this.description = description;
         return this;
      }
      
      
      /**
       * @param deviceFamily the deviceFamily to set
       */
      public Builder deviceFamily(String deviceFamily) {
         this.deviceFamily = deviceFamily;
         return this;
      }
      /**
       * @param schemaPath the schemaPath to set
       */
      public Builder schemaPath(String schemaPath) {
         // Does not recompute a name that the constructor took from the earlier path.
         this.schemaPath = schemaPath;
         return this;
      }
      
      /**
       * Set the original schema path as given in the plugin 
       * It could be different from actual path, example plugin.schemaserver.node is same as plugin.node
       * @param originalSchemaPath
       */
      public Builder originalSchemaPath(String originalSchemaPath) {
         this.originalSchemaPath = originalSchemaPath;
         return this;
      }
      
      /**
       * @param platforms the platforms to set
       */
      public Builder platforms(List<String> platforms) {
         // Null becomes an empty list; a non-null list is kept by reference, not copied.
         this.platforms = (platforms != null) ? platforms : new ArrayList<String> ();
         return this;
      }
      
      public SchemaNodeForIndexerInfo build ( ) {
         return new SchemaNodeForIndexerInfo (this);
      }
   }
   
}
