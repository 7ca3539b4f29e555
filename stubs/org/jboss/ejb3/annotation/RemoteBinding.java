// Stand-in for JBoss EJB3's RemoteBinding annotation (jboss-ejb3-ext-api 1.x, not resolvable by Maven).
package org.jboss.ejb3.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The JNDI name under which the container binds the bean for remote clients.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RemoteBinding {

	String jndiBinding();

}
