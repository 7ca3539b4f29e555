/*
 * Stateless bean, bound at remote/jpa_testBean, that prints every bss_arc_attr row along two
 * paths. aaa reads BssArcAttr entities through the container-managed EntityManager. bbb runs the
 * matching select with plain JDBC on the injected data source. Comparing the jpa--> and jdbc-->
 * output lines shows whether both paths see the same rows.
 */
package jpa_tests;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

import org.jboss.ejb3.annotation.RemoteBinding;

import ttt.BssArcAttr;

@Stateless(name = "jpa_testBean", mappedName = "jpa_testBean")
@RemoteBinding(jndiBinding = "remote/jpa_testBean")
public class jpa_testBean implements jpa_test {

	@PersistenceContext
	public EntityManager em;

	@Resource(mappedName = "java:PostgresDS_jpa")
	private DataSource ds00;

	public void aaa() {
		final List<BssArcAttr> rows = em.createQuery("SELECT t FROM BssArcAttr t", BssArcAttr.class)
				.getResultList();
		for (final BssArcAttr t : rows) {
			System.out.println("jpa-->" + t.getId() + " " + t.getName());
		}
	}

	public void bbb() {
		// try-with-resources closes the connection on success and on SQLException, before the
		// catch block runs.
		try (final Connection conn = ds00.getConnection()) {
			final ResultSet rs = conn.createStatement().executeQuery(
					"SELECT id, name FROM system.bss_arc_attr");
			while (rs.next()) {
				System.out.println("jdbc-->" + rs.getInt("id") + " " + rs.getString("name"));
			}
		} catch (final SQLException e) {
			System.out.println("error2=" + e);
			// Wrapping lets the checked SQLException leave the method as a system exception.
			throw new EJBException(e);
		}
	}

}
