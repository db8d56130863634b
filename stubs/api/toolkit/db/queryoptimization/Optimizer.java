/* Stand-in for the report server's API: only the members this project implements or calls. */
package toolkit.db.queryoptimization;

import java.util.List;

public interface Optimizer {

    String getCancelMessage();

    List getColumnInfos();

    String getOptimizedSqlString();

    boolean shouldBeCanceled();
}
