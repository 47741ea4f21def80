/*
 * Stand-in for the report engine's com.fr.data.impl.EmbeddedTableData: an in-memory table of typed columns that
 * reads and writes itself as XML inside its owner's tag:
 *   <Column name="id" class="java.lang.String"/> ...
 *   <Row><V v="1"/><V/> ...</Row> ...       (a V without v holds null)
 * Values are read back as their column's class (String, Integer, Long, Double, Boolean; others as String).
 */
package com.fr.data.impl;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

public class EmbeddedTableData implements XMLable {
    private List<String> columnNames = new ArrayList<String>();
    private List<Class> columnClasses = new ArrayList<Class>();
    private List<List> rows = new ArrayList<List>();

    public void addColumn(String name, Class clazz) {
        columnNames.add(name);
        columnClasses.add(clazz);
    }

    public void addRow(List row) {
        rows.add(row);
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) {
        List values = rows.get(row);
        return column < 0 || column >= values.size() ? null : values.get(column);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            columnNames.clear();
            columnClasses.clear();
            rows.clear();
        }
        if (!reader.isChildNode()) {
            return;
        }
        if ("Column".equals(reader.getTagName())) {
            Class clazz = String.class;
            try {
                clazz = Class.forName(reader.getAttrAsString("class", "java.lang.String"));
            } catch (ClassNotFoundException e) {
                // kept as text
            }
            addColumn(reader.getAttrAsString("name", null), clazz);
        } else if ("Row".equals(reader.getTagName())) {
            final List row = new ArrayList();
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && "V".equals(reader.getTagName())) {
                        row.add(toValue(reader.getAttrAsString("v", null), row.size()));
                    }
                }
            });
            rows.add(row);
        }
    }

    private Object toValue(String text, int column) {
        Class clazz = column < columnClasses.size() ? columnClasses.get(column) : String.class;
        if (text == null) {
            return null;
        } else if (clazz == Integer.class) {
            return Integer.valueOf(text);
        } else if (clazz == Long.class) {
            return Long.valueOf(text);
        } else if (clazz == Double.class) {
            return Double.valueOf(text);
        } else if (clazz == Boolean.class) {
            return Boolean.valueOf(text);
        }
        return text;
    }

    public void writeXML(XMLPrintWriter writer) {
        for (int i = 0; i < columnNames.size(); i++) {
            writer.startTAG("Column");
            writer.attr("name", columnNames.get(i));
            writer.attr("class", columnClasses.get(i).getName());
            writer.end();
        }
        for (List row : rows) {
            writer.startTAG("Row");
            for (Object value : row) {
                writer.startTAG("V");
                if (value != null) {
                    writer.attr("v", value.toString());
                }
                writer.end();
            }
            writer.end();
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
