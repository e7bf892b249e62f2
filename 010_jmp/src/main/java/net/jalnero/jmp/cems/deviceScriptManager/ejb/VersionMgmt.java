package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.deviceScriptManager.utils.versioning.DiffInfo;
import net.jalnero.jmp.exception.JMPException;

/**
 * Versioned storage of script files in an RCS repository, where each file is identified by its
 * name and type.
 */
public interface VersionMgmt {
  /**
   * Gets the head version of file
   *
   * @param fileName
   *          the file name
   * @param fileType
   *          the file type (config, command etc)
   * @return the head version
   */
  String getVersionsForFile(String fileName, String fileType, ApiContextInterface context) throws JMPException;

  /**
   * Get the given revision of a file from the RCS repository
   *
   * @param fileName
   *          the name of file
   * @param fileType
   *          the type of file
   * @param revision
   *          the revision required
   * @return a string representing the output from the RCS repository
   */
  String getFileRevision(String fileName, String fileType, String revision, ApiContextInterface context) throws JMPException;

  /**
   * Gets the difference between a revision of a file and the supplied File Content
   *
   * @param fileName
   *          the name of file
   * @param fileType
   *          the type of file
   * @param revision
   *          the revision required
   * @param fileContent
   *          the file content
   * @return the diff info
   */
  DiffInfo getDiff(String fileName, String fileType, String filePath, String revision, String fileContent, ApiContextInterface apiContext) throws JMPException;

  /**
   * Gets the difference between a revision of a file and the supplied File Content
   *
   * @param fileName
   *          the name of file
   * @param fileType
   *          the type of file
   * @param revision
   *          the revision required
   * @param fileContent
   *          the file content
   * @param ignoreWhitespace
   *          whether we should ignore whitespace changes
   * @return a string representing the output from the RCS repository
   */
  String getDiffHTML(String fileName, String fileType, String filePath, String revision, String fileContent,
      Boolean ignoreWhitespace, ApiContextInterface apiContext) throws JMPException;
  
  /**
   * Adds the file to the RCS repository.
   *
   * @param fileName
   *          the name of file
   * @param fileType
   *          the type of file
   * @param path
   *          the path
   * @param fileContent
   *          the file content
   * @return a string representing the output from the RCS repository
   */
  String addRevision(String fileName, String fileType, String path, String fileContent, ApiContextInterface apiContext)
      throws JMPException;

  /**
   * removes the RCS file
   *
   * @param fileName
   *          the name of file
   * @param fileType
   *          the type of file
   */
  void removeFilesRCSData(String fileName, String fileType, ApiContextInterface context) throws JMPException;

  /**
   * Gets the remark for a file
   *
   * @param theFileName
   *          the name of file
   * @param fileType
   *          the type of file (config, command etc)
   * @param revision
   *          the revision required
   * @param fullLog
   *          should we log everything from the head revision? overrides revision if true
   * @return the remark for the supplied version
   */
  String getFileRevisionComment(String theFileName, String fileType, String revision, Boolean fullLog,
      ApiContextInterface context) throws JMPException;

}
