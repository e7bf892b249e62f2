/*
 * Serializable detail record for a JMPException: the message text, a service name set after
 * construction, and an ordered map of extra key/value tags created on first use.
 */
package net.jalnero.jmp.exception;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class JMPExceptionData implements Serializable {

    private String _exceptionString;
    private String _jmpServiceName;
    /**
     * Null until the first tag, so getAdditionalInformation returns null when no tag was added.
     */
    private Map<String, String> _additionalInformation;

    private JMPExceptionData() {}

    public JMPExceptionData(String msg) {
	_exceptionString = msg;
    }

    public void setJmpServiceName(String serviceName) {
	_jmpServiceName = serviceName;
    }

    public String getMessage() {
	return _exceptionString;
    }

    public String getJmpServiceName() {
	return _jmpServiceName;
    }

    /* allow multiple key/value pairs as additional information. tag messages
       are preserved. */
    public void tagAdditionalInformation(String key, String value) {
        if (_additionalInformation == null) {
            _additionalInformation = new LinkedHashMap<String, String>();
        }
        // A repeated key overwrites its value but keeps its original insertion position.
        _additionalInformation.put (key, value);
    }

    public Map<String,String> getAdditionalInformation () {
        return _additionalInformation;
    }
}
