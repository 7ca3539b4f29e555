package jpa_tests;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * The remote binding below is the name client0 looks up.
 */
@Stateless(name = "jpa_testBean", mappedName = "jpa_testBean")
@RemoteBinding(jndiBinding = "remote/jpa_testBean")
public class jpa_testBean implements jpa_test {

	/**
	 * The container injects this from the persistence unit.
	 */
	@PersistenceContext
	public EntityManager em;

	/**
	 * This is the same JNDI name that HiberAsJPA uses for its DataSource.
	 */
	@Resource(mappedName = "java:PostgresDS_jpa")
	private DataSource ds00;

	public jpa_testBean() {
		throw new Error(
				"Unresolved compilation problems: \n"
						+ "	The import myjpa cannot be resolved\n"
						+ "	BssArcAttr cannot be resolved to a type\n"
						+ "	BssArcAttr cannot be resolved to a type\n"
						+ "	BssArcAttr cannot be resolved to a type\n"
						+ "	BssArcAttr cannot be resolved to a type\n");
	}

	public void aaa() {
		throw new Error(
				"Unresolved compilation problems: \n"
						+ "	BssArcAttr cannot be resolved to a type\n"
						+ "	BssArcAttr cannot be resolved to a type\n"
						+ "	BssArcAttr cannot be resolved to a type\n"
						+ "	BssArcAttr cannot be resolved to a type\n");
	}

	public void bbb() {
		throw new Error("Unresolved compilation problem: \n");
	}

}
