/* Stand-in for the report server's API: only the members this project implements or calls. */
package jet.server.api.custom.security;

import java.security.acl.Permission;

public interface AuthorizationProvider {

    boolean isPermissionOk(String realmName, String userName, String resourcePath, int versionNumber, Permission permission);

    boolean checkPrivilege(String realmName, String userName, String privilege);
}
