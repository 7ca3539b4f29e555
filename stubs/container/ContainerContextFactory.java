// Stand-in for JBoss AS 6's naming and EJB container: deploys the beans in this JVM and serves JNDI.
package container;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContext;

import org.jboss.ejb3.annotation.RemoteBinding;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * Named by jndi.properties. On first use it binds the DataSource, builds the persistence unit and
 * binds one instance of each class with a RemoteBinding under that name, its fields injected.
 */
public class ContainerContextFactory implements InitialContextFactory {

	private static final Map<String, Object> BINDINGS = new HashMap<>();

	private static Context context;

	@Override
	public Context getInitialContext(final Hashtable<?, ?> env) throws NamingException {
		synchronized (BINDINGS) {
			// Unlike JBoss, which serves naming per client context, this stub builds one context
			// shared by the whole JVM and deploys only on the first call.
			if (context == null) {
				// set first: building the unit comes back here to bind the SessionFactory
				context = (Context) Proxy.newProxyInstance(Context.class.getClassLoader(),
						new Class<?>[] { Context.class }, (p, m, a) -> call(m.getName(), a));
				try {
					deploy((String) env.get("datasource.url"));
				} catch (final Exception e) {
					final NamingException n = new NamingException("deployment failed");
					n.setRootCause(e);
					throw n;
				}
			}
			return context;
		}
	}

	private static Object call(final String method, final Object[] a) throws NamingException {
		switch (method) {
		case "lookup":
			final Object o = BINDINGS.get(a[0].toString());
			if (o == null) {
				throw new NameNotFoundException(a[0].toString());
			}
			return o;
		case "bind":
		case "rebind":
			BINDINGS.put(a[0].toString(), a[1]);
			return null;
		case "getNameParser":
			// Only lookup, bind, rebind, getNameParser and close are served; any other Context
			// method throws OperationNotSupportedException, which a full JNDI context would not.
			return (NameParser) CompositeName::new;
		case "close":
			return null;
		default:
			throw new OperationNotSupportedException(method);
		}
	}

	private static void deploy(final String url) throws Exception {
		final PGSimpleDataSource ds = new PGSimpleDataSource();
		ds.setUrl(url);
		BINDINGS.put("java:PostgresDS_jpa", ds);

		final EntityManagerFactory unit = Persistence.createEntityManagerFactory(null,
				Collections.singletonMap("javax.persistence.nonJtaDataSource", ds));

		// the deployment: every class compiled beside this one
		final Path root = Paths.get(ContainerContextFactory.class.getProtectionDomain().getCodeSource()
				.getLocation().toURI());
		final List<String> names;
		try (Stream<Path> files = Files.walk(root)) {
			names = files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class"))
					.map(f -> f.substring(0, f.length() - 6).replace(File.separatorChar, '.'))
					.collect(Collectors.toList());
		}
		for (final String name : names) {
			final Class<?> c = Class.forName(name);
			final RemoteBinding binding = c.getAnnotation(RemoteBinding.class);
			if (binding == null) {
				continue;
			}
			final Object bean = c.getDeclaredConstructor().newInstance();
			for (final Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				final Resource resource = f.getAnnotation(Resource.class);
				if (resource != null) {
					f.set(bean, context.lookup(resource.mappedName()));
				}
				if (f.isAnnotationPresent(PersistenceContext.class)) {
					// This stub injects a plain EntityManager from a non-JTA unit rather than the
					// transaction-scoped, container-managed one that JBoss injects.
					f.set(bean, unit.createEntityManager());
				}
			}
			// A lookup here returns this single bean instance itself, shared by every caller,
			// whereas JBoss binds a remote proxy.
			BINDINGS.put(binding.jndiBinding(), bean);
		}
	}

}
