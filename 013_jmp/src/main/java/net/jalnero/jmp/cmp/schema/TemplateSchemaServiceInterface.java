package net.jalnero.jmp.cmp.schema;

import java.util.List;

/*
 * 
 * Every template schema has a status, either DRAFT or PUBLISHED.
 * 
 */

public interface TemplateSchemaServiceInterface {
    /**
     * Plain int codes, so any other value is not a status this interface defines. Publishing moves
     * a schema from 0 to 1.
     */
    public static final int DRAFT = 0;
    public static final int PUBLISHED = 1;

    /* Basic Operations 
     * 1. Create empty schema
     * 2. Clone existing schema
     * 3. Add Page Node
     * 4. Add Knob in the Page Node 
     * 5. Delete Page or Knob.
     * 6. Get Schema Content - template schema in XML format representing config pages and knobs
     */

    /*
     * create new empty template schema
     * @return id of template schema created
     */
    public String createNewTemplateSchema();

    /*
     * create new empty template schema with given name
     * @return id of template schema created
     */
    public String createNewTemplateSchema(String schemaName);

    /*
     * get Status of template schema identified by schemaId. throws TemplateSchemaException if schemaId is
     * invalid
     */
    public int getTemplateSchemaStatus(String schemaId) throws TemplateSchemaException;

    /*
     * Get schema content in the form of an XSD XML string. 
     *
     * @param schemaId schema identifier
     * @return XML String
     */
    public String getTemplateSchemaXsdContent(String schemaId) throws TemplateSchemaException;

    /*
     * adds a page node. 
     * @param path - path of the node under which new page node to be added
     * @return path to the newly added node
     * @exception throws TemplateSchemaException if given path does not represent a node of the schema tree.
     */
    public String addConfigPageNode(String path) throws TemplateSchemaException;

    /*
     * adds a knob under the knob page. 
     * @param path path of the node under which new knob node to be added
     * @return path to the newly added node
     */
    public String addConfigKnobNode(String path, String nodeName, String nodeType)
            throws TemplateSchemaException;

    /*
     * deletes node identified by the nodePath under the schemaId template schema 
     * @param  schemaId - id of the template schema
     * @param  nodePath - path of the node to delete
     * 
     * @exception  throws TemplateSchemaException if schemaId is invalid
     * @return   returns the list of edit actions on the tree model    
     */

    public List<SchemaTreeEditAction> deleteNode(String schemaId, String nodePath)
            throws TemplateSchemaException;

    /* 
     * clones sourceSchemaId and creates a new schema. 
     * @param sourceSchemaId   - id of the source schema
     *       
     * @exception  throws TemplateSchemaException if schemaId is invalid
     * @return   id of the cloned schema
     */

    public String cloneTemplateSchema(String sourceSchemaId) throws TemplateSchemaException;

    // properties of a particular knob or config page 
    public TemplateSchemaNodeProperty getTemplateNodeProperty(String schemaId, String nodePath);

    // modify properties of a particular knob or config page
    public void modifyTemplateNodeProperty(String schemaId, String nodePath,
            TemplateSchemaNodeProperty newProperty) throws TemplateSchemaException;

    /*
     * Publishes schema status from DRAFT to PUBLISHED. 
     * 
     * @param  schemaId - schema to be published
     *        
     * @throws TemplateSchemaException if schema not found or schema already published
     *
     */

    public void publishTemplateSchema(String schemaId) throws TemplateSchemaException;

}
