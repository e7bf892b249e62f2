/*
 * Collects the notation and unparsed-entity declarations that a SAX parser reports from a DTD, and
 * keeps them for lookup by name afterwards. Each callback wraps its arguments in a value object
 * and stores it in one of two Hashtables keyed by the declared name. A later declaration with the
 * same name therefore replaces the earlier one. The getters read those tables and return null for
 * any name never declared.
 */
package net.jalnero.jmp.xml;

import java.util.Hashtable;

import org.xml.sax.DTDHandler;
import org.xml.sax.SAXException;

public class SAXDTDHandler implements DTDHandler {

    /**
     * Immutable record of one notation declaration; as a non-static inner class, each instance is
     * tied to the handler that created it.
     */
    class Notation {
		private String name;
		private String publicID;
		private String systemID;
		
		public String getPublicId() {
			return publicID;
		}
		public String getSystemId() {
			return systemID;
		}
		public String getName() {
			return name;
		}
		
		public Notation(String name, String publicID, String systemID) {
			this.name = name;
			this.publicID = publicID;
			this.systemID = systemID;
		}
		
		/**
		 * The fields compared depend on which ID of this object is null. A null publicID drops
		 * publicID from the test and a null systemID drops systemID; otherwise the name and both
		 * IDs must match.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof Notation) {
				Notation n = (Notation) o;
				if (publicID == null)
					return (systemID.equals(n.getSystemId()) && name.equals(n.getName()));
				else if (systemID == null)
					return (publicID.equals(n.getPublicId()) && name.equals(n.getName()));
				else
					return (publicID.equals(n.getPublicId()) && systemID.equals(n.getSystemId()) && name.equals(n.getName()));
			}
			
			return false;
		}

		/**
		 * XORs the hash codes of the name and whichever IDs equals compares, following the same
		 * null checks.
		 */
		@Override
		public int hashCode() {
			if (publicID == null)
					return name.hashCode() ^ systemID.hashCode();
			else if (systemID == null)
					return name.hashCode() ^ publicID.hashCode();
			else
					return name.hashCode() ^ systemID.hashCode() ^ publicID.hashCode();
		}
	}
	
	/**
	 * Immutable record of one unparsed-entity declaration, including the name of the notation that
	 * describes its data.
	 */
	class UnparsedEntity {
		private String name;
		private String publicID;
		private String systemID;
		private String notationName;
		
		public UnparsedEntity(String name, String publicID, String systemID, String notationName) {
			this.name = name;
			this.publicID = publicID;
			this.systemID = systemID;
			this.notationName = notationName;
		}
		
		public String getNotationName() {
			return notationName;
		}

		public String getPublicId() {
			return publicID;
		}
		
		public String getSystemId() {
			return systemID;
		}
		
		public String getName() {
			return name;
		}
		
		/**
		 * The fields are checked in the order publicID, systemID, notationName, and the first null
		 * one is left out of the comparison; every other field must be equal.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof UnparsedEntity) {
				UnparsedEntity e = (UnparsedEntity) o;
				if (publicID == null)
					return (notationName.equals(e.getNotationName()) && systemID.equals(e.getSystemId()) && name.equals(e.getName()));
				else if (systemID == null)
					return (notationName.equals(e.getNotationName()) && publicID.equals(e.getPublicId()) && name.equals(e.getName()));
				else if (notationName == null)
					return (systemID.equals(e.getSystemId()) && publicID.equals(e.getPublicId()) && name.equals(e.getName()));
				else
					return (notationName.equals(e.getNotationName()) && publicID.equals(e.getPublicId()) && systemID.equals(e.getSystemId()) 
							&& name.equals(e.getName()));
			}
			
			return false;
		}
		
		/**
		 * Mirrors equals: XOR of the hash codes of the fields that the matching branch compares.
		 */
		@Override
		public int hashCode() {
			if (publicID == null)
					return name.hashCode() ^ systemID.hashCode() ^ notationName.hashCode();
			else if (systemID == null)
					return name.hashCode() ^ publicID.hashCode() ^ notationName.hashCode();
			else if (notationName == null)
					return name.hashCode() ^ publicID.hashCode() ^ systemID.hashCode();
			else
					return name.hashCode() ^ systemID.hashCode() ^ publicID.hashCode() ^ notationName.hashCode();
		}
	}

    /**
     * Both tables map a declared name to its record. Hashtable rejects null keys and values, so a
     * null name makes the callback throw NullPointerException.
     */
    private Hashtable notations = new Hashtable();
    private Hashtable entities = new Hashtable();

    @Override
    public void notationDecl(String name, String publicId, String systemId)
        throws SAXException
    {
        notations.put(name, new Notation(name, publicId, systemId));
    }

    @Override
    public void unparsedEntityDecl(String name, String publicId,
                                   String systemId, String notationName)
        throws SAXException
    {
        entities.put(name,
                     new UnparsedEntity(name,
                                        publicId,
                                        systemId,
                                        notationName));
    }

    /**
     * Return the Notation object that is a given name.
     *
     * @param name The name of the Notation.
     * @return The Notation that has that name.
     */
    public Notation getNotation(String name)
    {
        return (Notation) notations.get(name);
    }

    /**
     * Return the UnparsedEntity object that is a given name.
     *
     * @param name The name of the UnparsedEntity.
     * @return The UnparsedEntity that has that name.
     */
    public UnparsedEntity getUnparsedEntity(String name)
    {
        return (UnparsedEntity) entities.get(name);
    }
}
