/*
 * Walks the control tree against the other configuration using EditConfig's diff hooks. Any
 * difference found in diff, diffLeafNode, findMarkDeletedObjects or diffCommonObjects clears
 * configFound, which isConfigFound reports after the walk. Control nodes that have no counterpart
 * are renamed to DIFF_DELETED or flagged "-". Output then drops those nodes and writes only
 * subtrees holding a node flagged "s", or leaf nodes. Leaves whose text differs still count as
 * equal when both values convert to the same number in metric or binary units.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.util.ArrayList;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttributeImp;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ASMCNameType;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;
import net.jalnero.jmp.utils.xmlDiff.util.FromShortNumberNotationConverter;

import org.apache.log4j.Logger;

/**
 * This class provides support for identifying subsets of the configuration in
 * edit-config. It generates the flags on each configuration item of the control
 * config (the starting config).
 */
public class XmlFindSubconfig extends EditConfig {
    private static final Logger logger = Logger.getLogger(XmlFindSubconfig.class);

    /**
     * These flags are stored on each control child through setAttribute. outputCollection and
     * hasSameFlag branch on them.
     */
    private static final String OBJECT_SAME_FLAG = "s";
    private static final String OBJECT_CHANGED_FLAG = "c";
    private static final String OBJECT_DELETED_FLAG = "-";
    /**
     * A node renamed to this marker is skipped by output.
     */
    private static final String DIFF_DELETED = "###!!! deleted !!!###";

    /**
     * Starts true and is only ever cleared, so one instance reports on one comparison.
     */
    private boolean configFound = true;

    public XmlFindSubconfig(String startConfig, String subConfig, String deviceFamily) throws IOException {
        // The sub-config goes to the superclass as its first configuration, and the start config
        // as its second.
        super(subConfig, startConfig, deviceFamily);
    }

    @Override
    protected boolean diff(ASMC startASMC, ASMC endASMC) {
        Attribute attr = startASMC.getAttr();

        if (NodeDef.isLeafNode(attr)) {
            return diffLeafNode(startASMC, endASMC);
        }

        // This branch handles a node set on the start side only. An artificial node only reports
        // its descendants' result and is never renamed.
        if (startASMC.isInitialized() && !endASMC.isInitialized()) {
            if (NodeDef.isArtificialNode(startASMC)) {
                boolean result = diffDescendants(startASMC, endASMC);

                result |= false;

                return result;
            }

            boolean result = diffDescendants(startASMC, endASMC);

            // If no descendant differs, the start node is uninitialized so that output leaves it
            // out. If descendants differ and remove-if-empty is supported, the node stays and the
            // result is returned. Otherwise the node is renamed deleted and configFound is
            // cleared.
            if (!result) {
                startASMC.uninitializeContext(this);
            } else if (ASMCNameType.isRemoveIfEmptyFeautureSupported()) {
                // do nothing
            } else {
                startASMC.setName(DIFF_DELETED, this);
                configFound = false;
                return true;
            }

            return result;
        }

        // A node set on both sides, or only on the end side, takes its result from its
        // descendants.
        boolean result = false;

        result |= diffDescendants(startASMC, endASMC);

        return result;
    }

