/*
 * Remote business interface of jpa_testBean with the two calls that client0 makes.
 */
package jpa_tests;

import javax.ejb.Remote;

@Remote
public interface jpa_test {

	void aaa();
	void bbb();

}
