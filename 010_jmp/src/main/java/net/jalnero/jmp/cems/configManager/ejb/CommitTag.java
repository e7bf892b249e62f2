package net.jalnero.jmp.cems.configManager.ejb;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Tag object for the job scheduler.
 */
public class CommitTag implements Serializable {

    /**
     * Defaults to 0 until setJobId is called.
     */
    private int jobId;
    private String comment;

    /**
     * Insertion order is not kept, so the order of internal comments in the combined string is not
     * fixed.
     */
    private HashMap<String, String> internalComments = new HashMap<String, String>();
    /**
     * A public mutable static. Changing it breaks parsing of comments built with the old value,
     * and both building and parsing depend on it being absent from keys and values.
     */
    public static String DELIMITER = "%";
    private static String COLON = ":";
    public static String LSYS_ID = "LsysId";
    public static String MODULE_NAME = "moduleName";
    public static String CHANGE_TYPE = "changeType";
    public static String INBAND = "inband";
    public static String CR_ID = "crId";
    public static String NODE_ID = "nodeId";
    public static String CONFIRMED_COMMIT = "confirmed-commit";

    /**
     * Job ID
     */
    public int getJobId() {
        return jobId;
    }

    /**
     * Sets the job id
     * 
     * @param jobId
     */
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    /**
     * Gets commit comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets commit comment
     * 
     * @param comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Obtains internal comment
     * 
     * @param key
     */
    public String getInternalComment(String key) {
        return internalComments.get(key);
    }

    /**
     * Adds an internal comment.
     * 
     * @param key
     * @param internalComment
     **/
    public void addInternalComment(String key, String internalComment) {
        internalComments.put(key, internalComment);
    }

    /***
     * Gets a combined comment including internal comments.
     *
     * The comment consists of the main comment plus internal comment, which are
     * delimited by characters defined in this class.
     */
    public String getCombinedCommentStr() {
        String combinedComment;
        // for protection
        if (comment == null) {
            // A null comment becomes the empty string. The combined form then starts directly with
            // the delimiter.
            combinedComment = new String();
        } else {
            combinedComment = new String(comment);
        }
        // add internal comment
        @SuppressWarnings("rawtypes")
        Iterator it = internalComments.entrySet().iterator();
        // The leading delimiter is added only when at least one internal comment exists. For
        // example, comment "fix" with crId=7 gives "fix%crId:7%".
        if (it.hasNext()) 
            combinedComment = combinedComment.concat(DELIMITER);
        
        while (it.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> pairs = (Map.Entry<String, String>) it.next();
            // Each pair ends with a delimiter, so every key in the string is preceded by one,
            // which is the shape parseCombinedComment searches for.
            combinedComment = combinedComment.concat(pairs.getKey() + COLON + pairs.getValue() + DELIMITER);
        }
        return combinedComment;
    }

    /***
     * Parses and resolves combined comment based on the key.
     * 
     * @param combinedComment
     * @param key
     */
    public static String parseCombinedComment(String combinedComment, String key) {
        // Matches only keys preceded by the delimiter, so a key that only appears inside the user
        // comment is not found. A null combinedComment throws NullPointerException.
        int startIndex = combinedComment.indexOf(DELIMITER + key + COLON);
        String value = new String();
        if (startIndex != -1) {
            // Skips the key plus one character for the delimiter and one for the colon. This
            // assumes both are single characters.
            startIndex = startIndex + key.length() + 2;
            String temp = combinedComment.substring(startIndex);
            int endIndex = temp.indexOf(DELIMITER);
            // Without a closing delimiter the value runs to the end of the string.
            if (endIndex == -1) {
                endIndex = temp.length();
            }
            value = temp.substring(0, endIndex);
        }
        // Returns the empty string, not null, when the key is absent.
        return value;
    }

    /**
     * Returns an provided comment from an internal comments list.
     * 
     * @param key
     *            key to be looked up.
     * @return the comment, or <code>null</code> if the key is not present.
     */
    public String getInternalCommentBasedOnKey(String key) {
        return internalComments.get(key);
    }

    /**
     * Extracts user comment from the combined comment.
     * 
     * @param combinedComment
     */
    public static String getCommitComment(String combinedComment) {
        String comment = new String();
        if (combinedComment != null) {
            // split treats the delimiter as a regex. "%" is literal, but a metacharacter here
            // would change the result.
            String[] commentArray = combinedComment.split(DELIMITER);
            // An empty first part means there was no user comment, only internal ones, so the
            // empty string is returned.
            if (commentArray.length > 0 && !("".equals(commentArray[0]))) {
                comment = commentArray[0];
            }
        }
        return comment;
    }

    /**
     * Checks If a value is used as an internal comment.
     * 
     * @param key
     *            Comment key value.
     */
    public boolean hasInternalComment(String key) {
        return internalComments.containsKey(key);
    }

}
