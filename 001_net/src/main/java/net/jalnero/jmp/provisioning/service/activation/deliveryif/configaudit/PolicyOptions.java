/*
 * Audits one VPLS's routing policy in a device configuration against its service document.
 * comparePO first gathers the import and export route target values from the service document. It
 * then walks the policy-options children of the configuration in document order. Policy statements
 * whose text matches the given import or export statement name are searched for community
 * references built from the VPLS name and those target values, and later community elements are
 * checked for matching names and target: members. Six flags are set along the way and never
 * cleared; they decide the result, and each unset pair adds a message to the caller's collection.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.configaudit;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PolicyOptions {

	/**
	 * Read relative to the configuration document's root element; only the first match is used.
	 */
	private static final String CFG_PO_XPATH = "/*/policy-options";
	/**
	 * Service-document paths four levels below the root. The BGPSpoke pair serves spoke services
	 * and the BGPHubMesh pair serves hub-mesh ones, chosen by isHubMesh.
	 */
	private static final String SR_VPLS_SP_IM_TGT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/import-target";
	private static final String SR_VPLS_SP_EX_TGT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPSpoke/export-target";
	private static final String SR_VPLS_HM_IM_TGT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/import-target";
	private static final String SR_VPLS_HM_EX_TGT_XPATH = "/*/*/*/*/connectivityServiceElement/BGPHubMesh/export-target";

