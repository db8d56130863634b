/*
 * Stand-in for java.security.acl.Permission, which the report server's API uses and which is gone
 * from the JDK since 14. Compiled apart and patched into java.base (see README.md).
 */
package java.security.acl;

public interface Permission {

    boolean equals(Object another);

    String toString();
}
