/* Stand-in for the report server's API: only the members this project implements or calls. */
package toolkit.db.queryoptimization;

import java.util.List;

public class QueryInfo {

    private final String userName;
    private final String queryString;
    private final List columnInfos;

    public QueryInfo(String userName, String queryString, List columnInfos) {
        this.userName = userName;
        this.queryString = queryString;
        this.columnInfos = columnInfos;
    }

    public String getUserName() {
        return userName;
    }

    public String getQueryString() {
        return queryString;
    }

    public List getColumnInfos() {
        return columnInfos;
    }
}
