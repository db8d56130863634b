/* Stand-in for the report server's remote admin API: an in-process server, no network; only the members this project calls. */
package jet.server.api.rmi.admin;

import java.util.Map;

public class RemoteAdminService {

    private final Map<String, String> traceLevels;

    public RemoteAdminService(Map<String, String> traceLevels) {
        this.traceLevels = traceLevels;
    }

    public RemoteConfigService getConfigService() {
        return new RemoteConfigService(traceLevels);
    }
}
