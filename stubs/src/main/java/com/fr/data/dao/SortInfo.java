// Stand-in for the report engine's com.fr.data.dao.SortInfo: the fields to sort a list by, each ascending or not.
package com.fr.data.dao;

import java.util.ArrayList;
import java.util.List;

public class SortInfo {
    private List<String> fields = new ArrayList<String>();
    private List<Boolean> ascending = new ArrayList<Boolean>();

    public void addSortInfo(String field, boolean isAsc) {
        fields.add(field);
        ascending.add(Boolean.valueOf(isAsc));
    }

    List<String> getFields() {
        return fields;
    }

    boolean isAscending(int index) {
        return ascending.get(index).booleanValue();
    }
}
