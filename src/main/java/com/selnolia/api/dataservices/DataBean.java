/*
 * Holds one table row in a case-insensitive map of column values and writes it back with plain
 * SQL. restore or load fills the map and marks the bean stored, set records a column as changed,
 * and erase only sets a flag. persist then picks one action from those flags: delete, insert, or
 * update of the changed columns.
 */
package com.selnolia.api.dataservices;

import com.selnolia.api.exception.ICCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * One record of a table, its fields named by their columns. restore reads it, persist inserts a
 * new record, updates the changed fields of a stored one, or deletes an erased one.
 */
public abstract class DataBean implements IData {

    private final String table;
    private final String keyColumn;
    /**
     * Case-insensitive keys let "PartnerKey" and "PARTNERKEY" find one entry. The same ordering
     * fixes the column order of inserts and updates.
     */
    private final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
    private final Set<String> changed = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * stored becomes true after load or insert and false after persisting an erased bean. erased
     * stays true from erase until the next load.
     */
    private boolean stored;
    private boolean erased;

    protected DataBean(String table, String keyColumn) {
        this.table = table;
        this.keyColumn = keyColumn;
    }

    String getTable() {
        return table;
    }

    public Object get(String column) {
        return values.get(column);
    }

    public void set(String column, Object value) {
        values.put(column, value);
        changed.add(column);
    }

    protected Long getLong(String column) {
        Object v = values.get(column);
        // The value must be a Number: Integer 7 and BigDecimal 7 both return Long 7, and any other
        // type throws ClassCastException.
        return v == null ? null : Long.valueOf(((Number) v).longValue());
    }

    protected String getString(String column) {
        Object v = values.get(column);
        return v == null ? null : v.toString();
    }

    protected java.util.Date getDate(String column) {
        return (java.util.Date) values.get(column);
    }

    public Long getKey() {
        return getLong(keyColumn);
    }

    public boolean isStored() {
        return stored;
    }

    public void restore(DataContext dc, Long key) throws ICCException {
        restore(dc, QueryHelper.newWhereClause(keyColumn, QueryHelper.EQUALS, key));
    }

    public void restore(DataContext dc, IDsQuery query) throws ICCException {
        // The query orders by key and returns at most one row, so when several records match, the
        // one with the lowest key is loaded.
        String sql = "SELECT * FROM " + table + " WHERE " + query.getWhereClause() + " ORDER BY " + keyColumn;
        try (Connection c = Database.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            Database.bind(ps, query.getParameters());
            ps.setMaxRows(1);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new NoDataFoundException("No " + table + " record for " + query.getParameters());
                }
                load(rs);
            }
        } catch (SQLException e) {
            throw new ICCException(e);
        }
    }

    void load(ResultSet rs) throws SQLException {
        // Clearing both maps first drops columns and changes left from an earlier record.
        values.clear();
        changed.clear();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            values.put(md.getColumnLabel(i), rs.getObject(i));
        }
        stored = true;
        erased = false;
    }

    public void erase() {
        erased = true;
    }

    public void persist(DataContext dc) throws ICCException {
        try (Connection c = Database.getConnection()) {
            if (erased) {
                if (stored) {
                    // An erased bean that was never stored issues no SQL. Either way it ends up
                    // not stored, and because erased stays set, later persists do nothing until a
                    // load.
                    execute(c, "DELETE FROM " + table + " WHERE " + keyColumn + " = ?", listOf(getKey()));
                }
                stored = false;
            } else if (!stored) {
                insert(c);
            } else if (!changed.isEmpty()) {
                StringBuilder sql = new StringBuilder("UPDATE " + table + " SET ");
                List<Object> params = new ArrayList<Object>();
                for (String column : changed) {
                    // Columns follow the set's alphabetical order, and the key goes last to match
                    // the final marker. For example, changed {Name, Code} gives "UPDATE T SET Code
                    // = ?, Name = ? WHERE Id = ?".
                    sql.append(params.isEmpty() ? "" : ", ").append(column).append(" = ?");
                    params.add(values.get(column));
                }
                params.add(getKey());
                execute(c, sql.append(" WHERE ").append(keyColumn).append(" = ?").toString(), params);
            }
            // This runs after every branch, so values set before an insert count as written, and
            // an unchanged stored bean issues no statement.
            changed.clear();
        } catch (SQLException e) {
            throw new ICCException(e);
        }
    }

    private void insert(Connection c) throws SQLException {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            // Null values are left out so that column defaults apply. With no values at all, the
            // DEFAULT VALUES form is used.
            if (e.getValue() != null) {
                columns.append(params.isEmpty() ? "" : ", ").append(e.getKey());
                marks.append(params.isEmpty() ? "?" : ", ?");
                params.add(e.getValue());
            }
        }
        String sql = params.isEmpty() ? "INSERT INTO " + table + " DEFAULT VALUES"
                : "INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")";
        // The generated key is requested under the upper-cased key column. It is copied in only
        // when the bean had no key, so a key the caller set is kept.
        try (PreparedStatement ps = c.prepareStatement(sql, new String[] {keyColumn.toUpperCase()})) {
            Database.bind(ps, params);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                if (getKey() == null && keys.next()) {
                    values.put(keyColumn, keys.getLong(1));
                }
            }
        }
        stored = true;
    }

    private static void execute(Connection c, String sql, List<Object> params) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            Database.bind(ps, params);
            ps.executeUpdate();
        }
    }

    private static List<Object> listOf(Object value) {
        List<Object> l = new ArrayList<Object>();
        l.add(value);
        return l;
    }
}
