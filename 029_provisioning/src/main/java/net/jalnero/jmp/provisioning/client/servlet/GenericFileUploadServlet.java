/*
 * Accepts a multipart upload of XML describing multihomed groups and submits them as a save job.
 * doInternalPost parses each uploaded file. It then calls saveMHGs(Document), which turns the
 * MultihomedGroup elements into MultiHomedGroup objects and hands the list to saveMHGs(List) for
 * the PreStageDeviceManager job. composeResponse then writes an HTML page whose body holds an
 * object literal with either the job id or a failure code. That code appears only in the body
 * text.
 */
package net.jalnero.jmp.provisioning.client.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@WebServlet("/GenericFileUploadServlet")
public class GenericFileUploadServlet extends JxAbstractServlet {

    private static final long serialVersionUID = 1259986105262224486L;

    static Logger logger = Logger.getLogger(GenericFileUploadServlet.class);

    /**
     * The group name, description and access switch IP are read as attributes of their elements,
     * despite the XPATH suffix, and so are the endpoint's PE host and interface names; only
     * MHG_XPATH and MHG_EP_XPATH are evaluated as XPath.
     */
    private final String MHG_XPATH = "/MultihomedGroups/MultihomedGroup";
    private final String MHG_NAME_XPATH = "Name";
    private final String MHG_DESC = "Description";
    private final String MHG_AS_IP_XPATH = "AccessSwitchIP";
    private final String MHG_EP_XPATH = "MultihomedEndPoint";
    private final String MHG_EP_PE_XPATH = "PEHostName";
    private final String MHG_EP_INTERFACE_XPATH = "PEInterface";
    private final String MHG_EP_ASI_XPATH = "AccessSwitchInterface";
    /**
     * Sent as failureCode -1 so a client can tell an unreadable file from other failures, which
     * report 500.
     */
    private final int PARSE_EXCEPTION = -1;
    
    @Override
    protected void doInternalPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        int errCode = 0;
        boolean isMultipart = ServletFileUpload.isMultipartContent(request);
        JobInfoTO jobInfo = null;
        // A non-multipart request is only noted on standard output, and no reply body is written.
        if (!isMultipart){
            System.out.println("File Not Downloaded");
        }else {
            FileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload upload = new ServletFileUpload(factory);
            List<?> items = null;
            try {
                // A malformed multipart body ends the request at once with failureCode 500.
                items = upload.parseRequest(request);
            } catch (FileUploadException e) {
                e.printStackTrace();
                composeResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, null);
                return;
            }
            
            boolean status = false;
            Iterator<?> itr = items.iterator();
            try{
                while (itr.hasNext()) {
                    FileItem item = (FileItem) itr.next();
                    if (item.isFormField()){
                        String name = item.getFieldName();
                        String value = item.getString();
                    }else{
                        // File parts are handled in turn, and with several files jobInfo holds the
                        // result of the last one saved.
                        String fileName = item.getName();
                        InputStream istream = item.getInputStream();
                        Document connDoc = null;
                        try {
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            // uploaded XML must not pull in external entities
                            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            connDoc = builder.parse(istream);
                            // Status is set once a file parses; a later failed save or parse
                            // clears it.
                            status = true;
                        }catch(Exception e){
                            status = false;
                            errCode = PARSE_EXCEPTION;
                            // Breaking out skips the remaining parts, and errCode then selects the
                            // -1 reply.
                            break;
                        }
                        // An exception from saving leaves the loop through the outer catch with
                        // errCode still 0, so the reply is failureCode 500.
                        jobInfo = saveMHGs(connDoc);
                    }
                }
            }catch (Exception e){
                status = false;
            }
            
