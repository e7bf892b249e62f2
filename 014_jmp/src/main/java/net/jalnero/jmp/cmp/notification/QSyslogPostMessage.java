/*
 * Forwards a device syslog record to several HTTP queues. A single static QSyslogProgressUpdate is
 * created once at class load with state INPROGRESS and type percentage-complete. On each call it
 * receives the syslog and, per queue, the task id from the map key, and is then marshalled to XML
 * without character escaping. Each XML message is POSTed to the URL from that queue's msg-create
 * header. One HttpClient serves all HEAD and POST requests of a call, and a failing queue is
 * logged without stopping the others.
 */
package net.jalnero.jmp.cmp.notification;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.jalnero.jmp.cmp.deviceManager.DeviceSysLog;
import net.jalnero.jmp.cmp.jobManager.JobState;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.log4j.Logger;

/**
 * POST OnDemand Asynchronous Operation result into Restful Queue.
 *
 */
public class QSyslogPostMessage {
    private static Logger logger = Logger.getLogger(QSyslogPostMessage.class);
    /**
     * Shared by every call and every instance; each call overwrites its data and task id before
     * marshalling.
     */
    private static QSyslogProgressUpdate progressUpdate = getProgressUpdateFromNotification();

    /**
     * Map keys are task ids and must parse as int, or NumberFormatException propagates and stops
     * the remaining entries. Values are queue base URLs. An empty map posts nothing.
     */
    public void postAsyncMessageToQueues(DeviceSysLog deviceSysLog, Map<String, String> clientQueues) throws Exception {
        //TODO: thisis overhead to forward a system log. Instead of object, we can create data in XML format
        String queueData = null;
        HttpClient httpClient = new HttpClient();
        progressUpdate.setData(deviceSysLog);
        for (Map.Entry<String, String> eachEntry : clientQueues.entrySet()) {
            progressUpdate.setTaskId(Integer.parseInt(eachEntry.getKey()));
            queueData = jaxbMarshelling(progressUpdate);
            postToHornetQ(eachEntry.getValue(), queueData, httpClient);
        }
    }

    private static QSyslogProgressUpdate getProgressUpdateFromNotification() {
        //TODO: set device ID on all records
        QSyslogProgressUpdate toReturn = new QSyslogProgressUpdate();
        //TODO: we may have to remove this state
        toReturn.setState(JobState.INPROGRESS.name());
        toReturn.setType("percentage-complete");
        return toReturn;
    }

    /**
     * Writes characters unchanged, ignoring the attribute flag, so markup already present in the
     * syslog text appears raw in the XML instead of being escaped again.
     */
    public static class SyslogCharacterEscapeHandler implements CharacterEscapeHandler {
        private SyslogCharacterEscapeHandler() {
        }

        public static final CharacterEscapeHandler theInstance = new SyslogCharacterEscapeHandler();

        public void escape(char[] chars,
                           int start,
                           int length, boolean b, Writer writer
        ) throws IOException {
            int limit = start + length;
            for (int i = start; i < limit; i++) {
                writer.write(chars[i]);
            }
        }
    }

    private String jaxbMarshelling(Object obj) throws Exception {
        JAXBContext context = JAXBContext.newInstance(obj.getClass());
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        // The JAXB reference implementation reads this property under the handler interface's
        // class name.
        marshaller.setProperty(CharacterEscapeHandler.class.getName(),
                SyslogCharacterEscapeHandler.theInstance);

        StringWriter sw = new StringWriter();
        marshaller.marshal(obj, sw);
        logger.debug(sw.toString());
        return sw.toString();
    }

    /**
     * A queue without a msg-create URL is logged as invalid and skipped. Exceptions during the
     * POST are logged and swallowed.
     */
    private void postToHornetQ(String queueBaseUrl, String dataString, HttpClient client) {
        PostMethod postMethod = null;
        try {
            String msgCreateUrl = getMessageCreateURLFromQueue(queueBaseUrl, client);

            if (msgCreateUrl == null) {
                logger.error("Invalid Queue:" + queueBaseUrl);
                return;
            }
            URL onUrl = new URL(msgCreateUrl);
            postMethod = new PostMethod(onUrl.toString());
            byte[] input = dataString.getBytes("UTF-8");
            // can be input stream, byte array or string
            InputStream instream = new ByteArrayInputStream(input);
            RequestEntity requestentity = new InputStreamRequestEntity(instream);
            postMethod.setRequestEntity(requestentity);
            postMethod.setRequestHeader("Content-type", "application/hornetq.jms.queue+xml");
            client.executeMethod(
                    postMethod
            );
            postMethod.getStatusLine();
            logger.debug("Post Job notifiaction to Queue: " + postMethod.getStatusLine());
        } catch (Exception e) {
            logger.error("Error while POSTing Job notifiaction to Queue: " + (postMethod != null ? postMethod.getStatusLine() : null));
            postMethod = null;
            // Swallow the exception
        } finally {
            if (postMethod != null) {
                postMethod.releaseConnection();
            }
        }
    }


    /**
     * Same HEAD lookup as the job version but with the caller's shared client. Non-2xx status, a
     * missing header, or any exception gives null, and the connection is always released.
     */
    private String getMessageCreateURLFromQueue(String queueUrl, HttpClient client) {
        String toReturn;
        HeadMethod head = new HeadMethod(queueUrl);
        try {
            int statusCode = client.executeMethod(head);
            if (statusCode < 200 || statusCode >= 300) {
                return null;
            }
            Header header = head.getResponseHeader("msg-create");
            if (header == null) {
                toReturn = null;
            } else {
                toReturn = header.getValue();
            }
        } catch (IOException e) {
            toReturn = null;
        } catch (Exception e) {
            logger.error("------Queue" + queueUrl + " dont exist");
            toReturn = null;
        } finally {
            head.releaseConnection();
        }
        return toReturn;
    }

    /**
     * Builds a sample update with a syslog record and prints its XML, showing the output of the
     * unescaping handler.
     */
    public static void main(String args[]) throws Exception {
        QSyslogPostMessage message = new QSyslogPostMessage();
        QSyslogProgressUpdate toReturn = new QSyslogProgressUpdate();
        toReturn.setState(JobState.INPROGRESS.name());
        toReturn.setType("percentage-complete");
        DeviceSysLog deviceSysLog = new DeviceSysLog();
        deviceSysLog.setDeviceID(1);
        deviceSysLog.setSysLog("<data>\n&lt;39&gt;1 2010-12-15T03:38:27.217-08:00 device1.example sshd - - - Added radius server 10.93.0.1 (10.93.0.1)\n</data>");
        toReturn.setData(deviceSysLog);
        System.out.println(message.jaxbMarshelling(toReturn));
    }
}
