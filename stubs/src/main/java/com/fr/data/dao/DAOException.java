// Stand-in for the report engine's com.fr.data.dao.DAOException: a failure of the object-table mapping layer.
package com.fr.data.dao;

import java.sql.SQLException;

public class DAOException extends SQLException {

    public DAOException(String message) {
        super(message);
    }

    public DAOException(String message, Throwable cause) {
        super(message, cause);
    }
}
