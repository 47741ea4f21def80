// Stand-in for the report engine's com.fr.general.data.TableDataException: a table data could not be read.
package com.fr.general.data;

public class TableDataException extends Exception {

    public TableDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