            // When status is true the reply uses jobInfo.getId(); a failed save clears status,
            // so no id is read in that case.
            if (!status){
                // With no file parts at all, status stays false and errCode stays 0, so the 500
                // branch is taken.
                if (errCode == PARSE_EXCEPTION){
                    composeResponse(response, errCode, null);
                }else{
                    composeResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, jobInfo);
                }
            }else {
                composeResponse(response, HttpServletResponse.SC_OK, jobInfo);
            }
           
         }
    }

    /**
     * The status argument only chooses the body: SC_OK prints the job id and so needs a non-null
     * jobInfo, while any other value is printed as failureCode.
     */
    private void composeResponse(HttpServletResponse response, int status, JobInfoTO jobInfo) throws IOException {
        try {
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();
            out.println("<html>");
            out.println("<head>");
            out.println("</head>");
            
            out.println("<body>");
            if (status == HttpServletResponse.SC_OK){
                out.println("{success: true, jobId:" + jobInfo.getId() + " }");
            }else{
                out.println("{success: false, failureCode: " + status + "}");  
            }
            out.println("</body>");
            out.println("</html>");
            out.flush();
        }catch (IOException e){
            e.printStackTrace();
            throw e;
        }
    }
    
    /**
     * Every exception is printed and rethrown, so the caller sees the error instead of null.
     */
    private JobInfoTO saveMHGs(Document connDoc) throws Exception {
        JobInfoTO jobInfo = null;
        try {
            List<MultiHomedGroup> mhgList = new ArrayList<MultiHomedGroup>();
            // MHG_XPATH is absolute, so groups are found only under a MultihomedGroups root
            // element; a document with any other root yields an empty list, which is still
            // submitted for saving.
            NodeList nl = SDEXPathHelper.getInstance().evaluate(MHG_XPATH, connDoc);
            for (int i = 0; i < nl.getLength(); i++) {
                MultiHomedGroup mhg = new MultiHomedGroup();
                // The cast needs every match to be an element; any other node type throws
                // ClassCastException, which is printed and rethrown.
                Element n = Element.class.cast(nl.item(i));
                mhg.setName(n.getAttribute(MHG_NAME_XPATH));
                mhg.setDescription(n.getAttribute(MHG_DESC));
                mhg.setAsIP(n.getAttribute(MHG_AS_IP_XPATH));
                // This path is relative, so it is evaluated against the current group element and
                // finds only that group's direct MultihomedEndPoint children.
                NodeList epnl = SDEXPathHelper.getInstance().evaluate(MHG_EP_XPATH, n);
                List<PEInterface> peIntfs = new ArrayList<PEInterface>();
                List<String> aIntfNames = new ArrayList<String>();
                for (int j = 0; j < epnl.getLength(); j++) {
                    // Each endpoint gets its own new PEDevice named by PEHostName. Its access
                    // switch interface name goes in at the same index as its PEInterface, so the
                    // third endpoint fills position 2 of both lists. A missing attribute reads as
                    // an empty string.
                    PEDevice pe = new PEDevice();
                    PEInterface pei = new PEInterface();
                    Element ele = Element.class.cast(epnl.item(j));
                    pe.setName(ele.getAttribute(MHG_EP_PE_XPATH));
                    pei.setPEDevice(pe);
                    pei.setName(ele.getAttribute(MHG_EP_INTERFACE_XPATH));
                    peIntfs.add(pei);
                    aIntfNames.add(ele.getAttribute(MHG_EP_ASI_XPATH));
                }
                mhg.setAccessIntfNames(aIntfNames);
                mhg.setPEInterface(peIntfs);
                mhgList.add(mhg);
            }
            jobInfo = saveMHGs(mhgList);
        }catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
        return jobInfo;
    }

    private JobInfoTO saveMHGs(List<MultiHomedGroup> mhgListSave) throws Exception {
        // The PreStageDeviceManager service is looked up by name on every call, and the list goes
        // to it with a ScheduleContext wrapping a schedule whose start time is explicitly null.
        PreStageDeviceManager preMgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
        ScheduleTO schedule = new ScheduleTO();
        schedule.setStartTime(null);
        ScheduleContext sctx = new ScheduleContext();
        sctx.setSchedule(schedule);
        
        return preMgr.executeSaveMultiHomedGroupListJob(mhgListSave, sctx);
    }
}
