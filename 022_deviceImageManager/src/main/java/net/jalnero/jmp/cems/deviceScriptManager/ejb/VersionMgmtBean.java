/*
 * Reads a script's stored revisions through the container-injected entity manager: the list of its
 * versions, the text of one version and that version's comment. Each lookup first resolves the
 * file name to its ScriptEntity by the unique script name. It then queries
 * DeviceScriptContentEntity rows by that script's id, so an unknown name fails before any content
 * query runs.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import net.jalnero.jmp.cems.deviceScriptManager.utils.versioning.DiffInfo;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.DeviceScriptContentEntity;
import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity;
import net.jalnero.jmp.exception.JMPException;

/** The revisions of a script file: the revisions kept, and the text and comment of each. */
@Stateless(name = "VersionMgmtEJB")
@Local(VersionMgmt.class)
public class VersionMgmtBean implements VersionMgmt {

    /**
     * Injected by the container for the named persistence unit. It is the bean's only field, so no
     * call depends on state left by another.
     */
    @PersistenceContext(unitName = "DeviceScriptPersistenceUnit")
    private EntityManager em;

    /**
     * Looks the script up by exact name, and scriptName is unique, so the list holds at most one
     * row. Reading a list instead of a single result turns the no-match case into a JMPException
     * that carries the file name.
     */
    private ScriptEntity script(String fileName) throws JMPException {
        List<?> list = em.createNamedQuery(ScriptEntity.GET_BY_NAME).setParameter("name", fileName).getResultList();
        if (list.isEmpty()) {
            throw new JMPException("No revisions of " + fileName);
        }
        return (ScriptEntity) list.get(0);
    }

    /**
     * The content rows of one version come back ordered by chunkSeqNumber, so the first row is the
     * lowest chunk, which holds scriptData. An unknown file throws from script() first; a known
     * file without that version throws here.
     */
    private DeviceScriptContentEntity revision(String fileName, String revision) throws JMPException {
        List<?> rows = em.createNamedQuery(DeviceScriptContentEntity.GET_BY_SCRIPT_VERSION).setParameter("scriptId", script(fileName).getId())
                .setParameter("version", revision).getResultList();
        if (rows.isEmpty()) {
            throw new JMPException("No revision " + revision + " of " + fileName);
        }
        return (DeviceScriptContentEntity) rows.get(0);
    }

    @Override
    public String getVersionsForFile(String fileName, String fileType, ApiContextInterface context) throws JMPException {
        StringBuilder csv = new StringBuilder();
        // Versions arrive distinct and in the database's string order. Each version but the first
        // gets a comma before it, so versions 1.0 and 1.1 give "1.0,1.1", and a script with no
        // content rows gives an empty string.
        for (Object version : em.createNamedQuery(DeviceScriptContentEntity.GET_VERSIONS).setParameter("scriptId", script(fileName).getId()).getResultList()) {
            csv.append(csv.length() == 0 ? "" : ",").append(version);
        }
        return csv.toString();
    }

    @Override
    public String getFileRevision(String fileName, String fileType, String revision, ApiContextInterface context) throws JMPException {
        // The stored bytes are decoded with the platform's default charset.
        return new String(revision(fileName, revision).getScriptData());
    }

    @Override
    public String getFileRevisionComment(String fileName, String fileType, String revision, Boolean fullLog, ApiContextInterface context)
            throws JMPException {
        DeviceScriptContentEntity row = revision(fileName, revision);
        // A version stored without a comment yields an empty string rather than null.
        String comment = row.getComments() == null ? "" : row.getComments();
        // With fullLog TRUE, the comment is preceded by a line of "revision ", the version, a
        // space and the row's timestamp. A null or FALSE fullLog returns the comment alone, since
        // Boolean.TRUE.equals treats null as false.
        return Boolean.TRUE.equals(fullLog) ? "revision " + revision + " " + row.getCreateOrModifiedTime() + "\n" + comment : comment;
    }

    @Override
    public String addRevision(String fileName, String fileType, String path, String fileContent, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDiffHTML(String fileName, String fileType, String filePath, String revision, String fileContent, Boolean ignoreWhitespace, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DiffInfo getDiff(String fileName, String fileType, String filePath, String revision, String fileContent, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeFilesRCSData(String fileName, String fileType, ApiContextInterface context) throws JMPException {
        throw new UnsupportedOperationException();
    }
}
