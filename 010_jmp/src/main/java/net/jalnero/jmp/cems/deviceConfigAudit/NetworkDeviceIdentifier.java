package net.jalnero.jmp.cems.deviceConfigAudit;

import java.io.Serializable;

/**
 * Device identifier class.
 * <p>
 * Constructing owner would need utilities to validate the result.
 * </p>
 */
public final class NetworkDeviceIdentifier implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Any object can serve as the identifier. Equality is delegated to it.
	 */
	private Object identifier = null;
	
	private NetworkDeviceIdentifier()
	{
		//You have to create this only through the Builder
	}
	
	/**
	 * Public, so a builder whose id is null can bypass the null check in build().
	 */
	public NetworkDeviceIdentifier( Builder builder )
	{
		identifier = builder.id;
	}
	
	public Object getIdentifier()
	{
		return identifier;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) 
		{
			return false;
		}
		
		if (false == (obj instanceof NetworkDeviceIdentifier) )
		{
			return false;
		}

		final NetworkDeviceIdentifier other = (NetworkDeviceIdentifier) obj;
		// Throws NullPointerException if this identifier is null, which is possible through the
		// public constructor.
		return this.identifier.equals(other.identifier);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return identifier == null ? 0 : identifier.hashCode();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "NetworkDeviceIdentifier [identifier=" + identifier + "]";
	}

	/**
	 * 
	 * Builder Class for NeworkDeviceIdentifier
	 */
	public static class Builder
	{
		/** Identifier object. **/
    	private Object id = null;

		/**
		 * Accepts null. The check happens in build().
		 */
		public Builder( final Object id )
		{
			this.id = id;
		}

		/**
		 * @throws IllegalArgumentException if id is null.
		 */
		public Builder identifier( final Object id )
				throws IllegalArgumentException 
		{
			// Rejects null here, not only at build(), so the error points at the caller.
			if ( id == null )
			{
				throw new IllegalArgumentException("Device identifier object must not be null");
			}
			this.id = id;
			return this;
		}
		
		public NetworkDeviceIdentifier build()
				throws IllegalArgumentException
		{
			if( id == null )
			{
				throw new IllegalArgumentException("Device identifier cannot be created with null data");
			}
			return new NetworkDeviceIdentifier(this);
		}
	}
}
