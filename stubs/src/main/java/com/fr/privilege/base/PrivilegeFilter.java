// Stand-in for the report engine's com.fr.privilege.base.PrivilegeFilter: how users are checked; ID 1 means platform
// user/password login.
package com.fr.privilege.base;

public class PrivilegeFilter {
    private int id;

    public PrivilegeFilter(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
