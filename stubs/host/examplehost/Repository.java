/*
 * Stand-in for the ILM repository: the H2 database that stubs/webapp/WEB-INF/amhome.properties names,
 * laid out by stubs/ilm-repository.sql.
 */
package examplehost;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.valmeto.ilm.jreport.security.StringEncryptor;

public final class Repository {

    static final File WEBAPP = new File("stubs/webapp");

    private Repository() {
    }

    public static DataSource dataSource() throws Exception {
        Properties amhome = new Properties();
        InputStream in = new FileInputStream(new File(WEBAPP, "WEB-INF/amhome.properties"));
        try {
            amhome.load(in);
        } finally {
            in.close();
        }
        return new DriverManagerDataSource(amhome.getProperty("amhome.connection.url"),
                amhome.getProperty("amhome.connection.username"),
                StringEncryptor.decrypt(amhome.getProperty("amhome.connection.password")));
    }

    /** Lays the repository out anew: its tables and settings, and no users. */
    public static void reset() throws Exception {
        update("DROP ALL OBJECTS");
        update("RUNSCRIPT FROM 'stubs/ilm-repository.sql'");
    }

    /** Lays the repository out where it has no tables yet. */
    public static void create() throws Exception {
        if (new JdbcTemplate(dataSource()).queryForObject(
                "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'AM_USERS'", Integer.class) == 0) {
            reset();
        }
    }

    public static int update(String sql, Object... args) throws Exception {
        return new JdbcTemplate(dataSource()).update(sql, args);
    }
}
