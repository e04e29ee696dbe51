package com.selnolia.api.dataservices;

/**
 * The context a data bean is restored or persisted in: how many rows a query may answer
 * (-1, the default, for all of them).
 */
public class DataContext {

    private int maxResults = -1;

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public int getMaxResults() {
        return maxResults;
    }
}
