/*
 * JPA entity for system.bss_arc_attr rows, read through getters only; id comes from an identity
 * column, so it stays null until the row is persisted.
 */
package ttt;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One row of system.bss_arc_attr; the database generates the id.
 */
@Entity
@Table(name = "bss_arc_attr", schema = "system")
public class BssArcAttr {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String name;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
