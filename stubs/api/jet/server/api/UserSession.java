/* Stand-in for the report server's API: only the members this project implements or calls. */
package jet.server.api;

public class UserSession {

    private final String userID;

    public UserSession(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
