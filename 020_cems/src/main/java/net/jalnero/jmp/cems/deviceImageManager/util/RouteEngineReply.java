/*
 * Turns an rpc-reply that lists route engines into RouteEngineInfo objects and reports which slot
 * holds the master or backup engine. The RouteEngineReply constructor passes the reply text to
 * ParseRouteEngineReplyRPC only when the status is Success. That class runs a SAX parse through
 * the inner RouteEngineReplyHandler and, on a SAXException, retries once on the text returned by
 * JunosWorkaround.tryFixRpcReply. The handler builds one RouteEngineInfo per route-engine element
 * from its slot and mastership-state children, and the getters scan that list in document order.
 */
package net.jalnero.jmp.cems.deviceImageManager.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.jalnero.jmp.cmp.netconf.JunosWorkaround;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class RouteEngineReply {
    private static final Logger logger = Logger.getLogger(RouteEngineReply.class);

    protected String replyMsgData = null;
    /**
     * Starts as an empty list, so a non-success status leaves it empty rather than null.
     */
    protected List<RouteEngineInfo> routeEngineVec = new ArrayList<RouteEngineInfo>();
 protected StatusCodeType replyStatus = null;
    public RouteEngineReply() {
        
    }
    
    /**
     * Stores the status and raw text in every case; the engine list is replaced only for a Success
     * status, and parse failures are logged inside the parser rather than thrown here.
     */
    public RouteEngineReply(StatusCodeType _replyStatus, String _replyData) {
        replyStatus = _replyStatus;
        replyMsgData = _replyData;
        // Calling equals on the constant makes a null status count as non-success.
        if (StatusCodeType.Success.equals(_replyStatus)) {
            ParseRouteEngineReplyRPC parseRouteEngineReplyRPC = new ParseRouteEngineReplyRPC(_replyData);
            routeEngineVec = parseRouteEngineReplyRPC.getRouteEngines();
            }
    }
    
    public List<RouteEngineInfo> getRouteEngineVec() {
        
        return this.routeEngineVec;
    }
    
    /**
     * Returns "re" plus the slot of the first engine whose mastership state contains "master"; for
     * example, slot "1" with state "master" gives "re1". Returns null for an empty list or when no
     * engine matches.
     */
    public String getMasterRouteEngine() {
        
        if (routeEngineVec != null && routeEngineVec.size() > 0) {
            Iterator iter = routeEngineVec.iterator();
            while (iter.hasNext()) {
                RouteEngineInfo routeInfo = (RouteEngineInfo) iter.next();
                if (routeInfo.mastership_state.contains("master")) {
                    return "re" + routeInfo.slot;
                    
                }
            }
        } else {
            return null;
        }
        return null;
    }
    
    /**
     * Same scan as getMasterRouteEngine but matching "backup"; an engine without a
     * mastership-state element keeps the default empty string and matches neither.
     */
    public String getbackupRouteEngine() {
        
        if (routeEngineVec != null && routeEngineVec.size() > 0) {
            Iterator iter = routeEngineVec.iterator();
            while (iter.hasNext()) {
                RouteEngineInfo routeInfo = (RouteEngineInfo) iter.next();
                if (routeInfo.mastership_state.contains("backup")) {
                    return "re" + routeInfo.slot;
                }
            }
        } else {
            return null;
        }
        
        return null;
    }
    
    /**
     * Parses in its constructor and keeps the result; getRouteEngines returns the initial empty
     * list when both parse attempts fail.
     */
    public static class ParseRouteEngineReplyRPC {
        private ArrayList<RouteEngineInfo> errorList = new ArrayList<RouteEngineInfo>();
        
        public ParseRouteEngineReplyRPC(String rpcResult) {
            RouteEngineReplyHandler handler = new RouteEngineReplyHandler();
            
            try {
                try {
                    errorList = handler.parse(rpcResult);
                } catch (SAXException ex) {
                    logger.error("Failed to parse rpc reply. Exception is: " + ex.getMessage());
                    logger.debug("The content of the rpc reply is: \n" + rpcResult);
                    // Only one retry is made: a null from tryFixRpcReply rethrows the original
                    // exception, which the outer catch then logs.
                    rpcResult = JunosWorkaround.tryFixRpcReply(rpcResult);
                    if (rpcResult == null)
                        throw ex;
                    logger.warn("Try fixing the rpc-reply. The fixed version is: \n" + rpcResult);
                    errorList = handler.parse(rpcResult);
                    logger.info("Successfully parsed the fixed version of rpc-reply");
                }
            } catch (Exception e) {
                // Any Exception, including one from the retried text, ends here and is logged, so
                // none reaches the caller.
                String errorMessage = "Error parsing " + rpcResult + ": " + e;
                logger.error(errorMessage);
                e.printStackTrace();
                e.printStackTrace();
            }
        }
        
        public ArrayList<RouteEngineInfo> getRouteEngines() {
            return errorList;
        }
        
        public class RouteEngineReplyHandler extends DefaultHandler {
            private static final String route_engine = "route-engine";
            private static final String slotTag = "slot";
            private static final String mastership_stateTag = "mastership-state";
            
            /**
             * Collects trimmed character data between resets; the tags of untracked elements are
             * appended to it as well.
             */
            private String text = "";
            /**
             * The engine currently being filled; it is set when a route-engine element starts and
             * cleared when it ends.
             */
            RouteEngineInfo routeEngineContents;
            ArrayList<RouteEngineInfo> reinfos = new ArrayList<RouteEngineInfo>();
            
            public ArrayList<RouteEngineInfo> parse(String rpcResult) throws Exception {
                // A null reply returns the collected list without parsing.
                if (rpcResult == null)
                    return reinfos;
                
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setValidating(false);
                // The reply comes from the device; do not resolve external entities or DTDs
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                SAXParser saxParser = spf.newSAXParser();
                XMLReader reader = saxParser.getXMLReader();
                reader.setContentHandler(this);
                
                reader.parse(new InputSource(new StringReader(rpcResult)));
                
                return reinfos;
            }
            
            @Override
            public void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes)
                    throws SAXException {
                if (qualifiedName.equalsIgnoreCase(route_engine)) {
                    routeEngineContents = new RouteEngineInfo();
                }
                
                // The markup of any other element is kept as literal text, so an element nested
                // inside slot becomes part of the slot value; for example, <slot>0<x/></slot>
                // gives "0<x></x>".
                if (!qualifiedName.equalsIgnoreCase(route_engine) && !qualifiedName.equalsIgnoreCase(slotTag) &&
                    !qualifiedName.equalsIgnoreCase(mastership_stateTag)) {
                    text = text + "<" + qualifiedName + ">";
                }
                
                // Starting any tracked element clears text, so the value read at its end holds
                // only its own content.
                if (qualifiedName.equalsIgnoreCase(route_engine) || qualifiedName.equalsIgnoreCase(slotTag) ||
                    qualifiedName.equalsIgnoreCase(mastership_stateTag)) {
                    text = "";
                }
                
            }
            
            @Override
            public void endElement(String namespaceUri, String localName, String qualifiedName) throws SAXException {
                
                if (qualifiedName.equalsIgnoreCase(route_engine)) {
                    reinfos.add(routeEngineContents);
                    routeEngineContents = null;
                    
                } else if (qualifiedName.equalsIgnoreCase(slotTag)) {
                    // Expects slot to appear inside a route-engine element, where
                    // routeEngineContents has already been set.
                    routeEngineContents.slot = text;
                    text = "";
                } else if (qualifiedName.equalsIgnoreCase(mastership_stateTag)) {
                    routeEngineContents.mastership_state = text;
                    text = "";
                } else {
                    text = text + "</" + qualifiedName + ">";
                }
            }
            
            @Override
            public void characters(char[] chars, int startIndex, int endIndex) {
                // The third argument is the chunk length; each chunk is trimmed on its own, so
                // whitespace-only text between elements adds nothing.
                text += (new String(chars, startIndex, endIndex)).trim();
            }
            
            @Override
            public void endDocument() throws SAXException {
                
            }
        }//end class RouteEngineReplyHandler extends DefaultHandler
        
    }
}
