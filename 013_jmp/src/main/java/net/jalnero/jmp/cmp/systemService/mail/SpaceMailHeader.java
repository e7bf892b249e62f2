/*
 * Carries the header fields of one outgoing platform mail as plain strings, with no checking or
 * parsing here. The to, cc and bcc values are kept exactly as set, so any splitting of
 * comma-separated addresses is left to the code that reads them.
 */
package net.jalnero.jmp.cmp.systemService.mail;

import java.io.Serializable;

/**
 * The header of a mail sent by the platform: sender, recipients (comma-separated addresses) and subject.
 */
public class SpaceMailHeader implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String from;
    private String to;
    /**
     * Cc, bcc and the other fields stay null until set; no default recipients or subject are
     * filled in.
     */
    private String cc;
    private String bcc;
    private String subject;

    public String getFrom()
    {
        return from;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public String getTo()
    {
        return to;
    }

    public void setTo(String to)
    {
        this.to = to;
    }

    public String getCc()
    {
        return cc;
    }

    public void setCc(String cc)
    {
        this.cc = cc;
    }

    public String getBcc()
    {
        return bcc;
    }

    public void setBcc(String bcc)
    {
        this.bcc = bcc;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }
}
