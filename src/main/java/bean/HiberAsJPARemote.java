/*
 * Remote business interface of HiberAsJPA, which client0 looks up under remote/HiberAsJPA.
 */
package bean;

import javax.ejb.Remote;

@Remote
public interface HiberAsJPARemote {

	void ggg();
	void ggg2();

}
