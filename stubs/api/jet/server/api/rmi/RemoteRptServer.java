/* Stand-in for the report server's remote admin API: an in-process server, no network; only the members this project calls. */
package jet.server.api.rmi;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

import jet.server.api.rmi.admin.RemoteAdminService;

public class RemoteRptServer {

    private final String address;
    /** The server's saved log configuration: trace level by logger name. */
    private final Map<String, String> traceLevels = new LinkedHashMap<String, String>();
    private boolean running = true;

    RemoteRptServer(String address) {
        this.address = address;
        traceLevels.put("Engine", "INFO");
        traceLevels.put("DHTML", "INFO");
    }

    public RemoteAdminService getAdminService() throws RemoteException {
        if (!running) {
            throw new RemoteException("The report server at " + address + " is shut down");
        }
        return new RemoteAdminService(traceLevels);
    }

    public void shutdown() throws RemoteException {
        running = false;
    }

    @Override
    public String toString() {
        return "Report server " + address + (running ? "" : " (shut down)");
    }
}
