import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Runs the client as a user does, against the beans deployed by the container stand-in and the
 * real database.
 */
public class client0Test {

	private static String run() throws Exception {
		final PrintStream out = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			client0.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		final String printed = buffer.toString("UTF-8");
		out.print(printed);
		assertFalse(printed, printed.contains("error"));
		// aaa (JPA), bbb (JDBC) and ggg (Hibernate) list the same rows
		assertEquals(rows(printed, "jdbc-->"), rows(printed, "jpa-->"));
		assertEquals(rows(printed, "jdbc-->"), rows(printed, "hib-->"));
		return printed;
	}

	private static List<String> rows(final String printed, final String prefix) {
		return Arrays.stream(printed.split("\\R")).filter(l -> l.startsWith(prefix))
				.map(l -> l.substring(prefix.length())).sorted().collect(Collectors.toList());
	}

	private static long inserted(final String printed) {
		return rows(printed, "jdbc-->").stream().filter(r -> r.endsWith(" _***|***_")).count();
	}

	@Test
	public void everyJobRunsAndGgg2InsertsOneRow() throws Exception {
		final String first = run();
		final String second = run();
		assertEquals(inserted(first) + 1, inserted(second));
	}

}
