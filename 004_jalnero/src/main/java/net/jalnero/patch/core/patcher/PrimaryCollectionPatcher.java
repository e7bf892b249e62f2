/*
 * Applies a patch to a primary collection by turning each operation into separate HTTP calls
 * rather than editing the collection object. An add with a root selector unmarshals each child
 * element into the collection's element class and POSTs it to the request path. A remove evaluates
 * its selector against the last content from DefaultEtagResolver and sends DELETE to each matched
 * element's uri attribute. A replace is always rejected. Once every operation has been sent,
 * execution ends by throwing WebApplicationException with status 200 instead of returning a value.
 */
package net.jalnero.patch.core.patcher;

import java.io.StringReader;

import javax.ws.rs.WebApplicationException;
import javax.xml.bind.JAXB;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.jalnero.etag.cache.DefaultEtagResolver;
import net.jalnero.etag.interceptors.EtagPatchInterceptor;
import net.jalnero.etag.utils.RequestCaller;
import net.jalnero.patch.core.model.AbstractPatchAttributeChange;
import net.jalnero.patch.core.model.FilterCondition;
import net.jalnero.patch.core.model.IncorrectPatchException;
import net.jalnero.patch.core.model.PatchKind;
import net.jalnero.patch.core.model.PatchModel;

import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.spi.HttpRequest;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PrimaryCollectionPatcher implements IPatchModelExecutor {

    
    @Override
    public Object execute(PatchModel model, Object _self, HttpRequest request) throws IncorrectPatchException {
        // Operations run in order and each call is sent at once, so a failure in a later operation
        // leaves the earlier calls already made.
        for (AbstractPatchAttributeChange ch : model.getOperations()) {
            FilterCondition condition = ch.getCondition();
            boolean rootSelector;

            PatchKind kind = ch.getKind();
            switch (kind) {
            case ADD:
                // Add accepts only a root selector, such as sel="items"; a selector such as
                // "items/item" is refused.
                rootSelector = checkIsRootSelector(condition);
                if (rootSelector) {
                    Node element = ch.getElement();

                    NodeList children = element.getChildNodes();
                    for (int i = 0; i < children.getLength(); i++) {
                        Node item = children.item(i);
                        if (item instanceof Element == false)
                            continue;
                        Element subEl = (Element) item;
                        // The element class comes from primaryClasses, which PatchModelExecutor
                        // filled when it judged this method a primary collection. JAXB unmarshals
                        // each child element into that class.
                        ResourceMethod m = EtagPatchInterceptor.getMethod();
                        Class<?> primaryClass = PatchModelExecutor.getPrimaryClass(m);
                        Object unmarshal = JAXB.unmarshal(new DOMSource(subEl), primaryClass);
                        add(unmarshal,m,request);
                    }

                } else
                    throw new IncorrectPatchException("Only add/remove is allowed on collections");
                break;
            case REMOVE:

                // The selector is evaluated over the XML text returned by getLastContent, not over
                // _self. Each matched element must therefore carry a non-empty uri attribute
                // naming the member to delete.
                String txt = DefaultEtagResolver.getLastContent();
                try {
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(txt)));
                    NodeList result = (NodeList) XPathFactory.newInstance().newXPath().evaluate(condition.getValue(), document, XPathConstants.NODESET);
                    int length = result.getLength();
                    // An empty match is an error, not a no-op.
                    if (length == 0)
                        throw new IncorrectPatchException("Node not found");
                    for (int i = 0; i < length; i++) {
                        Node item = result.item(i);
                        if (item instanceof Element == false) {
                            throw new IncorrectPatchException("Unsupported Condition");
                        }
                        Element el = (Element) item;
                        String attribute = el.getAttribute("uri");
                        if (attribute.length() == 0) {
                            throw new IncorrectPatchException("Unable to delete object without url:" + txt);
                        }
                        invokeDelete(attribute);
                    }

                } catch (Exception e) {
                    // IncorrectPatchException and WebApplicationException pass through unchanged;
                    // anything else, such as a parse or XPath error, is wrapped in
                    // IllegalStateException.
                    if (e instanceof IncorrectPatchException) {
                        throw (IncorrectPatchException) e;
                    }
                    if (e instanceof WebApplicationException) {
                        throw (WebApplicationException) e;
                    }
                    throw new IllegalStateException(e);
                }

                break;
            case REPLACE:
                // Replace is refused in both branches; only the message differs.
                rootSelector = checkIsRootSelector(condition);
                if (rootSelector) {
                    throw new IncorrectPatchException("This change will break transaction");
                } else
                    throw new IncorrectPatchException("primary collection member updates should be served on full data url");

            }
        }
        // Changes were applied through separate requests; answer with status 200
        throw new WebApplicationException(200);
    }

    /**
     * DELETE goes straight to the uri attribute value, with no body.
     */
    private void invokeDelete(String attribute) {
        RequestCaller.doCall(attribute, "DELETE", null);

    }

    /**
     * The new member is POSTed to the path of the current request, which is the collection path
     * being patched.
     */
    private void add(Object unmarshal,ResourceMethod resourceMethod,HttpRequest request) {
        RequestCaller.doCall(request.getPreprocessedPath(), "POST", unmarshal);
    }

    /**
     * A selector counts as root when it contains no slash at all: "items" qualifies, and "/items"
     * does not.
     */
    private boolean checkIsRootSelector(FilterCondition condition) {
        return (condition.getValue().indexOf('/') == -1);
    }
}
