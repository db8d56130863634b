/*
 * The example host: stands in for the report servers and the ILM web application that load this
 * project's plug-ins. It creates the real classes and calls them as the hosts would, and prints what
 * it gets back. Run it with stubs/host.sh (README.md).
 */
package examplehost;

import java.security.acl.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jet.server.api.Permissions;
import jet.server.api.UserSession;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLog;
import jet.server.api.rmi.admin.cfg.logger.RemoteConfigLogger;
import toolkit.db.queryoptimization.Optimizer;
import toolkit.db.queryoptimization.QueryInfo;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.jaspersoft.jasperserver.api.logging.audit.domain.AuditEvent;
import com.jaspersoft.jasperserver.api.logging.context.LoggableEvent;
import com.valmeto.ilm.audit.services.impl.ILMAuditServiceImpl;
import com.valmeto.ilm.jreport.security.ILMParamConstants;
import com.valmeto.ilm.jreport.security.ILMUserProvider;
import com.valmeto.ilm.jreport.security.VisualizationAuthenticationProvider;
import com.valmeto.ilm.jreport.security.VisualizationAuthorizationProvider;
import com.valmeto.ilm.jreport.security.VisualizationHttpExternalAuthorized;
import com.valmeto.ilm.jreport.utils.VisualizationUtil;
import com.valmeto.ilm.visualization.dao.VisualizationDAO;
import com.valmeto.ilm.visualization.dao.impl.DataVisualizationQueryOptimizer;
import com.valmeto.ilm.visualization.dao.impl.VisualizationDAOImpl;

/**
 * Runs one host call named by the first argument against the real plug-in classes and prints each
 * result as "=> call: result". Every run first makes sure the H2 repository exists, then installs
 * a web application class loader as the thread's context. Only the "audit" command runs in the
 * "jasper" web application; every other command runs in "visualization". The "loglevel" and
 * "settings" commands reach the report server and the repository through VisualizationUtil and
 * VisualizationDAOImpl, and the stub server is shut down at the end of "loglevel".
 */
public final class ExampleHost {

