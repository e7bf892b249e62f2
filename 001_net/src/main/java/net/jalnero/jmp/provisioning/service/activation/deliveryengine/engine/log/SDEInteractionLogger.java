/*
 * Writes debug artifacts for one delivery run into a per-run directory: the request XML, device
 * configurations before and after deployment, per-device results, a timing file and RPC status
 * messages. Each constructor builds the directory path and creates it, and the other instance
 * methods write files under it. Write failures are printed or silently ignored rather than thrown.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.log;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Collection;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.IServiceEntityInterface;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.service.functional.audit.entity.IFunctionalAuditEntityInterface;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningApplicationSettings;

import org.w3c.dom.Document;

/**
 * class to log SDE interactions with the devices 
 */
public class SDEInteractionLogger {
	private String _dumpDirectory;
	private ServiceDeliveryEngine _sdev;
	
	public String getDumpDirectory()
	{
		return (_dumpDirectory);
	}

	/**
	 * Static variant that writes into any given directory. Output uses newline separators,
	 * indenting, no line wrapping (width 0) and preserved whitespace.
	 */
	public static void saveDocument(Document doc,String dumpDir, String fileName) {
		OutputFormat format = new OutputFormat(doc);
		format.setLineSeparator("\n");
		format.setIndenting(true);
		format.setLineWidth(0);
		format.setPreserveSpace(true);
		XMLSerializer serializer = null;

		try {
			serializer = new XMLSerializer(new FileOutputStream(dumpDir + File.separator + fileName), format);
			serializer.serialize(doc);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public SDEInteractionLogger(ServiceDeliveryEngine sdev, IServiceEntityInterface sif, String deploymentAction) {

		_sdev = sdev;
		// Example path: log directory "/var/log", service "vpn", action "deploy", identifier "S1"
		// and millis 1000 give "/var/log/debug/vpn/deploy/S1-1000" on Unix. The millisecond suffix
		// separates repeated runs for the same service.
		String ddir = ProvisioningApplicationSettings.getInstance().getApplicationLogDirectory();
		if (ddir != null && !ddir.isEmpty()) {
			_dumpDirectory = ddir + File.separator + "debug" + File.separator + sif.getServiceName()
					+ File.separator + deploymentAction + File.separator + sif.getServiceIdentifier() + "-"
					+ System.currentTimeMillis();
		} else {
			_dumpDirectory = "/tmp/debug" + File.separator + sif.getServiceName() + File.separator
					+ deploymentAction + File.separator + sif.getServiceIdentifier() + "-" + System.currentTimeMillis();
		}

		File saveData = new File(_dumpDirectory);
		// mkdirs also creates any missing parent directories; every later write goes into this
		// directory.
		if (!saveData.exists()) {
			saveData.mkdirs();
		}
	}

	/**
	 * Same layout as the other constructor, except that "SR-" comes before the service identifier.
	 */
	public SDEInteractionLogger(ServiceDeliveryEngine sdev, IFunctionalAuditEntityInterface sif, String deploymentAction) {

		_sdev = sdev;
		String ddir = ProvisioningApplicationSettings.getInstance().getApplicationLogDirectory();
		if (ddir != null && !ddir.isEmpty()) {
			_dumpDirectory = ddir + File.separator + "debug" + File.separator + sif.getServiceName()
					+ File.separator + deploymentAction + File.separator + "SR-" + sif.getServiceIdentifier() + "-"
					+ System.currentTimeMillis();
		} else {
			_dumpDirectory = "/tmp/debug" + File.separator + sif.getServiceName() + File.separator
					+ deploymentAction + File.separator + "SR-" + sif.getServiceIdentifier() + "-" + System.currentTimeMillis();
		}

		File saveData = new File(_dumpDirectory);
		if (!saveData.exists()) {
			saveData.mkdirs();
		}
	}

	/**
	 * The file name is fixed, so a second call for the same run overwrites ServiceRequest.xml.
	 */
	public void saveDoc(Document doc) {
		OutputFormat format = new OutputFormat(doc);
		format.setLineSeparator("\n");
		format.setIndenting(true);
		format.setLineWidth(0);
		format.setPreserveSpace(true);
		XMLSerializer serializer = null;

		try {
			serializer = new XMLSerializer(
					new FileOutputStream(_dumpDirectory + File.separator + "ServiceRequest.xml"), format);
			serializer.asDOMSerializer();
			serializer.serialize(doc);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveDoc(Collection<SDEDevice> devices, boolean predeployment) {
		// The prefix keeps the dumps taken before and after deployment apart in the same
		// directory.
		String prefix = predeployment ? "pre" : "post";
		for (SDEDevice dev : devices) {
			dev.dumpConfiguration(_dumpDirectory, prefix);
		}
	}

	public void dumpResults(StringBuffer timing) {
		// Either device collection may be null, and each is checked on its own.
		if (_sdev.getDevices() != null) {
			for (SDEDevice dev : _sdev.getDevices()) {
				dev.dumpResults(_dumpDirectory);
			}
		}

		if (_sdev.getFunctionalDevices() != null) {
			for (SDEFunctionalAuditDevice dev : _sdev.getFunctionalDevices()) {
				dev.dumpResults(_dumpDirectory);
			}
		}

		try {
			// Overwrites any earlier Timing file for the run, and any write error is ignored.
			BufferedWriter out = new BufferedWriter(new FileWriter(_dumpDirectory + File.separator + "Timing"));
			out.write(timing.toString());
			out.close();
		}
		catch (Exception e) {
		}
	}

	public void dumpStatusMessage(String hostName, StatusMessage sm, String cmdName) {
		try {
			// For example, host "r1" and command "commit" give "r1-commit.status". The sections
			// follow each other with no line separators between them, and optional sections are
			// skipped when null.
			String fileName = _dumpDirectory + File.separator + hostName + "-" + cmdName + ".status";
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			out.write("Message Code {" + sm.getStatusCode().toString() + "}");
			if (sm.getErrorMessage() != null) {
				out.write("Error Message {" + sm.getErrorMessage() + "}");
			}

			if (sm.getErrorDetails() != null) {
				out.write("Error Details {" + sm.getErrorDetails() + "}");
			}
			if (sm.getRequest() != null) {
				out.write("RPC Request {" + sm.getRequest() + "}");
			}
			if (sm.getReply() != null) {
				out.write("RPC Reply {" + sm.getReply() + "}");
			}
			out.close();
		}
		catch (Exception ex) {
		}
	}
}
