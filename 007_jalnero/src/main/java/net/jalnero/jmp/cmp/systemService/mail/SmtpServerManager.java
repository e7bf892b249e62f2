/*
 * Contract for managing SMTP server records. It covers add, edit and delete with an ApiContext,
 * paged listing, and lookup by id or name. It also handles choosing and reading the active server,
 * a name-duplicate check that takes an id, and building a mail Session for the active server.
 * Further methods test a server with a ping, run a migration step and report whether an active
 * server exists.
 */
package net.jalnero.jmp.cmp.systemService.mail;

import javax.mail.Session;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.exception.JMPException;

public interface SmtpServerManager {

    public void addSmtpServer(SmtpServerTO smtpServerTO, ApiContext apiContext);
    public void editSmtpServer(SmtpServerTO smtpServerTO, ApiContext apiContext);
    public void deleteSmtpServer(SmtpServerTO smtpServerTO, ApiContext apiContext);
    
    public SmtpServerTO setActiveSmtpServer(int smtpServerId);
    public PagingResult<SmtpServerTO> getSmtpServers(PagingContext pagingContext);
    public SmtpServerTO getSmtpServerById(int smtpServerId);
    public SmtpServerTO getSmtpServerByName(String name);
    public SmtpServerTO getActiveSmtpServer();
    public Boolean isServerNameDuplicated(String name, int id);
    public Session initActiveSmtpServer() throws JMPException;
    
    public boolean pingSmtpServer(SmtpServerTO smtpServerTO) throws Exception;
    public void migrateTo13Dot1();
    
    //Check if an active smtp server is set up.
    public Boolean activeSmtpServerAvailable();
}
