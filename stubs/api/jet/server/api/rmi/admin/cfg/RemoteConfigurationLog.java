/* Stand-in for the report server's remote admin API: an in-process server, no network; only the members this project calls. */
package jet.server.api.rmi.admin.cfg;

import java.util.Map;
import java.util.Vector;

import jet.server.api.rmi.admin.cfg.logger.RemoteConfigLogger;

public class RemoteConfigurationLog {

    private final Map<String, String> saved;
    private final Vector<RemoteConfigLogger> loggers = new Vector<RemoteConfigLogger>();

    public RemoteConfigurationLog(Map<String, String> saved) {
        this.saved = saved;
    }

    /** Reads the server's saved loggers. */
    public void load() {
        loggers.clear();
        for (Map.Entry<String, String> e : saved.entrySet()) {
            loggers.add(new RemoteConfigLogger(e.getKey(), e.getValue()));
        }
    }

    public Vector getLoggers() {
        return loggers;
    }

    /** Saves the loggers' levels on the server. */
    public boolean update() {
        for (RemoteConfigLogger logger : loggers) {
            saved.put(logger.getName(), logger.getTraceLevel());
        }
        return true;
    }
}
