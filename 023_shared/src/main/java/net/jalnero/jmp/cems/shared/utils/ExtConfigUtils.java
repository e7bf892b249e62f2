package net.jalnero.jmp.cems.shared.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtConfigUtils {

   private static Pattern xmlJunosPattern = Pattern.compile("( xmlns[^=]*=\"[^\"]*\")|( junos:[^=]*=\"[^\"]*\")");
   private static Pattern cntrlPattern = Pattern.compile("\\p{Cntrl}*");
   
   /**
    * remove namespace declarations, junos attributes, control characters
    * and junos comments from XML
    */
   public static String stripDefaultNamespace(String xmlDoc){
      if (xmlDoc == null || xmlDoc.length() == 0) {
         return xmlDoc;
      }

       // Remove "xmlns*=" and "junos*="
       Matcher m = xmlJunosPattern.matcher(xmlDoc);
       if (m.find()) {
           xmlDoc = m.replaceAll("");
       }

       // also remove control codes - non-printable characters 0-31, 127
       Matcher ctl = cntrlPattern.matcher(xmlDoc);
       if (ctl.find()) {
           xmlDoc = ctl.replaceAll("");
       }

       int iStart = xmlDoc.indexOf(xmlJunosStartComment);
       if (iStart == -1) {
           return xmlDoc;
       }

       int startLength = xmlJunosStartComment.length();
       int endLength = xmlJunosEndComment.length();
       StringBuffer buf = new StringBuffer();
       int lastBase = 0;
       while (iStart != -1) {
           buf.append(xmlDoc.substring(lastBase, iStart));
           int iEnd = xmlDoc.indexOf(xmlJunosEndComment, iStart+startLength);
           if (iEnd == -1) {
               // unterminated comment: drop the rest
               lastBase = -1;
               break;
           }
           lastBase = iEnd + endLength;
           iStart = xmlDoc.indexOf(xmlJunosStartComment, lastBase);
       }
       if (lastBase != -1) {
           buf.append(xmlDoc.substring(lastBase));
       }
       return buf.toString();
    } // end stripDefaultNamespace

   private static String xmlJunosStartComment = "<junos:comment>";
   private static String xmlJunosEndComment = "</junos:comment>";
   
   private static String xmlStartComment = "<comment>";
   private static String xmlEndComment = "</comment>";

}
