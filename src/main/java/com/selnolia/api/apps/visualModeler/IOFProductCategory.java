/*
 * A fulfillment-catalog category held as eight text fields, each with a getter and a setter. It
 * has no behaviour beyond reading and writing them.
 */
package com.selnolia.api.apps.visualModeler;

/**
 * A category of the fulfillment catalog.
 */
public interface IOFProductCategory {

    public String getCategoryDomainKey();

    public void setCategoryDomainKey(String categoryDomainKey);

    public String getCategoryID();

    public void setCategoryID(String categoryID);

    /**
     * Keys, ids and the path are plain strings here, so nothing at this level checks their format.
     */
    public String getCategoryKey();

    public void setCategoryKey(String categoryKey);

    public String getCategoryPath();

    public void setCategoryPath(String categoryPath);

    public String getDescription();

    public void setDescription(String description);

    public String getOrganizationCode();

    public void setOrganizationCode(String organizationCode);

    public String getParentCategoryKey();

    public void setParentCategoryKey(String parentCategoryKey);

    public String getShortDescription();

    public void setShortDescription(String shortDescription);
}
