// Stand-in for the report engine's com.fr.privilege.Authentication: credentials a request carries.
package com.fr.privilege;

public interface Authentication {

    /**
     * Whether these are the root manager's name and password.
     */
    boolean isRoot();
}
