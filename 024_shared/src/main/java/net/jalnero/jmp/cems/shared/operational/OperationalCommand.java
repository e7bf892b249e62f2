/*
 * Fetches the XML reply to an operational command for one named device and keeps it as a DOM
 * document. The constructor resolves the device through the device manager and runs execute at
 * once. execute sends the subclass's getOperationalCommand text to the configuration service and
 * parses the reply. Subclasses turn the document into a typed result through getReplyObject.
 * getReply and getDevice expose the shared state, and either may be null when lookup or parsing
 * fails.
 */
package net.jalnero.jmp.cems.shared.operational;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Abstract base class for Output parsing of commands.
 */
public abstract class OperationalCommand 
{		
	/**
	 * Stays null unless exactly one status message came back and it parsed.
	 */
	protected Document _document = null;
	/**
	 * Null when the manager or the device is not found, in which case execute never runs.
	 */
	protected DeviceDO _deviceDO = null;

	/**
	 * Reads in the doc from the device
	 */
	public void execute()
	{
		// Any failure, including no result list for this device id, is caught and leaves _document
		// null.
		try 
		{
			// get XML doc
			IConfigurationService cfgService = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");

			// get the RPC command
			Map<Integer, List<String>> operationalCmds = new HashMap<Integer, List<String>>();
			// The service takes a map from device id to command list; here one device carries a
			// single command.
			List<String> strs = new ArrayList<String>();
			strs.add(getOperationalCommand());
			operationalCmds.put(_deviceDO.getId(), strs);

			Map<Integer, List<StatusMessage>> opCmdResults = cfgService.getRpcCommand(operationalCmds);

			List<StatusMessage> smessage = opCmdResults.get(_deviceDO.getId());

			// Zero or several messages skip parsing and leave _document as it was.
			if (smessage.size() == 1)
			{
				// external entities are not resolved in device replies
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// With both entity kinds, XInclude and entity expansion turned off, the parser
				// does not fetch or inline content named inside the device reply.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setXIncludeAware(false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();

				if (builder != null)
				{
					_document = builder.parse(new InputSource(new StringReader(smessage.get(0).getReply())));
				}
			}

		}
		catch (Exception ex) 
		{
			_document = null;
		}
	}

	/**
	 * The fetch happens during construction, so getReply already holds a document or null once the
	 * constructor returns.
	 */
	public OperationalCommand(String deviceName)
	{
		DeviceManagerItf dmgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");

		if (dmgr != null)
		{
			_deviceDO = dmgr.getADeviceByName(deviceName);

			if (_deviceDO != null)
			{
				execute();
			}
		}	
	}
	
	abstract public String getOperationalCommand();
	
	/**
	 * Subclasses narrow the return type to their own result class.
	 */
	abstract public Object getReplyObject();
	
	public Document getReply()
	{
		return _document;
	}
	
	public DeviceDO getDevice()
	{
		return _deviceDO;
	}
}
