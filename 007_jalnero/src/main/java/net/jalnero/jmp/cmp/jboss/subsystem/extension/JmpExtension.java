/*
 * Registers the subsystem "jmpsubsystem" (model version 13.2) with the server's management layer:
 * its model description, a public "add" handler, a private "describe" handler and an XML writer.
 * One SubsystemParser instance serves both ways. It reads the attribute-less, content-less
 * subsystem element into a single add operation and writes the same empty element back. The
 * describe handler returns that same add operation, which is all that is needed to rebuild the
 * empty model.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.extension;

import java.util.List;
import java.util.Locale;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;

import org.jboss.as.controller.Extension;
import org.jboss.as.controller.ExtensionContext;
import org.jboss.as.controller.OperationContext;
import org.jboss.as.controller.OperationFailedException;
import org.jboss.as.controller.OperationStepHandler;
import org.jboss.as.controller.SubsystemRegistration;
import org.jboss.as.controller.descriptions.DescriptionProvider;
import org.jboss.as.controller.parsing.ExtensionParsingContext;
import org.jboss.as.controller.parsing.ParseUtils;
import org.jboss.as.controller.persistence.SubsystemMarshallingContext;
import org.jboss.as.controller.registry.ManagementResourceRegistration;
import org.jboss.as.controller.registry.OperationEntry;
import org.jboss.dmr.ModelNode;
import org.jboss.staxmapper.XMLElementReader;
import org.jboss.staxmapper.XMLElementWriter;
import org.jboss.staxmapper.XMLExtendedStreamReader;
import org.jboss.staxmapper.XMLExtendedStreamWriter;

public class JmpExtension implements Extension {

    public static final String NAMESPACE      = "urn:net.jalnero.jmp.cmp.subsystem:1.0";
    public static final int    MAJOR          = 13;
    public static final int    MINOR          = 2;
    public static final String SUBSYSTEM_NAME = "jmpsubsystem";

    /**
     * Shared by initialize, as the XML writer, and initializeParsers, as the reader for NAMESPACE.
     */
    private final SubsystemParser parser = new SubsystemParser();

    /**
     * {@inheritDoc}
     */
    public void initialize(ExtensionContext extensionContext) {
        System.err.println("...JmpExtension initialize...");

        try {
            // Blocks the calling thread for ten seconds before anything is registered; if
            // interrupted, the stack trace is printed and registration goes on.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        System.err.println("...JmpExtension initialize...after SLEEP");
        final SubsystemRegistration subsystem = extensionContext.registerSubsystem(SUBSYSTEM_NAME, MAJOR, MINOR);
        // JmpProviders.SUBSYSTEM supplies the root resource's description, so this handler's own
        // provider can return null.
        final ManagementResourceRegistration registration = subsystem.registerSubsystemModel(JmpProviders.SUBSYSTEM);
        // The final false marks the handler as not inherited by child resources.
        registration.registerOperationHandler("add",
                JmpAdd.INSTANCE,
                JmpProviders.SUBSYSTEM_ADD,
                false);
        // The handler doubles as its own description provider; PRIVATE keeps "describe" out of the
        // public operation list.
        registration.registerOperationHandler("describe",
                SubsystemDescribeHandler.INSTANCE,
                SubsystemDescribeHandler.INSTANCE,
                false,
                OperationEntry.EntryType.PRIVATE);
        // Lets the server persist the subsystem back to its configuration file through
        // writeContent.
        subsystem.registerXMLElementWriter(parser);
    }

    /**
     * {@inheritDoc}
     */
    public void initializeParsers(ExtensionParsingContext extensionParsingContext) {
        // Any subsystem element in NAMESPACE is routed to readElement.
        extensionParsingContext.setSubsystemXmlMapping(NAMESPACE, parser);
    }

    /**
     * The subsystem parser, which uses stax to read and write to and from xml
     */
    private static class SubsystemParser implements XMLStreamConstants, XMLElementReader<List<ModelNode>>, XMLElementWriter<SubsystemMarshallingContext> {

        /**
         * {@inheritDoc}
         */
        public void readElement(XMLExtendedStreamReader reader, List<ModelNode> operations) throws XMLStreamException {

            // Require no attributes
            ParseUtils.requireNoAttributes(reader);

            //Require no content
            ParseUtils.requireNoContent(reader);

            // Each subsystem element yields exactly one add operation; any attribute or child
            // content fails the parse first.
            operations.add(createAddSubsystemOperation());
        }

        /**
         * {@inheritDoc}
         */
        public void writeContent(XMLExtendedStreamWriter writer, SubsystemMarshallingContext context) throws XMLStreamException {
            // Opens the subsystem element with the namespace, and writeEndElement closes it,
            // giving an element with no attributes or children.
            context.startSubsystemElement(JmpExtension.NAMESPACE, false);
            writer.writeEndElement();
        }
    }

    /**
     * Builds operation=add with address [("subsystem" => "jmpsubsystem")]; readElement and
     * describe both use it.
     */
    private static ModelNode createAddSubsystemOperation() {
        ModelNode subsystem = new ModelNode();
        subsystem.get("operation").set("add");
        subsystem.get("address").add("subsystem", SUBSYSTEM_NAME);
        return subsystem;
    }

    private static class SubsystemDescribeHandler implements OperationStepHandler, DescriptionProvider {
        static final SubsystemDescribeHandler INSTANCE = new SubsystemDescribeHandler();

        public void execute(OperationContext context, ModelNode operation) throws OperationFailedException {
            // The result is a list holding one add operation; because the model is empty,
            // replaying it recreates the subsystem.
            context.getResult().add(createAddSubsystemOperation());
            context.completeStep();
        }

        /**
         * Returns no description of its own for this operation.
         */
        public ModelNode getModelDescription(Locale locale) {
            //This would be for its own standalone description, but in this case the root resource covers it
            return null;
        }
    }
}
