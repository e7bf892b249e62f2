/*
 * Builds an HTTP GET request for a CGI command on a node's NMA server and turns the plain-text
 * reply into an NMAResponse. The constructor fixes the host and starts the path as
 * /cgi-bin/<command>?. Each addParam call appends a URL-encoded key=value pair to that shared
 * buffer. execute sends whatever the buffer holds at call time, so every parameter must be added
 * before it runs. The static helpers below send sample commands to fixed nodes and print or log
 * the answer.
 */
package net.jalnero.jmp.cmp.nma;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.jalnero.jmp.utils.InputStreamUtil;

import org.apache.log4j.Logger;

public class NMACommand {

    private static final String PROTOCOL = "HTTP";
    private static final String GET_METHOD = "GET";
    private static final String CHARSET = "charset=";
    private static final String ISO_8859_1 = "ISO-8859-1";
    private static final String UTF8 = "UTF-8";
    private static final String PLAINTEXT = "text/plain";

    private static Logger logger = Logger.getLogger(NMACommand.class);

    private String host = null;
    /**
     * No setter for the port is shown, so every request goes to port 8001.
     */
    private int port = 8001;
    /**
     * Holds the request path and query string; it grows with each addParam call and is read by
     * execute and toString.
     */
    private StringBuffer command = null;

    /**
     * Construct an NMA command.
     *
     * @param host the node ip
     * @param command the nma command (the method name)
     */
    public NMACommand(String host, String command) {
        this.host = host;
        // The trailing '?' is written even when no parameter follows, so a bare command is sent as
        // /cgi-bin/name?.
        this.command = new StringBuffer("/cgi-bin/" + command + "?");
    }

    /**
     * Add a parameter to the nma command.
     * @param key the parameter name
     * @param value the parameter value
     */
    public void addParam(String key, String value) {
        try {
            // Key and value are encoded as UTF-8 form data, e.g. key "a b" with value "x&y"
            // appends a+b=x%26y&.
            command.append(URLEncoder.encode(key, UTF8));
            command.append('=');
            // a parameter may be sent without a value
            if (value != null) {
                command.append(URLEncoder.encode(value, UTF8));
            }
            // Every pair ends with '&', so the final query carries a trailing separator, e.g.
            // ?k=v&.
            command.append('&');
        } catch (java.io.UnsupportedEncodingException ex) {
            // If encoding fails, the buffer may keep part of a pair; the error is only logged, not
            // thrown to the caller.
            logger.error("Error when encoding: " + key, ex);
        }
    }

    /**
     * Send the nma command to the nma server on the node.
     * @return NMAResponse.
     * @throws java.io.IOException
     */
    public NMAResponse execute() throws IOException {

        HttpURLConnection conn = null;

        try {
            // The URL is built from host, port and the buffered path and query; with protocol HTTP
            // the connection opened is an HttpURLConnection.
            URL url = new URL(PROTOCOL, host, port, command.toString());

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(GET_METHOD);
            conn.connect();

            // Any status other than 200 becomes an IOException whose message is the error body,
            // read as ISO-8859-1.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {

                InputStream in = conn.getErrorStream();
                String errmsg = new InputStreamUtil(in, ISO_8859_1).toString();
                throw new IOException("NMA http error: " + errmsg);
            }

            String type = conn.getContentType();
            if (type.indexOf(PLAINTEXT) <0) {

                throw new IOException("NMA response content-type must be '" + PLAINTEXT + "'");
            }
            // The charset is everything after "charset=" to the end of the header, e.g.
            // "text/plain; charset=UTF-8" yields "UTF-8"; a header without it is rejected rather
            // than given a default.
            int index = type.indexOf(CHARSET);
            if (index <0) {

                throw new IOException("NMA response does not have 'charset' set");
            }
            String charset = type.substring(index + CHARSET.length());

            // The body is decoded with the charset the server declared and handed to NMAResponse
            // for parsing.
            InputStream content = (InputStream) conn.getContent();
            String msg = new InputStreamUtil(content, charset).toString();
            return new NMAResponse(msg);

        } finally {
            
            // Disconnect runs both on success and when an IOException is thrown, so the connection
            // is released either way.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(PROTOCOL.toLowerCase() + "://" + host + ":"+  port + command.toString());

        return result.toString();
    }
    /**
     * Runs only the server-id query; the other private helpers are not called from here.
     */
    public static void main(String[] args)  throws IOException {
        testGetDbServerId ();
    }

