/* Stand-in for the report server's API: only the members this project implements or calls. */
package jet.server.api;

import java.security.acl.Permission;

public final class Permissions {

    public static final Permission P_EXECUTE = new Named("execute");
    public static final Permission P_READ = new Named("read");
    public static final Permission P_VISIBLE = new Named("visible");
    public static final Permission P_WRITE = new Named("write");

    private Permissions() {
    }

    private static final class Named implements Permission {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
