// Stand-in for the report engine's com.fr.privilege.PrivilegeManagerProvider: the root manager and the privilege filter.
package com.fr.privilege;

import com.fr.privilege.base.PrivilegeFilter;

public interface PrivilegeManagerProvider {

    String getRootManagerName();

    String getRootManagerPassword();

    PrivilegeFilter getPrivilegeFilter();

    int getPrivilegeFilterType();
}
