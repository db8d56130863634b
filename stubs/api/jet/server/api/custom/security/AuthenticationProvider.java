/* Stand-in for the report server's API: only the members this project implements or calls. */
package jet.server.api.custom.security;

public interface AuthenticationProvider {

    void addSecurityListener(SecurityListener listener);

    String changePassword(String realmName, String userName, String oldPassword, String newPassword, String str);

    boolean isAdminUser(String realmName, String userName);

    boolean isEnableEdit();

    boolean isValidUser(String realmName, String userName, String password);
}
