/*
 * Builds an in-memory configuration tree for one device family and OS release, merges XML strings
 * into it, and writes the result back out as XML. The constructors resolve deviceFamilyNode, the
 * schema-context node that mergeAll, mergeAllCRs and the get*Xml methods all read and change. Each
 * XML string is fed through an XmlParser to an XmlContextContentHandler bound to that node, so
 * merges add to one shared tree in call order. The getters then serialize its "configuration"
 * child, so they show the result of every merge made so far. directMerge instead parses its inputs
 * into fresh trees through getConfigNode and leaves deviceFamilyNode alone.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.utils.xmlDiff.NodeDef;
import net.jalnero.jmp.xml.XmlParser;

import org.apache.log4j.Logger;

public class CandidateConfigMerge {
    public static final String TOP_ATTR_PATH = "$deviceobj.*";

    private static Logger logger = Logger.getLogger(CandidateConfigMerge.class);

    protected String deviceFamily = null;
    protected String osVersion = null;
    protected String deviceSchemaName = null;

    /**
     * Root of the merged tree; it is set once in the constructor and changed in place by every
     * merge.
     */
    private ASMC deviceFamilyNode = null;
    /**
     * Set only when the DeviceDO's type equals the LSYS enum name; when non-null, mergeAll trims
     * configuration that belongs to other logical systems.
     */
    private String lsysName = null;
    /**
     * When true, trimNonLsysConfig keeps top-level children outside the logical-system collection
     * instead of removing them.
     */
    private boolean applyOp = false;

    public void setApplyOp(boolean applyOp) {
        this.applyOp = applyOp;
    }

    /**
     * Example: family "famX" and release "1.2" first try the child "famX_1.2" of the family's
     * context, and fall back to the child "famX" when that lookup gives null or there is no
     * release.
     */
    public CandidateConfigMerge(DeviceDO deviceDO) throws Exception {
        this.deviceFamily = deviceDO.getDeviceFamily();
        this.deviceSchemaName = deviceDO.getDeviceFamily();
        osVersion = deviceDO.getSoftwareRelease();

        if (null != deviceDO.getDeviceType()
                && deviceDO.getDeviceType().equals(DeviceDO.DeviceTypeEnum.LSYS.name())) {
            this.lsysName = deviceDO.getName();
        }

        ObjectLevelContext startOLC = NodeDef.createOLC(this.deviceFamily);
        if (null != osVersion) {
            String relatedPath = deviceFamily + "_" + osVersion;
            deviceFamilyNode = (ASMC) startOLC.getChild(relatedPath);
        }

        if (null == deviceFamilyNode) {
            deviceFamilyNode = (ASMC) startOLC.getChild(deviceFamily);
        }
    }

    /**
     * Resolves deviceFamilyNode the same way as the DeviceDO constructor but never sets lsysName,
     * so mergeAll performs no logical-system trimming.
     */
    public CandidateConfigMerge(String deviceFamily, String osVer) throws Exception {
        this.deviceFamily = deviceFamily;
        this.deviceSchemaName = deviceFamily;
        this.osVersion = osVer;

        ObjectLevelContext startOLC = NodeDef.createOLC(this.deviceFamily);
        if (null != osVersion) {
            String relatedPath = deviceFamily + "_" + osVersion;
            deviceFamilyNode = (ASMC) startOLC.getChild(relatedPath);
        }

        if (null == deviceFamilyNode) {
            deviceFamilyNode = (ASMC) startOLC.getChild(deviceFamily);
        }
    }

    /**
     * Parses configXml into a family node looked up afresh, using the same release-then-family
     * fallback as the constructors. It returns that node's "configuration" child, or null when no
     * family node is found or parsing throws.
     */
    private ASMC getConfigNode(String configXml) {
        ObjectLevelContext startOLC = NodeDef.createOLC(this.deviceFamily);
        ASMC familyNode = null;

        if (null != this.osVersion) {
            String relatedPath = deviceFamily + "_" + osVersion;
            familyNode = (ASMC) startOLC.getChild(relatedPath);
        }

        if (null == familyNode) {
            familyNode = (ASMC) startOLC.getChild(deviceFamily);
        }

        if (null == familyNode) {
            return null;
        }

        XmlContextContentHandler mergingHandler = new XmlContextContentHandler(
                familyNode);
        try {
            XmlParser xmlParser = new XmlParser(configXml);
            xmlParser.init(mergingHandler);
            xmlParser.read();
            if (mergingHandler.hasWarningOrError()) {
                logger.warn("Xml parsing encountered warnings or errors while parsing string.");
            }
        } catch (Exception ioe) {
            logger.error("Failed to parse input string", ioe);
            return null;
        }

        return familyNode.findChildByAttrName("configuration");
    }

    /**
     * Merges the running config and then the given configlets into the device family node.
     *
     * @param rcXml running config xml
     * @param configlets configlet xmls merged after the running config
     */
    public void mergeAll(String rcXml, List<String> configlets) {
        //merge running config
        mergeXml(rcXml);

        // trim out-of-lsys config here if in lsys mode.
        if (null != lsysName) {
            trimNonLsysConfig(deviceFamilyNode.findChildByAttrName("configuration"));
        }

        deviceFamilyNode.resetChangeState();

        if (null != configlets && configlets.size() > 0) {
            for (String configlet : configlets) {
                mergeXml(configlet);
            }
        }
        deviceFamilyNode.setCCChangeState();
    }


    /**
     * Unlike mergeAll, this applies no trimming or change-state handling, and configlets must be
     * non-null because it is iterated directly.
     */
    public void mergeAllCRs(List<String> configlets) {
        for (String configlet : configlets) {
            mergeXmlCR(configlet);
        }
    }

    /**
     * string must be non-null; an empty string is skipped. No merge type is set, which is what
     * separates this from mergeXml.
     */
    private void mergeXmlCR(String string) {
        if (string.length() <= 0) {
            return;
        }

        XmlContextContentHandler mergingHandler = new XmlContextContentHandler(
                deviceFamilyNode);
        // merge type is left unset here
        try {
            XmlParser xmlParser = new XmlParser(string);
            xmlParser.init(mergingHandler);
            xmlParser.read();
            if (mergingHandler.hasWarningOrError()) {
                logger.warn("Xml parsing encountered warnings or errors while parsing string.");
            }
        } catch (Exception ioe) {
            // Parse failures are logged and not thrown, so the remaining configlets are still
            // merged.
            logger.error("Failed to parse input string", ioe);
        }
    }


    /**
     * Same flow as mergeXmlCR but tags the merge as CC, which the change-state handling in
     * mergeAll and the CC output of getXml rely on.
     */
    private void mergeXml(String string) {
        if (string.length() <= 0) {
            return;
        }

        XmlContextContentHandler mergingHandler = new XmlContextContentHandler(
                deviceFamilyNode);
        mergingHandler.setMergeType(XmlContextContentHandler.MergeConfigTypes.CC);
        try {
            XmlParser xmlParser = new XmlParser(string);
            xmlParser.init(mergingHandler);
            xmlParser.read();
            if (mergingHandler.hasWarningOrError()) {
                logger.warn("Xml parsing encountered warnings or errors while parsing string.");
            }
        } catch (Exception ioe) {
            logger.error("Failed to parse input string", ioe);
        }
    }

    /**
     * Calls applyOperation on the configuration subtree before serializing, so the output reflects
     * the tree after that call.
     */
    public String getXmlApplyOp() {
        ASMC startASMC = deviceFamilyNode.findChildByAttrName("configuration");
        startASMC.applyOperation();

        StringWriter writer = new StringWriter();
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
        xmlWriter.setIsDeviceConfig(true);
        xmlWriter.setInEditConfig(true); // don't enclosed with other tags
        startASMC.toXml(xmlWriter);
        return writer.toString();
    }


    /**
     * handleCreateAndInsert runs before toXml, and setOutputCC makes the writer emit the CC form
     * that follows mergeAll's change state.
     */
    public String getXml() {
        ASMC startASMC = deviceFamilyNode.findChildByAttrName("configuration");
        StringWriter writer = new StringWriter();
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
        xmlWriter.setIsDeviceConfig(true);
        xmlWriter.setInEditConfig(true); // don't enclosed with other tags
        xmlWriter.setOutputCC(true);
        startASMC.handleCreateAndInsert();
        startASMC.toXml(xmlWriter);
        return writer.toString();
    }

    /**
     * Same as getXml but without CC output; it is meant for trees built by mergeAllCRs.
     */
    public String getMergedCRXml() {
        ASMC startASMC = deviceFamilyNode.findChildByAttrName("configuration");
        StringWriter writer = new StringWriter();
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
        xmlWriter.setIsDeviceConfig(true);
        xmlWriter.setInEditConfig(true); // don't enclosed with other tags
        startASMC.handleCreateAndInsert();
        startASMC.toXml(xmlWriter);
        return writer.toString();
    }

    /**
     * Merges newXml into oldXml, then removes the nodes addressed by the DELETE commands.
     *
     * @param oldXml base config xml
     * @param newXml config xml merged into the base, skipped when null or empty
     * @param opCommands commands whose DELETE entries are applied
     * @return String xml representation
     */
    public String directMerge(String oldXml, String newXml, List<UpdateCommand> opCommands) {
        // oldXml must yield a configuration node, because oldNode is dereferenced below without a
        // null check.
        ASMC oldNode = getConfigNode(oldXml);
        if (null != newXml && !newXml.isEmpty()) {
            ASMC newNode = getConfigNode(newXml);
            oldNode.merge(newNode, null, null);
        }

        if (null != opCommands && opCommands.size() > 0) {
            for (UpdateCommand aCmd : opCommands) {
                // Only DELETE commands are applied; any other command type is ignored.
                if (aCmd.getCmd() == UpdateCommand.CommandEnum.DELETE) {
                    String cmdXpath = aCmd.getDataPath();
                    ASMC asmcObj = ASMC.getConfigNodeByRelativeDataPath(oldNode, cmdXpath);
                    if (asmcObj != null) {
                        // A resolved node without a parent is left in place.
                        ASMC parentNode = asmcObj.getParent();
                        if (null != parentNode) {
                            parentNode.removeChild(asmcObj, parentNode);
                        }
                    } else {
                        logger.error("Failed to find node: " + cmdXpath);
                    }
                }
            }
        }

        // Unlike the get*Xml methods, the edit-config flag is not set here, so the writer's
        // default framing applies.
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(
                new StringWriter());
        xmlWriter.setIsDeviceConfig(true);
        oldNode.toXml(xmlWriter);
        return xmlWriter.getWriter().toString();
    }

    /**
     * Merges newXml into oldXml.
     *
     * @param oldXml base config xml
     * @param newXml config xml merged into the base
     * @return String xml representation
     */
    public String directMerge(String oldXml, String newXml) {
        ASMC oldNode = getConfigNode(oldXml);
        ASMC newNode = getConfigNode(newXml);
        oldNode.merge(newNode, null, null);

        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(
                new StringWriter());
        xmlWriter.setIsDeviceConfig(true);
        oldNode.toXml(xmlWriter);
        return xmlWriter.getWriter().toString();
    }

    /**
     * Walks the top-level children of configObj. Children with no attribute, no attribute name, or
     * the name "collection-of-logical-systems" are searched for logical-system entries. Entries
     * named lsysName, or with no name, are kept and the others removed. Any other top-level child
     * is removed unless applyOp is set. Example: lsysName "ls1", with entries ls1 and ls2 and a
     * top-level "system" child, keeps ls1 and drops ls2 and also "system" when applyOp is false.
     * Iterator.remove is used so the loops keep going after a removal.
     */
    private ASMC trimNonLsysConfig(ASMC configObj) {
        if (null == configObj) {
            return null;
        }

        if (null == lsysName) {
            return configObj;
        }
        List children = configObj.getChildContextList();
        for (Iterator itr = children.iterator(); itr.hasNext(); ) {
            ASMC child = (ASMC) itr.next();
            if (null == child.getAttr()
                    || null == child.getAttr().getName()
                    || child.getAttr().getName()
                    .equals("collection-of-logical-systems")) {
                // process children under logical-systems
                List lsyses = child.getChildContextList();
                for (Iterator lsysItr = lsyses.iterator(); lsysItr.hasNext(); ) {
                    ASMC lsys = (ASMC) lsysItr.next();
                    if (null == lsys.getName() || lsys.getName().equals(lsysName)) {
                        // stay in lsys, keep it
                        continue;
                    } else {
                        lsysItr.remove();
                    }
                }
            } else {
                // trim it
                if (!applyOp) {
                    itr.remove();
                }
            }
        } // end of for
        return configObj;
    }
}
