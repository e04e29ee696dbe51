/*
 * Hands out connections from a single H2 pool that is built lazily, and binds statement
 * parameters. The first getConnection creates the pool from the preference, runs the schema script
 * on one connection, and only then publishes the pool.
 */
package com.selnolia.api.dataservices;

import com.selnolia.api.exception.ICCException;
import com.selnolia.api.preferences.LegacyPreferences;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.h2.jdbcx.JdbcConnectionPool;
import org.h2.tools.RunScript;

/**
 * The embedded H2 database at the Database.URL preference. The schema (schema.sql) creates the
 * tables that are missing and merges the seed rows, once per start.
 */
public final class Database {

    private static JdbcConnectionPool pool;

    private Database() {
    }

    public static synchronized Connection getConnection() throws ICCException {
        try {
            if (pool == null) {
                JdbcConnectionPool p = JdbcConnectionPool.create(LegacyPreferences.getString("Database.URL"), "sa", "");
                try (Connection c = p.getConnection();
                     Reader schema = new InputStreamReader(Database.class.getResourceAsStream("/schema.sql"), StandardCharsets.UTF_8)) {
                    RunScript.execute(c, schema);
                }
                // The pool is assigned only after the script succeeds, so a failure leaves pool
                // null and the next call tries again. Any error, such as a missing script,
                // surfaces as ICCException.
                pool = p;
            }
            return pool.getConnection();
        } catch (Exception e) {
            throw new ICCException(e);
        }
    }

    static void bind(PreparedStatement ps, List<Object> values) throws SQLException {
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i);
            // JDBC parameter indexes start at 1. Any other java.util.Date, java.sql.Date included,
            // becomes a Timestamp with the same milliseconds.
            ps.setObject(i + 1, v instanceof java.util.Date && !(v instanceof java.sql.Timestamp)
                    ? new java.sql.Timestamp(((java.util.Date) v).getTime()) : v);
        }
    }
}
