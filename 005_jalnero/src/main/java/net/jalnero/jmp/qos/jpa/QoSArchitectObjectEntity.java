/*
 * Keeps each stored QoS architect object as one row of QoSArchitectObject, with its search keys in
 * plain columns beside a Java-serialized copy of the object. Callers select rows through the named
 * queries, passing one of the name constants below and parameters such as kind, name, parentId,
 * ref or typeName. They then read the object back with getObject. setObject replaces only the
 * bytes and never touches the key columns, so whoever stores a row must set both to agree.
 */
package net.jalnero.jmp.qos.jpa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * One stored object of the QoS architect: a DiffServ domain, a device, a device's membership of a
 * domain, a QoS, scheduler or shared drop profile, a domain scheduler map or one of its scheduler
 * details. The columns carry what the queries select on (kind, name, the owning domain or map in
 * parentId, referenced rows in ref1/ref2, the profile type or scheduler level in typeName); the
 * object itself is kept serialized in data.
 */
@Entity
@NamedQueries(value = {
		@NamedQuery(name = QoSArchitectObjectEntity.findByKind, query = "SELECT o FROM QoSArchitectObjectEntity o WHERE o.kind = :kind ORDER BY o.name"),
		@NamedQuery(name = QoSArchitectObjectEntity.countByKind, query = "SELECT count(o) FROM QoSArchitectObjectEntity o WHERE o.kind = :kind"),
		@NamedQuery(name = QoSArchitectObjectEntity.findByKindAndName, query = "SELECT o FROM QoSArchitectObjectEntity o WHERE o.kind = :kind AND o.name = :name"),
		@NamedQuery(name = QoSArchitectObjectEntity.findByKindAndParent, query = "SELECT o FROM QoSArchitectObjectEntity o WHERE o.kind = :kind AND o.parentId = :parentId ORDER BY o.id"),
		@NamedQuery(name = QoSArchitectObjectEntity.countByKindAndParent, query = "SELECT count(o) FROM QoSArchitectObjectEntity o WHERE o.kind = :kind AND o.parentId = :parentId"),
		@NamedQuery(name = QoSArchitectObjectEntity.findByKindAndType, query = "SELECT o FROM QoSArchitectObjectEntity o WHERE o.kind = :kind AND o.typeName = :typeName ORDER BY o.name"),
		@NamedQuery(name = QoSArchitectObjectEntity.findByKindAndRef, query = "SELECT o FROM QoSArchitectObjectEntity o WHERE o.kind = :kind AND (o.ref1 = :ref OR o.ref2 = :ref)"),
		@NamedQuery(name = QoSArchitectObjectEntity.countByKindAndRef, query = "SELECT count(o) FROM QoSArchitectObjectEntity o WHERE o.kind = :kind AND (o.ref1 = :ref OR o.ref2 = :ref)"),
		@NamedQuery(name = QoSArchitectObjectEntity.findDevicesInDomain, query = "SELECT o FROM QoSArchitectObjectEntity o WHERE o.kind = :kind AND o.id IN (SELECT l.ref1 FROM QoSArchitectObjectEntity l WHERE l.kind = :linkKind AND l.parentId = :parentId) ORDER BY o.name"),
		@NamedQuery(name = QoSArchitectObjectEntity.countDevicesInDomain, query = "SELECT count(o) FROM QoSArchitectObjectEntity o WHERE o.kind = :kind AND o.id IN (SELECT l.ref1 FROM QoSArchitectObjectEntity l WHERE l.kind = :linkKind AND l.parentId = :parentId)"),
		@NamedQuery(name = QoSArchitectObjectEntity.countPerDomain, query = "SELECT d.name, count(o) FROM QoSArchitectObjectEntity d, QoSArchitectObjectEntity o WHERE d.kind = :domainKind AND o.kind = :kind AND o.parentId = d.id GROUP BY d.id, d.name ORDER BY d.name")})
@Table(name = "QoSArchitectObject")
public class QoSArchitectObjectEntity implements Serializable {

	// Versions the entity's own serialized form; the bytes in data carry the stored object's class
	// version, which is what decides whether getObject can read them back.
	private static final long serialVersionUID = 2740918354618229451L;

	// Stored by constant name (EnumType.STRING, at most 32 characters), so reordering the
	// constants is harmless, but renaming one leaves existing rows unreadable as that kind.
	public enum Kind {
		DOMAIN, DEVICE, DEVICE_IN_DOMAIN, QOS_PROFILE, SCHEDULER_PROFILE, SCHEDULER_MAP, SCHEDULER_DETAIL, DROP_PROFILE
	}

