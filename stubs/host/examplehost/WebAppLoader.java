/*
 * Stand-in for a servlet container's web application class loader: it finds the resources of
 * stubs/webapp/NAME/WEB-INF/classes first, then asks the application class loader.
 */
package examplehost;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class WebAppLoader extends URLClassLoader {

    public WebAppLoader(String webapp) throws MalformedURLException {
        super(new URL[] { new File(Repository.WEBAPP, webapp + "/WEB-INF/classes/").toURI().toURL() },
                WebAppLoader.class.getClassLoader());
    }

    /** Makes the web application NAME the thread's context, as a servlet container does. */
    public static void enter(String webapp) throws MalformedURLException {
        Thread.currentThread().setContextClassLoader(new WebAppLoader(webapp));
    }

    /**
     * Classes stay parent-first; servlet containers load WEB-INF/classes first.
     */
    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}