//This implements the Java design pattern Singleton, which guarantees one instance of this class exists
	private static class PolicyOptionsInst {
		/**
		 * Built when the holder class is first initialised, which the JVM does once, on the first
		 * getInstance call.
		 */
		static final PolicyOptions _Instance = new PolicyOptions();
	}

	public static PolicyOptions getInstance() {
		return PolicyOptionsInst._Instance;
	}

	private PolicyOptions() {

	}

	/**
	 * Returns true only when all six match flags end up set; otherwise it appends one to four
	 * messages to col and returns false. svcDoc must be a Document because it is cast for every
	 * XPath lookup. importTgt and exportTgt are policy-statement names, while the target values
	 * themselves come from svcDoc.
	 */
	Boolean comparePO(Node svcDoc, Document cfgDoc, boolean isHubMesh, String vplsName,
			String importTgt, String exportTgt,
			Collection<String> col)
	{
		Boolean ret=true;
		String importTgtVal=null;
		String exportTgtVal=null;;
		Node importTgtNode=null;
		Node exportTgtNode=null;
		NodeList importTgtNList=null;
		NodeList exportTgtNList=null;
		Collection<String> importTgtVals = new ArrayList<String>();
		Collection<String> exportTgtVals = new ArrayList<String>();
		Collection<String> commMemberVals = new ArrayList<String>();
		
		boolean importStmt=false;
		boolean exportStmt=false;
		
		boolean importStmtMatch=false;
		boolean exportStmtMatch=false;
		
		boolean importStmtComm=false;
		boolean exportStmtComm=false;
		
		boolean importComm = false;
		boolean exportComm = false;
		
		int importCommCnt=0;
		int exportCommCnt=0;
		
		int importCommValCnt=0;
		int exportCommValCnt=0;
		
		int importCnt=0;
		int exportCnt=0;
		
		try {
			if (!isHubMesh) {
				// A spoke has one import and one export target value, taken from the first
				// matching node. If either is absent, reading its text throws, the catch below
				// swallows it, every flag stays false, and all four messages are reported.
				importTgtNode = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_IM_TGT_XPATH, (Document) svcDoc).item(0);
				exportTgtNode = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_EX_TGT_XPATH, (Document) svcDoc).item(0);
				importTgtVal = importTgtNode.getTextContent();
				exportTgtVal = exportTgtNode.getTextContent();
				// For spokes these lists only feed the messages; the checks use the single values
				// read above.
				importTgtNList = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_IM_TGT_XPATH, (Document) svcDoc);
				exportTgtNList = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_SP_EX_TGT_XPATH, (Document) svcDoc);
				for (int i=0; i < importTgtNList.getLength(); i++)
					importTgtVals.add(importTgtNList.item(i).getTextContent());
				for (int i=0; i < exportTgtNList.getLength(); i++)
					exportTgtVals.add(exportTgtNList.item(i).getTextContent());
			} else {
				// Hub-mesh services may list several targets, and each one must be found for a
				// match.
				importTgtNList = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_IM_TGT_XPATH, (Document) svcDoc);
				exportTgtNList = SDEXPathHelper.getInstance().getNodeList(SR_VPLS_HM_EX_TGT_XPATH, (Document) svcDoc);
				for (int i=0; i < importTgtNList.getLength(); i++)
					importTgtVals.add(importTgtNList.item(i).getTextContent());
				for (int i=0; i < exportTgtNList.getLength(); i++)
					exportTgtVals.add(exportTgtNList.item(i).getTextContent());
			}
			
			Node header = SDEXPathHelper.getInstance().getNodeList(CFG_PO_XPATH, cfgDoc).item(0);
	    	NodeList props = header.getChildNodes();
			for (int i=0; i < props.getLength(); i++)
			{
				Node thisPO=props.item(i);
				String n=thisPO.getNodeName();
				if ((null != n) && 0==("policy-statement").compareToIgnoreCase(n)) {
					processPOTags:
					{
						//check elements of policy-statement for our import and export targets
						NodeList elemL=thisPO.getChildNodes();
						for (int j=0;j<elemL.getLength();j++) {
							Node thisStmt = elemL.item(j);
							String sn=thisStmt.getNodeName();
							String sval=thisStmt.getTextContent();
							// getTextContent joins all descendant text, so this matches a child
							// whose whole text equals the statement name. The flags are not reset
							// per statement, so once a statement is found, every later child,
							// including those of later statements, is also searched.
							if ((null != sval) && 0==(exportTgt).compareToIgnoreCase(sval))
								exportStmt=true;
							if ((null != sval) && 0==(importTgt).compareToIgnoreCase(sval))
								importStmt=true;
							NodeList dL=thisStmt.getChildNodes();
							//walk the terms of this statement
							for (int k=0;k<dL.getLength();k++) {
								Node term = dL.item(k);
								String tn=term.getNodeName();
								String tval=term.getTextContent();
								NodeList eL=term.getChildNodes();
								for (int l=0;l<eL.getLength();l++) {
									Node e=eL.item(l);
									String en=e.getNodeName();
									String eval=e.getTextContent();
									// Import references are sought at the third level below the
									// statement; export references are sought one level deeper.
									if (importStmt) {
										//if import-<targets> do care about...
										//if we find 1 import statement that contains our import target, ok
										if (!isHubMesh && eval.startsWith("import-comm-"+vplsName+"-")) {
											if (0==eval.compareToIgnoreCase("import-comm-"+vplsName+"-"+importTgtVal))
												importCnt++;
										}
										if (isHubMesh && eval.startsWith("import-comm-hm-"+vplsName+"-")) {
											for (String s: importTgtVals) {
												if (0==eval.compareToIgnoreCase("import-comm-hm-"+vplsName+"-"+s))
														importCnt++;
											}
										}
										// The flag latches once set. A spoke needs exactly one hit
										// when this is checked, and a hub mesh needs one hit per
										// target. With targets A and B, import-comm-hm-v1-A and
										// then import-comm-hm-v1-B bring the count to 2 and set
										// it. With no hub-mesh targets, a count of 0 already
										// equals the size.
										if (!importStmtMatch && ((!isHubMesh) && importCnt==1 || (isHubMesh && importCnt == importTgtVals.size())))
											importStmtMatch=true;
									}
									NodeList cL=e.getChildNodes();
									for (int m=0; m< cL.getLength(); m++) {
										Node c=cL.item(m);
										String cn=c.getNodeName();
										String cval=c.getTextContent();
										NodeList lL=c.getChildNodes();
										if (exportStmt) {
											//if export-<targets> do care about...
											//if we find 1 export statement that contains our export target, ok
											if (!isHubMesh && cval.startsWith("export-comm-"+vplsName+"-")) {
												if (0 == cval.compareToIgnoreCase("export-comm-"+vplsName+"-"+exportTgtVal))
													exportCnt++;
										}
										if (isHubMesh && cval.startsWith("export-comm-hm-"+vplsName+"-")) {
											for (String s: exportTgtVals) {
												if (0==cval.compareToIgnoreCase("export-comm-hm-"+vplsName+"-"+s))
														exportCnt++;
											}
										}
										if (!exportStmtMatch && ((!isHubMesh) && exportCnt==1 || (isHubMesh && exportCnt == exportTgtVals.size())))
											exportStmtMatch=true;
										}
										for (int p=0; p < lL.getLength(); p++) {
											Node pn = lL.item(p);
											String pn2=pn.getNodeName();
											String pVal =pn.getTextContent();
											String ender=pVal;
										}
									}
								}
							}
						}
					}
				} else if ((null != n)  && 0==("community").compareToIgnoreCase(n)) {
					// Communities are counted only after both policy statements have been seen, so
					// they must follow those statements in document order.
					if (exportStmt && importStmt) {
						//check community names and members against our import/export targets
						NodeList elemL=thisPO.getChildNodes();
						for (int j=0;j<elemL.getLength();j++) {
							Node thisStmt = elemL.item(j);
							String sn=thisStmt.getNodeName();
							String sval=thisStmt.getTextContent();
							// A name counts when its text contains the VPLS name and equals the
							// expected community name, built the same way as in the policy terms.
							if ((null != sn) && sn.startsWith("name") && 
									(null != sval) && 0<=sval.indexOf(vplsName)) {
									
								if ((null != sval) && sval.startsWith("export-comm-")) {
									if (!isHubMesh && 0==sval.compareToIgnoreCase("export-comm-"+vplsName+'-'+exportTgtVal))
										exportCommCnt++;
									else if (isHubMesh)
										for (String s : exportTgtVals)
										if (0 == sval.compareToIgnoreCase("export-comm-hm-"+vplsName+'-'+s))
											exportCommCnt ++;
								}
								if ((null != sval) && sval.startsWith("import-comm-")) {
									if (!isHubMesh && 0==sval.compareToIgnoreCase("import-comm-"+vplsName+'-'+importTgtVal))
										importCommCnt++;
									else if (isHubMesh)
										for (String s : importTgtVals)
										if (isHubMesh && 0 == sval.compareToIgnoreCase("import-comm-hm-"+vplsName+'-'+s))
											importCommCnt++;
								}
								// As with the terms, each flag latches once a spoke has exactly
								// one matching name or a hub mesh has one per target.
								if (!importStmtComm && ((!isHubMesh) && importCommCnt==1 || isHubMesh && importCommCnt==importTgtVals.size()))
									importStmtComm=true;
								if (!exportStmtComm && ((!isHubMesh) && exportCommCnt==1 || isHubMesh && exportCommCnt ==exportTgtVals.size()))
									exportStmtComm=true;
							}
							if ((null != sn) && sn.startsWith("members")) {
								// Each distinct target: member, compared in lowercase, is counted
								// once, so a repeated member cannot raise a count.
								if (null != sval && sval.startsWith("target:") && !commMemberVals.contains(sval.toLowerCase())) {
									commMemberVals.add(sval.toLowerCase());
									if (!isHubMesh && 0==sval.compareToIgnoreCase("target:"+exportTgtVal))
										exportCommValCnt++;
									else if (isHubMesh)
										for (String s : exportTgtVals)
										if (0==sval.compareToIgnoreCase("target:"+s))
											exportCommValCnt++;
									// The same member counts toward both export and import when
									// the two target values are equal.
									if (!isHubMesh && 0==sval.compareToIgnoreCase("target:"+importTgtVal))
										importCommValCnt++;
									else if (isHubMesh)
										for (String s : importTgtVals)
										if (0==sval.compareToIgnoreCase("target:"+s))
											importCommValCnt++;
								}
								if (!exportComm && ((!isHubMesh) && exportCommValCnt==1 || isHubMesh && exportCommValCnt==exportTgtVals.size()))
									exportComm=true;
								if (!importComm && ((!isHubMesh) && importCommValCnt==1 || isHubMesh && importCommValCnt==importTgtVals.size()))
									importComm=true;
							}
						}
				}
			}
		}	
			} catch (Exception e) {
			}

		// The name and member flags share one message per direction, so a missing community name
		// and a changed member produce the same text.
		if (importStmtMatch && exportStmtMatch && importStmtComm && exportStmtComm && importComm && exportComm)
			ret=true;	
		else {
			if (!importStmtMatch)
				col.add("VPLS "+vplsName+" import policy "+importTgt+" is missing or its community "+importTgtVals.toString()+" is changed");
			if (!exportStmtMatch)
				col.add("VPLS "+vplsName+" export policy "+exportTgt+" is missing or its community "+exportTgtVals.toString()+" is changed");
			if (!importStmtComm||!importComm)
				col.add("VPLS "+vplsName+" import policy "+importTgt+" community"+importTgtVals.toString()+" is either missing or changed");
			if (!exportStmtComm||!exportComm)
				col.add("VPLS "+vplsName+" export policy "+exportTgt+" community"+exportTgtVals.toString()+" is either missing or changed");
			ret=false;
		}
		return ret;
	}
}
