// Stand-in for the report engine's com.fr.general.data.DataModel: the rows a table data gives.
package com.fr.general.data;

public interface DataModel {

    int getRowCount() throws TableDataException;

    Object getValueAt(int row, int column) throws TableDataException;
}
