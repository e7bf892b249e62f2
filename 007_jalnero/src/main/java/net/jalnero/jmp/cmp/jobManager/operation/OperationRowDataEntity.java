/*
 * Stores one name/value pair of an operation row's data. The pair is keyed by the row's sequence
 * number rather than by a relation, so the pairs of many rows can be read or deleted in one
 * statement through the two named queries. Many pairs share one sequence, and only the generated
 * id tells them apart.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * One entry (name and value) of the data kept with an operation row, by the row's sequence id.
 */
@Entity
@NamedQueries({
	// Both queries bind a collection to :sequences, and OperationRowImpl returns early on an empty
	// collection before running either one.
	@NamedQuery(name = OperationRowDataEntity.BY_SEQUENCES,
			query = "SELECT d FROM OperationRowDataEntity d WHERE d.rowSequence IN (:sequences)"),
	@NamedQuery(name = OperationRowDataEntity.DELETE_BY_SEQUENCES,
			query = "DELETE FROM OperationRowDataEntity d WHERE d.rowSequence IN (:sequences)")
})
public class OperationRowDataEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String BY_SEQUENCES = "net.jalnero.jmp.cmp.jobManager.operation.OperationRowDataEntity.bySequences";
	public static final String DELETE_BY_SEQUENCES = "net.jalnero.jmp.cmp.jobManager.operation.OperationRowDataEntity.deleteBySequences";

	@Id
	@GeneratedValue
	private int id;
	private int rowSequence;
	private String dataName;
	// The value column is declared 4000 characters long, while the name column keeps the
	// provider's default length.
	@Column(length = 4000)
	private String dataValue;

	public OperationRowDataEntity() {
	}

	// OperationRowImpl.setAllData persists one of these for each entry of a row's map; the id is
	// filled in by the provider on persist.
	public OperationRowDataEntity(int sequence, String name, String value) {
		this.rowSequence = sequence;
		this.dataName = name;
		this.dataValue = value;
	}

	public int getId() { return id; }
	public int getSequence() { return rowSequence; }
	public String getName() { return dataName; }
	public String getValue() { return dataValue; }
}
