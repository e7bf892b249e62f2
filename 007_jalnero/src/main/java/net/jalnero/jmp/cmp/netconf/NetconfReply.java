/*
 * Holds one NETCONF rpc-reply as raw text with a status and turns its rpc-error elements into
 * NetconfError entries. The two-argument constructor parses only a non-Success reply, while
 * verifyOKStatus parses whatever the status. Both go through ParseErrorRPC, which runs a SAX pass
 * with RpcErrorHandler. When the text is not well-formed, ParseErrorRPC retries once on the text
 * JunosWorkaround.tryFixRpcReply returns. isAllWarnings and hasWarning then judge the collected
 * entries by severity.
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

    public enum RPC_COMMAND_TYPE {
        INHERIT_CONFIG_IMPORT,
        RAW_CONFIG_IMPORT,
        CONFIG_TIMESTAMP,
        SYSTEM_INFO,
        INTERFACE_INVENTORY,
        SOFTWARE_INVENTORY,
        LOCK,
        UNLOCK,
        EDIT_CONFIG,
        COMMIT,
        COMMIT_CONFIRMED,
        LOAD_CONFIG
    }

    /**
     * Null until set; then size returns 0 and parsing yields no entries.
     */
    protected String replyMsgData = null;
    protected StatusCodeType replyStatus = null;
    /**
     * Replaced as a whole, not appended to, each time the reply is parsed.
     */
    protected List<NetconfError> errorVec = new ArrayList();
    /**
     * Filled by addErrorDetails and shown only in errorToString output.
     */
    protected StringBuffer errMsgDetails = new StringBuffer();
    protected String rpcString = null;
    protected String rpcCommand = null;

    public String getRpcString() {
        return rpcString;
    }

    public void setRpcString(String rpcString) {
        this.rpcString = rpcString;
    }

    public void setRpcCommand(String rpcCommand) {
        this.rpcCommand = rpcCommand;
    }

    public String getRpcCommand() {
        return rpcCommand;
    }

    public int size() {
        int sz = 0;
        if (replyMsgData != null)
            sz = replyMsgData.length();
        return sz;
    }

    public List<NetconfError> getErrorVec() {
        return errorVec;
    }


    public NetconfReply() {
    }

    public NetconfReply(StatusCodeType _replyStatus, String _replyData) {
        replyStatus = _replyStatus;
        replyMsgData = _replyData;
        // A Success reply stays unparsed with errorVec empty; verifyOKStatus can fill it later.
        if (!(StatusCodeType.Success.equals(_replyStatus))) {
            ParseErrorRPC parseErrorRPC = new ParseErrorRPC(_replyData);
            errorVec = parseErrorRPC.getErrors();
        }
    }

    public void changeStatus(StatusCodeType newStat) {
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
        return getErrorMessage(replyMsgData);
    }

    /**
     * Success with no entries gives true. A non-Success status with no entries gives false through
     * the else branch. Otherwise the result is true only if no entry isError.
     */
    public boolean isAllWarnings() {
        boolean b_SeverityError = false;
        if (errorVec.size() != 0 || StatusCodeType.Success.equals(this.getStatus())) {
            Iterator iterator = errorVec.iterator();
            // any entry with severity error means the reply is not all warnings
            NetconfError current;
            while (iterator.hasNext()) {
                current = (NetconfError)iterator.next();
                if (current.isError()) {
                    b_SeverityError = true;
                    break;
                }
            }
        }
        else {
            b_SeverityError = true;
        }
        return !b_SeverityError;
    }

    /**
     * With text r and details d, the result is r, newline, d, newline; null text leaves just
     * newline, d, newline.
     */
    private String getErrorMessage(String msgStr) {
        StringBuffer err = new StringBuffer();
        if (msgStr != null)
            err.append(msgStr);
        err.append("\n");
        err.append(errMsgDetails.toString());
        err.append("\n");
        return err.toString();
    }

    /**
     * True if at least one entry is not an error; the status is ignored, and an empty list gives
     * false.
     */
    public boolean hasWarning() {
        boolean b_hasWarning = false;
        NetconfError current;
        Iterator iterator = errorVec.iterator();
        while (iterator.hasNext()) {
            current = (NetconfError)iterator.next();
            if (!current.isError()) {
                b_hasWarning = true;
                break;
            }
        }
        return b_hasWarning;
    }

    /**
     * Parses the stored text regardless of status and replaces errorVec with the result.
     */
    public void verifyOKStatus() {
        ParseErrorRPC parseErrorRPC = new ParseErrorRPC(replyMsgData);
        errorVec = parseErrorRPC.getErrors();
    }

    /**
     * Parses in its constructor; if every attempt fails, the exception is logged and getErrors
     * returns the initial empty list.
     */
    public static class ParseErrorRPC {
        private ArrayList<NetconfError> errorList = new ArrayList();

        // Construct a ParseError object from a String.
        public ParseErrorRPC(String rpcResult) {

            // Handler for parsing error-message and error-severity.
            RpcErrorHandler handler = new RpcErrorHandler();

            try {
                // The handler module does the main job.
                try {
                    // A SAXException means the text is not well-formed and leads to one repair
                    // attempt; any other exception goes straight to the outer catch.
                    errorList = handler.parse(rpcResult); // Throws errors which are handled below.
                } catch (SAXException ex) {
                    logger.error("Failed to parse rpc reply. Exception is: " + ex.getMessage());
                    logger.error("The content of the rpc reply is: \n" + rpcResult);
                    rpcResult = JunosWorkaround.tryFixRpcReply(rpcResult);
                    if (rpcResult != null) {
                        logger.warn("Try fixing the rpc-reply. The fixed version is: \n" + rpcResult);
                        errorList = handler.parse(rpcResult);
                        logger.info("Successfully parsed the fixed version of rpc-reply");
                    } else {
                        // A null from the repair means no fix applies, so the original exception
                        // reaches the outer catch.
                        throw ex;
                    }
                }
            } catch (Exception e) {
                String errorMessage = "Error parsing " + rpcResult + ": " + e;
                logger.error(errorMessage);
                e.printStackTrace();

                e.printStackTrace();
            }
        }
        // Method to get the list.
        public ArrayList<NetconfError> getErrors() {
            return errorList;
        }
        ////////////////////////////////////////////
        // Inner class for parsing the rpc reply
        ////////////////////////////////////////////
        public class RpcErrorHandler extends DefaultHandler {
            private static final String errorType = "error-type";
            private static final String errorTag = "error-tag";
            private static final String errorSeverityTag = "error-severity";
            private static final String errorAppTag = "error-app-tag";
            private static final String errorMsgTag = "error-message";
            private static final String errorPathTag = "error-path";
            private static final String errorInfoTag = "error-info";
            /**
             * Text of the element being read; error field tags reset it when they start and take
             * it when they end, while tags of other elements are copied into it.
             */
            private StringBuffer text = new StringBuffer("");
            /**
             * The entry being built: created when rpc-error starts and cleared once it is added at
             * rpc-error end.
             */
            NetconfError ncError;
            ArrayList<NetconfError> errors = new ArrayList<NetconfError>();

            public RpcErrorHandler() {
            }

            /**
             * Null input returns the current list unparsed; otherwise each call adds to the same
             * errors list that it returns.
             */
            public ArrayList<NetconfError> parse(String rpcResult) throws Exception {
                if(rpcResult == null) {
                    return errors;
                }

                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setValidating(false);
                // do not resolve external entities in device replies
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser saxParser = spf.newSAXParser();
                XMLReader reader = saxParser.getXMLReader();
                // The handler receives the SAX events itself, so the results collect in its errors
                // field.
                reader.setContentHandler(this);
                reader.parse(new InputSource(new StringReader(rpcResult)));
                return errors;
            }

            @Override
            public void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes)
                    throws SAXException {
                if (qualifiedName.equalsIgnoreCase("rpc-error"))
                {
                    ncError = new NetconfError();                  
                }

                // Tags outside the known error set are kept as bare start tags without attributes,
                // so content nested in a field survives as markup.
                if(!qualifiedName.equalsIgnoreCase("rpc-error") &&
                        !qualifiedName.equalsIgnoreCase(errorSeverityTag) &&
                        !qualifiedName.equalsIgnoreCase(errorTag) &&
                        !qualifiedName.equalsIgnoreCase(errorType) &&
                        !qualifiedName.equalsIgnoreCase(errorAppTag) &&
                        !qualifiedName.equalsIgnoreCase(errorInfoTag) &&
                        !qualifiedName.equalsIgnoreCase(errorMsgTag) &&
                        !qualifiedName.equalsIgnoreCase(errorPathTag)
                ) text.append("<" + qualifiedName + ">");

                // Starting rpc-error or one of its fields discards text gathered so far, so each
                // field holds only its own content.
                if ( qualifiedName.equalsIgnoreCase("rpc-error") ||
                        qualifiedName.equalsIgnoreCase(errorSeverityTag) ||
                        qualifiedName.equalsIgnoreCase(errorTag) ||
                        qualifiedName.equalsIgnoreCase(errorType) ||
                        qualifiedName.equalsIgnoreCase(errorAppTag) ||
                        qualifiedName.equalsIgnoreCase(errorInfoTag) ||
                        qualifiedName.equalsIgnoreCase(errorMsgTag) ||
                        qualifiedName.equalsIgnoreCase(errorPathTag)
                ) text = new StringBuffer("");
            }

            @Override
            public void endElement(String namespaceUri, String localName, String qualifiedName)
                    throws SAXException {
                if (qualifiedName.equalsIgnoreCase("rpc-error"))
                {
                    // Adds the finished entry; fields missing from the reply are never assigned
                    // here.
                    errors.add(ncError);
                    ncError = null;
                }  
                else if (qualifiedName.equalsIgnoreCase(errorSeverityTag))
                {
                    this.ncError.error_severity = text.toString();
                    text = new StringBuffer("");
                }
                else if (qualifiedName.equalsIgnoreCase(errorTag))
                {
                    this.ncError.error_tag = text.toString();
                    text = new StringBuffer("");
                }
                else if (qualifiedName.equalsIgnoreCase(errorType))
                {
                    this.ncError.error_type = text.toString();
                    text = new StringBuffer("");
                }
                else if (qualifiedName.equalsIgnoreCase(errorAppTag))
                {
                    this.ncError.error_app_tag = text.toString();
                    text = new StringBuffer("");
                }
                else if (qualifiedName.equalsIgnoreCase(errorInfoTag))
                {
                    // For <error-info><bad-element>x</bad-element></error-info>, text resets at
                    // error-info, collects <bad-element>, x and </bad-element>, and error_info
                    // becomes <bad-element>x</bad-element>.
                    this.ncError.error_info = text.toString();
                    text = new StringBuffer("");
                }
                else if (qualifiedName.equalsIgnoreCase(errorMsgTag))
                {
                    this.ncError.error_message = text.toString();
                    text = new StringBuffer("");
                }
                else if (qualifiedName.equalsIgnoreCase(errorPathTag))
                {
                    this.ncError.error_path = text.toString();
                    text = new StringBuffer("");
                }
                else
                {
                    // Mirrors the start tags added in startElement, so nested markup stays
                    // balanced.
                    text.append("</" + qualifiedName + ">");
                }
            }

            @Override
            public void characters(char[] chars, int startIndex, int endIndex) {
                // The third argument is a character count, as SAX passes it; trimming turns
                // whitespace-only chunks between tags into nothing.
                text.append(new String(chars, startIndex, endIndex)
                		.trim());
            }

            @Override
            public void endDocument() throws SAXException {
            }

        }

    }

    /**
     * Sets the text without reparsing; errorVec keeps earlier entries until verifyOKStatus runs.
     */
    public void setRpcData(String rpc_reply) {
        replyMsgData = rpc_reply;
    }
}
