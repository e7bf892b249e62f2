package net.jalnero.jmp.apps.datastorage.attr;

/************************************************************************
 * AttrSchemaBuilder is the base class for building schemas in the
 * Attr storage format. Subclasses implement createAllLocalSchemasS()
 * to create the schemas.
 ***********************************************************************/
public abstract class AttrSchemaBuilder extends SchemaBuilder {

    private SchemaRepositoryInterface schemaRepository;

    protected AttrSchemaBuilder () {}

    /**
     * Falls back to the shared SchemaRepository instance until a repository is set; setting null
     * restores that fallback.
     */
    public SchemaRepositoryInterface getSchemaRepository() {
        if (schemaRepository != null) {
            return schemaRepository;
        }
        return SchemaRepository.instance();
    }

    public void setSchemaRepository(SchemaRepositoryInterface schemaRepository) {
        this.schemaRepository = schemaRepository;
    }

    /**
     * Links attr, then recurses depth first into each child; a null children array ends the
     * branch, and every child must be an AbstractAttribute or the cast fails.
     */
    public static void linkAttributes(AbstractAttribute attr, Attribute root) {
        attr.link();
        final Attribute[] children = attr.getChildren();
        for (int i = 0; null != children && i < children.length; i++) {
            linkAttributes((AbstractAttribute) children[i], root);
        }
      }

     /**
     * Create all local schemas. If there is no identification schema this method MUST always
     * return an empty array, and never null.
     *
     * @return All local schemas.
     */
    protected abstract AttrSchema[] createAllLocalSchemasS();

    }
