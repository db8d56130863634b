package examplehost;

/** Rows that the tests add to the repository stand-in. */
public final class Fixtures {

    public static final String REALM = ExampleHost.REALM;

    private Fixtures() {
    }

    /** Adds a user holding the roles given by id. */
    public static void addUser(int id, String name, int... roleIds) throws Exception {
        // FULL_NAME is left unset; tests that need it update the row afterwards.
        Repository.update("INSERT INTO AM_USERS (USER_ID, USER_NAME) VALUES (?, ?)", id, name);
        for (int roleId : roleIds) {
            // One row per role id, so passing no ids gives a user with no roles.
            Repository.update("INSERT INTO AM_PRODUCT_USER_ROLES (USER_ID, ROLE_ID) VALUES (?, ?)", id, roleId);
        }
    }

    /** Grants a role a table, through an entity of its own. */
    public static void grantTable(int id, String tableName, int roleId) throws Exception {
        // MERGE, so the shared schema 1 is made only once however many tables are granted.
        Repository.update("MERGE INTO AM_META_SCHEMAS KEY (META_SCHEMA_ID) VALUES (1)");
        Repository.update("INSERT INTO AM_META_TABLES (META_TABLE_ID, META_SCHEMA_ID, META_TABLE_NAME) VALUES (?, 1, ?)",
                id, tableName);
        // The id is used as the table, entity and grant id, so each call needs an unused one.
        Repository.update("INSERT INTO XA_ENTITIES (ENTITY_ID) VALUES (?)", id);
        Repository.update("INSERT INTO XA_ENTITY_TABLES (ENTITY_ID, META_TABLE_ID) VALUES (?, ?)", id, id);
        Repository.update("INSERT INTO XA_ENTITY_ROLE (ENTITY_ID, ROLE_ID) VALUES (?, ?)", id, roleId);
    }

    /** Sets the REP_ID 0 value of a setting. */
    public static void setValue(String attrName, String value) throws Exception {
        // Only updates: a setting with no REP_ID 0 row stays unchanged, with no error.
        Repository.update("UPDATE AM_DATA_REP_ATTR_VALUES SET ATTR_VALUE = ? WHERE REP_ID = 0 AND ATTR_ID ="
                + " (SELECT ATTR_ID FROM AM_DATA_REP_ATTR WHERE ATTR_NAME = ?)", value, attrName);
    }
}
