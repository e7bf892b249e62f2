package net.jalnero.common.client;

/**
 * A JxException the client shows as information rather than as an error.
 */
public class JxInfoException extends JxException
{
	private static final long serialVersionUID = 1L;

	public JxInfoException(int messageCode, Object... args)
	{
		// Same code and arguments as JxException, with an empty prefix.
		super(messageCode, args);
	}
}
