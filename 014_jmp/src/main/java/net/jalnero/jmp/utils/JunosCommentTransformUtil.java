package net.jalnero.jmp.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.jalnero.jmp.exception.JMPRuntimeException;

import org.xml.sax.InputSource;

/**
 * This class contains methods that convert between two XML formats for node which has comments:
 *     The two formats are "Junos format" and "Space format".
 * "Junos format": Each comment is a XML node with the name "junos:comment", 
 * and the comment itself is the value of that node. The comment applies to the node that follows it. 
 * "Space format": For each node that has a comment attached,
 * a "comment" attribute is added, whose value is the comment.
 */
public class JunosCommentTransformUtil {
    /**
     * One shared factory; parsers come from newSaxParser, so each conversion uses its own parser.
     */
    private static SAXParserFactory saxParserfactory = SAXParserFactory.newInstance();
    
    /**
     * Convert Junos format to space format
     * @param is      XML stream in junos format
     * @param os      The output stream to contain the XML in space format.
     * @throws Exception
     */
    public static void junosFormatToSpaceFormat(InputStream is, OutputStream os) throws Exception {       
        // The writer uses the platform default charset. The handler flushes at each end tag, and
        // os is not closed here.
        newSaxParser().parse(is, new JunosFormatHandler(new OutputStreamWriter(os)));
    }
    
    /**
     * Convert Junos format to space format
     * @param xml     XML string in junos format
     * @return        XML string in space format
     * @throws Exception
     */
    public static String junosFormatToSpaceFormat(String xml) throws Exception {       
        StringReader in = new StringReader(xml);
        // The output is about the input's size, so the input length is used as the starting
        // capacity.
        StringWriter out = new StringWriter(xml.length());
        newSaxParser().parse(new InputSource(in), new JunosFormatHandler(out));
        return out.toString();
    }
    
    /**
     * Convert space format to Junos format
     * @param is      XML stream in space format
     * @param os      The output stream to contain the XML in junos format.
     * @throws Exception
     */
    public static void spaceFormatToJunosFormat(InputStream is, OutputStream os) throws Exception {
        newSaxParser().parse(is, new SpaceFormatHandler(new OutputStreamWriter(os)));
    }
    
    
    /**
     * Convert space format to Junos format 
     * @param xml     XML string in space format
     * @return        XML string in junos format
     * @throws Exception
     */
    public static String spaceFormatToJunosFormat(String xml) throws Exception {
        StringReader in = new StringReader(xml);
        StringWriter out = new StringWriter(xml.length());        
        newSaxParser().parse(new InputSource(in), new SpaceFormatHandler(out));
        return out.toString();
    }
    
    /**
     * Return a new SAX parser
     * @throws Exception
     */
    private static SAXParser newSaxParser() throws Exception {
        // Calls on the shared factory are serialized, since SAXParserFactory is not specified as
        // thread-safe.
        synchronized(saxParserfactory) {
            return saxParserfactory.newSAXParser();
        }
    }
    
    /**
     * Sample in space format for main: empty and whitespace-only elements, plus comment attributes
     * on a container and on leaves with and without text.
     */
    private static String configlet2device = "<root>\n" +
    		"\t<container1>\n" +
    		"\t\t<leaf1>leaf1text</leaf1>\n" +
    		"\t\t<leaf2 />\n" +
    		"\t\t<leaf6 />\n" +
    		"\t\t<leaf5><leaf7 /></leaf5>\n" +
    		"\t\t<leaf8></leaf8>\n" +
    		"\t\t<leaf9> </leaf9>\n" +
    		"\t</container1>\n" +
    		"\t<container2 operation=\"delete\" comment=\"some comment for containerxxxx\">\n" +
    		"\t\t<leaf3 comment=\"some comment for leaf3\">leaf3text</leaf3>\n" +
    		"\t\t<leaf4 comment=\"some comment for leaf4\" />\n" +
    		"\t\t<leaf10 comment=\"some comment for leaf10\"></leaf10>\n" +
    		"\t</container2>\n"+
    		"</root>";
    
    /**
     * Self-check: converts inXml to space format and back, requiring exact string equality both
     * ways, then prints the conversion of configlet2device. Any exception is reported as a failure
     * message.
     */
    public static void main(String[] args) {
        try {
            // Entities inside the comment and element text check that values are escaped again
            // after parsing.
            String inXml = "<configuration><groups><junos:comment>&quot;comments for /groups/name node&quot;</junos:comment>"+
                           "<name>&lt;re0/*&gt;</name><system><junos:comment>/*comments for /groups/system/host-name node &lt;&amp;5*/</junos:comment>" +
                           "<host-name>router-re2.example</host-name></system></groups></configuration>";
            
            String outXml = "<configuration><groups><name comment=\"&quot;comments for /groups/name node&quot;\">&lt;re0/*&gt;</name>" +
                            "<system><host-name comment=\"/*comments for /groups/system/host-name node &lt;&amp;5*/\">router-re2.example</host-name></system></groups></configuration>";
            
            String result = JunosCommentTransformUtil.junosFormatToSpaceFormat(inXml);
            if (result.equals(outXml)) {
                result = JunosCommentTransformUtil.spaceFormatToJunosFormat(result);
                if (result.equals(inXml)) {
                    System.out.println("Test passed!");
                    
                    result = JunosCommentTransformUtil.spaceFormatToJunosFormat(configlet2device);
                    System.out.println("\n\n\n####################");
                    System.out.print(result);
                } else {
                    throw new JMPRuntimeException("Space format is not transformed properly");
                }
            } else {
                throw new JMPRuntimeException("JUNOS format is not transformed properly");
            }
        } catch (Exception ex) {
            System.out.println("Test failed: "+ex.getMessage());
        }
    }
}
