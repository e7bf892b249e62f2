/*
 * Holds one NETCONF rpc-reply as raw text with a status and extracts its rpc-error entries into
 * NetconfError objects. The nested ParseErrorRPC runs a SAX handler over the reply text. The
 * constructor calls it only for replies that are not Success, and verifyOKStatus runs it again on
 * demand. The resulting list drives isAllWarnings and hasWarning, which DMICmdStat checks across
 * its replies, while errorToString reports only the raw text plus any added details. A parse that
 * fails, even after the Junos fix-up, is logged and leaves an empty error list instead of
 * throwing.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class NetconfReply implements Serializable {

	private static Logger logger = Logger.getLogger(NetconfReply.class);
	
	/**
	 * Raw reply text; size and errorToString read it, and verifyOKStatus parses it again.
	 */
	protected String replyMsgData = null;
	protected StatusCodeType replyStatus = null;
	/**
	 * Each parse replaces this list; it stays empty for a Success reply built by the constructor.
	 */
	protected List<NetconfError> errorVec = new ArrayList<NetconfError>();
	/**
	 * Free text added by addErrorDetails; only errorToString reads it.
	 */
	protected StringBuffer errMsgDetails = new StringBuffer();

	/**
	 * Length of the raw reply in chars, or 0 when none is held.
	 */
	public int size() {
		int sz = 0;
		
		if (replyMsgData != null)
			sz = replyMsgData.length();
		
		return sz;
	}
	
	
	public List<NetconfError> getErrorVec()
	{
		return errorVec;
	}
	
	public NetconfReply() {
	}

	/**
	 * Parses errors only when the status is not Success; a null status also fails the equals
	 * check, so its text is parsed too.
	 */
	public NetconfReply(StatusCodeType _replyStatus, String _replyData) {
		this.replyStatus = _replyStatus;
		this.replyMsgData = _replyData;
		if(StatusCodeType.Success.equals(_replyStatus) == false){
            ParseErrorRPC parseErrorRPC = new ParseErrorRPC(_replyData);
            errorVec = parseErrorRPC.getErrors();
		}
	}
	
	/**
	 * Changes only the status; errorVec keeps whatever the last parse produced.
	 */
	public void changeStatus(StatusCodeType newStat)
	{
		replyStatus = newStat;
	}

	public StatusCodeType getStatus() {
		return replyStatus;
	}

	public String getRpcData() {
		return replyMsgData;
	}
	
    public void addErrorDetails(String a_errMsg) {
    	errMsgDetails.append(a_errMsg);
    }
    
    public String errorToString() {
    	return this.getErrorMessage(replyMsgData);
    }
    
    /**
     * False when any rpc-error has severity "error", and also when no errors were parsed but the
     * status is not Success. For example, a Failure with an empty list gives false, and a Success
     * with only "warning" entries gives true.
     */
    public boolean isAllWarnings()
    {
       boolean b_SeverityError = false;
        
       if(this.errorVec.size() == 0 && StatusCodeType.Success.equals(this.getStatus()) == false)
       {
        	// This must be a failure from the rpc command 
        	b_SeverityError = true;
       }else{
	       Iterator i = errorVec.iterator();
	       
	       while(i.hasNext())
	       {
	          NetconfError current = (NetconfError)i.next();
	          if(current.isError() == true)
	          {
	        	  b_SeverityError = true;
	        	  break;
	          }
	       }
       }

       return (!b_SeverityError);	    
    }
    
    /**
     * Raw text, newline, details, newline; with no reply text StringBuffer appends "null", so the
     * result starts with "null\n".
     */
    private String getErrorMessage(String msgStr) 
    {
    	StringBuffer err = new StringBuffer();
		
		err.append(msgStr);
		err.append("\n");
		err.append(errMsgDetails.toString());
		err.append("\n");
		
		return err.toString();
    }

    /**
     * Any parsed error whose severity is not exactly "error" counts as a warning, so an empty list
     * gives false.
     */
    public boolean hasWarning() {
      boolean b_hasWarning = false;
        for(NetconfError current : errorVec){
			if( current.isError() == false){
				b_hasWarning = true;
				break;
			}
		}
		return b_hasWarning;
	}


	/**
	 * Parses replyMsgData again whatever the status is and replaces errorVec; call setRpcData
	 * first when the text changes. This is how a Success reply, which the constructor skips, gets
	 * its errors parsed.
	 */
	public void verifyOKStatus() {
		ParseErrorRPC parseErrorRPC = new ParseErrorRPC(replyMsgData);
        errorVec = parseErrorRPC.getErrors();
	}
	
    /**
     * Runs RpcErrorHandler once over the reply text when constructed and keeps the result;
     * getErrors then returns that list, which is empty if parsing failed.
     */
    public static class ParseErrorRPC 
    {
        private ArrayList<NetconfError> errorList = new ArrayList<NetconfError>();

        /**
         * SAX handler that turns each rpc-error element into a NetconfError. It gathers the
         * current field's content in text and rebuilds any nested markup as bare tags, so child
         * elements of, say, error-info survive as text.
         */
        public class RpcErrorHandler extends DefaultHandler 
        {
            private static final String errorTypeTag = "error-type";
            private static final String errorTag = "error-tag";
            private static final String errorSeverityTag = "error-severity";
            private static final String errorAppTag = "error-app-tag";
            private static final String errorMsgTag = "error-message";
            private static final String errorPathTag = "error-path";
            private static final String errorInfoTag = "error-info";
            /**
             * Running content of the current field; it is reset when a field or rpc-error starts
             * and after each field ends.
             */
            private String text = "";

            /**
             * The rpc-error being filled in; null before the first one starts and after each one
             * closes.
             */
            NetconfError ncError;
            ArrayList<NetconfError> errors = new ArrayList<NetconfError>();

            public RpcErrorHandler()
            {
            	super();
            }

            public ArrayList<NetconfError> parse(String rpcResult) 
            	throws Exception 
            {
            	// A null reply returns the list, still empty, without parsing.
            	if (rpcResult == null) 
            		return errors;

            	SAXParserFactory spf = SAXParserFactory.newInstance();
		        spf.setValidating(false);
		        // Do not resolve external entities or DTDs from the reply
		        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		        SAXParser saxParser = spf.newSAXParser();
		        XMLReader reader = saxParser.getXMLReader();
		        reader.setContentHandler(this);
		        reader.parse(new InputSource(new StringReader(rpcResult)));
            	
                return errors;
            }

            /**
             * Matching uses the qualified name, case-insensitively, so a prefixed element such as
             * xnm:error is not an rpc-error field and is copied into text as markup.
             */
            public void startElement(String namespaceUri, String localName,
                    String qualifiedName, Attributes attributes)
                    throws SAXException 
            {

                if (qualifiedName.equalsIgnoreCase("rpc-error")) 
                {
                    ncError = new NetconfError();
                }

                if (!qualifiedName.equalsIgnoreCase("rpc-error")
                        && !qualifiedName.equalsIgnoreCase(errorSeverityTag)
                        && !qualifiedName.equalsIgnoreCase(errorTag)
                        && !qualifiedName.equalsIgnoreCase(errorTypeTag)
                        && !qualifiedName.equalsIgnoreCase(errorAppTag)
                        && !qualifiedName.equalsIgnoreCase(errorInfoTag)
                        && !qualifiedName.equalsIgnoreCase(errorMsgTag)
                        && !qualifiedName.equalsIgnoreCase(errorPathTag)) 
                {
                    	text += "<" + qualifiedName + ">";
                }

                if (qualifiedName.equalsIgnoreCase("rpc-error")
                        || qualifiedName.equalsIgnoreCase(errorSeverityTag)
                        || qualifiedName.equalsIgnoreCase(errorTag)
                        || qualifiedName.equalsIgnoreCase(errorTypeTag)
                        || qualifiedName.equalsIgnoreCase(errorAppTag)
                        || qualifiedName.equalsIgnoreCase(errorInfoTag)
                        || qualifiedName.equalsIgnoreCase(errorMsgTag)
                        || qualifiedName.equalsIgnoreCase(errorPathTag)) 
                {
                    	text = "";
                }
            }

            /**
             * Closing a field stores the gathered text in ncError; e.g.
             * <error-info><bad-element>x</bad-element></error-info> sets error_info to
             * "<bad-element>x</bad-element>". Closing rpc-error adds the finished object to
             * errors.
             */
            public void endElement(String namespaceUri, String localName,
                    String qualifiedName) throws SAXException 
            {
                if (qualifiedName.equalsIgnoreCase("rpc-error")) 
                {
                	errors.add(ncError);
                	ncError = null;
                } else if (qualifiedName.equalsIgnoreCase(errorSeverityTag)) 
                {
                    ncError.error_severity = text;
                    text = "";

                } else if (qualifiedName.equalsIgnoreCase(errorTag)) 
                {
                    ncError.error_tag = text;
                    text = "";

                } else if (qualifiedName.equalsIgnoreCase(errorTypeTag)) 
                {
                    ncError.error_type = text;
                    text = "";

                } else if (qualifiedName.equalsIgnoreCase(errorAppTag)) 
                {
                    ncError.error_app_tag = text;
                    text = "";

                } else if (qualifiedName.equalsIgnoreCase(errorInfoTag)) 
                {
                    ncError.error_info = text;
                    text = "";

                } else if (qualifiedName.equalsIgnoreCase(errorMsgTag)) 
                {
                    ncError.error_message = text;
                    text = "";

                } else if (qualifiedName.equalsIgnoreCase(errorPathTag)) 
                {
                    ncError.error_path = text;
                    text = "";

                } else 
                {
                    text += "</" + qualifiedName + ">";
                }

            }

            public void characters(char[] chars, int startIndex, int endIndex) 
            {
            	// The third argument serves as a length for the String constructor; each chunk is
            	// trimmed, so "\nconfiguration check-out failed\n" is stored as "configuration
            	// check-out failed".
            	text += new String(chars, startIndex, endIndex).trim();
            }

            public void endDocument() throws SAXException 
            {
                // Nothing to do    
            }
        }
        
        /**
         * On a SAX error it logs the reply, asks JunosWorkaround for a fixed copy and parses that
         * with the same handler; if no fix exists, the error is rethrown to the outer catch.
         */
        public ParseErrorRPC(String rpcResult) {
            RpcErrorHandler handler = new RpcErrorHandler();
            try 
            {
            	try
            	{
            		errorList = handler.parse(rpcResult);
            		
            	} catch (SAXException ex) 
            	{
                    logger.error( "Failed to parse rpc reply. Exception is: " + ex.getMessage());
                    logger.error( "The content of the rpc reply is: \n" + rpcResult);
                    rpcResult = JunosWorkaround.tryFixRpcReply(rpcResult);
                    if (rpcResult == null) {
                        throw ex;
                    } else {
                        logger.warn("Try fixing the rpc-reply. The fixed version is: \n" + rpcResult);
                        errorList = handler.parse(rpcResult);
                        logger.info("Successfully parsed the fixed version of rpc-reply");
                    }
                }
            } catch(Exception e) 
            {
                  // Every failure ends here, including the rethrown SAX error and any
                  // configuration or runtime exception. It is logged, and errorList stays the
                  // empty list it started with because no parse returned.
                  String errorMessage = "Error parsing "+rpcResult+": " + e;
                  logger.error(errorMessage);
                  e.printStackTrace();
 
                  e.printStackTrace();
            }
        }

        public ArrayList<NetconfError> getErrors() 
        { 
            return errorList; 
        } 

    }



    
    /**
     * Entry point that builds a Failure reply from a sample whose only rpc-error has severity
     * "error" and message "configuration check-out failed"; the xnm:error blocks are not
     * rpc-error, so they yield no NetconfError. It logs errorToString, parses again with
     * verifyOKStatus and logs once more.
     */
    public static void main(String[] args)
    {
    	String rpcReply = "<?xml version=\"1.0\" encoding=\"us-ascii\"?>\n<rpc-reply xmlns=\"urn:ietf:params:xml:ns:netconf:base:1.0\" xmlns:junos=\"http://xml.jalnero.net/junos/10.4I0/junos\" message-id=\"1\">\n<root>\n<xnm:error xmlns=\"http://xml.jalnero.net/xnm/1.1/xnm\" xmlns:xnm=\"http://xml.jalnero.net/xnm/1.1/xnm\">\n<edit-path>[edit class-of-service interfaces tor10/0:xe-0/0/4 forwarding-class-set]</edit-path>\n<message>forwarding class set not found</message>\n<statement>juniper-dcb-forwarding-class-set</statement>\n</xnm:error>\n<xnm:error xmlns=\"http://xml.jalnero.net/xnm/1.1/xnm\" xmlns:xnm=\"http://xml.jalnero.net/xnm/1.1/xnm\">\n<edit-path>[edit class-of-service interfaces]</edit-path>\n<message>Configuring error on interface tor10/0:xe-0/0/4</message>\n<statement>xe-0/0/4</statement>\n</xnm:error>\n</root><rpc-error>\n<error-severity>error</error-severity>\n<error-message>\nconfiguration check-out failed\n</error-message>\n</rpc-error>\n</rpc-reply>";
 
    	
    	NetconfReply reply = new NetconfReply(StatusCodeType.Failure, rpcReply);
    	
    	logger.error(reply.errorToString());
    	
    	reply.verifyOKStatus();
    	logger.error(reply.errorToString());
    }




	/**
	 * Replaces the raw text only; errorVec keeps the old parse until verifyOKStatus runs.
	 */
	public void setRpcData(String rpc_reply) {
		replyMsgData = rpc_reply;
	}
}
