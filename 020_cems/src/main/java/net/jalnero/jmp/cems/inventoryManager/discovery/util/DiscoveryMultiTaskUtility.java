/*
 * Keeps one multi-task discovery bean per web session in the web cache, builds it up from CSV
 * imports or reloads it from the XML saved with the last submitted job, and turns it into a
 * SystemDiscoveryRule that is run as a job. getTaskBean is the shared entry point: on a cache miss
 * it reads saved UI data through SystemDiscoveryManager, unmarshals it with JAXB, decodes
 * credentials, assigns fresh ids and reloads CSV files, then caches the result. submitTaskData
 * reads that bean, checks the total address count, converts targets, probe flags, SNMP settings,
 * credentials and fingerprints into the rule, and executes it. When a job id of zero or more comes
 * back, it saves the bean as XML under that job id, and it always clears the cache entry once the
 * job call returns. Two small helpers mark form fields as required.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import net.jalnero.common.client.model.form.JxIPFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.CredentialBean;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.DeviceFingerprint;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.DisCredentialBean;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.DiscoveryMultiTaskBean;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.DiscoveryProbeBean;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.DiscoveryTargetBean;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.SnmpBean;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.TargetBean;
import net.jalnero.jmp.cems.systemDiscovery.Credential;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryUIDO;
import net.jalnero.jmp.cems.systemDiscovery.HostNameDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpAddressDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpRangeDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpSubnetDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting.SnmpUSMAuthenticationTypeEnum;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting.SnmpUSMPrivacyTypeEnum;
import net.jalnero.jmp.cems.systemDiscovery.SshCredential;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryManager;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule;
import net.jalnero.jmp.cmp.deviceChange.DeviceChangeManager;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

public class DiscoveryMultiTaskUtility {
	/**
	 * Cache key shared by setCSVTaskBean, getTaskBean and cleanData, so all three work on the same
	 * session entry.
	 */
	private static final String beankey = DiscoveryMultiTaskUtility.class
			.getName();
	/**
	 * Filled once, when the class is first loaded.
	 */
	static Map<String, String> ipFamilyMap = RdmUtils.getDevConnectionIpMappedByFamily();

	/**
	 * Appends a CSV target to the session bean. When getTaskBean yields no bean, a new one is
	 * built with an empty target list, an empty credential list and the default probe settings.
	 * Otherwise the cached bean's own target list is extended.
	 */
	public static DiscoveryMultiTaskBean setCSVTaskBean(ParseCSVRecord csvObj) {
		DiscoveryMultiTaskBean bean = getTaskBean();
		List<TargetBean> targets = null;
		if (bean == null) {
			bean = new DiscoveryMultiTaskBean();
			bean.discoveryTargetBean = new DiscoveryTargetBean();
			bean.discoveryCredentialBean = new DisCredentialBean();
			bean.discoveryProbeBean = getDefaultProbeBean();
			targets = new ArrayList<TargetBean>();
			List<CredentialBean> credentials = new ArrayList<CredentialBean>();
			bean.discoveryCredentialBean.setCredentials(credentials);
		} else {
			targets = bean.discoveryTargetBean.getTargets();
		}

		// Add csv obj into TargetBean
		TargetBean csvTarget = TargetBean.createCsvObject(csvObj);
		// Each call appends one more target; no check is made for an equal CSV target already in
		// the list.
		targets.add(csvTarget);

		// Set TargetBean beans object list into DiscoveryTargetBean
		bean.discoveryTargetBean.setTargets(targets);
		bean.discoveryTargetBean.setUpdated(true);
		// Storing the bean is what makes a newly built bean visible to later getTaskBean calls in
		// the session.
		JxServlet.getCurrentJxWebCache().setAttribute(beankey, bean);
		return bean;
	}

	/**
	 * Defaults are SNMP and ping on, NAT and adapter off, with a single SNMP v1 entry using the
	 * community "public".
	 */
	public static DiscoveryProbeBean getDefaultProbeBean() {
		DiscoveryProbeBean bean = new DiscoveryProbeBean();
		bean.setUseSnmp(true);
		bean.setUseNAT(false);
		bean.setUsePing(true);
		bean.setUseAdapter(false);

		List<SnmpBean> snmps = new ArrayList<SnmpBean>();
		snmps.add(SnmpBean.createSnmpv1("public"));
		bean.setSnmps(snmps);
		return bean;
	}

	/**
	 * The argument is not read; the result is the same cached bean getTaskBean() returns.
	 */
	public static DiscoveryMultiTaskBean getTaskBean(String data) {
		return getTaskBean();
	}

	/**
	 * Get the multitask discovery data bean from the web cache, loading it
	 * from the database if it is not cached yet.
	 *
	 * @return the discovery data bean
	 */
	public static DiscoveryMultiTaskBean getTaskBean() {
		// Read as Serializable so the cast to DiscoveryMultiTaskBean happens later, inside the try
		// that handles ClassCastException.
		Serializable bean = JxServlet.getCurrentJxWebCache().getAttribute(
				beankey);
		if (bean == null) {
			// Fallback value: this empty bean is what gets cached when no UI data is saved or when
			// unmarshalling throws before assigning a result.
			bean = new DiscoveryMultiTaskBean();
			
			// Get data from DB
			SystemDiscoveryManager discoveryMgr = (SystemDiscoveryManager) JxServiceLocator
					.lookup("SystemDiscoveryManagerEJB.local");

			DiscoveryUIDO uiDO = discoveryMgr
					.readDiscoveryUIData();
			// A null result means nothing was saved for a previous job, so the empty bean is kept.
			if (uiDO != null) {
				// Prepare parsed InputStream
				String xmlData = uiDO.getXmlData();
				// getBytes() uses the platform default charset, so the stored XML is decoded with
				// that charset.
				byte[] bytes = xmlData.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				try {
					Class<DiscoveryMultiTaskBean>[] classesToBind = new Class[] { DiscoveryMultiTaskBean.class };
					JAXBContext jc = JAXBContext.newInstance(classesToBind);
					Unmarshaller u = jc.createUnmarshaller();
					// Parse without DTDs or external entities
					XMLInputFactory xif = XMLInputFactory.newFactory();
					xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
					xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
					bean = (DiscoveryMultiTaskBean) u.unmarshal(xif
							.createXMLStreamReader(bais));

					// code to decode credentials
					if (bean != null) {
						// Credentials are stored encoded, because submitTaskData calls
						// encodeCredentials before marshalling, so they are decoded right after
						// loading.
						DiscoveryMultiTaskBean disBean = ((DiscoveryMultiTaskBean) bean);
						if (disBean.discoveryCredentialBean != null) {
							disBean.discoveryCredentialBean.decodeCredentials();
						}
					}

					// Assign fresh ids to the loaded beans.
					refreshIds((DiscoveryMultiTaskBean) bean);

					// Download and parse the Selected CSV files from db.
					readCsvFromDB((DiscoveryMultiTaskBean) bean);

				} catch (Exception ex) {
					// Any exception from unmarshalling, decoding, id refresh or CSV reading ends
					// here. The bean left is then either the empty fallback or the loaded bean
					// with only some of those steps done, and it is still cached below.
					System.out.println("Can not unmarshal DiscoveryUI");
				}

			}
			// Caching even the empty or partly loaded bean means later calls in the session skip
			// the database read until cleanData removes the entry.
			JxServlet.getCurrentJxWebCache().setAttribute(beankey, bean);
		}

		try {
			// The cast fails when the cached object's class cannot be cast here even though its
			// name is the same.
			return (DiscoveryMultiTaskBean) bean;
		} catch (ClassCastException e) {
			// mycast copies the object through Java serialization, which resolves the class again
			// by name. If the copy fails, null is cached and returned.
			bean = mycast(bean);
			// The copy is written back to the per-session cache read above, replacing the old
			// object.
			JxServlet.getCurrentJxWebCache().setAttribute(beankey, bean);
			return (DiscoveryMultiTaskBean) bean;
		}
	}

	/**
	 * Expects a non-null target bean and target list; a null here throws, and the exception
	 * reaches the catch in getTaskBean.
	 */
	private static void readCsvFromDB(DiscoveryMultiTaskBean bean) {

		List<TargetBean> targets = bean.discoveryTargetBean.getTargets();
		for (TargetBean target : targets) {
			if (TargetBean.CSV_OBJ == target.getType()) {

				ParseCSVRecord csvObj = target.getCsvObj();
				// Reloads each CSV target's file content from the database, since the XML holds
				// only the target entries.
				csvObj.readCsvFileFromDB();
			}
		}
	}

	/**
	 * Replaces every id read from the XML with a new one from each bean class's getNewId counter,
	 * turned into a string. Sections or lists that are null are skipped.
	 */
	private static void refreshIds(DiscoveryMultiTaskBean bean) {
		// Refresh ids of the target beans
		DiscoveryTargetBean dtargetBean = bean.discoveryTargetBean;
		if (dtargetBean != null) {
			List<TargetBean> beans = dtargetBean.getTargets();
			if (beans != null) {
				for (TargetBean b : beans) {
					b.setId("" + TargetBean.getNewId());
				}
			}
		}

		// discoveryprobebean if exists.
		DiscoveryProbeBean dProbeBean = bean.discoveryProbeBean;
		if (dProbeBean != null) {
			List<SnmpBean> beans = dProbeBean.getSnmps();
			if (beans != null) {
				for (SnmpBean b : beans) {
					b.setId("" + SnmpBean.getNewId());
				}
			}
		}
		// discoverycredentialbean.
		DisCredentialBean dCredentialBean = bean.discoveryCredentialBean;
		if (dCredentialBean != null) {
			List<CredentialBean> beans = dCredentialBean.getCredentials();
			if (beans != null) {
				for (CredentialBean b : beans) {
					b.setId("" + CredentialBean.getNewId());
				}
			}
		}
	}

	/**
	 * Deep copy done entirely in memory: serialize to a byte array, then read it back. Any failure
	 * prints a message and returns null.
	 */
	private static DiscoveryMultiTaskBean mycast(Serializable bean) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(bean);
			// Closing flushes the object stream. Without it, toByteArray could miss buffered data
			// and the read-back would fail.
			oos.close();
			byte[] bytes = baos.toByteArray();

			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			return (DiscoveryMultiTaskBean) ois.readObject();
		} catch (Exception e) {
			System.out.println("mycast failed");
			return null;
		}
	}

	/**
	 * Submit the discovery task based on targetList form submitted data.
	 * 
	 * @return job id, or -1 if no job was created
	 */
	public static int submitTaskData() {
		// Uses the session bean and assumes it is non-null; its discoveryCredentialBean is also
		// dereferenced below without a check.
		DiscoveryMultiTaskBean taskBean = getTaskBean();

		// Get system discovery rule.
		SystemDiscoveryRule systemDiscoveryRule = new SystemDiscoveryRule();

		// Set discovery Methods.
		if (taskBean.discoveryTargetBean != null
				&& taskBean.discoveryTargetBean.getTargets() != null) {
			List<TargetBean> targets = taskBean.discoveryTargetBean
					.getTargets();

			// The size limit is only checked when at least one target exists.
			if (targets.size() > 0) {
				// BigInteger keeps the sum exact even for very large ranges or subnets. Example: a
				// range of 1000 addresses, a subnet of 256 and one host name add up to 1257.
				BigInteger targetCount = BigInteger.ZERO;

				// validate the total discovery effective Target.
				for (TargetBean target : targets) {
					if (target.getType() == TargetBean.IP_RANGE) {
						BigInteger rangeCount = target.getIPCountInBigInt();
						targetCount = targetCount.add(rangeCount);
					}
					if (target.getType() == TargetBean.IP_SUBNET) {
						BigInteger netCount = target.getIPCountInBigInt();
						targetCount = targetCount.add(netCount);
					}
					// A single IP or host name counts as one address; target types not matched by
					// any branch add nothing.
					if (target.getType() == TargetBean.IP || target.getType() == TargetBean.HOST_NAME) {
						targetCount = targetCount.add(BigInteger.ONE);
					}
					// A CSV target adds the count of the addresses in its file.
					if (target.getType() == TargetBean.CSV_OBJ) {
						BigInteger rangeCount = target.getCsvIPsCountInBigInt();
						targetCount = targetCount.add(rangeCount);

					}
				}

				ValidationExceptions valException = new ValidationExceptions();
				// compareTo returning 1 means strictly greater, so exactly 1024 addresses pass
				// while 1025 fail.
				if (targetCount.compareTo(BigInteger.valueOf(1024)) == 1) {
					valException.addFailure(
							"{ERR_CEMS_DISCOVERY_IP_TOTAL_LIMIT}",
							new Object[] {});
				}

				if (valException.hasFailures()) {
					// Thrown before any rule is built or job run, and the cached bean is left in
					// place.
					throw valException;
				}

			}

			// Uses the same type dispatch as toDiscoveryTarget, except that a CSV target expands
			// into one discovery target per parsed row.
			Collection<DiscoveryTarget> targetList = new ArrayList<DiscoveryTarget>();
			for (TargetBean target : targets) {

				if (target.getType() == TargetBean.IP) {
					IpAddressDiscoveryTarget ipTarget = toIPDiscoveryTarget(target);
					targetList.add(ipTarget);
				} else if (target.getType() == TargetBean.IP_RANGE) {
					IpRangeDiscoveryTarget ipRangeTarget = toIPRangeDiscoveryTarget(target);
					targetList.add(ipRangeTarget);
				} else if (target.getType() == TargetBean.IP_SUBNET) {
					IpSubnetDiscoveryTarget ipSubnetTarget = toIPSubnetDiscoveryTarget(target);
					targetList.add(ipSubnetTarget);
				} else if (target.getType() == TargetBean.HOST_NAME) {
					HostNameDiscoveryTarget hostnameTarget = toHostDiscoveryTarget(target);
					targetList.add(hostnameTarget);

				} else if (target.getType() == TargetBean.CSV_OBJ) {
					ParseCSVRecord csvObj = target.getCsvObj();
					List<TargetBean> csvList = csvObj.getTargetList();
					for (TargetBean csvTarget : csvList) {
						// Rows whose type is unknown convert to null and are dropped.
						DiscoveryTarget aTarget = toDiscoveryTarget(csvTarget);
						if (aTarget != null) {
							// When the session holds a "selectedCSVFileNameForJob" list, every
							// CSV-derived target gets that whole list. Otherwise it gets only its
							// own CSV file name.
							List<String> csvFileList = (List<String>) JxAbstractServlet
									.getCurrentJxWebCache().getAttribute(
											"selectedCSVFileNameForJob");
							if (csvFileList != null) {
								aTarget.setSelectedCSVFileNameList((List<String>) JxAbstractServlet
										.getCurrentJxWebCache().getAttribute(
												"selectedCSVFileNameForJob"));
							}

							else
								aTarget.setSelectedCSVFileName(csvObj
										.getCsvFileName());
							targetList.add(aTarget);
						}
					}
				}
			}// for

			// Only set when a target bean with a non-null list exists; otherwise the rule keeps
			// its default discovery methods.
			systemDiscoveryRule.setDiscoveryMethods(targetList);
		}

		if (taskBean.discoveryProbeBean != null) {
			systemDiscoveryRule.setUsePing(taskBean.discoveryProbeBean
					.getUsePing());
			systemDiscoveryRule.setUseNAT(taskBean.discoveryProbeBean
					.getUseNAT());
			systemDiscoveryRule.setUseSnmp(taskBean.discoveryProbeBean
					.getUseSnmp());
			systemDiscoveryRule.setUseAdapter(taskBean.discoveryProbeBean
					.getUseAdapter());
			// The adapter type is copied only when the adapter flag is on.
			if (taskBean.discoveryProbeBean.getUseAdapter()) {
				systemDiscoveryRule.setAdapterType(taskBean.discoveryProbeBean
						.getAdapterType());
			}
		}

		// Set SNMP settings.
		if (taskBean.discoveryProbeBean != null
				&& taskBean.discoveryProbeBean.getSnmps() != null) {
			Collection<SnmpSetting> snmpSettingList = new ArrayList<SnmpSetting>();
			List<SnmpBean> snmps = taskBean.discoveryProbeBean.getSnmps();
			for (SnmpBean snmp : snmps) {
				// Type 0 maps to v2c and 1 to v3; entries with any other type produce no setting.
				if (snmp.getType() == 0) { // v2c
					SnmpV2CSetting snmpV2CSetting = new SnmpV2CSetting();
					snmpV2CSetting.setCommunityName(snmp.getCommunity());
					snmpSettingList.add(snmpV2CSetting);

				} else if (snmp.getType() == 1) { // v3
					SnmpV3Setting snmpV3Setting = new SnmpV3Setting();
					snmpV3Setting.setAuthenticationPassword(snmp
							.getAuthenPassword());
					// The string is matched against each enum's toString(); any other value leaves
					// the authentication type NONE.
					String authType = snmp.getAuthenType();
					SnmpUSMAuthenticationTypeEnum authTypeEnum = SnmpUSMAuthenticationTypeEnum.NONE;
					if (authType.equals(SnmpUSMAuthenticationTypeEnum.SHA1
							.toString())) {
						authTypeEnum = SnmpUSMAuthenticationTypeEnum.SHA1;
					}
					if (authType.equals(SnmpUSMAuthenticationTypeEnum.MD5
							.toString())) {
						authTypeEnum = SnmpUSMAuthenticationTypeEnum.MD5;
					}

					snmpV3Setting.setAuthenticationType(authTypeEnum);
					snmpV3Setting.setPrivacyPassword(snmp.getPrivacyPassword());
					// Privacy type is matched the same way, defaulting to NONE when no enum name
					// matches.
					String type = snmp.getPrivacyType();
					SnmpUSMPrivacyTypeEnum privacyTypeEnum = SnmpUSMPrivacyTypeEnum.NONE;
					if (type.equals(SnmpUSMPrivacyTypeEnum.DES.toString())) {
						privacyTypeEnum = SnmpUSMPrivacyTypeEnum.DES;
					}
					if (type.equals(SnmpUSMPrivacyTypeEnum.AES128.toString())) {
						privacyTypeEnum = SnmpUSMPrivacyTypeEnum.AES128;
					}
					if (type.equals(SnmpUSMPrivacyTypeEnum.AES192.toString())) {
						privacyTypeEnum = SnmpUSMPrivacyTypeEnum.AES192;
					}
					if (type.equals(SnmpUSMPrivacyTypeEnum.AES256.toString())) {
						privacyTypeEnum = SnmpUSMPrivacyTypeEnum.AES256;
					}
					snmpV3Setting.setPrivacyType(privacyTypeEnum);
					snmpV3Setting.setUserName(snmp.getUsername());
					snmpSettingList.add(snmpV3Setting);
				}
			}// for

			systemDiscoveryRule.setSnmpSettings(snmpSettingList);
		}

		// Set Credentials.
		if (taskBean.discoveryCredentialBean != null
				&& taskBean.discoveryCredentialBean.getCredentials() != null) {
			Collection<Credential> credentialList = new ArrayList<Credential>();
			List<CredentialBean> credentials = taskBean.discoveryCredentialBean
					.getCredentials();

			// Every credential bean becomes an SSH credential.
			for (CredentialBean credential : credentials) {
				SshCredential sshCredential = new SshCredential();
				sshCredential.setUserName(credential.getUsername());
				if (null == credential.getPassword()) {
					// Writes the empty string back into the cached bean itself, so the XML saved
					// later also holds "" for that password.
					credential.setPassword("");
				}
				sshCredential.setPassword(credential.getPassword());
				credentialList.add(sshCredential);
			}

			systemDiscoveryRule.setCredentials(credentialList);
		}
		// Without credentials, set an empty credential list.
		if (taskBean.discoveryCredentialBean != null
				&& taskBean.discoveryCredentialBean.getCredentials() == null) {
			// A credential bean with a null list still gives the rule an empty list; when the
			// credential bean itself is null, credentials are not set.
			Collection<Credential> credentialList = new ArrayList<Credential>();
			systemDiscoveryRule.setCredentials(credentialList);
		}

		// Set fingerprints, if exists.
		if (taskBean.discoveryFingerprintBean != null
				&& taskBean.discoveryFingerprintBean.getFingerprintObj() != null) {
			List<DeviceFingerprint> deviceFingerprints = taskBean.discoveryFingerprintBean
					.getFingerprintObj();
			Map<String, String> fpMapping = new HashMap<String, String>();
			// Keyed by host name. Entries with a null or empty fingerprint are skipped, and a
			// repeated host name keeps the last fingerprint seen.
			for (DeviceFingerprint fp : deviceFingerprints) {
				if (fp != null && fp.getFingerprint() != null
						&& !fp.getFingerprint().isEmpty())
					fpMapping.put(fp.getHostName(), fp.getFingerprint());
			}
			systemDiscoveryRule.setDeviceFingerprintMap(fpMapping);
		}

		// Set flag if need to manage discovered systems.
		systemDiscoveryRule.setManageDiscoveredSystemsFlag(true);

		// Get schedule.
		ScheduleTO schedule = null;
		// A start time of 0 means run now, with a null schedule. Any other value is taken as epoch
		// milliseconds.
		if (taskBean.discoveryCredentialBean.getStartTime() != 0) {
			schedule = new ScheduleTO();
			schedule.setStartTime(new Date(taskBean.discoveryCredentialBean
					.getStartTime()));
		}
		// Update schedule context.
		ScheduleContext sctx = new ScheduleContext();
		sctx.setSchedule(schedule);

		// Check current system status to ensure it's safe to start it.
		DeviceChangeManager deviceChangeMgr = (DeviceChangeManager) JxServiceLocator
				.lookup("cmp.DeviceChangeManagerBean");
		// Refusal throws before the job is executed, and the cached bean is not cleared.
		if (!deviceChangeMgr.isSafeToStartDeviceDiscovery()) {
			throw new EJBException(
					"Service is not available due to resource loading, please retry later.");
		}

		// Call EJB to execute.
		SystemDiscoveryManager discoveryMgr = (SystemDiscoveryManager) JxServiceLocator
				.lookup("SystemDiscoveryManagerEJB.local");

		// A returned job id of zero or more leads to the bean being saved as XML under that id. A
		// null result or a negative id skips the save.
		JobInfoTO jobInfo = discoveryMgr.executeSystemDiscoveryRule(
				systemDiscoveryRule, sctx);

		// Save current task session data into db if valid.
		if (jobInfo != null && jobInfo.getId() >= 0) {
			// Serialize the task bean to XML with JAXB.
			String xmlData = null;
			try {
				// create JAXB context
				Class[] classesToBind = new Class[] { DiscoveryMultiTaskBean.class };
				JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);

				StringWriter sw = new StringWriter();
				Marshaller marshaller = jaxbContext.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
						new Boolean(true));
				// code to encode credentials
				if (taskBean.discoveryCredentialBean != null) {
					// Encoding changes the cached bean in place, but the cache entry is removed
					// right after, so the next getTaskBean reloads and decodes it.
					taskBean.discoveryCredentialBean.encodeCredentials();
				}
				marshaller.marshal(taskBean, sw);
				xmlData = sw.toString();
			} catch (Exception ex) {
				// On failure xmlData stays null, and that null is still passed to
				// saveDiscoveryUIData.
				System.out
						.println("Encountered exception when generate xml sample."
								+ ex);
			}

			// Save above xmlData to DB.
			discoveryMgr.saveDiscoveryUIData(jobInfo.getId(), xmlData);
		}

		// Clean up data from cache
		cleanData();

		// Returns -1 for a null job result, otherwise the id, which may be negative. The cache is
		// cleared in both cases, but not when an exception was thrown earlier.
		return jobInfo == null ? -1 : jobInfo.getId();
	}// submitTaskData

	/**
	 * To convert TargetBean to DiscoveryTarget
	 * 
	 * @param target
	 * @return DiscoveryTarget, or null for an unknown target type
	 */
	public static DiscoveryTarget toDiscoveryTarget(TargetBean target) {
		// Used for individual CSV rows; CSV_OBJ and any unknown type return null, which callers
		// must check.
		if (target.getType() == TargetBean.IP) {
			return toIPDiscoveryTarget(target);
		} else if (target.getType() == TargetBean.IP_RANGE) {
			return toIPRangeDiscoveryTarget(target);

		} else if (target.getType() == TargetBean.IP_SUBNET) {
			return toIPSubnetDiscoveryTarget(target);

		} else if (target.getType() == TargetBean.HOST_NAME) {
			return toHostDiscoveryTarget(target);
		} else {
			// unknown target type
			return null;
		}
	}

	/**
	 * IP and host name targets copy the fingerprint; range and subnet targets do not. All four
	 * conversions copy the login and upload-key credentials and the tag list.
	 */
	public static IpAddressDiscoveryTarget toIPDiscoveryTarget(TargetBean target) {
		IpAddressDiscoveryTarget ipTarget = new IpAddressDiscoveryTarget();
		ipTarget.setIpAddress(target.getIp());
		ipTarget.setFingerprint(target.getFingerPrint());
		ipTarget.setUserName(target.getUserName());
		ipTarget.setUserPwd(target.getUserPwd());
		ipTarget.setUploadKeyPwd(target.getUploadKeyPwd());
		ipTarget.setUploadKeyUserName(target.getUploadKeyUserName());
		setPermissionLabelAndTag(ipTarget, target);
		return ipTarget;
	}

	public static IpRangeDiscoveryTarget toIPRangeDiscoveryTarget(
			TargetBean target) {
		IpRangeDiscoveryTarget ipRangeTarget = new IpRangeDiscoveryTarget();
		ipRangeTarget.setLowerIp(target.getIpLow());
		ipRangeTarget.setUpperIp(target.getIpHigh());
		ipRangeTarget.setUserName(target.getUserName());
		ipRangeTarget.setUserPwd(target.getUserPwd());
		ipRangeTarget.setUploadKeyPwd(target.getUploadKeyPwd());
		ipRangeTarget.setUploadKeyUserName(target.getUploadKeyUserName());
		setPermissionLabelAndTag(ipRangeTarget, target);
		return ipRangeTarget;
	}

	public static IpSubnetDiscoveryTarget toIPSubnetDiscoveryTarget(
			TargetBean target) {
		IpSubnetDiscoveryTarget ipSubnetTarget = new IpSubnetDiscoveryTarget();
		// The bean's prefix becomes the base IP, and its subnet value becomes the mask.
		ipSubnetTarget.setBaseIp(target.getIpPrefix());
		ipSubnetTarget.setSubnetMask(target.getSubnet());
		ipSubnetTarget.setUserName(target.getUserName());
		ipSubnetTarget.setUserPwd(target.getUserPwd());
		ipSubnetTarget.setUploadKeyPwd(target.getUploadKeyPwd());
		ipSubnetTarget.setUploadKeyUserName(target.getUploadKeyUserName());
		setPermissionLabelAndTag(ipSubnetTarget, target);
		return ipSubnetTarget;
	}

	public static HostNameDiscoveryTarget toHostDiscoveryTarget(
			TargetBean target) {
		HostNameDiscoveryTarget hostnameTarget = new HostNameDiscoveryTarget();
		hostnameTarget.setHostName(target.getHostname());
		hostnameTarget.setFingerprint(target.getFingerPrint());
		hostnameTarget.setUserName(target.getUserName());
		hostnameTarget.setUserPwd(target.getUserPwd());
		hostnameTarget.setUploadKeyPwd(target.getUploadKeyPwd());
		hostnameTarget.setUploadKeyUserName(target.getUploadKeyUserName());
		setPermissionLabelAndTag(hostnameTarget, target);
		return hostnameTarget;
	}

	/*
	 * Remove the task bean from the web cache.
	 */
	public static void cleanData() {
		// After removal, the next getTaskBean call reloads the bean from the database.
		JxServlet.getCurrentJxWebCache().removeAttribute(beankey);
	}

	/**
	 * Copies only the tag list from the bean to the discovery target.
	 */
	private static void setPermissionLabelAndTag(
			DiscoveryTarget discoveryTarget, TargetBean targetBean) {
		discoveryTarget.setTagList(targetBean.getTagList());
	}

	/**
	 * Makes the field reject blank input and show the localized "is required" message as its blank
	 * text.
	 */
	public static void setIsRequired(JxTextFieldUIModel field) {
		field.putBooleanProperty("allowBlank", false);
		field.putStringProperty("blankText",
				MessageCode.getMessage(CemsMessageCode.ERR_CEMS_IS_REQUIRED));
	}

	/**
	 * Same required-field settings as setIsRequired, applied to an IP field model.
	 */
	public static void setIsRequiredIPField(JxIPFieldUIModel field) {
		field.putBooleanProperty("allowBlank", false);
		field.putStringProperty("blankText",
				MessageCode.getMessage(CemsMessageCode.ERR_CEMS_IS_REQUIRED));
	}

}// DiscoveryMultiTaskUtility
