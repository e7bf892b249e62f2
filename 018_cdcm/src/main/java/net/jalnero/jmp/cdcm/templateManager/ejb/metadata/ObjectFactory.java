package net.jalnero.jmp.cdcm.templateManager.ejb.metadata;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the net.jalnero.jmp.cdcm.templateManager.ejb.metadata package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.jalnero.jmp.cdcm.templateManager.ejb.metadata
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ConflictingNodeType }
     * 
     */
    public ConflictingNodeType createConflictingNodeType() {
        // JAXB uses these factory methods through @XmlRegistry to find the bound classes; every
        // type added to this package needs a matching create method here.
        return new ConflictingNodeType();
    }

    /**
     * Create an instance of {@link ConfigurationNodeType }
     * 
     */
    public ConfigurationNodeType createConfigurationNodeType() {
        return new ConfigurationNodeType();
    }

    /**
     * Create an instance of {@link SubNodeType }
     * 
     */
    public SubNodeType createSubNodeType() {
        return new SubNodeType();
    }

    /**
     * Create an instance of {@link ConflictingNodesType }
     * 
     */
    public ConflictingNodesType createConflictingNodesType() {
        return new ConflictingNodesType();
    }

    /**
     * Create an instance of {@link NodePathsToRemoveType }
     * 
     */
    public NodePathsToRemoveType createNodePathsToRemoveType() {
        return new NodePathsToRemoveType();
    }

    /**
     * Create an instance of {@link ConfigurationNodesType }
     * 
     */
    public ConfigurationNodesType createConfigurationNodesType() {
        return new ConfigurationNodesType();
    }

    /**
     * Create an instance of {@link MetaData }
     * 
     */
    public MetaData createMetaData() {
        // MetaData is the root element; unmarshalling a document produces it first.
        return new MetaData();
    }

    /**
     * Create an instance of {@link SubNodesType }
     * 
     */
    public SubNodesType createSubNodesType() {
        return new SubNodesType();
    }

    /**
     * Create an instance of {@link TemplateDescriptionType }
     * 
     */
    public TemplateDescriptionType createTemplateDescriptionType() {
        // The description's required ConfigurationNodes child is not filled in; callers must set
        // it themselves.
        return new TemplateDescriptionType();
    }

}
