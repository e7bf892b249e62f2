package net.jalnero.jmp.apps.settings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;

import org.w3c.dom.Document;

/*
 * This is the base class for the Java classes that are used to hold
 * and cache the custom settings of the CMP UI modules
 */

public class ApplicationSettingsBase
{
    /**
     * JNDI-style name handed to JxServiceLocator.lookup; both initialization and refresh resolve
     * the manager through it.
     */
    private static final String APP_SETTINGS_MANAGER_EJB    = "cmp.configTemplate.AppSettingsManagerEJB";

    /* Instance vars */
    protected Document _appSettingsDocument = null;
    protected String _appSettingsString = null;

    protected String _moduleName;
    protected boolean _fallback = false;
    /**
     * -1 means no checksum yet or a failed one; getCheckSum also returns -1 on IOException, so the
     * two cannot be told apart.
     */
    protected long _checkSum = -1;

    protected ApplicationSettingsBase(String moduleName)
    {
        _moduleName = moduleName;
        
        // Runs from the constructor, so a subclass's fields are not yet initialized when the
        // settings are first read.
        initializeAppSettings();
    }

    private void initializeAppSettings()
    {
        AppSettingsManager appSettingsManager =
            (AppSettingsManager)JxServiceLocator.lookup(APP_SETTINGS_MANAGER_EJB);

        try 
        {
            //try to read from SettingsService

            _appSettingsString = appSettingsManager.getConfigDataByAppName(_moduleName, null);
            // A null settings string throws here and lands in the catch, setting _fallback without
            // building a document.
            _checkSum = getCheckSum(_appSettingsString);
            if (_checkSum == -1)
              _fallback = true;
            //parse AppSettings into a DOM Document
            _appSettingsDocument = XmlConfigUtils.constructDom(_appSettingsString);
        }
        catch (Exception e)
        {
              // Once set, _fallback is never cleared, so readAppSettings stops refreshing for the
              // life of this object.
              _fallback = true;
        }
    }

	/*
	 * Get a checksum of the appSettings String
	 * */
	private long getCheckSum(String appSettings) {
		long value = 0L;
		// Uses the platform default charset, so the same text can give different checksums on
		// differently configured hosts.
		byte[] buffer = appSettings.getBytes();		
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);	  
		CheckedInputStream cis = new CheckedInputStream(bais, new CRC32());
		byte tempBuf[] = new byte[5];
		try {
			// The read loop drains the whole stream; the buffer size only sets how often the
			// running CRC is sampled. An empty string leaves value at 0.
			while(cis.read(tempBuf) >= 0) {
				value = cis.getChecksum().getValue();
				
			}
		} catch (IOException e) {
			return -1L;
		}
		return value;
	}
    /*
     * To retrieve new or changed settings from the SettingsService
     * */
    protected synchronized void readAppSettings()
    {
        // After any earlier failure the cached document is kept as is and no new fetch is made.
        if (_fallback)
          return;

        AppSettingsManager appSettingsManager =
            (AppSettingsManager) JxServiceLocator.lookup(APP_SETTINGS_MANAGER_EJB);
        
        try
        {
            // get the settings Document for the given appName
            String  appSettingsString = appSettingsManager.getConfigDataByAppName(_moduleName,null);
            long checkSum = getCheckSum(appSettingsString);
            // Execution continues after flagging fallback; -1 differs from the stored checksum, so
            // the string is still parsed and stored below.
            if (checkSum == -1)
          	  _fallback = true;
            
            // if no change from before, don't bother parsing back into a new document
			if (checkSum != _checkSum)
			{
				// save this Settings String as instance var (for later compare)
				_appSettingsString = appSettingsString;
				// If parsing throws, the string is already replaced but the document and checksum
				// keep their old values.
				_appSettingsDocument = XmlConfigUtils.constructDom(_appSettingsString);
				_checkSum = checkSum;
			}
        }
        catch (Exception e)
        { 
          _fallback = true;
        }

     
    }
}
