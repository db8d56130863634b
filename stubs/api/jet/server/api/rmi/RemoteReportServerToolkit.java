/* Stand-in for the report server's remote admin API: an in-process server, no network; only the members this project calls. */
package jet.server.api.rmi;

import java.util.HashMap;
import java.util.Map;

public final class RemoteReportServerToolkit {

    /** The servers of this process, by host:port. */
    private static final Map<String, RemoteRptServer> SERVERS = new HashMap<String, RemoteRptServer>();

    private RemoteReportServerToolkit() {
    }

    public static synchronized RemoteRptServer getRemoteRptServer(String host, String port) {
        String address = host + ":" + port;
        RemoteRptServer server = SERVERS.get(address);
        if (server == null) {
            server = new RemoteRptServer(address);
            SERVERS.put(address, server);
        }
        return server;
    }
}