    @Override
    protected boolean diffLeafNode(ASMC startASMC, ASMC endASMC) {
        // If both are not set do nothing and return false
        if (!startASMC.isInitialized() && !endASMC.isInitialized()) {
            return false;
        }
        // This branch handles a value set only on the start side. A leaf already carrying
        // operation "delete" is not a difference. Any other such leaf is recorded, renamed deleted
        // and clears configFound.
        if (startASMC.isInitialized() && !endASMC.isInitialized()) {
            Object operation = startASMC.getProperty("operation");

            if (operation != null && operation.equals("delete")) {
                return false;
            }

            addDiffRecord(startASMC, null);
            startASMC.setName(DIFF_DELETED, this);
            configFound = false;
            return true;
        }

        String endValueShownInDiff = null;
        // A leaf set only on the end side falls through to false, so a value present only there is
        // not treated as a difference.
        if (startASMC.isInitialized()) {

            Object operation = startASMC.getProperty("operation");
            // A leaf set on both sides but marked operation "delete" is always a difference, and
            // the record shows both values.
            if (operation != null && operation.equals("delete")) {
                addDiffRecord(startASMC, startASMC.getName(),
                        endValueShownInDiff == null ? endASMC.getName() : endValueShownInDiff);
                configFound = false;
                return true;
            }

            // Differing text counts as a difference only when sameNumericValue cannot prove both
            // strings name the same quantity.
            if (!startASMC.getName().equals(endASMC.getName())) {
                // Check if it is not a numeric value. If it is, they can
                // differ in measurement units
                if (!sameNumericValue(startASMC, endASMC)) {
                    addDiffRecord(startASMC, startASMC.getName(),
                            endValueShownInDiff == null ? endASMC.getName() : endValueShownInDiff);
                    configFound = false;
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected boolean findCreateAddedObjects(ASMC startASMC, ASMC endASMC) {
        // For Sub Config we don't use this flag. When output it, it is same as
        // other objects. So return false
        return false;
    }

    /**
     * Children flagged "s" are written whole. Children flagged "c" are merged with their data-side
     * counterpart. Children flagged "-", and children without a flag, produce no output.
     */
    @Override
    protected void outputCollection(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) {
        for (int j = 0; j < controlASMC.getEntryCount(); j++) {
            ASMC child = (ASMC) controlASMC.getChild(j);
            String flag = child.getAttribute();
            if (OBJECT_SAME_FLAG.equals(flag)) {
                child.toXml(xmlWriter);
            } else if (OBJECT_CHANGED_FLAG.equals(flag)) {
                ASMC dataChild = getCorrespondingChild(child, dataASMC);
                outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
            }
        }
    }

    @Override
    protected void outputChangedOrDeletedObject(ASMC startObject, ASMC endObject, XmlPrettyPrintWriter xmlWriter,
            String flag) {
        // Deleted objects produce no output here; every other flag uses EditConfig's rendering.
        if (OBJECT_DELETED_FLAG.equals(flag)) {
            return;
        }
        super.outputChangedOrDeletedObject(startObject, endObject, xmlWriter, flag);
    }

    public boolean isConfigFound() {
        return configFound;
    }

    /**
     * Each control child without a counterpart in the end tree is flagged. On an IVE device
     * family, when the collection's schema carries "node-specific" element info, the child is
     * flagged "s" so that it stays in the output. Otherwise it is flagged "-" and recorded as a
     * diff, unless it already carries operation "delete".
     */
    @Override
    protected boolean findMarkDeletedObjects(ASMC startASMC, ASMC endASMC) {
        boolean result = false;

        for (int j = 0; j < startASMC.getEntryCount(); j++) {
            ASMC beforeChild = (ASMC) startASMC.getChild(j);
            ASMC afterChild = getCorrespondingChild(beforeChild, endASMC);
            Attribute attr = startASMC.getAttr();
            String xmlNodeSpecificAttr = ((XMLAttribute) attr).getElementInfoFieldSingleValue("node-specific");
            if (afterChild == null && xmlNodeSpecificAttr != null && super.isIveDeviceFamily()) {
                // Node-specific config on IVE devices is not shown as deleted
                beforeChild.setAttribute(OBJECT_SAME_FLAG);
            } else if (afterChild == null) {
                beforeChild.setAttribute(OBJECT_DELETED_FLAG);
                Object operation = beforeChild.getProperty("operation");
                if (operation == null || !operation.equals("delete")) {
                    addDiffRecord(beforeChild, null);
                    result = true; // diff found
                }
            }
        }

        // Diff was found and so configFound has to be set to false
        if (result) {
            configFound = false;
        }

        return result;
    }

    @Override
    protected boolean diffCommonObjects(ASMC startASMC, ASMC endASMC) {
        // Delegates the comparison, then clears configFound when the superclass reports a
        // difference.
        boolean res = super.diffCommonObjects(startASMC, endASMC);
        // Diff was found and so configFound has to be set to false
        if (res) {
            configFound = false;
        }
        return res;
    }

    /**
     * Returns true at the first entry whose subtree holds an "s" flag. Together with hasSameFlag
     * and checkChildrenSameFlag, it forms a depth-first search.
     */
    private boolean checkCollectionSameFlag(ASMC controlASMC) {
        new ArrayList<Attribute>();

        for (int j = 0; j < controlASMC.getEntryCount(); j++) {
            ASMC child = (ASMC) controlASMC.getChild(j);
            if (hasSameFlag(child)) {
                return true; // flag same found
            }
        }

        return false;
    }

    /**
     * Walks the schema's child attributes and looks up each child context by its attribute path,
     * so every schema-defined child is checked.
     */
    private boolean checkChildrenSameFlag(ASMC controlASMC) {
        Attribute attr = controlASMC.getAttr();
        for (int i = 0; i < attr.size(); i++) {
            Attribute childAttr = attr.getChild(i);

            AttrPath childPath = childAttr.getPath();
            ASMC controlChild = (ASMC) controlASMC.getChild(childPath);

            if (hasSameFlag(controlChild)) {
                return true; // flag same found
            }
        }
        return false;
    }

    /**
     * A node counts when it is flagged "s" itself. Otherwise the search recurses into its entries
     * for collections, or into its schema children for other nodes.
     */
    private boolean hasSameFlag(ASMC controlASMC) {
        boolean b_hasSameFlag = false;

        Attribute attr = controlASMC.getAttr();

        if (OBJECT_SAME_FLAG.equals(controlASMC.getAttribute())) {

            return true; // this node has flag same
        } else if (isCollectionNode(attr)) {
            b_hasSameFlag = checkCollectionSameFlag(controlASMC);
        } else {
            b_hasSameFlag = checkChildrenSameFlag(controlASMC);
        }

        return b_hasSameFlag;
    }

    /**
     * Prunes output. A node renamed deleted writes nothing. Any other node goes to EditConfig's
     * output only when its subtree holds an "s" flag or it is a leaf.
     */
    @Override
    protected void output(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) {
        // if it's deleted than don't output
        if (DIFF_DELETED.equals(controlASMC.getName())) {
            return;
        }

        // A node is output only if it or some descendant has flag same, or if
        // it is a leaf node.
        if (hasSameFlag(controlASMC) || isLeafNode(controlASMC.getAttr())) {
            // Output the rest ...
            super.output(controlASMC, dataASMC, xmlWriter);
        }
    }

    /**
     * The metric-units flag is checked before the binary-units flag. A node with neither flag, or
     * whose attribute is not an XMLAttributeImp, never counts as equal here.
     */
    private boolean sameNumericValue(ASMC startASMC, ASMC endASMC) {
        if (startASMC.getAttr() instanceof XMLAttributeImp) {
            XMLAttributeImp xmlAttr = (XMLAttributeImp)startASMC.getAttr();

            // flag field 3: metric units, flag field 2: binary units
            if (xmlAttr.getElementInfoFlag(xmlAttr.getNamesOfFlagFields()[XMLAttributeImp.METRIC_UNITS_FLAG_IDX])) {
                return sameMetricUnits(startASMC.getName(), endASMC.getName());
            } else if (xmlAttr.getElementInfoFlag(xmlAttr.getNamesOfFlagFields()[XMLAttributeImp.BINARY_UNITS_FLAG_IDX])) {
                return sameBinaryUnits(startASMC.getName(), endASMC.getName());
            }
        }

        return false;
    }

    private boolean sameBinaryUnits(String val1, String val2) {
        FromShortNumberNotationConverter converter = FromShortNumberNotationConverter.instance();

        String num1 = converter.convertFromBinaryUnit(val1);
        String num2 = converter.convertFromBinaryUnit(val2);

        // Both conversions must succeed and give non-empty strings. Because the two must also be
        // equal, checking only num1 for emptiness is enough.
        return (num1 != null && num2 != null && false == num1.isEmpty() && num1.equals(num2));
    }

    private boolean sameMetricUnits(String val1, String val2) {
        FromShortNumberNotationConverter converter = FromShortNumberNotationConverter.instance();

        String num1 = converter.convertFromMetricUnit(val1);
        String num2 = converter.convertFromMetricUnit(val2);

        // Same rule as sameBinaryUnits, using the metric-unit conversion.
        return (num1 != null && num2 != null && false == num1.isEmpty() && num1.equals(num2));
    }

}
