/* Stand-in for the report server's API: only the members this project implements or calls. */
package jet.server.api.custom.security;

public interface SecurityListener {
}
