/*
 * Stateful EJB, bound remotely at remote/HiberAsJPA, that runs each business call in a new
 * container transaction and works on the bss_arc_attr table in two ways. ggg looks up a Hibernate
 * SessionFactory in JNDI, reads every BssArcAttr row inside its own Hibernate transaction and
 * prints each id and name. ggg2 inserts one row with plain JDBC through the injected
 * PostgresDS_jpa data source. The two methods share only that injected field, and either may be
 * called first.
 */
package bean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.LocalBean;
import javax.ejb.Stateful;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.jboss.ejb3.annotation.RemoteBinding;

import ttt.BssArcAttr;

@Stateful
@LocalBean
@RemoteBinding(jndiBinding = "remote/HiberAsJPA")
@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
public class HiberAsJPA implements HiberAsJPARemote {

	@Resource(mappedName = "java:PostgresDS_jpa")
	private DataSource ds00;

	public void ggg() {

		InitialContext ctx = null;

		Session hsession = null;
		Transaction tx = null;
		try {
			ctx = new InitialContext();

			final SessionFactory factory = (SessionFactory) ctx
					.lookup("java:/hibernate/hibhib");

			hsession = factory.openSession();

			// The transaction begun here must reach the commit below; if the query throws first,
			// the finally block rolls it back.
			tx = hsession.beginTransaction();

			System.out.println("0000"+"isActive() "+hsession.getTransaction().isActive());

			final Query query = hsession.createQuery("SELECT t FROM BssArcAttr t");
		    final List<BssArcAttr> rows = query.list();
		    for (final BssArcAttr t: rows)
		    {
		    	System.out.println("hib-->"+t.getId()+" "+t.getName());
		    }
		    tx.commit();

		} catch (final NamingException e) {
			e.printStackTrace();
			// Wrapping in EJBException lets the checked exception leave a method with no throws
			// clause, and the container treats it as a system exception.
			throw new EJBException(e);
		} finally {
			// the session is never opened when the lookup fails
			if (hsession != null) {
				try {
					// A committed transaction is no longer active, so rollback runs only when the
					// query failed before the commit.
					if (hsession.getTransaction().isActive()) {
						hsession.getTransaction().rollback();
					}
				} finally {
					hsession.close();
				}
			}
		}

	}

	public void ggg2() {

		InitialContext ctx = null;

		Connection conn = null;

		try {
			ctx = new InitialContext();

			final Object o = ctx.lookup("java:PostgresDS_jpa");

			System.out.println("o="+o);

			final DataSource ds = (DataSource) o;

			System.out.println("ds="+ds);
			System.out.println("ds00="+ds00);

			// The connection comes from the injected field, not from the object looked up above,
			// which is only printed.
			conn = ds00.getConnection();

			System.out.println("conn="+conn);

			final String sql = "INSERT INTO system.bss_arc_attr(name) VALUES (?);";
			final PreparedStatement ps = conn.prepareStatement(sql);
			// Only name is bound, so the other columns take their table defaults.
			ps.setString(1, "_***|***_");
			ps.execute();
			ps.close();

		} catch (final NamingException e) {
			// Both catch blocks print the failure and pass it on to the caller.
			System.out.println("error="+e);
			throw new EJBException(e);

		} catch (final SQLException e) {
			System.out.println("error2="+e);
			throw new EJBException(e);
		}
		finally{

			// the connection stays null when the lookup or getConnection fails
			if (conn != null) {
				try {
					conn.close();
				} catch (final SQLException e) {

					// A close failure is only printed, so it cannot replace an exception already
					// thrown from the try block.
					e.printStackTrace();
				}
			}
		}

	}

}
