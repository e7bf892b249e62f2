package net.jalnero.jmp.cems.shared.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;

public class ExtConfigUtils {

   /**
    * Matches only attributes preceded by a space and with double-quoted values, e.g. '
    * xmlns:x="u"' or ' junos:style="terse"'; single-quoted attributes stay.
    */
   private static Pattern xmlJunosPattern = Pattern.compile("( xmlns[^=]*=\"[^\"]*\")|( junos:[^=]*=\"[^\"]*\")");
   /**
    * Includes tab, CR and LF, so all line breaks are removed as well.
    */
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

       // Comments are removed last, after the control characters are gone.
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
           // The search starts after the start tag. The first end tag closes the comment, so
           // comments do not nest: a<junos:comment>x</junos:comment>b gives ab.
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

   /**
    * As stripDefaultNamespace(String); with stripComments false the junos comments stay in.
    */
   public static String stripDefaultNamespace(String xmlDoc, boolean stripComments) {
      if (stripComments || xmlDoc == null || xmlDoc.length() == 0) {
         return stripDefaultNamespace(xmlDoc);
      }
      // Same order as the one-argument form: namespace and junos attributes first, then control
      // characters.
      return cntrlPattern.matcher(xmlJunosPattern.matcher(xmlDoc).replaceAll("")).replaceAll("");
   }

   /**
    * Configlet versions are RCS revisions "1.N" in the database and shown as "N"; a version
    * already in the wanted form is returned as it is.
    */
   public static String getDBVersionString(String version) {
      // "5" gives "1.5"; any value containing a dot, such as "1.5" or "2.3", is returned
      // unchanged.
      return version == null || version.indexOf('.') != -1 ? version : "1." + version;
   }

   public static String getGUIVersionString(String version) {
      // "1.5" gives "5" and "1." gives ""; "2.3" is unchanged.
      return version == null || !version.startsWith("1.") ? version : version.substring(2);
   }

   public static String xmlJunosStartComment = "<junos:comment>";
   public static String xmlJunosEndComment = "</junos:comment>";
   
   private static String xmlStartComment = "<comment>";
   private static String xmlEndComment = "</comment>";

   /**
    * The date in the client's time zone and locale, as the X-Date header (xdate) gives them
    * (the server's when the header is missing or unreadable).
    * style 0 gives a compact stamp for file names (yyyyMMdd_HHmmss); any other style gives the
    * client's display format with its zone name.
    */
   public static String dateToString(Date date, String xdate, int style) {
       TimeZoneLocaleHelper helper = TimeZoneLocaleHelper.makeHelper(xdate);
       if (helper == null) {
           // no or unreadable header: the server's zone
           helper = TimeZoneLocaleHelper.makeServerHelper();
       }
       if (style != 0) {
           return helper.dateToString(date);
       }
       // Created per call because SimpleDateFormat is not thread-safe.
       SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
       format.setTimeZone(helper.getTimeZone());
       return format.format(date);
   }

}
