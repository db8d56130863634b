/* Stand-in for the report server's API: only the members this project implements or calls. */
package jet.server.api.custom.security.user;

import java.util.Iterator;
import java.util.Properties;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UserExistsException;

public interface UserProvider {

    boolean isEnableEdit();

    Iterator getAllUsers(String realmName) throws JRCustomerException;

    Properties getUserProperties(String realmName, String userName) throws NoSuchUserException, JRCustomerException;

    void addUser(String realmName, Properties userProps) throws UserExistsException, JRCustomerException;

    void removeUser(String realmName, String userName) throws NoSuchUserException, JRCustomerException;

    void setUser(String realmName, Properties userProps) throws NoSuchUserException, JRCustomerException;
}
