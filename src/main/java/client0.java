/*
 * Standalone test client that prints CLASSPATH, then calls aaa and bbb on the remote jpa_testBean
 * and ggg and ggg2 on HiberAsJPA, in that order, printing any naming failure.
 */
import bean.HiberAsJPARemote;

import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import jpa_tests.jpa_test;

public class client0 {

	private DataSource dataSource;

	public static void main(final String[] args) throws SQLException {
		System.out.println("test");
		System.out.println("System.getenv(\"classpath\")= "
				+ System.getenv("CLASSPATH"));
		InitialContext ctx = null;
		try {
			ctx = new InitialContext();
		} catch (final NamingException e) {
			e.printStackTrace();
		}
		jpa_test jpaTest = null;

		try {
			jpaTest = (jpa_test) ctx
					.lookup("remote/jpa_testBean");

			jpaTest.aaa();

			jpaTest.bbb();

		} catch (final NamingException e) {
			e.printStackTrace();
		}

		try {
			// The second bean has its own try block, so a naming failure for the first bean does
			// not stop these calls.
			ctx = new InitialContext();
			final HiberAsJPARemote hiberAsJPA = (HiberAsJPARemote) ctx
					.lookup("remote/HiberAsJPA");

			hiberAsJPA.ggg();
			hiberAsJPA.ggg2();
			
		} catch (final NamingException e) {
			e.printStackTrace();
		}

	}
}
