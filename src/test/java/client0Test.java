/*
 * Runs client0.main end to end and checks what it prints. print captures standard output, and run
 * fails on any output containing "error". run also requires the jdbc-->, jpa--> and hib--> lines
 * to match as sorted lists. inserted counts rows with a marker suffix so that two runs can be
 * compared. The second test skips the container: it builds jpa_testBean and HiberAsJPA directly
 * and forces their ds00 field to a database that cannot be reached.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJBException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.postgresql.ds.PGSimpleDataSource;

import bean.HiberAsJPA;
import jpa_tests.jpa_testBean;

/**
 * Runs the client as a user does, against the beans deployed by the container stand-in and the
 * real database.
 */
public class client0Test {

	private static String print(final ThrowingRunnable job) throws Throwable {
		final PrintStream out = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is buffered as UTF-8 and decoded with the same charset below, so non-ASCII row
		// text survives the round trip.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			job.run();
		} finally {
			// Restoring in finally keeps later tests printing to the console even when the job
			// throws; in that case the captured text is neither echoed nor returned.
			System.setOut(out);
		}
		final String printed = buffer.toString("UTF-8");
		// Captured text is echoed afterwards so the test log still shows the client's output.
		out.print(printed);
		return printed;
	}

	private static String run() throws Throwable {
		final String printed = print(() -> client0.main(new String[0]));
		assertFalse(printed, printed.contains("error"));
		// aaa (JPA), bbb (JDBC) and ggg (Hibernate) list the same rows
		assertEquals(rows(printed, "jdbc-->"), rows(printed, "jpa-->"));
		assertEquals(rows(printed, "jdbc-->"), rows(printed, "hib-->"));
		return printed;
	}

	private static List<String> rows(final String printed, final String prefix) {
		// \R splits on any line break style, and sorting makes the comparison ignore the order
		// each API returns rows in; for example "jdbc-->3 x" becomes "3 x".
		return Arrays.stream(printed.split("\\R")).filter(l -> l.startsWith(prefix))
				.map(l -> l.substring(prefix.length())).sorted().collect(Collectors.toList());
	}

	private static long inserted(final String printed) {
		return rows(printed, "jdbc-->").stream().filter(r -> r.endsWith(" _***|***_")).count();
	}

	@Test
	public void everyJobRunsAndGgg2InsertsOneRow() throws Throwable {
		final String first = run();
		final String second = run();
		// Each client run must add exactly one row with that suffix: if the first run shows 4 such
		// rows, the second must show 5.
		assertEquals(inserted(first) + 1, inserted(second));
	}

	@Test
	public void bbbAndGgg2PassAFailedConnectionToTheCaller() throws Throwable {
		final PGSimpleDataSource down = new PGSimpleDataSource();
		// Port 1 is used so that every connection attempt through this data source fails.
		down.setUrl("jdbc:postgresql://localhost:1/postgres");
		final jpa_testBean jpa = new jpa_testBean();
		final HiberAsJPA hib = new HiberAsJPA();
		for (final Object bean : new Object[] { jpa, hib }) {
			// The beans are built here without the container, so ds00 is private and uninjected
			// and must be set by reflection.
			final Field ds00 = bean.getClass().getDeclaredField("ds00");
			ds00.setAccessible(true);
			ds00.set(bean, down);
		}
		assertThrows(EJBException.class, jpa::bbb);
		assertThrows(EJBException.class, hib::ggg2);
	}

}
