/*
 * Holds the two static description providers used when registering the subsystem. SUBSYSTEM
 * describes the root resource, its namespace and whether XML comments may appear before and after
 * it. SUBSYSTEM_ADD describes the add operation, which takes no parameters. Both build a new
 * ModelNode on each call and ignore the locale.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.extension;

import java.util.Locale;

import org.jboss.as.controller.descriptions.DescriptionProvider;
import org.jboss.dmr.ModelNode;

public class JmpProviders {
    public static DescriptionProvider SUBSYSTEM = new DescriptionProvider() {
        @Override
        public ModelNode getModelDescription(Locale locale) {
            final ModelNode subsystem = new ModelNode();

            subsystem.get("description").set("This subsystem tracks deployments of a JMP app");
            // Both flags are set to true, allowing comments before and after the subsystem
            // element.
            subsystem.get("head-comment-allowed").set(true);
            subsystem.get("tail-comment-allowed").set(true);
            subsystem.get("namespace").set(JmpExtension.NAMESPACE);
            return subsystem;
        }
    };

    public static DescriptionProvider SUBSYSTEM_ADD = new DescriptionProvider() {
        @Override
        public ModelNode getModelDescription(Locale locale) {
            final ModelNode op = new ModelNode();
            // No request-properties are listed, matching the add handler that stores an empty
            // model.
            op.get("operation-name").set("add");
            op.get("description").set("Adds the jmp subsystem");

            return op;
        }
    };
}
