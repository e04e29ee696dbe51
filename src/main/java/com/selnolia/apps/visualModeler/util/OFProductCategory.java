/*
 * Carries one catalog category as eight string fields, each starting null and changed only through
 * its setter. With only the default constructor, an instance starts empty and is filled field by
 * field.
 */
package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.visualModeler.IOFProductCategory;

/**
 * A category of the fulfillment catalog, as ConfiguratorAdapterUtil reads it.
 */
public class OFProductCategory implements IOFProductCategory {

    /**
     * No field is checked or converted, so keys and paths come back exactly as set, empty strings
     * included.
     */
    private String categoryDomainKey;
    private String categoryID;
    private String categoryKey;
    /**
     * The path is kept as one string; nothing here splits it into segments.
     */
    private String categoryPath;
    private String description;
    private String organizationCode;
    /**
     * Stored separately from categoryKey; nothing here relates the two or checks that they differ.
     */
    private String parentCategoryKey;
    private String shortDescription;

    public String getCategoryDomainKey() {
        return categoryDomainKey;
    }

    public void setCategoryDomainKey(String categoryDomainKey) {
        this.categoryDomainKey = categoryDomainKey;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    /**
     * Setters overwrite without merging; setting null clears the field.
     */
    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getParentCategoryKey() {
        return parentCategoryKey;
    }

    public void setParentCategoryKey(String parentCategoryKey) {
        this.parentCategoryKey = parentCategoryKey;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
}
