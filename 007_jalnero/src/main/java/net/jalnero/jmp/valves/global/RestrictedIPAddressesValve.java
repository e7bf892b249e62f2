/*
 * Tomcat valve that passes a request on only when the client address matches one of a
 * comma-separated list of regular expressions. It answers every other request with 403 plus
 * Connection: close. invoke builds the list from getAllow, which refreshes allow from the AllowIP
 * global parameter of a remotely looked-up GlobalParamManager at most once per 20 seconds. The
 * client address comes from the source that iptype names.
 */
package net.jalnero.jmp.valves.global;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.param.GlobalParamManagerRemote;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;
import org.apache.log4j.Logger;

public class RestrictedIPAddressesValve extends ValveBase
{
    /**
     * Logger
     */
    private static final Logger logger = Logger.getLogger(RestrictedIPAddressesValve.class);
    
    /** 
     * Descriptive information about this implementation.  
     */
    private static final String info = "net.jalnero.jmp.valves.global.RestrictedIPAddressesValve/1.0";
    
    /** 
     * how to get the real client ip when reverse proxy is used:
     * x-forwarded-for, Proxy-Client-IP or WL-Proxy-Client-IP header,
     * otherwise the remote address of the connection
     */
    protected String iptype;

    /**
     * All allowable clients ip addresses. 
     * 
     * comma-separated list of regular expressions matched against the client IP
     */
    protected String allow;

    
    private long lastUpdateTime=0;
    /**
     * That is 20000 ms; isReload fires only once strictly more than this has passed since
     * lastUpdateTime, which starts at 0 so the first call reloads.
     */
    private static final long  INTERVAL=1000*20 ; //each 20 seconds
    /**
     * Return descriptive information about this Valve implementation.  
     */
    public String getInfo(){
        return(info);
    }
    
    public String getIptype() {
        return iptype;
    }

    public void setIptype(String iptype) {
        logger.debug("set IP type: "+iptype);
        this.iptype = iptype;
    }
    
    public String getAllow() {
        if(isReload()){
            GlobalParamManagerRemote paramMgr=(GlobalParamManagerRemote)
                JxServiceLocator.lookup("cmp.GlobalParamManagerEJB.remote");
            if(paramMgr!=null){
                 String param=paramMgr.getGlobalParam("AllowIP");
                 // A blank or missing parameter is stored back as empty and leaves allow
                 // unchanged, so a value from setAllow survives; only a non-blank one replaces it.
                 if(param==null || param.trim().length()==0)
                     paramMgr.setGlobalParam("AllowIP","");
                 else
                     allow=param;
            }
        }
        return allow;
    }

    private boolean isReload(){

        long now=System.currentTimeMillis();
        if((now-lastUpdateTime)>INTERVAL){
            // Updating the timestamp here means only the first of several getAllow calls in one
            // window reloads.
            lastUpdateTime=now;
            return true;
        }
        return false;
    }
    public void setAllow(String allow) {
        logger.debug("set allow IP list: "+allow);
        this.allow = allow;
    }
    
    public void invoke(Request request, Response response)
        throws IOException, ServletException {
        
        String[] whiteIpPattens =getAllowPattens();
        
        String ip = getClientIp(request);
        if(isAllow(ip, whiteIpPattens)){
            logger.debug("allow access from IP: "+ip);
            // Pass this request on to the next valve
            this.getNext().invoke(request, response);
          
        }else {
            logger.debug("denyed access from IP: "+ip);
            response.addHeader("Connection", "close");
            ((HttpServletResponse)response).sendError(HttpServletResponse.SC_FORBIDDEN);
        }
    }
    
    private boolean isAllow(String ip, String[] whiteIpPattens){
        // A null pattern array, which comes from a blank allow list, or a missing address denies
        // the request.
        if(whiteIpPattens==null || ip==null || ip.trim().length()<=0)
            return false;
        for(String p : whiteIpPattens){
            if(ip.matches(p)){
                return true;
            }
        }
        return false;
    }

    private String getClientIp(Request request){
        String clientIp="";
        // iptype is compared ignoring case; an absent header gives null, which isAllow rejects.
        if("x-forwarded-for".equalsIgnoreCase(this.getIptype())){
            clientIp = request.getHeader("x-forwarded-for");
        }else if("Proxy-Client-IP".equalsIgnoreCase(this.getIptype())){
            clientIp = request.getHeader("Proxy-Client-IP");
        }else if("WL-Proxy-Client-IP".equalsIgnoreCase(this.getIptype())){
            clientIp = request.getHeader("WL-Proxy-Client-IP");
        }else{
            clientIp = request.getRemoteAddr();
        }
        
        return clientIp;
    }
    
    private String[] getAllowPattens(){
        String[] allowIPs =null;
        if( getAllow()!=null && getAllow().trim().length()>0){
            allowIPs = getAllow().split(",");
        }
        return allowIPs;       
    }
}
