package net.jalnero.common.client.action;

/**
 * Makes the action that a request names: the action key is the action's class name, as
 * JxServlet.constructActionURL(Class) writes it.
 */
public class JxActionFactory
{
	/** A new instance of the named JxAction class, or null when there is no such action. */
	public static JxAction createAction(String actionKey)
	{
		try
		{
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			// Falls back to this class's loader when the thread has none. Spaces around the key
			// are trimmed; a null key throws NullPointerException, which is not caught here.
			Class<?> cls = Class.forName(actionKey.trim(), true, loader != null ? loader : JxActionFactory.class.getClassLoader());
			// Classes that are not actions, or are abstract, give null just as unknown names do.
			if (!JxAction.class.isAssignableFrom(cls) || java.lang.reflect.Modifier.isAbstract(cls.getModifiers()))
				return null;
			// Needs an accessible no-argument constructor; failing reflection becomes
			// IllegalStateException.
			return (JxAction) cls.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("JxActionFactory: unable to create action " + actionKey, e);
		}
	}
}
