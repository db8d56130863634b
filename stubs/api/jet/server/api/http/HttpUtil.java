/* Stand-in for the report server's remote admin API: an in-process server, no network; only the members this project calls. */
package jet.server.api.http;

import java.util.Properties;

import jet.server.api.rmi.RemoteReportServerToolkit;
import jet.server.api.rmi.RemoteRptServer;

public final class HttpUtil {

    private static Properties env = new Properties();

    private HttpUtil() {
    }

    public static void initEnv(Properties properties) {
        env = properties;
    }

    /** The server that jrs.remote.host and jrs.remote.rmiport name. */
    public static RemoteRptServer getHttpRptServer() {
        return RemoteReportServerToolkit.getRemoteRptServer(env.getProperty("jrs.remote.host"),
                env.getProperty("jrs.remote.rmiport"));
    }
}
