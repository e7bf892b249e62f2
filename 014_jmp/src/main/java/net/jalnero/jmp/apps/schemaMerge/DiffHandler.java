/*
 * Merges a newer XML Schema into a current one, writing a text report of each difference and
 * recording in the current schema's dmi appinfo which releases each differing value belongs to.
 * Each handle method builds a key from the kind of difference plus paths or values, skips work
 * whose key is already in handledDiffs, appends report lines, and for some kinds edits the current
 * schema. Values are stored as field, matches, match blocks, and each match pairs os-version
 * entries from currentReleases or newReleases with a value. The constructor reads both release
 * lists and fills the field-category lists that the handlers need, and writeToFile then serializes
 * the result.
 */
package net.jalnero.jmp.apps.schemaMerge;

import org.apache.xpath.XPathAPI;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import net.jalnero.jmp.utils.OsVersion;

import org.apache.xerces.util.DOMUtil;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDDerivationMethod;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDEnumerationFacet;
import org.eclipse.xsd.XSDFacet;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDFractionDigitsFacet;
import org.eclipse.xsd.XSDIdentityConstraintDefinition;
import org.eclipse.xsd.XSDLengthFacet;
import org.eclipse.xsd.XSDMaxExclusiveFacet;
import org.eclipse.xsd.XSDMaxInclusiveFacet;
import org.eclipse.xsd.XSDMaxLengthFacet;
import org.eclipse.xsd.XSDMinExclusiveFacet;
import org.eclipse.xsd.XSDMinInclusiveFacet;
import org.eclipse.xsd.XSDMinLengthFacet;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDPatternFacet;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTotalDigitsFacet;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWhiteSpace;
import org.eclipse.xsd.XSDWhiteSpaceFacet;
import org.eclipse.xsd.XSDXPathDefinition;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handlers read currentReleases, newReleases and the category lists set up by the constructor, and
 * they share handledDiffs, so a difference is reported and applied once per instance.
 * buildSupportedOSVersions edits the current schema-info, so its list reaches the written
 * schema-info file only if it runs before writeToFile.
 */
public class DiffHandler {

    /**
     * The schema whose components, annotations and match blocks are copied into the current one.
     * It is still edited here: missing annotations get created on its components, the constructor
     * strips its release nodes, and facet clamping can rewrite its facet values.
     */
    protected XSDSchema newXSDSchema;
    /**
     * The schema being merged into. Cloned components, widened bounds and appinfo match blocks all
     * land here, and writeToFile serializes it.
     */
    protected XSDSchema currentXSDSchema;

    /**
     * Report writer. Every handler starts an entry with newLine and then appends text. It is
     * neither flushed nor closed in this class, so the caller owns it.
     */
    protected BufferedWriter out;
    /**
     * Path of the merged schema file. writeToFile also reuses the part up to the last '/' as the
     * folder for the schema-info file.
     */
    protected String outputFileName;
    /**
     * Used only to create empty annotations when a component has none, so appinfo can be attached
     * to it.
     */
    protected XSDFactory xsdFactory;

    /**
     * Keys are built from the kind of difference plus paths and, for some kinds, both values. A
     * key present here makes the handler skip, so the same difference reached from several places
     * gives one report entry and one schema edit. The stored values are labels that nothing in
     * this class reads.
     */
    protected HashMap handledDiffs; //Prove a diff list is processed.
    /**
     * Keys of differences the code marks as needing attention, such as content type clashes, flag
     * changes and replaced or removed appinfo fields. It is filled here but not read in this
     * class.
     */
    protected HashMap errorDiffs;

    /**
     * Release names read from each schema's schema-info in the constructor. Each entry becomes an
     * os-version element in match blocks. Neither list is empty, because getSchemaReleases falls
     * back to the schema location.
     */
    protected ArrayList currentReleases;
    protected ArrayList newReleases;

    /**
     * The order of steps matters. Release lists are read first because prepareSupportedPlatforms
     * builds os-version entries from them. The category lists are filled before any handler can
     * consult them.
     */
    public DiffHandler(XSDSchema newXSDSchema, XSDSchema currentXSDSchema, String outputFileName, BufferedWriter out) {
        handledDiffs = new HashMap();
        errorDiffs = new HashMap();

        this.newXSDSchema = newXSDSchema;
        this.currentXSDSchema = currentXSDSchema;

        this.outputFileName = outputFileName;
        this.out = out;

        // getSchemaReleases removes the release or supported-osversions node it read from the
        // annotation, so a second call on the same schema would not find the same data again.
        currentReleases = getSchemaReleases(currentXSDSchema);
        newReleases = getSchemaReleases(newXSDSchema);

        // Converts each schema's supported-platforms into a match block tagged with that schema's
        // own releases. Because of this, the later merge of supported-platforms in
        // handleDiffElementInDMIAppInfo works on match elements on both sides.
        prepareSupportedPlatforms(currentXSDSchema, currentReleases);
        prepareSupportedPlatforms(newXSDSchema, newReleases);

        xsdFactory = XSDFactory.eINSTANCE;

        // Each string array is copied into an ArrayList so the annotation handlers can test
        // membership with contains. The instance lists are rebuilt on every construction.
        NeverBeChangedSchemaInfoFields = new ArrayList(NeverBeChangedSchemaInfoFields_tmp.length);
        for (String elem : NeverBeChangedSchemaInfoFields_tmp) {
            NeverBeChangedSchemaInfoFields.add(elem);
        }

        NeverBeChangedElementInfoFields = new ArrayList(NeverBeChangedElementInfoFields_tmp.length);
        for (String elem : NeverBeChangedElementInfoFields_tmp) {
            NeverBeChangedElementInfoFields.add(elem);
        }

        CanBeOverwrittenElementInfoFields = new ArrayList(CanBeOverwrittenElementInfoFields_tmp.length);
        for (String elem : CanBeOverwrittenElementInfoFields_tmp) {
            CanBeOverwrittenElementInfoFields.add(elem);
        }

        CanBeVariedElementInfoFields = new ArrayList(CanBeVariedElementInfoFields_tmp.length);
        for (String elem : CanBeVariedElementInfoFields_tmp) {
            CanBeVariedElementInfoFields.add(elem);
        }

        CanBeCombinedElementInfoFields = new ArrayList(CanBeCombinedElementInfoFields_tmp.length);
        for (String elem : CanBeCombinedElementInfoFields_tmp) {
            CanBeCombinedElementInfoFields.add(elem);
        }

        CanBeCombinedFlagFields = new ArrayList(CanBeCombinedFlagFields_tmp.length);
        for (String elem : CanBeCombinedFlagFields_tmp) {
            CanBeCombinedFlagFields.add(elem);
        }

        FlagsInElementInfo = new ArrayList(FlagsInElementInfo_tmp.length);
        for (String elem : FlagsInElementInfo_tmp) {
            FlagsInElementInfo.add(elem);
        }

        // These two enum-info lists are static, so building a new handler replaces them for every
        // existing instance as well. Their contents are the same each time.
        CanBeOverwrittenEnumInfoFields = new ArrayList(CanBeOverwrittenEnumInfoFields_tmp.length);
        for (String elem : CanBeOverwrittenEnumInfoFields_tmp) {
            CanBeOverwrittenEnumInfoFields.add(elem);
        }

        CanBeVariedEnumInfoFields = new ArrayList(CanBeVariedEnumInfoFields_tmp.length);
        for (String elem : CanBeVariedEnumInfoFields_tmp) {
            CanBeVariedEnumInfoFields.add(elem);
        }
    }

