package net.jalnero.common.client;

import net.jalnero.jmp.constant.MessageCode;

/**
 * Unchecked error of the Jx framework, carrying a message code of the MessageCode pools and its
 * arguments; the servlet turns it into the error answer.
 */
public class JxException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	private final String prefix;
	private final int messageCode;
	private final Object[] args;
	private Throwable originalThrowable;
	private String title;

	public JxException(int messageCode, Object... args)
	{
		this("", messageCode, args);
	}

	public JxException(String prefix, int messageCode, Object... args)
	{
		// A null prefix becomes empty, so getMessage never starts with "null".
		this.prefix = prefix == null ? "" : prefix;
		this.messageCode = messageCode;
		// args is kept as passed, not copied.
		this.args = args;
	}

	public int getMessageCode()
	{
		return messageCode;
	}

	public Object[] getArgs()
	{
		return args;
	}

	@Override
	public String getMessage()
	{
		String msg = MessageCode.getMessage(messageCode, args);
		// A code without a message gives "error <code>"; e.g. an empty prefix and code 42 give
		// "error 42".
		return prefix + (msg != null ? msg : "error " + messageCode);
	}

	/** The title of the message box the client shows the error in (e.g. "Warning"). */
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public Throwable getOriginalThrowable()
	{
		return originalThrowable;
	}

	public void setOriginalThrowable(Throwable originalThrowable)
	{
		this.originalThrowable = originalThrowable;
	}
}
