/*
 * Turns a DOM patch document rooted at diff into a PatchModel, with one operation per replace, add
 * or remove child element.
 */
package net.jalnero.patch.core.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class parses net.jalnero.patch syntax into Java model.
 * 
 */
public class PatchParser {
    public PatchParser() {
    }

    /**
     * Child nodes are read in document order, and text, comments and other non-element nodes
     * between them are skipped. Any other element name aborts the whole parse with
     * IncorrectPatchException, so no partial model is returned.
     */
    public PatchModel parse(Document buildDocument) throws IncorrectPatchException {

        PatchModel model = new PatchModel();
        Element documentElement = buildDocument.getDocumentElement();
        NodeList nodeList = documentElement.getChildNodes();
       if (!documentElement.getNodeName().equals("diff")) {
           throw new IncorrectPatchException("Incorrect document root should be -diff");
       }

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element == false)
                continue;

            Element subEl = (Element) node;
            String nodeName = subEl.getNodeName();

            PatchKind kind = null;
            if (nodeName.equals("replace")) {
                kind = PatchKind.REPLACE;
            }
            if (nodeName.equals("add")) {
                kind = PatchKind.ADD;
            }
            if (nodeName.equals("remove"))
                kind = PatchKind.REMOVE;
            // Names are compared case-sensitively, so an element named Add is rejected as unknown.
            if (kind == null)
                throw new IncorrectPatchException("Unknown patch operation");
            HierarchicalPatchAttributeChange ch = new HierarchicalPatchAttributeChange(kind, subEl);
            // Each operation keeps its own DOM element, so the executors later read both its
            // content and its sel selector from it.
            model.root.children.add(ch);

        }

        return model;
    }

}
