/* Stand-in for the report server's remote admin API: an in-process server, no network; only the members this project calls. */
package jet.server.api.rmi.admin.cfg.logger;

public class RemoteConfigLogger {

    private final String name;
    private String traceLevel;

    public RemoteConfigLogger(String name, String traceLevel) {
        this.name = name;
        this.traceLevel = traceLevel;
    }

    public String getName() {
        return name;
    }

    public String getTraceLevel() {
        return traceLevel;
    }

    public void setTraceLevel(String traceLevel) {
        this.traceLevel = traceLevel;
    }
}
