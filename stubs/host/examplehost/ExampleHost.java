/*
 * The example host: stands in for the report servers and the ILM web application that load this
 * project's plug-ins. It creates the real classes and calls them as the hosts would, and prints what
 * it gets back. Run it with stubs/host.sh (README.md).
 */
package examplehost;

import java.security.acl.Permission;

import jet.server.api.Permissions;

import com.valmeto.ilm.jreport.security.ILMUserProvider;
import com.valmeto.ilm.jreport.security.VisualizationAuthenticationProvider;
import com.valmeto.ilm.jreport.security.VisualizationAuthorizationProvider;

public final class ExampleHost {

    static final String REALM = "defaultRealm";

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        String command = args.length > 0 ? args[0] : "";
        Repository.create();
        WebAppLoader.enter("visualization");
        switch (command) {
        case "login":
            VisualizationAuthenticationProvider authentication = new VisualizationAuthenticationProvider();
            print("isValidUser", authentication.isValidUser(REALM, args[1], args[2]));
            print("isAdminUser", authentication.isAdminUser(REALM, args[1]));
            break;
        case "permission":
            Permission permission = (Permission) Permissions.class.getField("P_" + args[3].toUpperCase()).get(null);
            print("isPermissionOk", new VisualizationAuthorizationProvider().isPermissionOk(REALM, args[1], args[2], 0,
                    permission));
            break;
        case "privilege":
            print("checkPrivilege", new VisualizationAuthorizationProvider().checkPrivilege(REALM, args[1], args[2]));
            break;
        case "userprops":
            print("getUserProperties", new ILMUserProvider().getUserProperties(REALM, args[1]));
            break;
        default:
            System.err.println("usage: bash stubs/host.sh login USER PASSWORD | permission USER RESOURCE PERMISSION"
                    + " | privilege USER PRIVILEGE | userprops USER");
            System.exit(2);
        }
    }

    static void print(String call, Object result) {
        System.out.println("=> " + call + ": " + result);
    }
}
