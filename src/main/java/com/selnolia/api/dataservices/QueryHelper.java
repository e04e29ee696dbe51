/*
 * Builds parameterized where clauses for the data beans. Each condition adds SQL text with ?
 * markers plus the matching values, and addWhereClause joins a copy of an earlier query to one new
 * condition.
 */
package com.selnolia.api.dataservices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds queries. Operator 3 is "equals" ("in" for a collection); conjunction 0 is "and", 1 "or".
 */
public final class QueryHelper {

    public static final int AND = 0;
    public static final int OR = 1;
    public static final int EQUALS = 3;

    private QueryHelper() {
    }

    public static IDsQuery newWhereClause(String field, int operator, Object value) {
        Query q = new Query();
        q.add(field, operator, value);
        return q;
    }

    public static IDsQuery addWhereClause(IDsQuery query, int conjunction, String field, int operator, Object value) {
        Query q = new Query();
        // The earlier clause is wrapped in parentheses, and any conjunction other than OR means
        // AND. For example, the result can be "(PartnerKey = ?) OR Name IN (?,?)" with parameters
        // [5, a, b].
        q.where.append('(').append(query.getWhereClause()).append(conjunction == OR ? ") OR " : ") AND ");
        q.parameters.addAll(query.getParameters());
        q.add(field, operator, value);
        return q;
    }

    private static final class Query implements IDsQuery {
        private final StringBuilder where = new StringBuilder();
        private final List<Object> parameters = new ArrayList<Object>();

        void add(String field, int operator, Object value) {
            // Only plain identifiers and EQUALS are accepted, because the field name goes into the
            // SQL text without binding.
            if (!field.matches("[A-Za-z_][A-Za-z0-9_]*") || operator != EQUALS) {
                throw new IllegalArgumentException("Unsupported query on " + field);
            }
            if (value instanceof Collection) {
                Collection<?> values = (Collection<?>) value;
                if (values.isEmpty()) {
                    where.append("1=0");
                    return;
                }
                where.append(field).append(" IN (");
                String separator = "";
                for (Object v : values) {
                    where.append(separator).append('?');
                    parameters.add(v);
                    separator = ",";
                }
                where.append(')');
            } else if (value == null) {
                where.append(field).append(" IS NULL");
            } else {
                where.append(field).append(" = ?");
                parameters.add(value);
            }
        }

        public String getWhereClause() {
            return where.toString();
        }

        public List<Object> getParameters() {
            return parameters;
        }
    }
}
