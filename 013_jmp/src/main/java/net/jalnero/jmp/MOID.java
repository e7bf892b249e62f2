/*
 * Parses and formats management object IDs of the form category:entityId[:version], with -1
 * standing for "no version". parse returns null and logs a warning for malformed text instead of
 * throwing. equals compares all three parts, and hashCode comes from toString, so equal IDs always
 * hash alike.
 */
package net.jalnero.jmp;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class MOID implements Serializable
{
    private static final Logger logger = Logger.getLogger(MOID.class);

    private String entityCategory;
    private int entityId;
    private int version;

    /**
     * Parse a String and create a MOID object. The input string is expected to have the Management Object ID of the form
     * category:entityId[:version].
     * 
     * @param moid
     *            - Management Object ID as a String.
     * 
     * @return MOID created from the String, null if invalid.
     */
    public static MOID parse(final String moid)
    {
        if (moid == null)
        {
            return null;
        }

        final int colon = moid.indexOf(':');

        // A result of -1 means there is no colon, and 0 means an empty category; both are
        // rejected.
        if (colon <= 0) // cannot be the first character
        {
            logger.warn("Invalid MOID: " + moid);
            return null;
        }

        // The search starts after the first colon. For "dev:12:3" the colons are at 3 and 6,
        // giving category "dev", id 12 and version 3. "dev:12" gives version -1.
        final int secondColon = moid.indexOf(':', colon + 1);

        // Any non-numeric part ends in the catch below. For example, "dev:x" fails, and "a:1:2:3"
        // fails because "2:3" is not an integer.
        try
        {
            String entityCategory = moid.substring(0, colon);
            if (secondColon > 0)
            {
                int entityId = Integer.parseInt(moid.substring(colon + 1, secondColon));
                int version = Integer.parseInt(moid.substring(secondColon + 1));
                return new MOID(entityCategory, entityId, version);
            }
            else
            {
                int entityId = Integer.parseInt(moid.substring(colon + 1));
                return new MOID(entityCategory, entityId);
            }
        }
        catch (NumberFormatException e)
        {
            logger.warn("Invalid MOID: " + moid);
            return null;
        }
    }

    public MOID(final String entityCategory, final int entityId, final int version)
    {
        this.entityCategory = entityCategory;
        this.entityId = entityId;
        this.version = version;
    }

    public MOID(final String entityCategory, final int entityId)
    {
        // Version -1 marks the version as absent, so toString omits it: new MOID("dev", 12) prints
        // as "dev:12".
        this(entityCategory, entityId, -1);
    }

    /**
     * Copy Constructor
     * 
     * @param moid
     */
    public MOID(final MOID moid)
    {
        this(moid.entityCategory, moid.entityId, moid.version);
    }

    @Override
    public String toString()
    {
        final StringBuilder buf = new StringBuilder();
        buf.append(entityCategory).append(':').append(entityId);
        // Any negative version is left out, so "a:1:-5" parses but prints as "a:1".
        if (version >= 0)
        {
            buf.append(':').append(version);
        }
        return buf.toString();
    }

    public String getEntityCategory()
    {
        return entityCategory;
    }

    public int getEntityId()
    {
        return entityId;
    }

    public int getVersion()
    {
        return version;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj != null && obj instanceof MOID)
        {
            MOID moid = (MOID) obj;
            return (moid.getEntityCategory().equals(this.entityCategory) && moid.getEntityId() == this.entityId && moid
                    .getVersion() == this.version);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Equal MOIDs give equal strings, which keeps this hash consistent with equals.
        return toString().hashCode();
    }
}
