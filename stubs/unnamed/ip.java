/*
 * Stand-in for the carrier SDK's login callback (a closed jar that no registry serves).
 */
package unnamed;

public interface ip {
	void OnLoginClick(String result);
}
