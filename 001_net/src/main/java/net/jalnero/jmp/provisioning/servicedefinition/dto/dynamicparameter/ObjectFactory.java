package net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter;

import javax.xml.bind.annotation.XmlRegistry;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataMetaAttributeType;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DynamicItemType }
     *
     */
    public DynamicItemType createDynamicItemType() {
        return new DynamicItemType();
    }

    /**
     * Create an instance of {@link DataMetaAttributeType }
     *
     */
    public DataMetaAttributeType createDataMetaAttributeType() {
        // DataMetaAttributeType comes from the shared package and is registered here because
        // DynamicAttributeType extends it.
        return new DataMetaAttributeType();
    }

    /**
     * Create an instance of {@link EnumType }
     *
     */
    public EnumType createEnumType() {
        return new EnumType();
    }

    /**
     * Create an instance of {@link IntegerDynamicAttributeType }
     *
     */
    public IntegerDynamicAttributeType createIntegerDynamicAttributeType() {
        return new IntegerDynamicAttributeType();
    }

    /**
     * Create an instance of {@link DynamicAttributeType }
     *
     */
    public DynamicAttributeType createDynamicAttributeType() {
        return new DynamicAttributeType();
    }

    /**
     * Create an instance of {@link DynamicParameterSet }
     *
     */
    public DynamicParameterSet createDynamicParameterSet() {
        return new DynamicParameterSet();
    }

    /**
     * Create an instance of {@link BooleanDynamicAttributeType }
     *
     */
    public BooleanDynamicAttributeType createBooleanDynamicAttributeType() {
        return new BooleanDynamicAttributeType();
    }

    /**
     * Create an instance of {@link DynamicParameterType }
     *
     */
    public DynamicParameterType createDynamicParameterType() {
        return new DynamicParameterType();
    }

    /**
     * Create an instance of {@link StringDynamicAttributeType }
     *
     */
    public StringDynamicAttributeType createStringDynamicAttributeType() {
        return new StringDynamicAttributeType();
    }

}
