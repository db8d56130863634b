/* Stand-in for the report server's remote admin API: an in-process server, no network; only the members this project calls. */
package jet.server.api.rmi.admin;

import java.util.Map;

import jet.server.api.rmi.admin.cfg.RemoteConfigurationLog;

public class RemoteConfigService {

    private final Map<String, String> traceLevels;

    RemoteConfigService(Map<String, String> traceLevels) {
        this.traceLevels = traceLevels;
    }

    public RemoteConfigurationLog getConfigurationLog() {
        return new RemoteConfigurationLog(traceLevels);
    }
}