	// Prefix for every named-query name; the annotations and callers both use these constants, so
	// the query strings cannot drift apart.
	public static final String CLASSNAME = "net.jalnero.jmp.qos.jpa.QoSArchitectObjectEntity";
	public static final String findByKind = CLASSNAME + ".findByKind";
	public static final String countByKind = CLASSNAME + ".countByKind";
	public static final String findByKindAndName = CLASSNAME + ".findByKindAndName";
	public static final String findByKindAndParent = CLASSNAME + ".findByKindAndParent";
	public static final String countByKindAndParent = CLASSNAME + ".countByKindAndParent";
	public static final String findByKindAndType = CLASSNAME + ".findByKindAndType";
	// A row matches when either reference column names the id: ref 7 finds a row with ref1 = 3,
	// ref2 = 7 as well as one with ref1 = 7.
	public static final String findByKindAndRef = CLASSNAME + ".findByKindAndRef";
	public static final String countByKindAndRef = CLASSNAME + ".countByKindAndRef";
	// devices (kind) whose DEVICE_IN_DOMAIN rows (linkKind) name the domain in parentId
	public static final String findDevicesInDomain = CLASSNAME + ".findDevicesInDomain";
	// Same selection as findDevicesInDomain, counted; a device with two link rows to one domain
	// still counts once, since the IN subquery only tests its id.
	public static final String countDevicesInDomain = CLASSNAME + ".countDevicesInDomain";
	// rows of [domain name, number of rows of kind whose parentId is that domain]
	public static final String countPerDomain = CLASSNAME + ".countPerDomain";

	// Filled by a table generator on persist and 0 before that; parentId, ref1 and ref2 of other
	// rows hold these values.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	private int id;

	@Enumerated(EnumType.STRING)
	@Column(length = 32, nullable = false)
	private Kind kind;

	// May be null; findByKind and findByKindAndType sort on it and findByKindAndName matches it
	// exactly.
	@Column(length = 255)
	private String name;

	// Plain integer ids of other rows of this table, not mapped relations, so JPA neither follows
	// nor cascades them; removing a row leaves these values in rows that name it unless the caller
	// removes or clears those too.
	private Integer parentId;
	private Integer ref1;
	private Integer ref2;

	@Column(length = 64)
	private String typeName;

	// Null for rows that only link others; a serialized object larger than the declared 16777215
	// bytes cannot be kept here.
	@Lob
	@Column(length = 16777215)
	private byte[] data;

	// No-argument constructor needed by JPA to build rows it loads.
	public QoSArchitectObjectEntity() {
	}

	// Sets only the key columns; ref1, ref2, typeName and the object itself need their setters
	// before the row is useful.
	public QoSArchitectObjectEntity(Kind kind, String name, Integer parentId) {
		this.kind = kind;
		this.name = name;
		this.parentId = parentId;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public Kind getKind() { return kind; }
	public void setKind(Kind kind) { this.kind = kind; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getParentId() { return parentId; }
	public void setParentId(Integer parentId) { this.parentId = parentId; }
	public Integer getRef1() { return ref1; }
	public void setRef1(Integer ref1) { this.ref1 = ref1; }
	public Integer getRef2() { return ref2; }
	public void setRef2(Integer ref2) { this.ref2 = ref2; }
	public String getTypeName() { return typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }

	/**
	 * The stored object, read back from its serialized form; null for rows that only link others.
	 */
	public Object getObject() {
		if (data == null) {
			return null;
		}
		try {
			// readObject needs the stored object's class on the classpath; a missing class
			// surfaces as ClassNotFoundException below.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return in.readObject();
			} finally {
				// Closed in finally so the stream is released whether reading succeeds or throws.
				in.close();
			}
		} catch (IOException e) {
			// Both read failures are rethrown unchecked, with the row id, so callers of getObject
			// declare nothing.
			throw new IllegalStateException("QoS object " + id + " cannot be read", e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("QoS object " + id + " cannot be read", e);
		}
	}

	// The whole object graph must be serializable; a non-serializable member raises an
	// IOException, rethrown with the row name. A null object is written as null and getObject
	// returns null for it.
	public void setObject(Serializable object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the bytes the object stream still buffers; taking the array before
			// this could leave the stored form cut short.
			out.close();
			this.data = bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("QoS object " + name + " cannot be stored", e);
		}
	}
}
