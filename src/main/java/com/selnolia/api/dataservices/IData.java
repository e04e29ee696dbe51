package com.selnolia.api.dataservices;

/**
 * A data bean: one record, or a list of records, of a table.
 */
public interface IData {
}