    /**
     * The output stream is opened before the element check, so the target file is created or
     * emptied even when there is nothing to serialize.
     */
    protected void writeToFile() throws Exception {
        FileOutputStream fileOutputStream = new FileOutputStream(new File(outputFileName));

        // updateDocument pushes model changes made through the EMF API, such as cloned components
        // and new particles, into the DOM. normalize then merges adjacent text nodes left behind
        // by the DOM edits.
        currentXSDSchema.updateDocument();
        currentXSDSchema.getElement().normalize();
        Element element = currentXSDSchema.getElement();
        if (element != null) {
            XSDResourceImpl.serialize(fileOutputStream, element);
        }

        // The schema-info element of the first annotation's first appinfo is also written on its
        // own, to a file named after its device-family text.
        EList annotList = currentXSDSchema.getAnnotations();
        if (annotList != null && annotList.size() > 0) {
            XSDAnnotation xsdAnnot = (XSDAnnotation)annotList.get(0);

            EList appInfoList = xsdAnnot.getApplicationInformation();
            if (appInfoList != null && appInfoList.size() != 0) {
                Element appInfoElement = (Element)appInfoList.get(0);
                if (appInfoElement != null) {
                    Element schemaInfoElem = DOMUtil.getFirstChildElement(appInfoElement, SCHEMA_INFO);

                    if (schemaInfoElem != null) {
                        String deviceFamily = DOMUtil.getFirstChildElement(schemaInfoElem, "device-family").getTextContent();
                        if (null != deviceFamily && !"".equals(deviceFamily)) {
                            // Only a forward slash counts as a folder separator. For example,
                            // outputFileName "out/merged.xsd" with device family "fam" gives
                            // "out/fam.xml", while "merged.xsd" gives "fam.xml".
                            int index = outputFileName.lastIndexOf('/');
                            String fileName = "";
                            if (index >= 0) {
                                fileName = outputFileName.subSequence(0, index+1)  + deviceFamily + ".xml";
                            } else {
                                fileName = deviceFamily + ".xml";
                            }
                            FileOutputStream schemaInfoFileOutputStream = new FileOutputStream(new File(fileName));

                            XSDResourceImpl.serialize(schemaInfoFileOutputStream, schemaInfoElem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a value pair into the appinfo of a component with no counterpart to copy from, such
     * as a freshly cloned declaration. The new-side appinfo is passed as null, so
     * setAppinfoForAnnotation builds both match blocks purely from the two values. It uses the
     * annotation's first appinfo, creating and attaching one when there is none. Failures are
     * printed and swallowed.
     */
    private void setAppinfoForNewComponent(String dmiAppinfoTypeName, XSDConcreteComponent currentXSDComponent, String appinfoElementName, String currentSchemaValue, String newSchemaValue) {
        if (currentXSDComponent == null) {
            return;
        }

        try {
            XSDAnnotation xsdAnnot = getAnnontationForComponent(currentXSDComponent);

            if (xsdAnnot != null) {
                EList appInfos = xsdAnnot.getApplicationInformation();
                Element appInfoElem = null;
                if (appInfos != null && appInfos.size() > 0) {
                    Node newAppInfoElem = (Element)appInfos.get(0);
                    appInfoElem = (Element)newAppInfoElem;
                } else {
                    // The created appinfo uses the current schema's target namespace and is
                    // attached to the annotation's DOM element.
                    appInfoElem = xsdAnnot.createApplicationInformation(currentXSDSchema.getTargetNamespace());
                    xsdAnnot.getElement().appendChild(appInfoElem);
                }

                if (appInfoElem != null) {
                    setAppinfoForAnnotation(dmiAppinfoTypeName, null, appInfoElem, appinfoElementName, currentSchemaValue, newSchemaValue);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Works like setAppinfoForNewComponent, but also looks up the first appinfo of the new-side
     * component. Match blocks already recorded there are then imported instead of building a fresh
     * one from newSchemaValue. Fetching the new side's annotation creates an empty one on that
     * component if it lacks one. A null new component simply yields no new appinfo.
     */
    private void setAppinfoForCurrentComponent(String dmiAppinfoTypeName, XSDConcreteComponent newXSDComponent, XSDConcreteComponent currentXSDComponent, String appinfoElementName, String currentSchemaValue, String newSchemaValue) {
        if (currentXSDComponent == null) {
            return;
        }

        try {
            XSDAnnotation xsdAnnot = getAnnontationForComponent(currentXSDComponent);

            if (xsdAnnot != null) {
                EList appInfos = xsdAnnot.getApplicationInformation();
                Element newAppInfoElem = null;
                Element currentAppInfoElem = null;
                if (appInfos != null && appInfos.size() > 0) {
                    currentAppInfoElem = (Element)appInfos.get(0);
                } else {
                    currentAppInfoElem = xsdAnnot.createApplicationInformation(currentXSDSchema.getTargetNamespace());
                    if (xsdAnnot.getElement() != null) {
                        xsdAnnot.getElement().appendChild(currentAppInfoElem);
                    }
                }

                XSDAnnotation newXsdAnnot = getAnnontationForComponent(newXSDComponent);

                if (newXsdAnnot != null) {
                    EList newAppInfos = newXsdAnnot.getApplicationInformation();
                    if (newAppInfos != null && newAppInfos.size() > 0) {
                        newAppInfoElem = (Element)newAppInfos.get(0);
                    }
                }

                if (currentAppInfoElem != null) {
                    setAppinfoForAnnotation(dmiAppinfoTypeName, newAppInfoElem, currentAppInfoElem, appinfoElementName, currentSchemaValue, newSchemaValue);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Facet and particle changes are stored on the element that owns a type, not on the type
     * itself. Both types are mapped to their owning elements' declarations, and nothing is written
     * when the current type has no owning element.
     */
    private void setAppinfoForCurrentComponent(String dmiAppinfoTypeName, NTypeDefinition newType, NTypeDefinition currentType, String appinfoElementName, String currentSchemaValue, String newSchemaValue) {
        XSDElementDeclaration newElem = null;
        XSDElementDeclaration currentElem = null;

        if (newType != null && null != newType.getElem()) {
            newElem = newType.getElem().getXSDElementDeclaration();
        }

        if (currentType != null && null != currentType.getElem()) {
            currentElem = currentType.getElem().getXSDElementDeclaration();
        }

        if (currentElem != null) {
            setAppinfoForCurrentComponent(dmiAppinfoTypeName, newElem, currentElem, appinfoElementName, currentSchemaValue, newSchemaValue);
        }
    }

    /**
     * Returns the dmi section, for example dmi:element-info, of a current-side object, creating it
     * when missing. With several appinfos, the last one holding such a section wins. When the
     * annotation has no appinfo, one is created. It returns null only when no annotation can be
     * resolved.
     */
    private Element getDMIAppinfoElem(NObject currentElem, XSDAnnotation currentAnn, String dmiAppinfoTypeName) {
        Element dmiAppinfoElem = null;
        Element appInfoElem = null;

        if (currentAnn == null && currentElem != null) {
            currentAnn = getAnnotationforNObject(currentElem);
        }

        if (currentAnn != null) {

            EList appInfos = currentAnn.getApplicationInformation();
            if (appInfos != null && appInfos.size() > 0) {
                for (int i = 0; i < appInfos.size(); i++) {
                    appInfoElem = (Element)appInfos.get(i);
                    if (appInfoElem != null) {
                        // getElementsByTagName searches all descendants and matches the qualified
                        // tag name, so the 'dmi:' prefix in dmiAppinfoTypeName is part of what
                        // must match.
                        NodeList dmiAppinfoElems = appInfoElem.getElementsByTagName(dmiAppinfoTypeName);
                        if (dmiAppinfoElems != null && null != dmiAppinfoElems.item(0)){
                            dmiAppinfoElem= (Element)dmiAppinfoElems.item(0);
                        }
                    }
                }
            } else {
                appInfoElem = currentAnn.createApplicationInformation(currentXSDSchema.getTargetNamespace());
                if (currentAnn.getElement() != null) {
                    currentAnn.getElement().appendChild(appInfoElem);
                }
            }

            // No appinfo held the section, so it is created with an empty namespace under the last
            // appinfo examined, or under the one just created.
            if (appInfoElem != null && dmiAppinfoElem == null) {
                dmiAppinfoElem= appInfoElem.getOwnerDocument().createElementNS("", dmiAppinfoTypeName);
                appInfoElem.appendChild(dmiAppinfoElem);
            }
        }

        return dmiAppinfoElem;
    }

    /**
     * Maps the wrapper types to their XSD components. Any other NObject subtype yields null, which
     * callers treat as having no annotation.
     */
    private XSDAnnotation getAnnotationforNObject(NObject nObject) {
        XSDAnnotation xsdAnnot = null;

        if (nObject instanceof NElement) {
            xsdAnnot = getAnnontationForComponent(((NElement)nObject).getXSDElementDeclaration());
        } else if (nObject instanceof NTypeDefinition) {
            xsdAnnot = getAnnontationForComponent(((NTypeDefinition)nObject).getXSDTypeDefinition());
        } else if (nObject instanceof NFacetDefinition) {
            xsdAnnot = getAnnontationForComponent(((NFacetDefinition)nObject).getXSDFacetDefinition());
        }

        return xsdAnnot;
    }

    /**
     * Returns the component's annotation for element, type, identity constraint, enumeration,
     * pattern and attribute components, creating and attaching an empty one when absent. Other
     * kinds return null. The creation happens on whichever schema the component belongs to,
     * including the new one.
     */
    private XSDAnnotation getAnnontationForComponent(XSDConcreteComponent currentXSDComponent) {
        XSDAnnotation xsdAnnot = null;

        if (currentXSDComponent instanceof XSDElementDeclaration) {
            xsdAnnot = ((XSDElementDeclaration)currentXSDComponent).getAnnotation();

            if (xsdAnnot == null) {
                xsdAnnot = xsdFactory.createXSDAnnotation();
                ((XSDElementDeclaration)currentXSDComponent).setAnnotation(xsdAnnot);
            }
        } else if (currentXSDComponent instanceof XSDTypeDefinition) {
            xsdAnnot = ((XSDTypeDefinition)currentXSDComponent).getAnnotation();

            if (xsdAnnot == null) {
                xsdAnnot = xsdFactory.createXSDAnnotation();
                ((XSDTypeDefinition)currentXSDComponent).setAnnotation(xsdAnnot);
            }
        } else if (currentXSDComponent instanceof XSDIdentityConstraintDefinition) {
            xsdAnnot = ((XSDIdentityConstraintDefinition)currentXSDComponent).getAnnotation();

            if (xsdAnnot == null) {
                xsdAnnot = xsdFactory.createXSDAnnotation();
                ((XSDIdentityConstraintDefinition)currentXSDComponent).setAnnotation(xsdAnnot);
            }
        } else if (currentXSDComponent instanceof XSDEnumerationFacet) {
            xsdAnnot = ((XSDEnumerationFacet)currentXSDComponent).getAnnotation();

            if (xsdAnnot == null) {
                xsdAnnot = xsdFactory.createXSDAnnotation();
                ((XSDEnumerationFacet)currentXSDComponent).setAnnotation(xsdAnnot);
            }
        } else if (currentXSDComponent instanceof XSDPatternFacet) {
            xsdAnnot = ((XSDPatternFacet)currentXSDComponent).getAnnotation();

            if (xsdAnnot == null) {
                xsdAnnot = xsdFactory.createXSDAnnotation();
                ((XSDPatternFacet)currentXSDComponent).setAnnotation(xsdAnnot);
            }
        } else if (currentXSDComponent instanceof XSDAttributeDeclaration) {
            xsdAnnot = ((XSDAttributeDeclaration)currentXSDComponent).getAnnotation();

            if (xsdAnnot == null) {
                xsdAnnot = xsdFactory.createXSDAnnotation();
                ((XSDAttributeDeclaration)currentXSDComponent).setAnnotation(xsdAnnot);
            }
        }

        return xsdAnnot;
    }

    /**
     * Records one field's value history under currentAppinfoElem, in the form dmi section, field,
     * matches, match, where each match holds os-version entries and a value element. The current
     * value is tagged with currentReleases and the new one with newReleases. For example, with
     * releases [A] and [B], current '1' and new '0', an empty field ends with match (A, 1) and
     * match (B, 0). A UNDEFINED value on either side suppresses that side's fresh match.
     */
    protected void setAppinfoForAnnotation(String dmiAppinfoTypeName, Element newAppinfoElem, Element currentAppinfoElem, String appinfoElementName, String currentSchemaValue, String newSchemaValue) {
        boolean elementExist = false;
        // The lookup is by descendant tag name, so only the first matching dmi section, and the
        // first matching field inside it, are used.
        NodeList nodeList = currentAppinfoElem.getElementsByTagName(dmiAppinfoTypeName);

        Element dmiAppinfo = null;
        Element appinfoChildElem = null;
        if (nodeList != null && nodeList.getLength() > 0) {
            dmiAppinfo = (Element)nodeList.item(0);
            NodeList childList = dmiAppinfo.getElementsByTagName(appinfoElementName);

            if (childList != null && childList.getLength() > 0) {
                appinfoChildElem = (Element)childList.item(0);
                elementExist = true;
            }
        } else {
            // The section is created with an empty namespace and attached right away. The field
            // element below is created detached and attached only at the end.
            dmiAppinfo = currentAppinfoElem.getOwnerDocument().createElementNS("", dmiAppinfoTypeName);
            currentAppinfoElem.appendChild(dmiAppinfo);
        }

        if (!elementExist) {
            appinfoChildElem = dmiAppinfo.getOwnerDocument().createElementNS("", appinfoElementName);
        }

        String appinfoChildElemValue = null;
        Node childNode = appinfoChildElem.getFirstChild();
        if (childNode != null) {
            appinfoChildElemValue = childNode.getNodeValue();
        }

        // A field that still holds a plain text value instead of matches has that text taken as
        // the current value, and the text is blanked. For example, <min-occurs>1</min-occurs>
        // called with current '0' becomes a current match with value 1. Text equal to
        // currentSchemaValue is left in place.
        if (appinfoChildElemValue != null && appinfoChildElemValue.compareTo(currentSchemaValue) != 0 && appinfoChildElemValue.trim().length() > 0) {
            currentSchemaValue = appinfoChildElemValue;
            childNode.setNodeValue("");
        }

        Element currentMatchesElem = DOMUtil.getFirstChildElement(appinfoChildElem, MATCHES);
        if (currentMatchesElem == null) {
            currentMatchesElem = appinfoChildElem.getOwnerDocument().createElementNS("", MATCHES);
            appinfoChildElem.appendChild(currentMatchesElem);
        }

        Element currentMatchElem = DOMUtil.getFirstChildElement(currentMatchesElem, MATCH);
        // Only the first match is checked. A field without matches gets a current-release match. A
        // field that already has matches keeps them, and only those lacking any os-version get
        // currentReleases added. When current is UNDEFINED and no match exists, the else branch
        // loops over an empty list.
        if (currentMatchElem == null && ! UNDEFINED.equals(currentSchemaValue)) {
            currentMatchElem = currentMatchesElem.getOwnerDocument().createElementNS("", MATCH);

            createReleaseNodes(currentMatchElem, currentReleases, currentSchemaValue);
            currentMatchesElem.appendChild(currentMatchElem);
        } else {
            NodeList matchNodeList = currentMatchesElem.getElementsByTagName(MATCH);

            for (int i=0; i < matchNodeList.getLength(); i++) {
                currentMatchElem = (Element)matchNodeList.item(i);
                addOsVersion(currentMatchElem, currentReleases);
            }
        }

        boolean buildNewMatch = true;

        if (UNDEFINED.equals(newSchemaValue)) {
            buildNewMatch = false;
        }

        // When the new-side field already has match entries, each one missing here is imported and
        // tagged with newReleases. Processing any of them, even a duplicate, cancels building a
        // fresh new match from newSchemaValue.
        if (buildNewMatch && newAppinfoElem != null) {
            // On the new side the dmi section and the field are looked up as direct children,
            // unlike the descendant search used on the current side.
            Element newDmiInfoElem = DOMUtil.getFirstChildElement(newAppinfoElem, dmiAppinfoTypeName);
            if (newDmiInfoElem != null) {
                Element newAppInfoChildElem = DOMUtil.getFirstChildElement(newDmiInfoElem, appinfoElementName);

                if (newAppInfoChildElem != null) {
                    Element newMatchesElem = DOMUtil.getFirstChildElement(newAppInfoChildElem, MATCHES);

                    if (newMatchesElem != null) {
                        NodeList newMatchList = newMatchesElem.getElementsByTagName(MATCH);

                        if (newMatchList != null) {
                            for (int i = 0; i < newMatchList.getLength(); i++) {
                                Element newMatchElem = (Element)newMatchList.item(i);
                                if (! matchNodeExist(currentMatchesElem, newMatchElem)) {
                                    Node newMatchElemCpy = currentMatchesElem.getOwnerDocument().importNode(newMatchElem, true);
                                    currentMatchesElem.appendChild(newMatchElemCpy);
                                    addOsVersion((Element)newMatchElemCpy, newReleases);
                                }
                                buildNewMatch = false;
                            }
                        }
                    }
                }
            }
        }

        // The fresh match is dropped when an equal one already exists, so repeated calls with the
        // same value and releases do not stack duplicates.
        if (buildNewMatch) {
            Element newMatchElem = currentMatchesElem.getOwnerDocument().createElementNS("", MATCH);
            createReleaseNodes(newMatchElem, newReleases, newSchemaValue);
            if (! matchNodeExist(currentMatchesElem, newMatchElem)) {
                currentMatchesElem.appendChild(newMatchElem);
            }
        }

        // appendChild on a node already in the tree moves it, so a pre-existing dmi section is
        // moved to the end of the appinfo here.
        if (!elementExist) {
            dmiAppinfo.appendChild(appinfoChildElem);
            currentAppinfoElem.appendChild(dmiAppinfo);
        }
    }

    /**
     * Adds the release list to a match only when it has no os-version yet, so a match tagged
     * earlier keeps its own releases. Releases are inserted before the first child one at a time,
     * which reverses their order: [A, B] ends up as B, A ahead of the value.
     */
    private void addOsVersion(Element matchElem, ArrayList releases) {
        Element osVersionElem = DOMUtil.getFirstChildElement(matchElem, "os-version");
        if (osVersionElem == null) {
            createNodesFromList(matchElem, releases, "os-version", false);
        }
    }

    /**
     * Searches all descendant match elements of matchesElem and reports whether any of them is
     * equal to newMatchElem according to schemaMergeUtils.areNodesEqual.
     */
    private boolean matchNodeExist(Element matchesElem, Element newMatchElem) {
        NodeList matchNodeList = matchesElem.getElementsByTagName(MATCH);
        if (matchNodeList != null) {
            for (int i=0; i < matchNodeList.getLength(); i++) {
                Node matchNode = matchNodeList.item(i);

                if (schemaMergeUtils.areNodesEqual(newMatchElem, matchNode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies into the current schema a global element that exists only in the new one. The key
     * uses just the name, so a second report of the same name is ignored.
     */
    protected void handleNewGlbElement(NElement newElem) {
        String handledDiffKey = "NewGlbElement_" + newElem.getName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New Global Element: " + newElem.getName());
                handledDiffs.put(handledDiffKey, "New Global Element");

                XSDElementDeclaration newXSDElem = newElem.getXSDElementDeclaration();
                // The clone is deep, but its annotation contents are copied separately below. The
                // copied avail field is then removed so the next call can rebuild it as matches:
                // false for current releases, true for new ones.
                XSDElementDeclaration currentXSDElem = (XSDElementDeclaration)newXSDElem.cloneConcreteComponent(true, false);
                currentXSDSchema.getContents().add(currentXSDElem);

                schemaMergeUtils.cloneAnnotationContents(newXSDElem, currentXSDElem, true);
                schemaMergeUtils.removeElementInfoField(currentXSDElem.getAnnotation(), ELEMENT_INFO, AVAIL);

                // The new declaration is passed as the source, so any avail matches it already
                // carries are imported in place of a plain 'true' match.
                setAppinfoForCurrentComponent(ELEMENT_INFO, newElem.getXSDElementDeclaration().getResolvedElementDeclaration(), currentXSDElem, AVAIL, FALSE, TRUE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The element is kept in the current schema. Only its avail history changes: true for current
     * releases and false for new ones.
     */
    protected void handleDeletedGlbElement(NElement currentElem) {
        String handledDiffKey = "DeletedGlbElement_" + currentElem.getName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted Global Element: " + currentElem.getName());
                handledDiffs.put(handledDiffKey, "Deleted Global Element");

                XSDElementDeclaration currentXSDElem = currentElem.getXSDElementDeclaration();

                setAppinfoForCurrentComponent(ELEMENT_INFO, null, currentXSDElem, AVAIL, TRUE, FALSE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Same steps as handleNewGlbElement, for a global type: a deep clone into the current schema
     * contents, a copied annotation, and a rebuilt avail history.
     */
    protected void handleNewGlbType(NTypeDefinition newType) {
        String handledDiffKey = "NewGlbType_" + newType.getName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New Global Type: " + newType.getName());
                handledDiffs.put(handledDiffKey, "New Global Type");

                XSDTypeDefinition newXSDType = newType.getXSDTypeDefinition();
                XSDTypeDefinition currentXSDType = (XSDTypeDefinition)newXSDType.cloneConcreteComponent(true, false);
                currentXSDSchema.getContents().add(currentXSDType);

                schemaMergeUtils.cloneAnnotationContents(newXSDType, currentXSDType, true);
                schemaMergeUtils.removeElementInfoField(currentXSDType.getAnnotation(), ELEMENT_INFO, AVAIL);

                setAppinfoForCurrentComponent(ELEMENT_INFO, newXSDType, currentXSDType, AVAIL, FALSE, TRUE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The type stays in the current schema. Only its avail field records that it exists for
     * current releases and not for new ones.
     */
    protected void handleDeletedGlbType(NTypeDefinition currentType) {
        String handledDiffKey = "DeletedGlbType_" + currentType.getName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted Global Type: " + currentType.getName());
                handledDiffs.put(handledDiffKey, "Deleted Global Type");

                XSDTypeDefinition currentXSDType = currentType.getXSDTypeDefinition();

                setAppinfoForCurrentComponent(ELEMENT_INFO, null, currentXSDType, AVAIL, TRUE, FALSE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The key uses the attribute name, not its path, plus both values, so attributes
     * with the same name and the same value pair share one entry.
     */
    protected void handleDiffFixedConstraint(NAttribute newAttr, NAttribute currentAttr) {
        String handledDiffKey = "DiffFixedConstraint_" + currentAttr.getName() + "_" + currentAttr.getFixedOrDefaultValue() + "_" + newAttr.getFixedOrDefaultValue();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Fixed' constraint for Attribute " + currentAttr.getName());
                out.newLine();
                out.append("    current schema: " + currentAttr.getFixedOrDefaultValue());
                out.newLine();
                out.append("    new schema: " + newAttr.getFixedOrDefaultValue());
                handledDiffs.put(handledDiffKey, "Diff Fixed Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, keyed by path, so there is one entry per attribute and the current schema is
     * not changed.
     */
    protected void handleNewFixedConstraint(NAttribute newAttr, NAttribute currentAttr) {
        String handledDiffKey = "NewFixedConstraint_" + currentAttr.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New 'Fixed' Constraint for Attribute " + currentAttr.getXMLPath());

                handledDiffs.put(handledDiffKey, "New Fixed Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, keyed by attribute path; the constraint stays as it is in the current schema.
     */
    protected void handleDeletedFixedConstraint(NAttribute newAttr, NAttribute currentAttr) {
        String handledDiffKey = "DeletedFixedConstraint_" + currentAttr.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted 'Fixed' Constraint for Attribute " + currentAttr.getXMLPath());

                handledDiffs.put(handledDiffKey, "Deleted Fixed Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The key includes both values, so a later, different value pair for the same
     * path is reported again.
     */
    protected void handleDiffDefaultConstraint(NAttribute newAttr, NAttribute currentAttr) {
        String handledDiffKey = "DiffDefaultConstraint_" + currentAttr.getXMLPath() + "_" + currentAttr.getFixedOrDefaultValue() + "_" + newAttr.getFixedOrDefaultValue();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Default' Constraint for Attribute " + currentAttr.getXMLPath());
                out.newLine();
                out.append("    current schema: " + currentAttr.getFixedOrDefaultValue());
                out.newLine();
                out.append("    new schema: " + newAttr.getFixedOrDefaultValue());

                handledDiffs.put(handledDiffKey, "Diff Default Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, one entry per attribute path.
     */
    protected void handleNewDefaultConstraint(NAttribute newAttr, NAttribute currentAttr) {
        String handledDiffKey = "NewDefaultConstraint_" + currentAttr.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New 'Default' Constraint for Attribute " + currentAttr.getXMLPath());

                handledDiffs.put(handledDiffKey, "New Default Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, one entry per attribute path; nothing is removed from the current schema.
     */
    protected void handleDeletedDefaultConstraint(NAttribute newAttr, NAttribute currentAttr) {
        String handledDiffKey = "DeletedDefaultConstraint_" + currentAttr.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted 'Default' Constraint for Attribute " + currentAttr.getXMLPath());

                handledDiffs.put(handledDiffKey, "Deleted Default Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Keeps the smaller minOccurs, which accepts documents valid under either schema. For example,
     * current 1 and new 0 sets the particle to 0, while current 0 and new 1 leaves it alone. The
     * appinfo records the current value for current releases and the new value for new releases.
     */
    protected void handleDiffElemMinOccurs(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DiffMinOccurs_" + currentElem.getXMLPath() + "_" + currentElem.getMinOccurs() + "_" + newElem.getMinOccurs();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different minOccurs for element " + currentElem.getXMLPath());
                out.newLine();
                out.append("  minOccurs in current schema: " + currentElem.getMinOccurs());
                out.newLine();
                out.append("  minOccurs in new schema: " + newElem.getMinOccurs());
                handledDiffs.put(handledDiffKey, "Diff MinOccurs");

                XSDParticle xsdParticle = currentElem.getXSDParticleContainer();
                if ( currentElem.getMinOccurs()  > newElem.getMinOccurs() ) {
                    xsdParticle.setMinOccurs(newElem.getMinOccurs());
                }

                XSDElementDeclaration currentXSDElem = currentElem.getXSDElementDeclaration();
                setAppinfoForCurrentComponent(ELEMENT_INFO, newElem.getXSDElementDeclaration(), currentXSDElem, MINOCCURS, String.valueOf(currentElem.getMinOccurs()), String.valueOf(newElem.getMinOccurs()));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Keeps the larger maxOccurs. 'unbounded' on either side becomes -1, the EMF XSD value for
     * unbounded. Otherwise both strings are parsed as integers and the larger is kept, so '5' and
     * '10' give 10.
     */
    protected void handleDiffElemMaxOccurs(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DiffMaxOccurs_" + currentElem.getXMLPath() + "_" + currentElem.getMaxOccurs() + "_" + newElem.getMaxOccurs();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different maxOccurs for element " + currentElem.getXMLPath());
                out.newLine();
                out.append("  maxOccurs in current schema: " + currentElem.getMaxOccurs());
                out.newLine();
                out.append("  maxOccurs in new schema: " + newElem.getMaxOccurs());
                handledDiffs.put(handledDiffKey, "Diff MaxOccurs");

                XSDParticle xsdParticle = currentElem.getXSDParticleContainer();
                if (currentElem.getMaxOccurs().equals("unbounded") || newElem.getMaxOccurs().equals("unbounded")) {
                    xsdParticle.setMaxOccurs(-1);
                } else if (Integer.parseInt(currentElem.getMaxOccurs()) < Integer.parseInt(newElem.getMaxOccurs())) {
                    xsdParticle.setMaxOccurs(Integer.parseInt(newElem.getMaxOccurs()));
                }

                XSDElementDeclaration currentXSDElem = currentElem.getXSDElementDeclaration();
                setAppinfoForCurrentComponent(ELEMENT_INFO, newElem.getXSDElementDeclaration(), currentXSDElem, MAXOCCURS, currentElem.getMaxOccurs(), newElem.getMaxOccurs());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. Abstract is neither merged nor stored in appinfo.
     */
    protected void handleDiffElemAbstract(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DiffElemAbstract_" + currentElem.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Abstract' for element " + currentElem.getXMLPath());
                out.newLine();
                out.append("  current schema: " + String.valueOf(currentElem.isAbstract()));
                out.newLine();
                out.append("  new schema: " + String.valueOf(newElem.isAbstract()));
                handledDiffs.put(handledDiffKey, "Diff Element Abstract");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, keyed by path without values.
     */
    protected void handleDiffElemNillable(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DiffElemNillable_" + currentElem.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Nillable' for element " + currentElem.getXMLPath());
                out.newLine();
                out.append("  current schema: " + String.valueOf(currentElem.isNillable()));
                out.newLine();
                out.append("  new schema: " + String.valueOf(newElem.isNillable()));

                handledDiffs.put(handledDiffKey, "Diff Element Nillable");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. As with attributes, the key uses the element name, not its path, plus both
     * values.
     */
    protected void handleDiffFixedConstraint(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DiffFixedConstraint_" + currentElem.getName() + "_" + currentElem.getFixedOrDefaultValue() + "_" + newElem.getFixedOrDefaultValue();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Fixed' constraint for element " + currentElem.getName());
                out.newLine();
                out.append("    current schema: " + currentElem.getFixedOrDefaultValue());
                out.newLine();
                out.append("    new schema: " + newElem.getFixedOrDefaultValue());

                handledDiffs.put(handledDiffKey, "Diff Fixed Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, one entry per element path.
     */
    protected void handleNewFixedConstraint(NElement newElem, NElement currentElem) {
        String handledDiffKey = "NewFixedConstraint_" + currentElem.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New 'Fixed' Constraint for element " + currentElem.getXMLPath());

                handledDiffs.put(handledDiffKey, "New Fixed Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only; the current constraint is left as it is.
     */
    protected void handleDeletedFixedConstraint(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DeletedFixedConstraint_" + currentElem.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted 'Fixed' Constraint for element " + currentElem.getXMLPath());

                handledDiffs.put(handledDiffKey, "Deleted Fixed Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The key includes both values, so each distinct pair for a path is reported.
     */
    protected void handleDiffDefaultConstraint(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DiffDefaultConstraint_" + currentElem.getXMLPath() + "_" + currentElem.getFixedOrDefaultValue() + "_" + newElem.getFixedOrDefaultValue();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Default' Constraint for element " + currentElem.getXMLPath());
                out.newLine();
                out.append("    current schema: " + currentElem.getFixedOrDefaultValue());
                out.newLine();
                out.append("    new schema: " + newElem.getFixedOrDefaultValue());

                handledDiffs.put(handledDiffKey, "Diff Default Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, one entry per element path.
     */
    protected void handleNewDefaultConstraint(NElement newElem, NElement currentElem) {
        String handledDiffKey = "NewDefaultConstraint_" + currentElem.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New 'Default' Constraint for element " + currentElem.getXMLPath());

                handledDiffs.put(handledDiffKey, "New Default Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, one entry per element path.
     */
    protected void handleDeletedDefaultConstraint(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DeletedDefaultConstraint_" + currentElem.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted 'Default' Constraint for element " + currentElem.getXMLPath());

                handledDiffs.put(handledDiffKey, "Deleted Default Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. A missing affiliation on either side shows as 'null' in both the key and the
     * report.
     */
    protected void handleDiffSubstitutionGroupAffiliation(NElement newElem, NElement currentElem) {
        XSDElementDeclaration currentSGAElem = currentElem.getSubstitutionGroupAffiliation();
        XSDElementDeclaration newSGAElem = newElem.getSubstitutionGroupAffiliation();

        String currentSGAElemName = null;
        String newSGAElemName = null;
        if (currentSGAElem != null) {
            currentSGAElemName = currentSGAElem.getName();
        }

        if (newSGAElem != null) {
            newSGAElemName = newSGAElem.getName();
        }

        String handledDiffKey = "DiffSubstitutionGroupAffiliation_" + currentElem.getXMLPath() + "_" + currentSGAElemName + "_" + newSGAElemName;
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Substitution Group Affiliation' for element " + currentElem.getXMLPath());
                out.newLine();
                out.append("  current schema: " + currentSGAElemName);
                out.newLine();
                out.append("  new schema: " + newSGAElemName);

                handledDiffs.put(handledDiffKey, "Diff Substitution Group Affiliation");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The key includes both exclusion values.
     */
    protected void handleDiffSubstitutionGroupExclusions(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DiffSubstitutionGroupExclusions_" + currentElem.getXMLPath() + "_" + currentElem.getSubstitutionGroupExclusions() + "_" + newElem.getSubstitutionGroupExclusions();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Substitution Group Exclusions' for element " + currentElem.getXMLPath());
                out.newLine();
                out.append("  current schema: " + currentElem.getSubstitutionGroupExclusions());
                out.newLine();
                out.append("  new schema: " + newElem.getSubstitutionGroupExclusions());

                handledDiffs.put(handledDiffKey, "Diff Substitution Group Exclusions");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The key includes both values.
     */
    protected void handleDiffDisallowedSubstitutions(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DiffDisallowedSubstitutions_" + currentElem.getXMLPath() + "_" + currentElem.getDisallowedSubstitutions() + "_" + newElem.getDisallowedSubstitutions();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Disallowed Substitutions' for element " + currentElem.getXMLPath());
                out.newLine();
                out.append("  current schema: " + currentElem.getDisallowedSubstitutions());
                out.newLine();
                out.append("  new schema: " + newElem.getDisallowedSubstitutions());

                handledDiffs.put(handledDiffKey, "Diff Disallowed Substitutions");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Reports the base type change once per type path. Then, on every call regardless of the key,
     * it may rewrite the current element's typing from the new type. Only simple-to-simple changes
     * are acted on: a new type whose primitive is string, or a widening between unsigned integer
     * types whose primitive is decimal.
     */
    protected void handleDiffBaseTypeForType(NElement currentElem, NTypeDefinition newType, NTypeDefinition currentType) {
        String handledDiffKey = "DiffBaseTypeForType_" + currentType.getXMLPath();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different base type for type: " + currentType.getXMLPath());
                out.newLine();
                out.append("  current schema: " + currentType.getBaseTypeName());
                out.newLine();
                out.append("  new schema: " + newType.getBaseTypeName());

                handledDiffs.put(handledDiffKey, "Diff Base Type For Type");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        if (newType instanceof NSimpleTypeDefinition && currentType instanceof NSimpleTypeDefinition){
            if ("string".equals(((NSimpleTypeDefinition)newType).getPrimitiveTypeName())) {
                // For an element whose own type is complex with simple content, the clone of the
                // new simple type becomes the complex type's base. When the existing base was
                // itself complex, the derivation is switched to extension as well.
                if(currentElem.getTypeDefinition() instanceof NComplexTypeDefinition) {
                    NComplexTypeDefinition currentParentType = (NComplexTypeDefinition)currentElem.getTypeDefinition();
                    // The shallow clone has no container yet, so the target namespace is copied
                    // explicitly from the new type.
                    XSDSimpleTypeDefinition clonedNewXSDType = (XSDSimpleTypeDefinition)newType.getXSDTypeDefinition().cloneConcreteComponent(false, false);
                    clonedNewXSDType.setTargetNamespace(newType.getXSDTypeDefinition().getTargetNamespace());

                    if (currentParentType.getXSDTypeDefinition().getBaseType() instanceof XSDComplexTypeDefinition) {
                        ((XSDComplexTypeDefinition)currentParentType.getXSDTypeDefinition()).setBaseTypeDefinition(clonedNewXSDType);
                        ((XSDComplexTypeDefinition)currentParentType.getXSDTypeDefinition()).setDerivationMethod(XSDDerivationMethod.EXTENSION_LITERAL);
                    } else {
                        ((XSDComplexTypeDefinition)currentParentType.getXSDTypeDefinition()).setBaseTypeDefinition(clonedNewXSDType);
                    }

                    // The wrapper object is replaced too, so later comparisons on this element use
                    // the new simple type.
                    NSimpleTypeDefinition clonedCurrentType = new NSimpleTypeDefinition(currentType.getRelativeContainerXPath(), clonedNewXSDType, currentElem);
                    currentParentType.setSimpleType(clonedCurrentType);
                } else {
                    XSDSimpleTypeDefinition clonedCurrentXSDType = (XSDSimpleTypeDefinition)newType.getXSDTypeDefinition().cloneConcreteComponent(false, false);
                    clonedCurrentXSDType.setTargetNamespace(newType.getXSDTypeDefinition().getTargetNamespace());

                    // If the clone derives from a base other than anySimpleType, the element is
                    // typed with that base directly. For example, a restriction of xsd:string
                    // leaves the element typed xsd:string, while the wrapper still holds the
                    // clone.
                    if (! "anySimpleType".equals(clonedCurrentXSDType.getBaseType().getName())) {
                        currentElem.getXSDElementDeclaration().setTypeDefinition(clonedCurrentXSDType.getBaseType());
                    } else {
                        currentElem.getXSDElementDeclaration().setTypeDefinition(clonedCurrentXSDType);
                    }
                    NSimpleTypeDefinition clonedCurrentType = new NSimpleTypeDefinition(currentType.getRelativeContainerXPath(), clonedCurrentXSDType, currentElem);
                    currentElem.setTypeDefinition(clonedCurrentType);
                }
            } else if ("decimal".equals(((NSimpleTypeDefinition)newType).getPrimitiveTypeName()) && "decimal".equals(((NSimpleTypeDefinition)currentType).getPrimitiveTypeName())) {
                // Anonymous types are compared by their base name and named types by their own
                // name. Only three widenings are applied: unsignedShort to unsignedInt,
                // unsignedShort to unsignedLong, and unsignedInt to unsignedLong. Any other pair,
                // including a narrowing, leaves the element alone.
                String currentBaseTypeName = getRealBaseTypeNameForDecimal(currentType);
                String newBaseTypeName = getRealBaseTypeNameForDecimal(newType);
                if (("unsignedInt".equals(currentBaseTypeName) && "unsignedLong".equals(newBaseTypeName)) ||
                    ("unsignedShort".equals(currentBaseTypeName) && "unsignedInt".equals(newBaseTypeName)) ||
                    ("unsignedShort".equals(currentBaseTypeName) && "unsignedLong".equals(newBaseTypeName))) {
                    XSDSimpleTypeDefinition clonedCurrentXSDType = (XSDSimpleTypeDefinition)newType.getXSDTypeDefinition().cloneConcreteComponent(false, false);
                    clonedCurrentXSDType.setTargetNamespace(newType.getXSDTypeDefinition().getTargetNamespace());

                    // An anonymous new type with a real base gives the element the base type
                    // reported by the clone. A named new type assigns the clone itself.
                    if (newType.getName() == null && ! "anySimpleType".equals(clonedCurrentXSDType.getBaseType().getName())) {
                        currentElem.getXSDElementDeclaration().setTypeDefinition(clonedCurrentXSDType.getBaseType());
                    } else {
                        currentElem.getXSDElementDeclaration().setTypeDefinition(clonedCurrentXSDType);
                    }

                    NSimpleTypeDefinition clonedCurrentType = new NSimpleTypeDefinition(currentType.getRelativeContainerXPath(), clonedCurrentXSDType, currentElem);
                    currentElem.setTypeDefinition(clonedCurrentType);
                }
            }
        }
    }

    /**
     * Gives the name used to classify decimal-derived types: the base type name for an anonymous
     * type, otherwise the type's own name. A named user type therefore matches the widening pairs
     * only if its name equals one of them.
     */
    private String getRealBaseTypeNameForDecimal(NTypeDefinition type) {
        if (type.getName() == null) {
            return type.getBaseTypeName();
        } else {
            return type.getName();
        }
    }

    /**
     * Report only. The final setting of the current type is not changed.
     */
    protected void handleDiffFinalForType(NTypeDefinition newType, NTypeDefinition currentType) {
        String handledDiffKey = "DiffFinalForType_" + currentType.getXMLPath();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'final' for type: " + currentType.getXMLPath());
                handledDiffs.put(handledDiffKey, "Diff Final For Type");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The key includes both primitive names.
     */
    protected void handleDiffPrimitiveTypeForSimpleType(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        String handledDiffKey = "DiffPrimitiveTypeForSimpleType_" + currentType.getXMLPath() + "_" + currentType.getPrimitiveTypeName() + "_" + newType.getPrimitiveTypeName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different primitive type for simple type: " + currentType.getXMLPath());
                out.newLine();
                out.append("  current schema: " + currentType.getPrimitiveTypeName());
                out.newLine();
                out.append("  new schema: " + newType.getPrimitiveTypeName());

                handledDiffs.put(handledDiffKey, "Diff Primitive Type For SimpleType");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, one entry per type path and member type name.
     */
    protected void handleNewMemTypes(NTypeDefinition newType, XSDTypeDefinition newMemType) {
        String handledDiffKey = "NewMemTypes_" + newType.getXMLPath() + "_" + newMemType.getName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New memeber type for " + newType.getXMLPath());
                out.newLine();
                out.append("    New memeber type :" + newMemType.getName());

                handledDiffs.put(handledDiffKey, "New Mem Types");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only; the member type stays on the current type.
     */
    protected void handleDeletedMemTypes(NTypeDefinition currentType, XSDTypeDefinition deletedMemType) {
        String handledDiffKey = "DeletedMemTypes_" + currentType.getXMLPath() + "_" + deletedMemType.getName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted memeber type for " + currentType.getXMLPath());
                out.newLine();
                out.append("    Deleted memeber type :" + deletedMemType.getName());

                handledDiffs.put(handledDiffKey, "Deleted Mem Types");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. It writes the constraint name, its selector XPath and each field XPath on its
     * own line; the current element is not given the constraint.
     */
    protected void handleNewIDConstraint(NElement currentElem, XSDIdentityConstraintDefinition newIDConstraint) {
        String handledDiffKey = "NewIDConstraint_" + currentElem.getXMLPath() + "_" + newIDConstraint.getName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New identity constraint for element " +  currentElem.getXMLPath() + ": " + newIDConstraint.getName());

                if (newIDConstraint.getSelector() != null) {
                    out.newLine();
                }

                out.append("   SelectorStr: " + newIDConstraint.getSelector().getValue());
                out.newLine();
                out.append("   FieldStrs: ");

                EList fieldStrs = newIDConstraint.getFields();
                for (int i = 0; i < fieldStrs.size() ; i++) {
                    if (fieldStrs.get(i) != null) {
                        out.newLine();
                    }

                    out.append("      " + ((XSDXPathDefinition)fieldStrs.get(i)).getValue());
                }

                handledDiffs.put(handledDiffKey, "New ID Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The constraint stays on the current element.
     */
    protected void handleDeletedIDConstraint(NElement currentElem, XSDIdentityConstraintDefinition currentIDConstraint) {
        String handledDiffKey = "DeletedIDConstraint_" + currentElem.getXMLPath() + "_" + currentIDConstraint.getName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted identity constraint for element " +  currentElem.getXMLPath() + ": " + currentIDConstraint.getName());
                out.newLine();
                out.append("   SelectorStr: " + currentIDConstraint.getSelector().getValue());
                out.newLine();
                out.append("   FieldStrs: ");

                EList fieldStrs = currentIDConstraint.getFields();
                for (int i = 0; i < fieldStrs.size() ; i++) {

                    if (fieldStrs.get(i) != null) {
                        out.newLine();
                    }

                    out.append("     " + ((XSDXPathDefinition)fieldStrs.get(i)).getValue());
                }

                handledDiffs.put(handledDiffKey, "Deleted ID Constraint");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, listing the name, selector and fields of both referred keys. The key combines
     * the element path with both key names.
     */
    protected void handleDiffRefKey(NElement currentElem, XSDIdentityConstraintDefinition newRefKey, XSDIdentityConstraintDefinition currentRefKey) {
        String handledDiffKey = "DiffRefKey_" + currentElem.getXMLPath() + "_" + currentRefKey.getName() + "_" + newRefKey.getName();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different key reference for element " +  currentElem.getXMLPath());
                out.newLine();
                out.append("  current referred key: " + currentRefKey.getName());
                if (currentRefKey.getSelector() != null) {
                    out.newLine();
                }
                out.append("        SelectorStr: " + currentRefKey.getSelector().getValue());
                out.newLine();
                out.append("        FieldStrs: ");

                EList fieldStrs = currentRefKey.getFields();
                for (int i = 0; i < fieldStrs.size() ; i++) {

                    if (fieldStrs.get(i) != null) {
                        out.newLine();
                    }

                    out.append("                      " + ((XSDXPathDefinition)fieldStrs.get(i)).getValue());
                }

                out.newLine();
                out.append("  new referred key: " + newRefKey.getName());
                out.newLine();
                out.append("         SelectorStr: " + newRefKey.getSelector().getValue());
                out.newLine();
                out.append("         FieldStrs: ");

                fieldStrs = newRefKey.getFields();
                for (int i = 0; i < fieldStrs.size() ; i++) {

                    if (fieldStrs.get(i) != null) {
                        out.newLine();
                    }

                    out.append("       " + ((XSDXPathDefinition)fieldStrs.get(i)).getValue());
                }

                handledDiffs.put(handledDiffKey, "Diff Ref Key");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. It is keyed by path and constraint name, so only the first selector change per
     * constraint is reported.
     */
    protected void handleDiffSelectorStr(NElement currentElem, XSDIdentityConstraintDefinition newConstraint, XSDIdentityConstraintDefinition currentConstraint) {
        String handledDiffKey = "DiffSelectorStr_" + currentElem.getXMLPath() + "_" + currentConstraint.getName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different Selector String for element " +  currentElem.getXMLPath() + ": " + currentConstraint.getName());
                out.newLine();
                out.append("  current schema: " + currentConstraint.getSelector().getValue());
                out.newLine();
                out.append("  new schema: " + newConstraint.getSelector().getValue());

                handledDiffs.put(handledDiffKey, "Diff Selector Str");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The key includes the added XPath string itself.
     */
    protected void handleNewIDConstraintString(NElement currentElem, XSDIdentityConstraintDefinition newConstraint, String newIDConstraintString) {
        String handledDiffKey = "NewIDConstraintString_" + currentElem.getXMLPath() + "_" + newConstraint.getName() + "_" + newIDConstraintString;
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New ID Constraint String for element " + currentElem.getXMLPath() + ": " + newConstraint.getName());
                out.newLine();
                out.append("  " + newIDConstraintString);

                handledDiffs.put(handledDiffKey, "New ID Constraint String");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The key includes the removed XPath string itself.
     */
    protected void handleDeletedIDConstraintString(NElement currentElem, XSDIdentityConstraintDefinition currentConstraint, String currentIDConstraintString) {
        String handledDiffKey = "DeletedIDConstraintString_" + currentElem.getXMLPath() + "_" + currentConstraint.getName() + "_" + currentIDConstraintString;
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted Constraint String for element " + currentElem.getXMLPath() + ": " + currentConstraint.getName());
                out.newLine();
                out.append("  " + currentIDConstraintString);

                handledDiffs.put(handledDiffKey, "Deleted ID Constraint String");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    //Facet
    protected void handleNewFacet(XSDFacet newFacet, NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        // A facet present only in the new type is not added to the current type. It is recorded in
        // the owning element's element-info under the converted facet name, with no
        // current-release value (UNDEFINED) and the facet's lexical value for new releases.
        String handledDiffKey = "NewFacet_" + newType.getXMLPath() + "_" + newFacet.getFacetName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (newType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + newType.getElem().getName());

                out.newLine();
                out.append("  New facet: " + newFacet.getFacetName());
                out.newLine();
                out.append("    XPath: " + newType.getXMLPath() );

                handledDiffs.put(handledDiffKey, "New Facet");

                setAppinfoForCurrentComponent(ELEMENT_INFO, newType, currentType, getConvertedFacetName(newFacet.getFacetName()), UNDEFINED, newFacet.getLexicalValue());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The facet's value is recorded for current releases first, with no new-release value. Only
     * then is the facet removed from the current type, which relaxes it for the merged schema.
     */
    protected void handleDeletedFacet(XSDFacet currentFacet, NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        String handledDiffKey = "DeletedFacet_" + currentType.getXMLPath() + "_" + currentFacet.getFacetName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (currentType.getElem() != null) {
                    out.newLine();
                    out.append("For TypeDef of " + currentType.getElem().getName());
                }

                out.newLine();
                out.append("  Deleted facet: " + currentFacet.getFacetName());
                out.newLine();
                out.append("      XPath: " + currentType.getXMLPath() );

                handledDiffs.put(handledDiffKey, "Deleted Facet");

                setAppinfoForCurrentComponent(ELEMENT_INFO, newType, currentType, getConvertedFacetName(currentFacet.getFacetName()), currentFacet.getLexicalValue(), UNDEFINED);

                currentType.getXSDType().getFacetContents().remove(currentFacet);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Merges two values of the same facet into the less restrictive one, records both values in
     * the owning element's appinfo, then stores the merged value on the current facet. Any null
     * argument makes it do nothing.
     */
    protected void handleValueModifiedFacet(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType, XSDFacet newFacet, XSDFacet currentFacet) {
        if (newFacet == null || currentFacet == null || newType == null || currentType == null) {
            return;
        }

        String handledDiffKey = "ValueModifiedFacet_" + currentType.getXMLPath() + "_" + currentFacet.getFacetName();

        try {
            if (! handledDiffs.containsKey(handledDiffKey)) {
                if (currentType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + currentType.getElem().getName());

                out.newLine();
                out.append("Modified facet: " + currentFacet.getFacetName());
                out.newLine();
                out.append("  XPath: " + currentType.getXMLPath());

                handledDiffs.put(handledDiffKey, "Value Modified Facet");

                String lexicalValue = null;

                // Digit counts and upper length limits take the larger value, and lower length
                // limits take the smaller. For example, maxLength 10 and 20 give 20, and minLength
                // 2 and 5 give 2.
                if (currentFacet instanceof XSDFractionDigitsFacet) {
                    lexicalValue = String.valueOf(Math.max(Long.parseLong(currentFacet.getLexicalValue()), Long.parseLong(newFacet.getLexicalValue())));
                } else if (currentFacet instanceof XSDLengthFacet) {
                    lexicalValue = String.valueOf(Math.max(Long.parseLong(currentFacet.getLexicalValue()), Long.parseLong(newFacet.getLexicalValue())));
                } else if (currentFacet instanceof XSDMaxLengthFacet) {
                    lexicalValue = String.valueOf(Math.max(Long.parseLong(currentFacet.getLexicalValue()), Long.parseLong(newFacet.getLexicalValue())));
                } else if (currentFacet instanceof XSDMinLengthFacet) {
                    lexicalValue = String.valueOf(Math.min(Long.parseLong(currentFacet.getLexicalValue()), Long.parseLong(newFacet.getLexicalValue())));
                } else if (currentFacet instanceof XSDTotalDigitsFacet) {
                    lexicalValue = String.valueOf(Math.max(Long.parseLong(currentFacet.getLexicalValue()), Long.parseLong(newFacet.getLexicalValue())));
                } else if (currentFacet instanceof XSDWhiteSpaceFacet) {
                    // whiteSpace is set to preserve, the setting that leaves values unchanged.
                    lexicalValue = String.valueOf(XSDWhiteSpace.PRESERVE_LITERAL);
                } else if ((currentFacet instanceof XSDMaxExclusiveFacet) || (currentFacet instanceof XSDMaxInclusiveFacet)) {
                    // Values with more characters than Long.MAX_VALUE (19 digits) are clamped to
                    // it before parsing, so parseLong does not overflow, and the clamp is written
                    // back into both facets. For example, a current unsignedInt maxInclusive of
                    // 4294967295 and a new 18446744073709551615: the new value is clamped to
                    // 9223372036854775807, which becomes the larger, and the cap below brings it
                    // back to 4294967295.
                    if (currentFacet.getLexicalValue().length() > String.valueOf(Long.MAX_VALUE).length()) {
                        currentFacet.setLexicalValue(String.valueOf(Long.MAX_VALUE));
                    }
                    if (newFacet.getLexicalValue().length() > String.valueOf(Long.MAX_VALUE).length()) {
                        newFacet.setLexicalValue(String.valueOf(Long.MAX_VALUE));
                    }
                    lexicalValue = String.valueOf(Math.max(Long.parseLong(currentFacet.getLexicalValue()), Long.parseLong(newFacet.getLexicalValue())));
                    String currentBaseTypeName = getRealBaseTypeNameForDecimal(currentType);
                    // For a current type classified as unsignedInt, the merged upper bound is
                    // capped at 4294967295, the type's largest value.
                    if ("unsignedInt".equals(currentBaseTypeName) && Long.parseLong(lexicalValue) > Long.parseLong("4294967295")) {
                        lexicalValue = "4294967295";
                    }
                } else if ((currentFacet instanceof XSDMinExclusiveFacet) || (currentFacet instanceof XSDMinInclusiveFacet)) {
                    // Lower bounds keep the smaller value. Non-integer lexical values make
                    // parseLong throw; the catch prints the error after the key is recorded, and
                    // the facet keeps its value.
                    lexicalValue = String.valueOf(Math.min(Long.parseLong(currentFacet.getLexicalValue()), Long.parseLong(newFacet.getLexicalValue())));
                } else {
                    out.newLine();
                    out.append("!!! Warning: Unknow faccet type when set annotation!");
                }

                // The appinfo is written before setLexicalValue, so the current-release match
                // records the current facet's value rather than the merged one. For upper bounds
                // that value may already have been clamped above.
                setAppinfoForCurrentComponent(ELEMENT_INFO, newType, currentType, getConvertedFacetName(currentFacet.getFacetName()), currentFacet.getLexicalValue(), newFacet.getLexicalValue());
                currentFacet.setLexicalValue(lexicalValue);

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Report only. The fixed flag of the current facet is not changed.
     */
    protected void handleFixModifiedFacet(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType, XSDFacet newFacet, XSDFacet currentFacet) {
        String handledDiffKey = "FixModifiedFacet_" + currentType.getXMLPath() + "_" + currentFacet.getFacetName();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Modified 'Fixed': " + currentFacet.getFacetName());
                out.newLine();
                out.append("  XPath: " + currentType.getXMLPath() );

                handledDiffs.put(handledDiffKey, "Fix Modified Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Adds the new enumeration value to the current type through a shallow clone, then records its
     * avail: false for current releases and true for new ones. Any avail matches the new facet
     * already has are imported.
     */
    protected void handleNewEnumerationFacet(XSDEnumerationFacet newEnumerationFacet, NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        String handledDiffKey = "NewEnumerationFacet_" + newType.getXMLPath() + "_" + newEnumerationFacet.getLexicalValue();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (newType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + newType.getElem().getName());

                out.newLine();
                out.append("  New enumeration facet: ");
                out.newLine();
                out.append("     XPath: " + newType.getXMLPath() );
                out.newLine();
                out.append("    New value: " + newEnumerationFacet.getLexicalValue());

                handledDiffs.put(handledDiffKey, "New Enumeration Facet");

                // The shallow clone is appended to the current type's facet list, so the current
                // type gains the value.
                XSDEnumerationFacet currentEnumerationFacet = (XSDEnumerationFacet)newEnumerationFacet.cloneConcreteComponent(false, false);
                currentType.getXSDType().getFacetContents().add(currentEnumerationFacet);

                setAppinfoForCurrentComponent(ENUM_INFO, newEnumerationFacet, currentEnumerationFacet, AVAIL, FALSE, TRUE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The enumeration stays on the current type. Its enum-info avail records true for current
     * releases and false for new ones.
     */
    protected void handleDeletedEnumerationFacet(XSDEnumerationFacet currentEnumerationFacet, NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        String handledDiffKey = "DeletedEnumerationFacet_" + currentType.getXMLPath() + "_" + currentEnumerationFacet.getLexicalValue();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (currentType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + currentType.getElem().getName());

                out.newLine();
                out.append("  Deleted enumeration facet: ");
                out.newLine();
                out.append("       XPath: " + currentType.getXMLPath() );
                out.newLine();
                out.append("        Deleted value: " + currentEnumerationFacet.getLexicalValue());

                handledDiffs.put(handledDiffKey, "Deleted Enumeration Facet");

                setAppinfoForCurrentComponent(ENUM_INFO, null, currentEnumerationFacet, AVAIL, TRUE, FALSE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. Pattern facets are neither merged nor recorded in appinfo.
     */
    protected void handleNewPatternFacet(XSDPatternFacet newPatternFacet, NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        String handledDiffKey = "NewPatternFacet_" + newType.getXMLPath() + "_" + newPatternFacet.getLexicalValue();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (newType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + newType.getElem().getName());

                out.newLine();
                out.append("  New pattern facet: ");
                out.newLine();
                out.append("     XPath: " + newType.getXMLPath() );
                out.newLine();
                out.append("    New value: " + newPatternFacet.getLexicalValue());

                handledDiffs.put("NewPatternFacet_" + newType.getXMLPath(), "New Pattern Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only. The pattern stays on the current type.
     */
    protected void handleDeletedPatternFacet(XSDPatternFacet currentPatternFacet, NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        String handledDiffKey = "DeletedPatternFacet_" + currentType.getXMLPath() + "_" + currentPatternFacet.getLexicalValue();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (currentType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + currentType.getElem().getName());

                out.newLine();
                out.append("  Deleted pattern facet: ");
                out.newLine();
                out.append("       XPath: " + currentType.getXMLPath() );
                out.newLine();
                out.append("        Deleted value: " + currentPatternFacet.getLexicalValue());

                handledDiffs.put(handledDiffKey, "Deleted Pattern Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, keyed by path and the pattern value.
     */
    protected void handleNewValueForPatternFacet(String newValue, NSimpleTypeDefinition newType) {
        String handledDiffKey = "NewValueForPatternFacet_" + newType.getXMLPath() + "_" + newValue;
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (newType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + newType.getElem().getName());

                out.newLine();
                out.append("  New value for the pattern facets: " + " valued as: '" + newValue + "'");
                out.newLine();
                out.append("      XPath: " + newType.getXMLPath() );

                handledDiffs.put(handledDiffKey, "New Value For Pattern Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, keyed by path and the pattern value.
     */
    protected void handleDeletedValueForPatternFacet(String deletedValue, NSimpleTypeDefinition currentType) {
        String handledDiffKey = "DeletedValueForPatternFacet_" + currentType.getXMLPath() + "_" + deletedValue;
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (currentType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + currentType.getElem().getName());

                out.newLine();
                out.append("  Deleted value for the pattern facets: " + " valued as: '" + deletedValue + "'");
                out.newLine();
                out.append("    XPath: " + currentType.getXMLPath() );

                handledDiffs.put(handledDiffKey, "Deleted Value For Pattern Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    //not in appinfo
    protected void handleDiffOrderedFacet(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        // Report only. The ordered property is neither merged nor recorded in appinfo.
        String handledDiffKey = "DiffOrderedFacet_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (currentType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + currentType.getElem().getXMLPath());

                out.newLine();
                out.append("  Modified facet: Ordered");
                out.newLine();
                out.append("    current schema: " + currentType.getOrdered());
                out.newLine();
                out.append("    new schema: " + newType.getOrdered());

                handledDiffs.put(handledDiffKey, "Diff Ordered Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    protected void handleDiffBoundedFacet(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        // Report only, one entry per type path.
        String handledDiffKey = "DiffBoundedFacet_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (newType.getElem() != null) {
                    out.newLine();
                }

                out.append("For TypeDef of " + newType.getElem().getXMLPath());

                out.newLine();
                out.append("  Diff facet: Bounded");
                out.newLine();
                out.append("    current schema: " + currentType.getBounded());
                out.newLine();
                out.append("    new schema: " + newType.getBounded());

                handledDiffs.put("DiffBoundedFacet_" + currentType.getXMLPath(), "Diff Bounded Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    protected void handleDiffCardinalityFacet(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        // Report only, one entry per type path.
        String handledDiffKey = "DiffFiniteFacet_" + currentType.getXMLPath();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (currentType.getElem() != null) {
                    out.newLine();
                }

                out.append("For the TypeDef of " + currentType.getElem().getXMLPath());

                out.newLine();
                out.append("  Diff facet: isFinite");
                out.newLine();
                out.append("    current schema: " + currentType.getCardinality());
                out.newLine();
                out.append("    new schema: " + newType.getCardinality());

                handledDiffs.put(handledDiffKey, "Diff Finite Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    protected void handleDiffNumericFacet(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        // Report only, one entry per type path.
        String handledDiffKey = "DiffNumericFacet_" + currentType.getXMLPath();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (currentType.getElem() != null) {
                    out.newLine();
                }

                out.append("For the TypeDef of " + currentType.getElem().getXMLPath());

                out.newLine();
                out.append("  Diff facet: Numeric");
                out.newLine();
                out.append("    current schema: " + currentType.getNumeric());
                out.newLine();
                out.append("    new schema: " + newType.getNumeric());

                handledDiffs.put(handledDiffKey, "Diff Numeric Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    protected void handleDiffFinalFacet(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        // Report only. The final property is not merged.
        String handledDiffKey = "DiffFinalFacet_" + currentType.getXMLPath();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("For the TypeDef of " + currentType.getXMLPath());
                out.newLine();
                out.append("  Diff facet: Final");
                out.newLine();
                out.append("    current schema: " + currentType.getFinal());
                out.newLine();
                out.append("    new schema: " + newType.getFinal());

                handledDiffs.put(handledDiffKey, "Diff Final Facet");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Moves the current element into a model group that matches the new schema's wrapper around
     * it, creating missing groups in the current type's DOM. There is no handledDiffs check, so
     * each call writes the warning and moves the element again.
     */
    protected void handleNewXSDChoiceWraper(NComplexTypeDefinition newType, NComplexTypeDefinition currentType, NElement newElem, NElement currentElem) {
        try {
            out.newLine();
            out.append("!!! Warning: New <xsd:choice> wraper: ");
            out.newLine();
            out.append("    Current path:  " + currentElem.getXMLPath());
            out.newLine();
            out.append("    New path:  " + newElem.getXMLPath());

            String relativeContainerXql = newElem.getRelativeContainerXPath();
            Node currentTypeNode = currentType.getXSDType().getElement();
            Node currentElemContainerNode =  buildElementContainerNode(newType.getXSDType().getElement(), currentTypeNode, relativeContainerXql, newElem);
            // The container's DOM node is mapped back to its XSD model group before the particle
            // is added.
            XSDModelGroup currentModelGroup = (XSDModelGroup)currentXSDSchema.getCorrespondingComponent(currentElemContainerNode);
            // Model group contents is an EMF containment list, so adding the particle detaches it
            // from its old group: the element moves rather than being duplicated.
            currentModelGroup.getContents().add(currentElem.getXSDParticleContainer());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Inserts a local element that exists only in the new type at the matching place in the
     * current type's DOM, then makes it optional and records its occurrence and avail history.
     */
    protected void handleNewLocalElement(NComplexTypeDefinition newType, NComplexTypeDefinition currentType, NElement newElem) {
        String handledDiffKey = "NewLocalElement_" + newElem.getXMLPath();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New Local Element: " + newElem.getXMLPath());
                handledDiffs.put(handledDiffKey, "New Local Element");

                String relativeContainerXql = newElem.getRelativeContainerXPath();
                Node currentTypeNode = currentType.getXSDType().getElement();
                // Finds the container in the current type, or builds the missing chain of groups
                // from the new type. The element's DOM node is then deep-imported next to the
                // sibling it precedes in the new schema.
                Node currentElemContainerNode =  buildElementContainerNode(newType.getXSDType().getElement(), currentTypeNode, relativeContainerXql, newElem);

                Node clonedCurrentElemNode = insertNewElementNode(newElem.getXSDElementDeclaration().getElement(), currentElemContainerNode);
                // The inserted DOM node is mapped back to its XSD component through the schema, so
                // the calls below work on the model of the imported element.
                XSDElementDeclaration clonedCurrentXSDElem = (XSDElementDeclaration)currentXSDSchema.getCorrespondingComponent(clonedCurrentElemNode);

                // Captured before the copy is forced to minOccurs 0, so the recorded new-release
                // value is the new schema's own minimum.
                Integer newElemMinOccurs = newElem.getXSDParticleContainer().getMinOccurs();

                ((XSDParticle)clonedCurrentXSDElem.getContainer()).setMinOccurs(0);
                // minOccurs 0 lets documents without the element stay valid. When the new schema
                // requires the element, min-occurs records 0 for current releases and the new
                // minimum for new releases. The field copied along with the DOM node is cleared
                // first so the matches are rebuilt.
                if (newElemMinOccurs != 0) {
                    schemaMergeUtils.removeElementInfoField(clonedCurrentXSDElem.getAnnotation(), ELEMENT_INFO, MINOCCURS);
                    setAppinfoForCurrentComponent(ELEMENT_INFO, newElem.getXSDElementDeclaration().getResolvedElementDeclaration(), clonedCurrentXSDElem, MINOCCURS, "0", String.valueOf(newElemMinOccurs));
                }

                // The avail field imported along with the node is dropped and rebuilt as false for
                // current releases and true for new ones.
                schemaMergeUtils.removeElementInfoField(clonedCurrentXSDElem.getAnnotation(), ELEMENT_INFO, AVAIL);
                setAppinfoForCurrentComponent(ELEMENT_INFO, newElem.getXSDElementDeclaration().getResolvedElementDeclaration(), clonedCurrentXSDElem, AVAIL, FALSE, TRUE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Returns the DOM node in the current type that should contain the new element, creating any
     * missing groups. It first tries the full relative path. If no node there shares a child name
     * with the new element's group, it trims the last '/'-step and moves the new-side container
     * two levels up (particle to model group to particle), repeating until a node matches. With a
     * path starting with '/', trimming ends at the empty string, which maps to the type node.
     */
    private Node buildElementContainerNode(Node newTypeNode, Node currentTypeNode, String relativeContainerXql, NElement newElem) {
        try {
            XSDConcreteComponent newElemContainer = newElem.getXSDParticleContainer();
            Node retNode = findCorrespondingNode(currentTypeNode, relativeContainerXql, newElemContainer);

            if (retNode != null) {
                return retNode;
            }

            String newRelativeXql = relativeContainerXql;
            int idx = 0;

            while (retNode == null) {
                idx = newRelativeXql.lastIndexOf("/");

                if (idx >= 0) {
                    newRelativeXql = newRelativeXql.substring(0, idx);
                    newElemContainer = newElemContainer.getContainer().getContainer();
                }

                retNode = findCorrespondingNode(currentTypeNode, newRelativeXql, newElemContainer);
            }

            // The trimmed steps are recreated in order. Example: path /xsd:sequence/xsd:choice
            // where the current type has only the sequence, and the sequences share a child name.
            // The search succeeds at /xsd:sequence; the remaining token xsd:choice is selected in
            // the new type and shallow-imported under that sequence, and the choice node is
            // returned.
            StringTokenizer stokenizer =  new StringTokenizer(relativeContainerXql.substring(newRelativeXql.length()), "/");

            while (stokenizer.hasMoreTokens()) {
                newRelativeXql = newRelativeXql + "/" + stokenizer.nextToken();

                Element newCreateElem = (Element)selectNode(newTypeNode, newRelativeXql, newElem);

                retNode = insertNewNode(newCreateElem, retNode);
            }

            return retNode;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Deep-imports a new-schema node into the current document. It is placed before the first
     * following sibling, in the new schema, that has a counterpart with the same name or ref under
     * currentParentNode; without such a counterpart it is appended. For example, with new children
     * a, b, c and current a, c, inserting b finds c and lands before it.
     */
    private Node insertNewElementNode(Node newCreateElem, Node currentParentNode) {
        try {
            Node newCreateElemClone = currentParentNode.getOwnerDocument().importNode(newCreateElem, true);

            Node newNextSiblingNode = newCreateElem.getNextSibling();
            Node currentNextSiblingNode = null;

            while (newNextSiblingNode != null && currentNextSiblingNode == null) {
                // Siblings without a name or ref, such as annotations or groups, are skipped
                // because they cannot be matched by name.
                if (newNextSiblingNode.getNodeType() == Node.ELEMENT_NODE && currentNextSiblingNode == null && ! "".equals(getElementName((Element)newNextSiblingNode))) {
                    NodeList nodeList = currentParentNode.getChildNodes();

                    for(int i = 0; i < nodeList.getLength(); i++) {
                        if (nodeList.item(i) instanceof Element) {
                            String elemName = getElementName((Element)nodeList.item(i));
                            String nextElemName = getElementName((Element)newNextSiblingNode);

                            if (nextElemName != null && nextElemName.equals(elemName)) {
                                currentNextSiblingNode = nodeList.item(i);
                                break;
                            }
                        }
                    }
                }
                newNextSiblingNode = newNextSiblingNode.getNextSibling();
            }

            if (currentNextSiblingNode != null) {
                currentParentNode.insertBefore(newCreateElemClone, currentNextSiblingNode);
            } else {
                currentParentNode.appendChild(newCreateElemClone);
            }

            return newCreateElemClone;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the name attribute, or the ref attribute for element references. DOM returns an
     * empty string for a missing attribute, so an element with neither yields ''.
     */
    private String getElementName(Element node) {
        String elemName = node.getAttribute("name");
        if (elemName == null || "".equals(elemName)) {
            return node.getAttribute("ref");
        } else {
            return elemName;
        }
    }

    /**
     * Works like insertNewElementNode, but imports only the node itself without children, because
     * it recreates a group wrapper whose content is filled by later steps. For each following
     * element sibling it first tries an XPath lookup by node name, then falls back to matching
     * name or ref among currentParentNode's children.
     */
    private Node insertNewNode(Node newCreateElem, Node currentParentNode) {
        try {
            Node newCreateElemClone = currentParentNode.getOwnerDocument().importNode(newCreateElem, false);
            String elemName = null;

            Node newNextSiblingNode = newCreateElem.getNextSibling();
            Node currentNextSiblingNode = null;

            while (newNextSiblingNode != null && currentNextSiblingNode == null) {
                if (newNextSiblingNode.getNodeType() == Node.ELEMENT_NODE) {
                    // XPathAPI resolves an expression starting with '/' from the document root,
                    // not from currentParentNode.
                    currentNextSiblingNode = XPathAPI.selectSingleNode(currentParentNode, "/" + newNextSiblingNode.getNodeName());

                    if (currentNextSiblingNode == null && ! "".equals(getElementName((Element)newNextSiblingNode))) {
                        NodeList nodeList = currentParentNode.getChildNodes();

                        for(int i = 0; i < nodeList.getLength(); i++) {
                            if (nodeList.item(i) instanceof Element) {
                                elemName = getElementName((Element)nodeList.item(i));
                                if (getElementName((Element)newNextSiblingNode).equals(elemName)) {
                                    currentNextSiblingNode = nodeList.item(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                newNextSiblingNode = newNextSiblingNode.getNextSibling();
            }

            if (currentNextSiblingNode != null) {
                currentParentNode.insertBefore(newCreateElemClone, currentNextSiblingNode);
            } else {
                currentParentNode.appendChild(newCreateElemClone);
            }

            return newCreateElemClone;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the current-type node at the relative path that corresponds to the new element's
     * container. Several nodes can share a path, for example two sequences. The one chosen is the
     * first model group with a child particle whose name or ref equals that of any named particle
     * in the new element's group. An empty path means the type node itself. No node, or no shared
     * name, gives null, and a container that is not a model group throws a cast error that is
     * caught and also gives null.
     */
    private Node findCorrespondingNode(Node currentTypeNode, String relativeContainerXql, XSDConcreteComponent newElemContainer) {
        try {
            if("".equals(relativeContainerXql)) {
                return currentTypeNode;
            }

            // The relative path is prefixed with '.' so XPathAPI evaluates it from the type node
            // instead of the document root.
            NodeList currentNodeList = XPathAPI.selectNodeList(currentTypeNode, ("." + relativeContainerXql));

            if (currentNodeList == null || currentNodeList.getLength() <= 0) {
                return null;
            }

            XSDConcreteComponent newModelGroupContainer = newElemContainer.getContainer();

            EList newChildParticles = ((XSDModelGroup)newModelGroupContainer).getParticles();

            for (int i = 0; i < newChildParticles.size(); i++) {
                XSDParticle newChildParticle = (XSDParticle)newChildParticles.get(i);
                String newElemName = getElementName(newChildParticle.getElement());

                if (newElemName != null && !newElemName.equals("")) {

                    for (int j = 0; j < currentNodeList.getLength(); j++) {
                        Node currentNode = currentNodeList.item(j);

                        // getCorrespondingComponent maps the DOM node back to the XSD component it
                        // declares, here expected to be a model group.
                        XSDConcreteComponent currentParticle = currentXSDSchema.getCorrespondingComponent(currentNode);

                        if (currentParticle instanceof XSDModelGroup) {
                            EList currentChildParticles = ((XSDModelGroup)currentParticle).getParticles();

                            for(int k = 0; k < currentChildParticles.size(); k++) {
                                XSDParticle currentChildParticle = (XSDParticle)currentChildParticles.get(k);

                                String currentElemName = getElementName(currentChildParticle.getElement());
                                if (newElemName.equals(currentElemName)) {
                                    return currentParticle.getElement();
                                }
                            }
                        }
                    }
                }
            }

            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the node of the new type at the relative path whose XSD component lies on the
     * container chain of the new element's particle. It walks up until an element declaration or
     * type definition is reached, so the group chosen is the one actually enclosing the element.
     * An empty path gives the type node.
     */
    private Node selectNode(Node newTypeNode, String relativeContainerXql, NElement newElem) {
        try {
            if("".equals(relativeContainerXql)) {
                return newTypeNode;
            }

            NodeList newNodeList = XPathAPI.selectNodeList(newTypeNode, ("." + relativeContainerXql));

            if (newNodeList == null || newNodeList.getLength() <= 0) {
                return null;
            }

            for (int i = 0; i < newNodeList.getLength(); i++) {
                Node newNode = newNodeList.item(i);

                XSDConcreteComponent newParticle = newXSDSchema.getCorrespondingComponent(newNode);

                XSDConcreteComponent sourceParticle = newElem.getXSDParticleContainer();

                while (sourceParticle != null && ! (sourceParticle instanceof XSDElementDeclaration) && ! (sourceParticle instanceof XSDTypeDefinition)) {
                    if (sourceParticle == newParticle) {
                        return newNode;
                    }

                    if (sourceParticle == newTypeNode) {
                        return newTypeNode;
                    }

                    sourceParticle = sourceParticle.getContainer();
                }
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps a deleted local element but makes it optional and records its history. For an inline
     * declaration the particle gets minOccurs 0, and the appinfo records the old minimum and avail
     * true for current releases, and 0 and avail false for new ones.
     */
    protected void handleDeletedLocalElement(NComplexTypeDefinition currentType, NElement currentElem) {
        String handledDiffKey = "DeletedLocalElement_" + currentElem.getXMLPath();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted Local Element: " + currentElem.getXMLPath());
                handledDiffs.put(handledDiffKey, "Deleted Local Element");

                if (! currentElem.isGlobal()) {
                    XSDElementDeclaration currentXSDElem = currentElem.getXSDElementDeclaration();
                    Integer currentElemMinOccurs = currentElem.getXSDParticleContainer().getMinOccurs();

                    currentElem.getXSDParticleContainer().setMinOccurs(0);
                    if (currentElemMinOccurs != 0) {
                        setAppinfoForCurrentComponent(ELEMENT_INFO, null, currentXSDElem, MINOCCURS, String.valueOf(currentElemMinOccurs), "0");
                    }

                    setAppinfoForCurrentComponent(ELEMENT_INFO, null, currentXSDElem, AVAIL, TRUE, FALSE);
                } else {
                    // For a global element used by reference, the reference is replaced by a local
                    // deep copy of the global declaration. The avail and min-occurs history is
                    // then attached to this use alone, and the global declaration and its other
                    // uses stay untouched.
                    String elemXql = currentElem.getXMLPath();
                    String newTypeXql = currentType.getXMLPath();

                    if (elemXql != null && newTypeXql != null) {
                        int lastIndex = elemXql.lastIndexOf(("/xsd:element[@name='" + currentElem.getName() + "']"));
                        // The container path is the element path minus the type path prefix and
                        // the final element step. For example, element path
                        // T/xsd:sequence/xsd:element[@name='x'] with type path T gives
                        // /xsd:sequence.
                        String relativeContainerXql = elemXql.substring(newTypeXql.length(), lastIndex);
                        Node currentTypeNode = currentType.getXSDType().getElement();
                        Node currentElemContainerNode =  XPathAPI.selectSingleNode(currentTypeNode, ("." + relativeContainerXql));

                        if (currentElemContainerNode == null) {
                            out.newLine(); out.append("currentElemContainerNode is null!!!!");
                            out.newLine(); out.append("elemXql:" + elemXql);
                            out.newLine(); out.append("newTypeXql:" + newTypeXql);
                        }

                        XSDModelGroup currentModelGroup = (XSDModelGroup)currentXSDSchema.getCorrespondingComponent(currentElemContainerNode);


                        // The resolved declaration is deep-cloned so the copy carries the global
                        // element's type and content. The particle is shallow-cloned so it keeps
                        // its occurrence settings before minOccurs is forced to 0.
                        XSDElementDeclaration clonedCurrentXSDElem = (XSDElementDeclaration)currentElem.getXSDElementDeclaration().getResolvedElementDeclaration().cloneConcreteComponent(true, false);
                        XSDParticle clonedCurrentXSDParticle = (XSDParticle)currentElem.getXSDParticleContainer().cloneConcreteComponent(false, false);
                        Integer currentElemMinOccurs = currentElem.getXSDParticleContainer().getMinOccurs();

                        currentElem.getXSDParticleContainer().setMinOccurs(0);
                        // Both the old reference particle and its replacement get minOccurs 0. The
                        // old one is then removed from the group.
                        clonedCurrentXSDParticle.setMinOccurs(0);
                        clonedCurrentXSDParticle.setContent(clonedCurrentXSDElem);

                        // The index is taken before removal, and the new particle is inserted at
                        // the same index, so the element keeps its position in the group.
                        int particleIndex = currentModelGroup.getContents().indexOf(currentElem.getXSDParticleContainer());
                        currentModelGroup.getContents().remove(currentElem.getXSDParticleContainer());
                        currentModelGroup.getContents().add(particleIndex, clonedCurrentXSDParticle);

                        // Annotation contents of the global declaration are copied to the clone.
                        // The history is then written through setAppinfoForNewComponent because
                        // the clone has no new-side counterpart.
                        schemaMergeUtils.cloneAnnotationContents(currentElem.getXSDElementDeclaration().getResolvedElementDeclaration(), clonedCurrentXSDElem, false);

                        // The minimum is recorded only when it was not 0. For example, minOccurs 1
                        // records 1 for current releases and 0 for new ones.
                        if (currentElemMinOccurs != 0) {
                            setAppinfoForNewComponent(ELEMENT_INFO, clonedCurrentXSDElem, MINOCCURS, String.valueOf(currentElemMinOccurs), "0");
                        }
                        setAppinfoForNewComponent(ELEMENT_INFO, clonedCurrentXSDElem, AVAIL, TRUE, FALSE);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Adds an attribute that exists only in the new type. The resolved declaration is deep-cloned,
     * wrapped in a shallow clone of its attribute use, appended to the current type's attribute
     * contents, and given a copy of its annotation. It is then marked avail false for current
     * releases and true for new ones. When the current type has no XSD type or attribute list, the
     * clone is built but not attached.
     */
    protected void handleNewLocalAttribute(NComplexTypeDefinition newType, NComplexTypeDefinition currentType, NAttribute newAttr) {
        String handledDiffKey = "NewLocalAttribute_" + newAttr.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("New Local Attribute: " + newAttr.getXMLPath());
                handledDiffs.put(handledDiffKey, "New Local Attribute");

                XSDAttributeDeclaration clonedCurrentXSDAttr = (XSDAttributeDeclaration)newAttr.getXSDAttributeDeclaration().getResolvedAttributeDeclaration().cloneConcreteComponent(true, false);
                XSDAttributeUse clonedCurrentXSDAttrUse = (XSDAttributeUse)newAttr.getXSDAttributeUse().cloneConcreteComponent(false, false);
                clonedCurrentXSDAttrUse.setContent(clonedCurrentXSDAttr);
                if (currentType.getXSDType() != null && currentType.getXSDType().getAttributeContents() != null) {
                    currentType.getXSDType().getAttributeContents().add(clonedCurrentXSDAttrUse);
                }

                schemaMergeUtils.cloneAnnotationContents(newAttr.getXSDAttributeDeclaration().getResolvedAttributeDeclaration(), clonedCurrentXSDAttr, true);
                setAppinfoForNewComponent(ELEMENT_INFO, clonedCurrentXSDAttr, AVAIL, FALSE, TRUE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The attribute is kept. Only its avail records true for current releases and false for new
     * ones.
     */
    protected void handleDeletedLocalAttribute(NComplexTypeDefinition currentType, NAttribute currentAttr) {
        String handledDiffKey = "DeletedLocalAttribute_" + currentAttr.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Deleted Local Attribute: " + currentAttr.getXMLPath());
                handledDiffs.put(handledDiffKey, "Deleted Local Attribute");

                XSDAttributeDeclaration currentXSDAttr = currentAttr.getXSDAttributeDeclaration();
                setAppinfoForCurrentComponent(ELEMENT_INFO, null, currentXSDAttr, AVAIL, TRUE, FALSE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Widens the type's content particle to the smaller minOccurs, then records both values under
     * min-occurs of the element that owns the type. For example, 2 and 1 set the particle to 1.
     */
    protected void handleDiffParticleMinOccurs(NComplexTypeDefinition newType, NComplexTypeDefinition currentType) {
        String handledDiffKey = "DiffParticleMinOccurs_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different MinOccurs: " + currentType.getXMLPath());
                out.newLine();
                out.append("  MinOccurs of New Particle: " + String.valueOf(newType.getParticle().getMinOccurs()));
                out.newLine();
                out.append("  MinOccurs of Current Particle: " + String.valueOf(currentType.getParticle().getMinOccurs()));
                handledDiffs.put(handledDiffKey, "Diff Particle MinOccurs");

                XSDParticle xsdParticle = currentType.getParticle();

                if ( currentType.getParticle().getMinOccurs() > newType.getParticle().getMinOccurs() ) {
                    xsdParticle.setMinOccurs(newType.getParticle().getMinOccurs());
                }

                setAppinfoForCurrentComponent(ELEMENT_INFO, newType, currentType, "min-occurs", String.valueOf(currentType.getParticle().getMinOccurs()), String.valueOf(newType.getParticle().getMinOccurs()));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Widens the type's content particle to the larger maxOccurs. -1 stands for unbounded and wins
     * over any number, so 3 and 5 give 5, and 3 and -1 give -1. Both values are recorded under
     * max-occurs of the owning element.
     */
    protected void handleDiffParticleMaxOccurs(NComplexTypeDefinition newType, NComplexTypeDefinition currentType) {
        String handledDiffKey = "DiffParticleMaxOccurs_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different MaxOccurs: " + currentType.getXMLPath());
                out.newLine();
                out.append("  MaxOccurs of New Particle: " + String.valueOf(newType.getParticle().getMaxOccurs()));
                out.newLine();
                out.append("  MaxOccurs of Current Particle: " + String.valueOf(currentType.getParticle().getMaxOccurs()));
                handledDiffs.put(handledDiffKey, "Diff Particle Max Occurs");

                XSDParticle xsdParticle = currentType.getParticle();

                if (currentType.getParticle().getMaxOccurs() == -1 || newType.getParticle().getMaxOccurs() == -1) {
                    xsdParticle.setMaxOccurs(-1);
                } else if (currentType.getParticle().getMaxOccurs() < newType.getParticle().getMaxOccurs() ) {
                    xsdParticle.setMaxOccurs(newType.getParticle().getMaxOccurs());
                }

                setAppinfoForCurrentComponent(ELEMENT_INFO, newType, currentType, "max-occurs", String.valueOf(currentType.getParticle().getMaxOccurs()), String.valueOf(newType.getParticle().getMaxOccurs()));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    //not in appinfo
    protected void handleDiffAbstractForComplexType(NComplexTypeDefinition newType, NComplexTypeDefinition currentType) {
        // Report only. Abstract on complex types is neither merged nor stored in appinfo.
        String handledDiffKey = "DiffAbstractForComplexType_" + currentType.getXMLPath();

        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Abstract' for complexType: " + currentType.getXMLPath());
                out.newLine();
                out.append("  New Schema: " + String.valueOf(newType.getAbstract()));
                out.newLine();
                out.append("  Current Schema: " + String.valueOf(currentType.getAbstract()));

                handledDiffs.put(handledDiffKey, "Diff Abstract For ComplexType");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    //not in appinfo
    protected void handleDiffDerivationMethodForComplexType(NComplexTypeDefinition newType, NComplexTypeDefinition currentType) {
        // Report only. The derivation method is not changed.
        String handledDiffKey = "DiffDerivationMethodForComplexType_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Derivation Method' for complexType: " + currentType.getXMLPath());
                out.newLine();
                out.append("  New Schema: " + String.valueOf(newType.getDerivationMethod()));
                out.newLine();
                out.append("  Current Schema: " + String.valueOf(currentType.getDerivationMethod()));

                handledDiffs.put(handledDiffKey, "Diff Derivation Method For ComplexType");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    //not in appinfo
    protected void handleDiffProhibitedSubstitutionsForComplexType(NComplexTypeDefinition newType, NComplexTypeDefinition currentType) {
        // Report only. The prohibited substitutions are not changed.
        String handledDiffKey = "DiffProhibitedSubstitutionsForComplexType_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("Different 'Prohibited Substitutions' for complexType: " + currentType.getXMLPath());
                out.newLine();
                out.append("  New Schema: " + String.valueOf(newType.getStringProhibitedSubstitutions()));
                out.newLine();
                out.append("  Current Schema: " + String.valueOf(currentType.getStringProhibitedSubstitutions()));

                handledDiffs.put(handledDiffKey, "Diff Prohibited Substitutions For ComplexType");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, written as a warning when the logical XPaths of paired elements differ.
     */
    protected void handleDiffLogicalXPath(NElement newElem, NElement currentElem) {
        String handledDiffKey = "DiffLogicalXPath_" + currentElem.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("!!! Warning: Exist inconsistent Logical XPath!!! " + currentElem.getXMLPath());
                out.newLine();
                out.append("    current schema: " + currentElem.getLogicalXPath());
                out.newLine();
                out.append("    new schema: " + newElem.getLogicalXPath());

                handledDiffs.put(handledDiffKey, "Diff Logical Xpath");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }


    //not in appinfo
    protected void handleDiffSimpleTypeComplexType(NTypeDefinition newType, NTypeDefinition currentType) {
        // Report only. The mismatch is not merged, and the key is also put in errorDiffs.
        String handledDiffKey = "DiffSimpleTypeComplexType_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("!!! Warning: Inconsistent SimpleType v. ComplexType : ");
                out.newLine();
                out.append("    current Schema path:  " + currentType.getXMLPath());
                out.newLine();
                out.append("    Type category of current schema: " + currentType.getTypeCategory());
                out.newLine();
                out.append("    new Schema path:  " + newType.getXMLPath());
                out.newLine();
                out.append("    Type category of new schema: " + newType.getTypeCategory());

                handledDiffs.put(handledDiffKey, "Diff SimpleType ComplexType");
                errorDiffs.put(handledDiffKey, "Diff SimpleType ComplexType");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    //not in appinfo
    protected void handleDiffContentType(NComplexTypeDefinition newType, NComplexTypeDefinition currentType) {
        // Report only. The mismatch is not merged, and the key is also put in errorDiffs.
        String handledDiffKey = "DiffContentType_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("!!! Warning: Exist inconsistent content type!!! " + currentType.getName());
                out.newLine();
                out.append("    XPath: " + currentType.getXMLPath() + currentType.getName());
                out.newLine();
                out.append("    Content type of current schema: " + currentType.getContentTypeString());
                out.newLine();
                out.append("    Content type of new schema: " + newType.getContentTypeString());

                handledDiffs.put(handledDiffKey, "Diff ContentType");
                errorDiffs.put(handledDiffKey, "Diff ContentType");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    //not in appinfo
    protected void handleDiffVariety(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType) {
        // Report only, written as a warning. The variety is not merged.
        String handledDiffKey = "DiffVariety_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                if (currentType.getElem() != null) {
                    out.newLine();
                }

                out.append("!!!Warning: Different 'Variety' of element " + currentType.getElem().getXMLPath());
                out.newLine();
                out.append("    Variety of current schema: " + currentType.getVariety());
                out.newLine();
                out.append("    Variety of new schema: " + newType.getVariety());

                handledDiffs.put(handledDiffKey, "Diff Variety");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Report only, written as a warning. The particle is not changed.
     */
    protected void handleDiffParticleType(NComplexTypeDefinition newType, NComplexTypeDefinition currentType) {
        String handledDiffKey = "DiffParticleType_" + currentType.getXMLPath();
        if (! handledDiffs.containsKey(handledDiffKey)) {
            try {
                out.newLine();
                out.append("!!! Warning: Exist inconsistent particle type!!! " + currentType.getName());
                out.newLine();
                out.append("    XPath: " + currentType.getXMLPath() + currentType.getName());

                handledDiffs.put(handledDiffKey, "Diff Particle Type");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Passes every child element of the new annotation's dmi section, for example each field of
     * dmi:element-info, to handleNewElementInDMIAppinfo. Text and comment children are skipped.
     */
    protected void handleNewAnnotation(String dmiAppinfoTagName, NObject currentElem, XSDAnnotation currentAnn, XSDAnnotation newAnn) {
        Element dmiAppinfoElement = schemaMergeUtils.getDMIAppinfoElement(newAnn, dmiAppinfoTagName);

        if (dmiAppinfoElement != null) {
            NodeList dmiAppinfoFields = dmiAppinfoElement.getChildNodes();

            if (dmiAppinfoFields == null) {
                return;
            }

            for (int i = 0; i < dmiAppinfoFields.getLength(); i++) {
                Node dmiAppinfoField = dmiAppinfoFields.item(i);

                if (dmiAppinfoField.getNodeType() == Node.ELEMENT_NODE) {
                    handleNewElementInDMIAppinfo(dmiAppinfoTagName, currentElem, currentAnn, dmiAppinfoField);
                }
            }
        }
    }

    /**
     * Passes every child element of the current annotation's dmi section to
     * handleDeletedElementInDMIAppinfo. Text and comment children are skipped.
     */
    protected void handleDeletedAnnotation(String dmiAppinfoTagName, NObject currentElem, XSDAnnotation currentAnn) {
        Element dmiAppinfoElement = schemaMergeUtils.getDMIAppinfoElement(currentAnn, dmiAppinfoTagName);

        if (dmiAppinfoElement != null) {
            NodeList dmiAppinfoFields = dmiAppinfoElement.getChildNodes();

            if (dmiAppinfoFields == null) {
                return;
            }

            for (int i = 0; i < dmiAppinfoFields.getLength(); i++) {
                Node dmiAppinfoField = dmiAppinfoFields.item(i);

                if (dmiAppinfoField.getNodeType() == Node.ELEMENT_NODE) {
                    handleDeletedElementInDMIAppinfo(dmiAppinfoTagName, currentElem, dmiAppinfoField);
                }
            }
        }
    }

    /**
     * Brings one dmi field found only in the new annotation into the current annotation, choosing
     * the treatment by field name. The key is stored before any work, so even a field skipped
     * below counts as handled.
     */
    protected void handleNewElementInDMIAppinfo(String dmiAppinfoTypeName, NObject currentElem, XSDAnnotation currentAnn, Node elemInNewAnn) {
        if (null == elemInNewAnn || null == currentElem) {
            return;
        } else {
            String handledDiffKey = "NewElementInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInNewAnn.getNodeName();
            if (! handledDiffs.containsKey(handledDiffKey)) {
                handledDiffs.put(handledDiffKey, "New Element in DMI Appinfo");
            } else {
                return;
            }

            String fieldName = elemInNewAnn.getNodeName();

            if (null == fieldName || "".equals(fieldName)) {
                return;
            }

            // Schema-info fields, and enum-info fields on facets, have no special branch and fall
            // through to the category rules below.
            if (SCHEMA_INFO.equals(dmiAppinfoTypeName)) {
            } else if (ELEMENT_INFO.equals(dmiAppinfoTypeName) && (currentElem instanceof NTypeDefinition || currentElem instanceof NElement)) {
                // Each enumeration entry is added to the current enumerations list with avail
                // true, tagged with new releases. The method then returns without applying the
                // category rules.
                if (ENUMERATIONS.equals(fieldName)) {
                    NodeList enumElems = ((Element)elemInNewAnn).getElementsByTagName(ENUMERATION);

                    if (enumElems != null) {
                        for (int i = 0; i < enumElems.getLength(); i++) {
                            Element enumElem = (Element)enumElems.item(i);
                            handleNewEnumInElementInfo(currentElem, enumElem);
                        }
                    }
                    return;
                } else if (FLAGS.equals(fieldName)) {
                    // The whole flags element is copied into the current section, and each flag is
                    // logged in errorDiffs. No release matches are built for flags.
                    Element dmiAppinfoElem = getDMIAppinfoElem(currentElem, currentAnn, dmiAppinfoTypeName);
                    if (dmiAppinfoElem != null) {
                        // The node belongs to the new schema's document, so it is imported before
                        // it can be appended.
                        Element importedElemFromNewAnn = (Element)dmiAppinfoElem.getOwnerDocument().importNode(elemInNewAnn, true);
                        dmiAppinfoElem.appendChild(importedElemFromNewAnn);
                    }

                    NodeList flagElems = ((Element)elemInNewAnn).getElementsByTagName(FLAG);

                    if (flagElems != null) {
                        for (int i = 0; i < flagElems.getLength(); i++) {
                            Element flagElem = (Element)flagElems.item(i);
                            String errorDiffKey = "NewFlagInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInNewAnn.getNodeName() + "_" + flagElem.getTextContent();
                            errorDiffs.put(errorDiffKey, "New Flag In DMI Appinfo");
                        }
                    }
                    return;
                }
            } else if (ENUM_INFO.equals(dmiAppinfoTypeName) && currentElem instanceof NFacetDefinition) {
            }

            // Field categories decide the treatment. Variable fields get release matches.
            // Never-changed fields, and fields in no list, are copied as they are, and
            // never-changed and overwritable fields are also logged in errorDiffs.
            if (!this.NeverBeChangedSchemaInfoFields.contains(fieldName) &&!this.NeverBeChangedElementInfoFields.contains(fieldName)) {
                if (this.CanBeVariedElementInfoFields.contains(fieldName) || this.CanBeVariedEnumInfoFields.contains(fieldName)) {
                    // For avail, the current side is given an explicit value true.
                    // addOsVersionsForTwoDifferentElementInfoField turns it into a match for
                    // current releases, then merges in the new field's matches tagged with new
                    // releases.
                    if (AVAIL.equals(fieldName)) {
                        Element dmiAppinfoElem = getDMIAppinfoElem(currentElem, currentAnn, dmiAppinfoTypeName);

                        if (dmiAppinfoElem != null) {
                            // The avail element and its value element are created in the current
                            // schema's target namespace.
                            Element elemInCurrentAnn = dmiAppinfoElem.getOwnerDocument().createElementNS(currentXSDSchema.getTargetNamespace(), AVAIL);
                            dmiAppinfoElem.appendChild(elemInCurrentAnn);

                            Element valueElem = dmiAppinfoElem.getOwnerDocument().createElementNS(currentXSDSchema.getTargetNamespace(), VALUE);
                            valueElem.appendChild(valueElem.getOwnerDocument().createTextNode(TRUE));
                            elemInCurrentAnn.appendChild(valueElem);

                            addOsVersionsForTwoDifferentElementInfoField((Element)elemInNewAnn, elemInCurrentAnn);
                        }
                    } else {
                        // Other variable fields are imported as they are, and their values are
                        // tagged with new releases only.
                        Element dmiAppinfoElem = getDMIAppinfoElem(currentElem, currentAnn, dmiAppinfoTypeName);
                        if (dmiAppinfoElem != null) {
                            Element importedElemFromNewAnn = (Element)dmiAppinfoElem.getOwnerDocument().importNode(elemInNewAnn, true);
                            dmiAppinfoElem.appendChild(importedElemFromNewAnn);

                            addOsVersionsForElementInfoField(importedElemFromNewAnn, newReleases);
                        }
                    }
                } else {
                    if (this.CanBeOverwrittenElementInfoFields.contains(fieldName) || this.CanBeOverwrittenEnumInfoFields.contains(fieldName)) {
                        String errorDiffKey = "NewElementInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInNewAnn.getNodeName();
                        errorDiffs.put(errorDiffKey, "New Element In DMI Appinfo");
                    }

                    Element dmiAppinfoElem = getDMIAppinfoElem(currentElem, currentAnn, dmiAppinfoTypeName);
                    if (dmiAppinfoElem != null) {
                        Element importedElemFromNewAnn = (Element)dmiAppinfoElem.getOwnerDocument().importNode(elemInNewAnn, true);
                        dmiAppinfoElem.appendChild(importedElemFromNewAnn);
                    }
                }
            } else {
                Element dmiAppinfoElem = getDMIAppinfoElem(currentElem, currentAnn, dmiAppinfoTypeName);
                if (dmiAppinfoElem != null) {
                    Element importedElemFromNewAnn = (Element)dmiAppinfoElem.getOwnerDocument().importNode(elemInNewAnn, true);
                    dmiAppinfoElem.appendChild(importedElemFromNewAnn);
                }

                String errorDiffKey = "NewElementInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInNewAnn.getNodeName();
                errorDiffs.put(errorDiffKey, "New Element In DMI Appinfo");
            }
        }
    }

    /**
     * Handles a dmi field present only in the current annotation. Unlike the new-field handler,
     * the key is stored at the end, after the edits.
     */
    protected void handleDeletedElementInDMIAppinfo(String dmiAppinfoTypeName, NObject currentElem, Node elemInCurrentAnn) {
        if (null == elemInCurrentAnn || null == currentElem) {
            return;
        } else {
            String handledDiffKey = "DeletedElementInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInCurrentAnn.getNodeName();
            if (! handledDiffs.containsKey(handledDiffKey)) {
            } else {
                return;
            }

            String fieldName = elemInCurrentAnn.getNodeName();

            if (null == fieldName || "".equals(fieldName)) {
                return;
            }

            if (SCHEMA_INFO.equals(dmiAppinfoTypeName)) {
            } else if (ELEMENT_INFO.equals(dmiAppinfoTypeName) && (currentElem instanceof NTypeDefinition || currentElem instanceof NElement)) {
                // Each current enumeration entry keeps its avail, set to true when empty, and
                // tagged with current releases.
                if (ENUMERATIONS.equals(fieldName)) {
                    NodeList enumElems = ((Element)elemInCurrentAnn).getElementsByTagName(ENUMERATION);

                    if (enumElems != null) {
                        for (int i = 0; i < enumElems.getLength(); i++) {
                            Element enumElem = (Element)enumElems.item(i);
                            handleDeletedEnumInElementInfo(enumElem);
                        }
                    }
                } else if (FLAGS.equals(fieldName)) {
                    // The NodeList from getElementsByTagName is live, so flags are walked from the
                    // end to keep indices valid while removing. Every flag is logged, and flags
                    // other than text-choice are removed. If any were removed, the whole flags
                    // element goes too, so it survives only when all its flags are combinable.
                    // Example: {text-choice, identifier} loses identifier, and then the flags
                    // element itself.
                    NodeList flagElems = ((Element)elemInCurrentAnn).getElementsByTagName(FLAG);
                    if (flagElems != null) {
                        Boolean hasCombinedFlag = true;
                        for (int i = flagElems.getLength() - 1; i >= 0; i--) {
                            Element flagElem = (Element)flagElems.item(i);
                            String errorDiffKey = "DeletedFlagInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInCurrentAnn.getNodeName() + "_" + flagElem.getTextContent();
                            errorDiffs.put(errorDiffKey, "Deleted Flag In DMI Appinfo");

                            if (! this.CanBeCombinedFlagFields.contains(flagElem.getTextContent().trim())) {
                                elemInCurrentAnn.removeChild(flagElem);
                                hasCombinedFlag = false;
                            }
                        }

                        if (! hasCombinedFlag) {
                            elemInCurrentAnn.getParentNode().removeChild(elemInCurrentAnn);
                        }
                    }
                }
            } else if (ENUM_INFO.equals(dmiAppinfoTypeName) && currentElem instanceof NFacetDefinition) {
            }

            // Enumerations and flags are in none of the category lists, so the rules below do
            // nothing for them.
            if (! this.NeverBeChangedSchemaInfoFields.contains(fieldName) && ! this.NeverBeChangedElementInfoFields.contains(fieldName)) {
                // Overwritable fields are removed. Variable fields get current-release matches,
                // and avail gets an extra match with value true for new releases. Combinable
                // fields are kept and logged. Never-changed fields are removed and logged.
                if (this.CanBeOverwrittenElementInfoFields.contains(fieldName) || this.CanBeOverwrittenEnumInfoFields.contains(fieldName)) {
                    elemInCurrentAnn.getParentNode().removeChild(elemInCurrentAnn);

                    String errorDiffKey = "DeletedElementInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInCurrentAnn.getNodeName();
                    errorDiffs.put(errorDiffKey, "Deleted Element In DMI Appinfo");
                } else if (this.CanBeVariedElementInfoFields.contains(fieldName) || this.CanBeVariedEnumInfoFields.contains(fieldName)) {
                    addOsVersionsForElementInfoField(elemInCurrentAnn, currentReleases);

                    if (AVAIL.equals(fieldName)) {
                        Element matchesElem = DOMUtil.getFirstChildElement(elemInCurrentAnn, MATCHES);
                        Element matchElem = elemInCurrentAnn.getOwnerDocument().createElementNS(currentXSDSchema.getTargetNamespace(), MATCH);
                        createReleaseNodes(matchElem, newReleases, TRUE);
                        matchesElem.appendChild(matchElem);
                    }
                } else if (this.CanBeCombinedElementInfoFields.contains(fieldName)) {
                    String errorDiffKey = "DeletedElementInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInCurrentAnn.getNodeName();
                    errorDiffs.put(errorDiffKey, "Deleted Element In DMI Appinfo");
                }
            } else {
                elemInCurrentAnn.getParentNode().removeChild(elemInCurrentAnn);

                String errorDiffKey = "DeletedElementInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInCurrentAnn.getNodeName();
                errorDiffs.put(errorDiffKey, "Deleted Element In DMI Appinfo");
            }

            handledDiffs.put(handledDiffKey, "Deleted Element in DMI Appinfo");
        }
    }

    /**
     * Merges a dmi field present in both annotations. Schema-info fields are keyed by field name
     * alone, so currentElem may be null for them. For other sections, a null currentElem stops the
     * method.
     */
    protected void handleDiffElementInDMIAppInfo(String dmiAppinfoTypeName, NObject currentElem, Node elemInNewAnn, Node elemInCurrentAnn) {
        if ((currentElem == null && ! SCHEMA_INFO.equals(dmiAppinfoTypeName)) || elemInNewAnn == null || elemInCurrentAnn == null)  {
            return;
        } else {
            String handledDiffKey = null;

            if (SCHEMA_INFO.equals(dmiAppinfoTypeName)) {
                handledDiffKey = "ModifiedElementInDMIAppinfo_SchemaInfo_" + elemInNewAnn.getNodeName();
            } else {
                handledDiffKey = "ModifiedElementInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInNewAnn.getNodeName();
            }

            if (! handledDiffs.containsKey(handledDiffKey)) {
                handledDiffs.put(handledDiffKey, "Modified Element In DMI Appinfo");
            } else {
                return;
            }

            String fieldName = elemInCurrentAnn.getNodeName().trim();

            if (SCHEMA_INFO.equals(dmiAppinfoTypeName)) {
                // Every match of the new supported-platforms is imported into the current matches
                // without a duplicate check, and the method returns.
                if (SUPPORTED_PLATFORMS.equals(fieldName)) {
                    NodeList matchElems = ((Element)elemInNewAnn).getElementsByTagName(MATCH);
                    Element matchesElemInCurrentElem = DOMUtil.getFirstChildElement(elemInCurrentAnn, MATCHES);

                    // Both sides must already be in match form, which prepareSupportedPlatforms in
                    // the constructor ensures when supported-platforms exists.
                    if (matchElems != null && matchesElemInCurrentElem != null) {
                        for (int i = 0; i < matchElems.getLength(); i++) {
                            Element matchElem = (Element)matchElems.item(i);

                            Element importedElemFromNewAnn = (Element)matchesElemInCurrentElem.getOwnerDocument().importNode(matchElem, true);
                            matchesElemInCurrentElem.appendChild(importedElemFromNewAnn);
                        }
                    }

                    return ;
                }
            } else if (ELEMENT_INFO.equals(dmiAppinfoTypeName) && (currentElem instanceof NTypeDefinition || currentElem instanceof NElement)) {
                // Enumeration entries are paired by the trimmed text of their first name
                // descendant. Paired entries that differ have their avail merged. Current entries
                // without a partner are treated as deleted, and new entries without a partner as
                // added. An entry with a missing or empty name never pairs.
                if (ENUMERATIONS.equals(fieldName)) {
                    NodeList currentEnumElems = ((Element)elemInCurrentAnn).getElementsByTagName(ENUMERATION);
                    NodeList newEnumElems = ((Element)elemInNewAnn).getElementsByTagName(ENUMERATION);
                    if (currentEnumElems != null) {
                        for (int i = 0; i < currentEnumElems.getLength(); i++) {
                            Element currentEnumElem = (Element)currentEnumElems.item(i);

                            String currentEnumName = null;
                            NodeList currentEnumNameElems = currentEnumElem.getElementsByTagName("name");
                            if (currentEnumNameElems != null && currentEnumNameElems.getLength() > 0) {
                                Element currentEnumNameElem = (Element)currentEnumNameElems.item(0);
                                currentEnumName = currentEnumNameElem.getTextContent().trim();
                            }

                            boolean isEnumFound = false;
                            if (null != currentEnumName && !"".equals(currentEnumName) && null != newEnumElems) {
                                for (int j = 0; j < newEnumElems.getLength(); j++) {
                                    Element newEnumElem = (Element)newEnumElems.item(j);

                                    String newEnumName = null;
                                    NodeList newEnumNameElems = newEnumElem.getElementsByTagName("name");
                                    if (newEnumNameElems != null && newEnumNameElems.getLength() > 0) {
                                        Element newEnumNameElem = (Element)newEnumNameElems.item(0);
                                        newEnumName = newEnumNameElem.getTextContent().trim();
                                    }

                                    if (currentEnumName.equals(newEnumName)) {
                                        isEnumFound = true;
                                        // Entries already equal under
                                        // schemaMergeUtils.areNodesEqual are left as they are.
                                        if (! schemaMergeUtils.areNodesEqual(newEnumElem, currentEnumElem)) {
                                            handleModifiedEnumInElementInfo(newEnumElem, currentEnumElem);
                                        }

                                        break;
                                    }
                                }
                            }

                            if (! isEnumFound) {
                                handleDeletedEnumInElementInfo(currentEnumElem);
                            }
                        }
                    }

                    if (newEnumElems != null) {
                        for (int i = 0; i < newEnumElems.getLength(); i++) {
                            Element newEnumElem = (Element)newEnumElems.item(i);

                            String newEnumName = null;
                            NodeList newEnumNameElems = newEnumElem.getElementsByTagName("name");
                            if (newEnumNameElems != null && newEnumNameElems.getLength() > 0) {
                                Element newEnumNameElem = (Element)newEnumNameElems.item(0);
                                newEnumName = newEnumNameElem.getTextContent().trim();
                            }

                            boolean isEnumFound = false;
                            if (null != newEnumName && !"".equals(newEnumName) && null != currentEnumElems) {
                                for (int j = 0; j < currentEnumElems.getLength(); j++) {
                                    Element currentEnumElem = (Element)currentEnumElems.item(j);

                                    String currentEnumName = null;
                                    NodeList currentEnumNameElems = currentEnumElem.getElementsByTagName("name");
                                    if (currentEnumNameElems != null && currentEnumNameElems.getLength() > 0) {
                                        Element currentEnumNameElem = (Element)currentEnumNameElems.item(0);
                                        currentEnumName = currentEnumNameElem.getTextContent().trim();
                                    }

                                    if (newEnumName.equals(currentEnumName)) {
                                        isEnumFound = true;
                                        break;
                                    }
                                }
                            }

                            if (! isEnumFound) {
                                handleNewEnumInElementInfo(currentElem, newEnumElem);
                            }
                        }
                    }
                } else if (FLAGS.equals(fieldName)) {
                    // Flags are compared by trimmed text. Flags missing from the current side are
                    // added and logged. Flags missing from the new side are logged and removed
                    // unless combinable, and an emptied flags element is removed. Example: current
                    // {identifier, text-choice}, new {metric-units}: metric-units is added,
                    // identifier removed, text-choice kept.
                    NodeList currentFlagElems = ((Element)elemInCurrentAnn).getElementsByTagName(FLAG);
                    NodeList newFlagElems = ((Element)elemInNewAnn).getElementsByTagName(FLAG);

                    if (newFlagElems != null) {
                        for (int i=0; i<newFlagElems.getLength(); i++) {
                            Element newFlagElem = (Element)newFlagElems.item(i);

                            String newFlagValue = newFlagElem.getTextContent().trim();
                            boolean isFlagFound = false;
                            if (null != newFlagValue && !"".equals(newFlagValue) && null != currentFlagElems) {
                                for (int j=0; j<currentFlagElems.getLength(); j++) {
                                    Element currentFlagElem = (Element)currentFlagElems.item(j);

                                    if (newFlagValue.equals(currentFlagElem.getTextContent().trim())) {
                                        isFlagFound = true;
                                        break;
                                    }
                                }
                            }

                            if (! isFlagFound) {
                                Element importedFlagElem = (Element)elemInCurrentAnn.getOwnerDocument().importNode(newFlagElem, true);
                                // The flag is imported first, because a DOM node cannot be
                                // appended to a document other than its own.
                                elemInCurrentAnn.appendChild(importedFlagElem);
                                String errorDiffKey = "NewFlagInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInCurrentAnn.getNodeName() + "_" + newFlagElem.getTextContent();
                                errorDiffs.put(errorDiffKey, "New Flag In DMI Appinfo");
                            }
                        }
                    }

                    if (currentFlagElems != null) {
                        // The loop runs backward because the list is live and removeChild shrinks
                        // it. The list also includes flags appended just above; these are found in
                        // the new list and kept.
                        for (int i=currentFlagElems.getLength()-1; i>=0; i--) {
                            Element currentFlagElem = (Element)currentFlagElems.item(i);

                            String currentFlagValue = currentFlagElem.getTextContent().trim();
                            boolean isFlagFound = false;
                            if (null != currentFlagValue && !"".equals(currentFlagValue) && null != newFlagElems) {
                                for (int j=0; j<newFlagElems.getLength(); j++) {
                                    Element newFlagElem = (Element)newFlagElems.item(j);

                                    if (currentFlagValue.equals(newFlagElem.getTextContent().trim())) {
                                        isFlagFound = true;
                                        break;
                                    }
                                }
                            }

                            if (! isFlagFound) {
                                String errorDiffKey = "DeletedFlagInDMIAppinfo_" + currentElem.getXMLPath() + "_" + elemInCurrentAnn.getNodeName() + "_" + currentFlagElem.getTextContent();
                                errorDiffs.put(errorDiffKey, "Deleted Flag In DMI Appinfo");
                                if (! this.CanBeCombinedFlagFields.contains(currentFlagElem.getTextContent().trim())) {
                                    elemInCurrentAnn.removeChild(currentFlagElem);
                                }
                            }
                        }
                    }

                    if (((Element)elemInCurrentAnn).getElementsByTagName(FLAG).getLength() <= 0) {
                        elemInCurrentAnn.getParentNode().removeChild(elemInCurrentAnn);
                    }
                }
            } else if (ENUM_INFO.equals(dmiAppinfoTypeName) && currentElem instanceof NFacetDefinition) {
            }

            // Overwritable and never-changed fields are compared after removing tabs and newlines
            // and trimming. A difference replaces the current field with the new one and is
            // logged; equality rewrites the current text in normalized form. Variable fields merge
            // their match lists, and combinable fields go through combineValue.
            if (! this.NeverBeChangedSchemaInfoFields.contains(fieldName) && ! this.NeverBeChangedElementInfoFields.contains(fieldName)) {
                if (this.CanBeOverwrittenElementInfoFields.contains(fieldName) || this.CanBeOverwrittenEnumInfoFields.contains(fieldName)) {
                    String newValue = elemInNewAnn.getTextContent();
                    String currentValue = elemInCurrentAnn.getTextContent();
                    newValue = newValue.replace("\t", "").replace("\n","").trim();
                    currentValue = currentValue.replace("\t", "").replace("\n","").trim();

                    if (! newValue.equals(currentValue)) {
                        Element parentNode = (Element)elemInCurrentAnn.getParentNode();
                        Element importedElemInAnn = (Element)parentNode.getOwnerDocument().importNode(elemInNewAnn, true);
                        // The imported field replaces the current one in place, so it keeps its
                        // position among the section's fields.
                        parentNode.replaceChild(importedElemInAnn, elemInCurrentAnn);

                        errorDiffs.put(handledDiffKey, "Modified Element In DMI Appinfo");
                    } else {
                        // setTextContent replaces all children with one text node, so any child
                        // elements of the field are dropped.
                        elemInCurrentAnn.setTextContent(currentValue);
                    }
                } else if (this.CanBeVariedElementInfoFields.contains(fieldName) || this.CanBeVariedEnumInfoFields.contains(fieldName)) {
                    addOsVersionsForTwoDifferentElementInfoField((Element)elemInNewAnn, (Element)elemInCurrentAnn);
                } else if (this.CanBeCombinedElementInfoFields.contains(fieldName)) {
                    String newValue = elemInNewAnn.getTextContent();
                    String currentValue = elemInCurrentAnn.getTextContent();
                    newValue = newValue.replace("\t", "").replace("\n","").trim();
                    currentValue = currentValue.replace("\t", "").replace("\n","").trim();

                    if (! newValue.equals(currentValue)) {
                        // The new text is passed first, so its fragments lead the combined value.
                        String combinedValue = combineValue(newValue, currentValue);
                        elemInCurrentAnn.setTextContent(combinedValue);

                        errorDiffs.put(handledDiffKey, "Modified Element In DMI Appinfo");
                    } else {
                        elemInCurrentAnn.setTextContent(currentValue);
                    }
                }
            } else {
                String newValue = elemInNewAnn.getTextContent();
                String currentValue = elemInCurrentAnn.getTextContent();
                newValue = newValue.replace("\t", "").replace("\n","").trim();
                currentValue = currentValue.replace("\t", "").replace("\n","").trim();

                if (! newValue.equals(currentValue)) {
                    Element parentNode = (Element)elemInCurrentAnn.getParentNode();
                    Element importedElemInAnn = (Element)parentNode.getOwnerDocument().importNode(elemInNewAnn, true);
                    parentNode.replaceChild(importedElemInAnn, elemInCurrentAnn);

                    errorDiffs.put(handledDiffKey, "Modified Element In DMI Appinfo");
                } else {
                    elemInCurrentAnn.setTextContent(currentValue);
                }
            }
        }
    }

    /**
     * Combines two '|'-separated lists. A null side yields the other, and 'true' on either side
     * wins. After tabs are removed, equal strings are returned as they are. Otherwise fragments of
     * value2 missing from value1 are appended with ' | '. Fragments are not trimmed: 'a|b' and
     * 'b|c' give 'a|b | c', while 'a | b' splits into 'a ' and ' b'.
     */
    protected String combineValue(String value1, String value2) {
        String combinedValue = null;

        if (null == value1) {
            return value2;
        }

        if (null == value2) {
            return value1;
        }

        if (TRUE.equals(value1) || TRUE.equals(value2)) {
            return TRUE;
        }

        value1 = value1.replace("\t","");
        value2 = value2.replace("\t","");

        if (value1.equals(value2)) {
            return value1;
        }

        // '|' is escaped because split takes a regular expression.
        String[] fragments1 = value1.split("\\|");
        String[] fragments2 = value2.split("\\|");

        combinedValue = value1;

        for (int i=0; i<fragments2.length; i++) {
            String fragment = fragments2[i];
            Boolean isFound = false;

            for (int j=0; j<fragments1.length; j++) {
                if (fragments1[j].equals(fragment)) {
                    isFound = true;
                    break;
                }
            }

            if (! isFound) {
                combinedValue = combinedValue.concat(" | " + fragment);
            }
        }

        return combinedValue;
    }

    /**
     * Copies a new enumeration entry into the current element-info enumerations, creating the
     * section and the list when missing. It then sets avail to 'true' when empty and tags it with
     * new releases.
     */
    protected void handleNewEnumInElementInfo(NObject currentElem, Element newEnumElem) {
        Element dmiAppinfoElem = getDMIAppinfoElem(currentElem, null, ELEMENT_INFO);

        if (dmiAppinfoElem != null) {
            Element enumerationsElem = getElemFromParentElemInCurrentSchema(ENUMERATIONS, dmiAppinfoElem);
            if (enumerationsElem != null) {
                Element importedNewEnumElem = (Element)enumerationsElem.getOwnerDocument().importNode(newEnumElem, true);
                enumerationsElem.appendChild(importedNewEnumElem);

                Element availElemInImportedNewElem = getElemFromParentElemInCurrentSchema(AVAIL, importedNewEnumElem);

                // An avail element missing from the entry is created empty, so this empty-text
                // check also covers that case.
                if ("".equals(availElemInImportedNewElem.getTextContent())) {
                    availElemInImportedNewElem.appendChild(availElemInImportedNewElem.getOwnerDocument().createTextNode(TRUE));
                }

                addOsVersionsForElementInfoField(availElemInImportedNewElem, newReleases);
            }
        }
    }

    /**
     * Keeps a current-only enumeration entry, giving its avail the value true when empty and
     * tagging it with current releases. No new-release match is added.
     */
    protected void handleDeletedEnumInElementInfo(Element enumElem) {
        Element enumAvailElem = getElemFromParentElemInCurrentSchema(AVAIL, enumElem);

        if ("".equals(enumAvailElem.getTextContent())) {
            enumAvailElem.appendChild(enumAvailElem.getOwnerDocument().createTextNode(TRUE));
        }

        addOsVersionsForElementInfoField(enumAvailElem, currentReleases);
    }

    /**
     * Merges the avail of two paired enumeration entries. When both are present, their match lists
     * are merged. When only the new one exists, it is copied in and tagged with new releases
     * unless its value is 'true'. When only the current one exists, it is tagged with current
     * releases unless its value is 'true'.
     */
    protected void handleModifiedEnumInElementInfo(Element newEnumElem, Element currentEnumElem) {
        NodeList newEnumAvailElems = newEnumElem.getElementsByTagName(AVAIL);
        NodeList currentEnumAvailElems = currentEnumElem.getElementsByTagName(AVAIL);

        Element newEnumAvail = null;
        Element currentEnumAvail = null;

        if (null != newEnumAvailElems && newEnumAvailElems.getLength() > 0) {
            newEnumAvail = (Element)newEnumAvailElems.item(0);
        }

        if (null != currentEnumAvailElems && currentEnumAvailElems.getLength() > 0) {
            currentEnumAvail = (Element)currentEnumAvailElems.item(0);
        }

        // The two avail elements are compared as whole nodes, and equal ones need no change.
        if (! schemaMergeUtils.areNodesEqual(newEnumAvail, currentEnumAvail)) {
            if (newEnumAvail != null && currentEnumAvail != null) {
                addOsVersionsForTwoDifferentElementInfoField(newEnumAvail, currentEnumAvail);
            } else if (newEnumAvail != null) {
                String availValue = newEnumAvail.getTextContent().trim();
                if (! TRUE.equals(availValue)) {
                    Element importedAvailElemFromNewEnum = (Element)currentEnumElem.getOwnerDocument().importNode(newEnumAvail, true);
                    currentEnumElem.appendChild(importedAvailElemFromNewEnum);
                    addOsVersionsForElementInfoField(importedAvailElemFromNewEnum, newReleases);
                }
            } else if (currentEnumAvail != null) {
                String availValue = currentEnumAvail.getTextContent().trim();
                if (! TRUE.equals(availValue)) {
                    addOsVersionsForElementInfoField(currentEnumAvail, currentReleases);
                }
            }
        }
    }

    /**
     * Returns the first descendant with the tag name. If there is none, it creates one in the
     * current target namespace and appends it as a direct child. A null parent gives null.
     */
    private Element getElemFromParentElemInCurrentSchema(String elemTagName, Element parentElem) {
        if (parentElem == null) {
            return null;
        }

        Element resultElem;
        NodeList possibleResultElems = parentElem.getElementsByTagName(elemTagName);

        if (possibleResultElems != null && possibleResultElems.getLength() > 0) {
            resultElem = (Element)possibleResultElems.item(0);
        } else {
            resultElem = parentElem.getOwnerDocument().createElementNS(currentXSDSchema.getTargetNamespace(), elemTagName);
            parentElem.appendChild(resultElem);
        }

        return resultElem;
    }

    /**
     * Merges a field present on both sides into match form. The current field is tagged with
     * current releases, and a detached import of the new field is tagged with new releases. Each
     * match of the import not already present is then moved into the current matches.
     */
    private void addOsVersionsForTwoDifferentElementInfoField(Element elemInNewAnn, Element elemInCurrentAnn) {
        if (elemInCurrentAnn == null) {
            return;
        }

        addOsVersionsForElementInfoField(elemInCurrentAnn, currentReleases);

        if (elemInNewAnn != null) {
            Element matchesElem = getElemFromParentElemInCurrentSchema(MATCHES, elemInCurrentAnn);
            // The import is deep and not attached anywhere, so converting it does not touch the
            // new schema. Its matches are moved out one by one below.
            Element importedElemFromNewAnn = (Element)elemInCurrentAnn.getOwnerDocument().importNode(elemInNewAnn, true);
            addOsVersionsForElementInfoField(importedElemFromNewAnn, newReleases);

            NodeList importedMatchesFromNewAnn = importedElemFromNewAnn.getElementsByTagName(MATCH);
            if (importedMatchesFromNewAnn != null) {
                int i = 0;
                // The NodeList is live on the imported copy. Appending a match to the current
                // field removes it from that copy, so the index advances only for duplicates that
                // stay behind. Example: imported [m1, m2] with m1 a duplicate: m1 stays and i
                // becomes 1, then m2 moves and the length drops to 1.
                while (i < importedMatchesFromNewAnn.getLength()) {
                    Element matchElem = (Element)importedMatchesFromNewAnn.item(i);

                    if (! matchNodeExist(matchesElem, matchElem)) {
                        matchesElem.appendChild(matchElem);
                    } else {
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Converts a field's bare values into match form tagged with the given releases. A non-blank
     * text child, or a value element, becomes a new matches element holding one match with the
     * releases and that value, and the original child is removed. Example: <avail>true</avail>
     * with releases [A] becomes
     * <avail><matches><match><os-version>A</os-version><value>true</value></match></matches></avail>.
     */
    private void addOsVersionsForElementInfoField(Node currentElemInAnn, ArrayList releaseList) {
        if (currentElemInAnn == null) {
            return;
        }

        NodeList childElems = currentElemInAnn.getChildNodes();

        if (childElems == null || childElems.getLength() <= 0) {
            return;
        }

        for (int i = 0; i < childElems.getLength(); i++) {
            Node childElem = childElems.item(i);
            // Whitespace-only text from indentation does not count as a value and is left alone.
            if ((childElem.getNodeType() == Node.TEXT_NODE && childElem.getNodeValue().trim().length() > 0) || (childElem.getNodeType() == Node.ELEMENT_NODE && VALUE.equals(childElem.getNodeName()))) {
                Element matchesElem = currentElemInAnn.getOwnerDocument().createElementNS(currentXSDSchema.getTargetNamespace(), MATCHES);
                currentElemInAnn.appendChild(matchesElem);
                Element newMatchElem = matchesElem.getOwnerDocument().createElementNS(currentXSDSchema.getTargetNamespace(), MATCH);
                createReleaseNodes(newMatchElem, releaseList, childElem.getTextContent());

                if (! matchNodeExist(matchesElem, newMatchElem)) {
                    matchesElem.appendChild(newMatchElem);
                }
                currentElemInAnn.removeChild(childElem);
            } else if (childElem.getNodeType() == Node.ELEMENT_NODE && MATCHES.equals(childElem.getNodeName())) {
                NodeList childChildElems = childElem.getChildNodes();
                if (childChildElems == null || childChildElems.getLength() <= 0) {
                    continue;
                }

                for (int j = 0; j < childChildElems.getLength(); j++) {
                    Node childChildElem = childChildElems.item(j);

                    if (childChildElem.getNodeType() == Node.ELEMENT_NODE && MATCH.equals(childChildElem.getNodeName())) {
                        addOsVersion((Element)childChildElem, releaseList);
                    } else if (childChildElem.getNodeType() == Node.ELEMENT_NODE && VALUE.equals(childChildElem.getNodeName())) {
                        Element newMatchElem = childElem.getOwnerDocument().createElementNS(currentXSDSchema.getTargetNamespace(), MATCH);
                        createReleaseNodes(newMatchElem, releaseList, childChildElem.getTextContent());

                        if (! matchNodeExist((Element)childElem, newMatchElem)) {
                            childElem.appendChild(newMatchElem);
                        }

                        childElem.removeChild(childChildElem);
                    }
                }
            }
        }
    }

    /**
     * Reads a schema's release names from the first appinfo of its first annotation and removes
     * the node it read them from. 'release' elements anywhere in the appinfo are used first.
     * Otherwise the os-version entries of the first supported-osversions element are used.
     */
    private ArrayList getSchemaReleases(XSDSchema schema) {
        ArrayList retList = new ArrayList();

        EList annotList = schema.getAnnotations();
        if (annotList != null && annotList.size() > 0) {
            XSDAnnotation xsdAnnot = (XSDAnnotation)annotList.get(0);
            EList appInfoList = xsdAnnot.getApplicationInformation();
            if (appInfoList == null || appInfoList.size() == 0) {
            } else {
                Element appInfoElement = (Element)appInfoList.get(0);
                if (appInfoElement != null) {
                    boolean deleteRelease = false;
                    NodeList relNodeList = appInfoElement.getElementsByTagName("release");
                    Element schemaInfoElem = DOMUtil.getFirstChildElement(appInfoElement, SCHEMA_INFO);
                    // DOMUtil.getFirstChildElement looks only at direct children, so device-family
                    // is found only as a child of a schema-info that is itself a child of the
                    // appinfo.
                    Element devFamilyNode = DOMUtil.getFirstChildElement(schemaInfoElem, "device-family");
                    String deviceFamily = null;

                    Element supportedOSesElem = null;

                    if (relNodeList != null && relNodeList.getLength() > 0) {
                        deleteRelease = true;
                    } else {
                        NodeList supportedOSes = appInfoElement.getElementsByTagName("supported-osversions");
                        if (((supportedOSes != null) & (supportedOSes.getLength() > 0))) {
                            supportedOSesElem = (Element)supportedOSes.item(0);
                            relNodeList = supportedOSesElem.getElementsByTagName("os-version");
                        }
                    }

                    if (devFamilyNode != null) {
                        deviceFamily = DOMUtil.getChildText(devFamilyNode);
                    }

                    if (relNodeList != null) {
                        Element relNode = null;
                        for (int i = 0; i < relNodeList.getLength(); i++) {
                            relNode = (Element)relNodeList.item(i);
                            // Each name is prefixed with the device-family text and mapped through
                            // OsVersion.getDcfVersion. When that returns 'any', the raw text is
                            // kept instead.
                            String managedOS = OsVersion.getDcfVersion(deviceFamily + relNode.getFirstChild().getNodeValue());
                            if (! "any".equals(managedOS)) {
                                retList.add(managedOS);
                            } else {
                                retList.add(relNode.getFirstChild().getNodeValue());
                            }
                        }

                        // In the release case, the node removed is the one read last. In the
                        // supported-osversions case the whole element is removed, and
                        // buildSupportedOSVersions can later rebuild it from both lists.
                        if (deleteRelease) {
                            if (relNode != null) {
                                relNode.getParentNode().removeChild(relNode);
                            }
                        } else if (supportedOSesElem != null) {
                            supportedOSesElem.getParentNode().removeChild(supportedOSesElem);
                        }
                    }
                }
            }
        }

        // An empty result falls back to the schema location, so the lists used for os-version
        // entries are never empty.
        if (retList.size() == 0) {
            retList.add(schema.getSchemaLocation());
        }

        return retList;
    }

    /**
     * Rewrites a schema's supported-platforms into match form unless it already holds a match. One
     * match carries an os-version per release and a value element with copies of all platform
     * elements, and the original platforms are then removed.
     */
    private void prepareSupportedPlatforms(XSDSchema schema, ArrayList relList) {
        EList annotList = schema.getAnnotations();
        Element supportedPlatformElem = null;
        Element supportedMatch = null;
        boolean rebuildNeeded = true;

        if (annotList != null && annotList.size() > 0) {
            XSDAnnotation xsdAnnot = (XSDAnnotation)annotList.get(0);
            EList appInfoList = xsdAnnot.getApplicationInformation();

            if (appInfoList == null || appInfoList.size() == 0) {
            } else {
                Element appInfoElement = (Element)appInfoList.get(0);
                if (appInfoElement != null) {
                    Element schemaInfoElem = DOMUtil.getFirstChildElement(appInfoElement, SCHEMA_INFO);
                    supportedPlatformElem = DOMUtil.getFirstChildElement(schemaInfoElem, SUPPORTED_PLATFORMS);

                    Element supportedMatches = DOMUtil.getFirstChildElement(supportedPlatformElem, MATCHES);
                    if (supportedMatches != null) {
                        supportedMatch = DOMUtil.getFirstChildElement(supportedMatches, MATCH);
                        if (supportedMatch != null) {
                            rebuildNeeded = false;
                        }
                    }
                }
            }
        }

        // A rebuild is skipped when the annotation or appinfo is missing, because
        // supportedPlatformElem then stays null.
        if (rebuildNeeded && supportedPlatformElem != null) {
            Element matchesElem = supportedPlatformElem.getOwnerDocument().createElementNS("", MATCHES);
            supportedMatch = matchesElem.getOwnerDocument().createElementNS("", MATCH);
            NodeList platformList = supportedPlatformElem.getElementsByTagName("platform");
            // The platforms are copied into the value before the removal loop, because the live
            // platform list becomes empty once they are removed.
            createReleaseNodesFromList(supportedMatch, relList, platformList);
            matchesElem.appendChild(supportedMatch);
            supportedPlatformElem.appendChild(matchesElem);

            // The first platform child is fetched again after each removal, until none is left.
            for(Element platformElem = DOMUtil.getFirstChildElement(supportedPlatformElem, "platform"); platformElem != null; platformElem = DOMUtil.getFirstChildElement(supportedPlatformElem, "platform")) {
                supportedPlatformElem.removeChild(platformElem);
            }
        }
    }

    /**
     * Builds a standalone matches element with a current-release match and a new-release match,
     * leaving out any side whose value is UNDEFINED.
     */
    Element createMatchesNode(Document parentDoc, String currentSchemaValue, String newSchemaValue) {
        Element matchesElem = parentDoc.createElementNS("", MATCHES);
        Element currentMatchElem = matchesElem.getOwnerDocument().createElementNS("", MATCH);
        Element newMatchElem = matchesElem.getOwnerDocument().createElementNS("", MATCH);

        if (! UNDEFINED.equals(currentSchemaValue)) {
            createReleaseNodes(currentMatchElem, currentReleases, currentSchemaValue);
            matchesElem.appendChild(currentMatchElem);
        }

        if (! UNDEFINED.equals(newSchemaValue)) {
            createReleaseNodes(newMatchElem, newReleases, newSchemaValue);
            matchesElem.appendChild(newMatchElem);
        }

        return matchesElem;
    }

    /**
     * Fills a match with one os-version per release in list order, then a value element holding
     * the text. Example: releases [A, B] and '0' give os-version A, os-version B, value 0.
     */
    private void createReleaseNodes(Element parentElem, ArrayList relList, String value) {
        Document doc = parentElem.getOwnerDocument();
        createNodesFromList(parentElem, relList, "os-version", true);

        // The value element is appended after the os-version entries, so it is the last child of
        // the match.
        Element valElem = doc.createElementNS("", VALUE);
        valElem.appendChild(valElem.getOwnerDocument().createTextNode(value));
        parentElem.appendChild(valElem);
    }

    /**
     * Works like createReleaseNodes, but the value element receives copies of the given nodes
     * instead of text.
     */
    private void createReleaseNodesFromList(Element parentElem, ArrayList relList, NodeList valueNodeList) {
        Document doc = parentElem.getOwnerDocument();
        createNodesFromList(parentElem, relList, "os-version", true);

        Element valElem = doc.createElementNS("", VALUE);

        for (int i=0; i<valueNodeList.getLength(); i++) {
            DOMUtil.copyInto(valueNodeList.item(i), valElem);
        }

        parentElem.appendChild(valElem);
    }

    /**
     * Inserts a supported-osversions element directly after device-family in the current schema's
     * first schema-info. It lists current releases and then new releases, duplicates included.
     * When device-family is the last child, its next sibling is null and insertBefore appends.
     */
    protected void buildSupportedOSVersions() {
        EList annotList = currentXSDSchema.getAnnotations();
        if (annotList != null && annotList.size() > 0) {
            XSDAnnotation xsdAnnot = (XSDAnnotation)annotList.get(0);
            EList appInfoList = xsdAnnot.getApplicationInformation();
            if (appInfoList == null || appInfoList.size() == 0) {
            } else {
                Element appInfoElement = (Element)appInfoList.get(0);

                NodeList schemaInfoNodeList = appInfoElement.getElementsByTagName(SCHEMA_INFO);
                if (schemaInfoNodeList != null && schemaInfoNodeList.getLength() > 0) {
                    Node schemaInfoNode = schemaInfoNodeList.item(0);
                    Element supportedOSVersElem = schemaInfoNode.getOwnerDocument().createElementNS("", "supported-osversions");
                    createNodesFromList(supportedOSVersElem, currentReleases, "os-version", true);
                    createNodesFromList(supportedOSVersElem, newReleases, "os-version", true);

                    Element devFamilyElem = DOMUtil.getFirstChildElement(schemaInfoNode, "device-family");
                    Node refElem = devFamilyElem.getNextSibling();

                    schemaInfoNode.insertBefore(supportedOSVersElem, refElem);
                }
            }
        }
    }

    /**
     * Creates one element per list entry, holding the entry's toString text. Appending keeps list
     * order. Otherwise each element is inserted before the first child, which reverses the order:
     * [A, B] gives B, A.
     */
    private void createNodesFromList(Element parentElem, ArrayList relList, String nodeName, boolean bAppend) {
        for (int i = 0; i < relList.size(); i++) {
            Element relElem = parentElem.getOwnerDocument().createElementNS("", nodeName);
            relElem.appendChild(relElem.getOwnerDocument().createTextNode(relList.get(i).toString()));

            if (bAppend) {
                parentElem.appendChild(relElem);
            } else {
                parentElem.insertBefore(relElem, parentElem.getFirstChild());
            }
        }
    }

    /**
     * Maps XSD facet names to the dmi field names used in appinfo, which are entries of
     * CanBeVariedElementInfoFields. minLength and maxLength become min-bytes and max-bytes, and
     * the inclusive bounds become hyphenated. Other names, such as totalDigits, pass through
     * unchanged.
     */
    private String getConvertedFacetName(String facetName) {
        if ("minInclusive".equals(facetName)) {
            return "min-inclusive";
        } else if ("maxInclusive".equals(facetName)) {
            return "max-inclusive";
        } else if ("minLength".equals(facetName)) {
            return "min-bytes";
        } else if ("maxLength".equals(facetName)) {
            return "max-bytes";
        } else {
            return facetName;
        }
    }

    /**
     * Section tag names. Lookups by getElementsByTagName or DOMUtil compare qualified names, so
     * the dmi: prefix must match literally, while the sections created here get an empty
     * namespace.
     */
    private static final String SCHEMA_INFO = "dmi:schema-info";
    private static final String ELEMENT_INFO = "dmi:element-info";
    private static final String ENUM_INFO = "dmi:enum-info";
    private static final String ATTRIBUTE_INFO = "dmi:attribute-info";
    /**
     * Field and match structure names: a field holds matches, and each match holds os-version
     * entries and a value.
     */
    private static final String AVAIL = "avail";
    private static final String MATCHES = "matches";
    private static final String MATCH = "match";
    private static final String VALUE = "value";
    private static final String SUPPORTED_PLATFORMS = "supported-platforms";
    private static final String ENUMERATIONS = "enumerations";
    private static final String ENUMERATION = "enumeration";
    private static final String FLAGS = "flags";
    private static final String FLAG = "flag";
    private static final String MINOCCURS = "min-occurs";
    private static final String MAXOCCURS = "max-occurs";
    private static final String ORDERED = "ordered";
    private static final String DEFAULT = "default";
    private static final String FIXED = "fixed";
    private static final String BOUNDED = "bounded";
    private static final String CARDINALITY = "cardinality";
    private static final String NUMERIC = "numeric";
    private static final String FINAL = "final";
    private static final String ABSTRACT = "abstract";
    private static final String NILLABLE = "nillable";

    // from element
    private static final String SubstitutionGroupExclusions = "substitution-group-exclusions";
    private static final String SubstitutionGroupAffiliation = "substitution-group-affiliation";
    private static final String DisallowedSubstitutions = "disallowed-substitutions";

    private static final String TRUE = "true";
    private static final String FALSE = "false";
    /**
     * Marks a side with no value. setAppinfoForAnnotation and createMatchesNode build no match for
     * it.
     */
    private static final String UNDEFINED = "n_undefined";

    /**
     * Categories consulted by the annotation handlers, with never-changed checked first. Such
     * fields are copied or replaced and logged, and never merged by release.
     */
    private ArrayList NeverBeChangedSchemaInfoFields;
    private static final String[] NeverBeChangedSchemaInfoFields_tmp =
        { "top-config-tag", "character-encoding", "default-values", "update-fails-if-license-infringed", "unbounded-xsd-choice-handling", "case-handling-default",
          "deactivatable-default", "replicated-across-cluster-default", "cluster-node-values-default", "apply-groups-statements-default", "ordered-default",
          "title-default", "string-handling-default" };

    private ArrayList NeverBeChangedElementInfoFields;
    /**
     * Element-info fields handled the same way as the schema-info list above.
     */
    private static final String[] NeverBeChangedElementInfoFields_tmp =
        { "ordered", "processing-order", "case-handling", "permanent", "immutable", "secret", "redirect", "deactivatable", "replicated-across-cluster",
          "clutster-node-values", "apply-groups-statements", "node-specific", "config-group", "file-name", "color-type" };

    private ArrayList CanBeOverwrittenElementInfoFields;
    /**
     * Fields whose new value replaces the current one, with the change logged.
     */
    private static final String[] CanBeOverwrittenElementInfoFields_tmp =
        { "title" };

    private ArrayList CanBeVariedElementInfoFields;
    /**
     * Fields merged per release into match blocks. The converted facet names, min-occurs and
     * max-occurs written by the handlers are among them.
     */
    private static final String[] CanBeVariedElementInfoFields_tmp =
        { "avail", "min-occurs", "max-occurs", "min-inclusive", "max-inclusive", "min-bytes", "max-bytes", "default", "regex-match", "regex-match-error",
          "file-type", "string-handling", "deprecated" };

    private ArrayList CanBeCombinedElementInfoFields;
    /**
     * Fields whose differing '|'-separated values are joined by combineValue.
     */
    private static final String[] CanBeCombinedElementInfoFields_tmp =
        { "reference" };

    private ArrayList CanBeCombinedFlagFields;
    /**
     * The only flag kept when a flag disappears from the new schema.
     */
    private static final String[] CanBeCombinedFlagFields_tmp =
        { "text-choice" };

    private ArrayList FlagsInElementInfo;
    private static final String[] FlagsInElementInfo_tmp =
        { "binary-units", "identifier", "metric-units", "remove-if-empty" };

    /**
     * Static, unlike the element-info lists, so every instance shares them and each constructor
     * refills them.
     */
    private static ArrayList CanBeOverwrittenEnumInfoFields;
    private static final String[] CanBeOverwrittenEnumInfoFields_tmp =
        { "title", "deprecated" };

    private static ArrayList CanBeVariedEnumInfoFields;
    private static final String[] CanBeVariedEnumInfoFields_tmp =
        { "avail" };
}
