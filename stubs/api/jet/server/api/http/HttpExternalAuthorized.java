/* Stand-in for the report server's API: only the members this project implements or calls. */
package jet.server.api.http;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.UserSession;

public interface HttpExternalAuthorized {

    String getExternalAuthorizedUser(String realm, Object userInfo);

    boolean askInvalidate(UserSession session);

    void notifyLogout(UserSession session);

    boolean handleUnAuthenticatedRequest(HttpServletRequest req, HttpServletResponse res, String realmName,
            String externalAuthorizedUser) throws IOException;
}