    static final String REALM = "defaultRealm";

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        // With no arguments the command is empty and falls to the default branch, which prints the
        // usage and exits with status 2.
        String command = args.length > 0 ? args[0] : "";
        // Builds the tables only when AM_USERS is absent, so users added by earlier runs survive.
        Repository.create();
        // Must come before any plug-in call so that resources found through the context class
        // loader come from stubs/webapp/jasper or stubs/webapp/visualization before the class
        // path.
        WebAppLoader.enter("audit".equals(command) ? "jasper" : "visualization");
        switch (command) {
        case "login":
            VisualizationAuthenticationProvider authentication = new VisualizationAuthenticationProvider();
            print("isValidUser", authentication.isValidUser(REALM, args[1], args[2]));
            print("isAdminUser", authentication.isAdminUser(REALM, args[1]));
            break;
        case "permission":
            // The permission name picks a static field by reflection: "read" becomes P_READ, read
            // with get(null). A name with no such field throws NoSuchFieldException.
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
        case "sso":
            sso(args);
            break;
        case "logout":
            UserSession session = new UserSession(args[1]);
            VisualizationHttpExternalAuthorized logout = new VisualizationHttpExternalAuthorized();
            // askInvalidate is asked first, then notifyLogout runs on the same session object.
            print("askInvalidate", logout.askInvalidate(session));
            logout.notifyLogout(session);
            print("notifyLogout", "returned");
            break;
        case "query":
            // The query is wrapped with the user name and an empty column list, and either the
            // cancel message or the rewritten SQL is printed.
            Optimizer optimizer = new DataVisualizationQueryOptimizer().optimizeQuery(
                    new QueryInfo(args[1], args[2], Collections.emptyList()));
            if (optimizer.shouldBeCanceled()) {
                print("cancel", optimizer.getCancelMessage());
            } else {
                print("run", optimizer.getOptimizedSqlString());
            }
            break;
        case "audit":
            List<LoggableEvent> events = new ArrayList<LoggableEvent>();
            for (int i = 1; i < args.length; i++) {
                // The limit -1 keeps trailing empty fields, so "u,login,," still yields four
                // entries. An event with fewer than four fields throws
                // ArrayIndexOutOfBoundsException.
                String[] event = args[i].split(",", -1);
                // The fields go to AuditEvent as user, event type, resource type, request type,
                // which is the usage order with the last two swapped.
                events.add(new AuditEvent(event[0], new Date(), event[1], event[3], event[2]));
            }
            new ILMAuditServiceImpl().saveEvents(events);
            print("saveEvents", "handed over " + events.size() + " events");
            break;
        case "installed":
            print("visualizationInstalled", VisualizationUtil.visualizationInstalled());
            break;
        case "loglevel":
            Logger ilmLogger = Logger.getLogger("ILM");
            // Level.toLevel turns an unrecognised name into DEBUG rather than failing.
            ilmLogger.setLevel(Level.toLevel(args[1]));
            VisualizationUtil.updateLogSettings(ilmLogger);
            // Reads the server's levels before the shutdown below, because the stub server refuses
            // getAdminService with a RemoteException once shut down.
            for (Map.Entry<String, String> level : reportServerTraceLevels().entrySet()) {
                print(level.getKey(), level.getValue());
            }
            VisualizationUtil.shutDownReportServer();
            // After shutdown the stub server prints as "Report server ADDRESS (shut down)".
            print("shutDownReportServer", VisualizationUtil.getReportServer());
            break;
        case "settings":
            VisualizationDAOImpl visualizationDAO = new VisualizationDAOImpl();
            visualizationDAO.setDataSource(Repository.dataSource());
            // Reads the report-server user and key settings from the repository that
            // Repository.create laid out.
            print("getJreportUser", visualizationDAO.getJreportUser(VisualizationDAO.JREPORT_USER_ATTR));
            print("getJreportKey", visualizationDAO.getJreportKey(VisualizationDAO.JREPORT_KEY_ATTR));
            break;
        default:
            System.err.println("usage: bash stubs/host.sh login USER PASSWORD | permission USER RESOURCE PERMISSION"
                    + " | privilege USER PRIVILEGE | userprops USER | sso ID [JRS_CMD] | logout USER"
                    + " | query USER SQL | audit USER,EVENT_TYPE,REQUEST_TYPE,RESOURCE_TYPE... | installed"
                    + " | loglevel LEVEL | settings");
            System.exit(2);
        }
    }

    /** The report server's single sign-on: the request's user, or the hook answers the request itself. */
    private static void sso(String[] args) throws Exception {
        // Builds a request carrying the ILM id and, if given, a jrs.cmd parameter, which the hook
        // reads in place of a browser request.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter(ILMParamConstants.ID, args[1]);
        if (args.length > 2) {
            request.setParameter("jrs.cmd", args[2]);
        }
        VisualizationHttpExternalAuthorized sso = new VisualizationHttpExternalAuthorized();
        String user = sso.getExternalAuthorizedUser(REALM, (Object) request);
        print("getExternalAuthorizedUser", user);
        print("j_username", request.getAttribute(ILMParamConstants.USERNAME));
        // If the hook set no role attribute, Arrays.toString of null prints "null".
        print("jasper_role", Arrays.toString((String[]) request.getAttribute(ILMParamConstants.ILM_ROLE)));
        // The response path runs when no user comes back or when the password the hook left on the
        // request does not validate for that user. Its body is printed before the result flag.
        if (user == null || !new VisualizationAuthenticationProvider().isValidUser(REALM, user,
                (String) request.getAttribute(ILMParamConstants.PASSWORD))) {
            MockHttpServletResponse response = new MockHttpServletResponse();
            boolean result = sso.handleUnAuthenticatedRequest(request, response, REALM, user);
            System.out.print(response.getContentAsString());
            print("handleUnAuthenticatedRequest", result);
        }
    }

    /** The trace levels that the report server holds, by logger name. */
    public static Map<String, String> reportServerTraceLevels() throws Exception {
        RemoteConfigurationLog configurationLog = VisualizationUtil.getReportServer().getAdminService()
                .getConfigService().getConfigurationLog();
        // load() must come first: in the stub the logger list is empty until it copies the
        // server's saved levels.
        configurationLog.load();
        Map<String, String> levels = new LinkedHashMap<String, String>();
        // getLoggers returns a raw Vector, so each element is cast. The LinkedHashMap keeps the
        // server's logger order, which is Engine then DHTML in the stub.
        for (Object logger : configurationLog.getLoggers()) {
            levels.put(((RemoteConfigLogger) logger).getName(), ((RemoteConfigLogger) logger).getTraceLevel());
        }
        return levels;
    }

    static void print(String call, Object result) {
        System.out.println("=> " + call + ": " + result);
    }
}
