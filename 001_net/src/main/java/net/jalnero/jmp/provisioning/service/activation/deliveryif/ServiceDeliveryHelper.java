package net.jalnero.jmp.provisioning.service.activation.deliveryif;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFDeploymentException;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningApplicationSettings;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.TreeWalker;

/**
 * Helpers for the XSLT-based service delivery interface: cutting a service order
 * (ServiceRequest/serviceElementList/serviceElement) down to one service element, reading its
 * device id and VPLS element role, and the per-service post-processing of generated configuration
 * with the ServiceDeliveryEngineMisc_* stylesheet, when one is set.
 */
public class ServiceDeliveryHelper {
    private static final Logger logger = Logger.getLogger(ServiceDeliveryHelper.class);
    private static final String SE_TAG = "serviceElement";
    private static final String DEVICE_ID_TAG = "deviceID";
    /**
     * Matches the children of connectivityServiceElement; the element name of a match is the VPLS
     * role.
     */
    private static final String VPLS_SE_XPATH = "/*/*/*/*/connectivityServiceElement/*";

    /** Number of service elements in the order. */
    public int getSENums(Document sr) {
        // Counts every serviceElement anywhere in the document, nested ones included.
        return sr.getElementsByTagName(SE_TAG).getLength();
    }

    /** Removes every service element but the num-th of the first max ones. */
    public void deleteOthers(Document sr, int num, int max) {
        // getElementsByTagName returns a live list that shrinks as nodes are removed. The nodes
        // are therefore collected first and removed afterwards, so the indexes don't shift.
        NodeList list = sr.getElementsByTagName(SE_TAG);
        // Elements past max are never touched. Example: with 5 elements, num 1 and max 3, elements
        // 0 and 2 are removed and 1, 3 and 4 stay. A num outside 0..max-1 removes all of the first
        // max.
        Node[] others = new Node[Math.min(max, list.getLength())];
        for (int i = 0; i < others.length; i++)
            others[i] = (i == num) ? null : list.item(i);
        for (Node n : others)
            if (null != n)
                n.getParentNode().removeChild(n);
    }

    /** Collects the text of every deviceID element below the walker's current node. */
    public void findDeviceId(TreeWalker walker, List<String> idList) {
        // The start node is saved so the walker can be put back on it once its subtree is done.
        Node current = walker.getCurrentNode();
        if (DEVICE_ID_TAG.equals(current.getNodeName()))
            idList.add(current.getTextContent().trim());
        // Each recursive call returns with the walker back on n, so nextSibling moves on from n.
        for (Node n = walker.firstChild(); n != null; n = walker.nextSibling())
            findDeviceId(walker, idList);
        // Restores the caller's position; without it the parent's sibling loop would continue from
        // a node deep in the subtree.
        walker.setCurrentNode(current);
    }

    /** The role of the (single) VPLS service element: BGPPE, LDPPE, BR, ...; null when none. */
    public String getVPLSSEType(Document sr) throws XPathExpressionException {
        Node n = SDEXPathHelper.getInstance().getNode(VPLS_SE_XPATH, sr);
        // Only the first match is used, so a second VPLS element would not be reported.
        return null == n ? null : n.getNodeName();
    }

    public void doMiscHandle_Martini(String platf, Document miscDoc, Node domNode) throws ServiceDeliveryIFDeploymentException {
        doMiscHandle("ELINEMartini", miscDoc, domNode);
    }

    public void doMiscHandle_Kompella(String platf, Document miscDoc, Node domNode) throws ServiceDeliveryIFDeploymentException {
        doMiscHandle("ELINEKompella", miscDoc, domNode);
    }

    public void doMiscHandle_VPLS(String platf, Document miscDoc, Node domNode) throws ServiceDeliveryIFDeploymentException {
        doMiscHandle("VPLS", miscDoc, domNode);
    }

    public void doMiscHandle_L3VPN(String platf, Document miscDoc, Node domNode) throws ServiceDeliveryIFDeploymentException {
        doMiscHandle("L3VPN", miscDoc, domNode);
    }

    /** Rewrites the generated configuration in place with the misc stylesheet; none set, none applied. */
    private void doMiscHandle(String svc, Document miscDoc, Node domNode) throws ServiceDeliveryIFDeploymentException {
        if (null == miscDoc || null == domNode)
            return;
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer(new DOMSource(miscDoc));
            DOMResult res = new DOMResult();
            t.transform(new DOMSource(domNode), res);
            // importNode must be called on the document that will hold the nodes. A Document has
            // no owner document, so it serves as its own.
            Document owner = domNode instanceof Document ? (Document) domNode : domNode.getOwnerDocument();
            // The old content is removed first, so the transform result replaces it rather than
            // being added to it.
            while (domNode.hasChildNodes())
                domNode.removeChild(domNode.getFirstChild());
            // The result lives in a separate document, so each child is deep-copied into domNode's
            // document before it is appended.
            for (Node n = res.getNode().getFirstChild(); n != null; n = n.getNextSibling())
                domNode.appendChild(owner.importNode(n, true));
        } catch (Exception e) {
            // Every failure, whether from compiling the stylesheet, the transform or the copy, is
            // reported as this one exception and logged before it is thrown.
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException(svc + " misc handling failed.");
            ex.handleException(logger, true, null);
            throw ex;
        }
    }

    /** Writes doc to &lt;log dir&gt;/debug/fname.xml (or /tmp/debug), appending when asked. */
    public void dumpDocWithFName(Document doc, String fname, boolean append) {
        String ddir = ProvisioningApplicationSettings.getInstance().getApplicationLogDirectory();
        // A null or empty log directory falls back to /tmp, for example /tmp/debug/sr.xml.
        File dir = new File((ddir != null && !ddir.isEmpty() ? ddir : "/tmp") + File.separator + "debug");
        dir.mkdirs();
        try {
            // With append true, each dump is written after the previous one, so the file then
            // holds several XML documents in a row.
            OutputStream out = new FileOutputStream(new File(dir, fname + ".xml"), append);
            try {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            } finally {
                // The stream is closed even when the transform fails.
                out.close();
            }
        } catch (Exception e) {
            // A failed dump is only logged, so it never interrupts the caller.
            logger.warn("Dumping " + fname + " failed: " + e.getMessage());
        }
    }
}
