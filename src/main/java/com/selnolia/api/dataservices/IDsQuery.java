package com.selnolia.api.dataservices;

import java.util.List;

/**
 * A where clause over a table's columns, its values kept apart as parameters.
 */
public interface IDsQuery {

    String getWhereClause();

    List<Object> getParameters();
}
