/*
 * Loads every row a query matches as a new bean of the given class and keeps them in one list.
 * erase and persist pass straight to each bean in list order.
 */
package com.selnolia.api.dataservices;

import com.selnolia.api.exception.ICCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * The records of a table that a query finds, each as its data bean, in the order of addSort.
 */
public abstract class DataListBean<T extends DataBean> implements IData {

    private final Class<T> beanClass;
    private final List<T> beans = new ArrayList<T>();
    /**
     * Holds the text built by addSort. For example, addSort("Name", true) then addSort("Key",
     * false) give " ORDER BY Name ASC, Key DESC", and the sort applies from the next restore on.
     */
    private final StringBuilder order = new StringBuilder();

    protected DataListBean(Class<T> beanClass) {
        this.beanClass = beanClass;
    }

    public void addSort(String field, boolean ascending) {
        order.append(order.length() == 0 ? " ORDER BY " : ", ").append(field).append(ascending ? " ASC" : " DESC");
    }

    public void restore(DataContext dc, IDsQuery query) throws ICCException {
        beans.clear();
        T prototype = newBean();
        // The prototype only supplies the table name. Without any sort, rows are ordered by the
        // first column.
        String sql = "SELECT * FROM " + prototype.getTable() + " WHERE " + query.getWhereClause()
                + (order.length() == 0 ? " ORDER BY " + 1 : order);
        try (Connection c = Database.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            Database.bind(ps, query.getParameters());
            // A null context, or a limit of zero or less such as the default -1, fetches all rows.
            if (dc != null && dc.getMaxResults() > 0) {
                ps.setMaxRows(dc.getMaxResults());
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    T bean = newBean();
                    bean.load(rs);
                    beans.add(bean);
                }
            }
        } catch (SQLException e) {
            throw new ICCException(e);
        }
    }

    private T newBean() throws ICCException {
        try {
            // The bean class needs a no-argument constructor that can be reached here; otherwise
            // the reflection failure is rethrown as ICCException.
            return beanClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ICCException(e);
        }
    }

    public ListIterator getIterator() {
        return beans.listIterator();
    }

    public List<T> getBeans() {
        return beans;
    }

    public int size() {
        return beans.size();
    }

    public void add(T bean) {
        beans.add(bean);
    }

    public void erase() {
        for (T bean : beans) {
            bean.erase();
        }
    }

    public void persist(DataContext dc) throws ICCException {
        // A failure stops the loop, and the beans after the failing one are not persisted.
        for (T bean : beans) {
            bean.persist(dc);
        }
    }
}
