package net.jalnero.jmp.cmp.systemService.mail;

import javax.mail.Session;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.exception.JMPException;

public interface SmtpServerManager
{
    /**
     * Add new Smtp server configuration
     */
    public void addSmtpServer(SmtpServerTO server, ApiContext context);

    /**
     * Edit Smtp server configuration
     */
    public void editSmtpServer(SmtpServerTO server, ApiContext context);

    /**
     * Delete a Smtp Server configuration
     */
    public void deleteSmtpServer(SmtpServerTO server, ApiContext context);

    /**
     * Set active Smtp Server
     */
    public SmtpServerTO setActiveSmtpServer(int serverId);

    /**
     * Get the list of all Smtp servers limiting the output to the specified
     * paging.
     */
    public PagingResult<SmtpServerTO> getSmtpServers(PagingContext context);

    /**
     * Looks up one server by its numeric id, while getSmtpServerByName looks it up by its name.
     */
    public SmtpServerTO getSmtpServerById(int serverId);

    public SmtpServerTO getSmtpServerByName(String serverName);

    /**
     * Get the Smtp server which is marked as active
     */
    public SmtpServerTO getActiveSmtpServer();

    /**
     * Check if the server name is duplicated
     */
    public Boolean isServerNameDuplicated(String name, int id);

    /**
     * Init the active smtp server connections.
     *
     * @throws JMPException
     */
    public javax.mail.Session initActiveSmtpServer() throws JMPException;

    /**
     * Ping (Test connection) the mail server.
     */
    public boolean pingSmtpServer(SmtpServerTO smtpServerTO) throws Exception;
}
