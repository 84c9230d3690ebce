/*
 * Stand-in for the carrier SDK's password change callback (a closed jar that no registry serves).
 */
package unnamed;

public interface ac {
	void onModifyPwdClick(String result);
}
