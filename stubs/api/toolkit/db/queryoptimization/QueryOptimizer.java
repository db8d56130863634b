/* Stand-in for the report server's API: only the members this project implements or calls. */
package toolkit.db.queryoptimization;

public interface QueryOptimizer {

    Optimizer optimizeQuery(QueryInfo queryInfo);
}