    private static void nmaAvail()  throws IOException {
        NMACommand cmd = new NMACommand("10.157.59.14", "nmaAvail");

        NMAResponse resp = cmd.execute();
        System.out.println(resp.getStatus());
    }

    private static void startSecondDb()  throws IOException {
        NMACommand cmd = new NMACommand("10.157.59.15", "startSecondDb");

        NMAResponse resp = cmd.execute();
        System.out.println(resp.toString());
    }

    /**
     * Each helper builds one command, adds its parameters in order, executes it and prints the
     * response; credentials travel in the GET query string.
     */
    private static void importFirstNodeDB()  throws IOException {
        NMACommand cmd = new NMACommand("10.157.59.14", "importDb");
        cmd.addParam("slaveIP", "10.157.59.15");
        cmd.addParam("jbossUser", "jboss");
        cmd.addParam("jbossPass", "<password>");
        NMAResponse resp = cmd.execute();
        System.out.println(resp.toString());
    }

    private static void setSecondNodeSlave()  throws IOException {
        NMACommand cmd = new NMACommand("10.157.59.14", "startRep");
        cmd.addParam("masterIP", "10.157.59.14");
        cmd.addParam("slaveIP", "10.157.59.15");
        cmd.addParam("jbossUser", "jboss");
        cmd.addParam("jbossPass", "<password>");
        NMAResponse resp = cmd.execute();
        System.out.println(resp.toString());
    }

    private static void setFirstNodeSlave ()  throws IOException {
        NMACommand cmd = new NMACommand("10.157.59.15", "startRep");
        // Compared with setSecondNodeSlave, this helper adds an operation parameter and swaps the
        // master and slave roles.
        cmd.addParam("operation", "setupSecondSlave");
        cmd.addParam("masterIP", "10.157.59.15");
        cmd.addParam("slaveIP", "10.157.59.14");
        cmd.addParam("jbossUser", "jboss");
        cmd.addParam("jbossPass", "<password>");
        NMAResponse resp = cmd.execute();
        System.out.println(resp.toString());
    }

   private static void startSecondJboss ()  throws IOException {
        NMACommand cmd = new NMACommand("10.157.59.14", "dsStart");
        cmd.addParam("operation", "start");
        cmd.addParam("masterIP", "10.157.59.1");
        cmd.addParam("slaveIP", "10.157.59.11");
        NMAResponse resp = cmd.execute();
        System.out.println(resp.toString());
    }
   private static void startFirstJboss ()  throws IOException {
        NMACommand cmd = new NMACommand("10.157.59.14", "dsStart");
        cmd.addParam("operation", "nostart");
        cmd.addParam("masterIP", "10.157.59.111");
        cmd.addParam("slaveIP", "10.157.59.15");
        NMAResponse resp = cmd.execute();
        System.out.println(resp.toString());
    }

    /**
     * @return the host
     */
    public String getHost() {
        return host;
    }
   /**
    * Asks the node for its database server id and computes the next one. serverId starts at 2; on
    * a SUCCESS reply the trimmed detail is parsed and incremented, e.g. detail " 5\n" gives 6. A
    * non-SUCCESS status, a non-numeric detail or an IOException is only logged, which leaves
    * serverId at 2.
    */
   public static void testGetDbServerId () throws IOException {
        String host="10.157.59.14";
        NMACommand cmd1 = new NMACommand(host, "getDbServerId");
        int serverId = 2;
        try {
            NMAResponse resp = cmd1.execute();
            if (resp != null)
            {
                if (!"SUCCESS".equals(resp.getStatus())) // function failed on nma side
                {
                    logger.error(resp.getDetail());
                }
                else
                {
                    String masterId = resp.getDetail();
                    masterId = masterId.trim();
                    try
                    {
                        serverId = Integer.parseInt(masterId);
                        serverId++;
                    }
                    catch (Exception e)
                    {
                        logger.error("master server id returned is not an int >"+masterId+"<");
                    }
                }
            }
        } catch(IOException ioe) {
            logger.error(null, ioe);
        }
    }
}
