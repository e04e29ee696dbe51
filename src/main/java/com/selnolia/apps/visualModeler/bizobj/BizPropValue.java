/*
 * Reads and writes one PROPERTYVALUE record, and can look up the value that a given item holds for
 * a given property. Setters change only the in-memory bean; update or delete writes the change
 * through a new DataContext.
 */
package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IPresPropValue;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.dataservices.NoDataFoundException;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.PropertyValueBean;

/**
 * A property value over its record of PROPERTYVALUE.
 */
public class BizPropValue implements IBizPropValue {

    /**
     * Not final, because setPropertyValueBean may swap in another bean.
     */
    private PropertyValueBean bean = new PropertyValueBean();

    public BizPropValue() {
    }

    public BizPropValue(Long id) throws ICCException {
        bean.restore(new DataContext(), id);
    }

    public IPresPropValue findPropValue(Long itemId, Long propertyId) throws ICCException {
        // Queries on item key and property key together and restores the match into a new
        // instance, leaving this one untouched; when nothing matches, the result is null.
        IDsQuery query = QueryHelper.newWhereClause("ItemKey", QueryHelper.EQUALS, itemId);
        query = QueryHelper.addWhereClause(query, QueryHelper.AND, "PropertyKey", QueryHelper.EQUALS, propertyId);
        BizPropValue value = new BizPropValue();
        try {
            value.bean.restore(new DataContext(), query);
        } catch (NoDataFoundException e) {
            return null;
        }
        return value;
    }

    public Long getId() {
        return bean.getKey();
    }

    public Boolean getLocalizable() {
        // These getters cast raw bean values, so a column that holds another type throws
        // ClassCastException.
        return (Boolean) bean.get("Localizable");
    }

    public String getValue() {
        return (String) bean.get("Val");
    }

    public String getLocalizedValue() {
        return (String) bean.get("LocalizedValue");
    }

    public void setItemKey(Long itemKey) {
        bean.setItemKey(itemKey);
    }

    public void setVersionKey(Long versionKey) {
        bean.setVersionKey(versionKey);
    }

    public void setPropertyKey(Long propertyKey) {
        bean.setPropertyKey(propertyKey);
    }

    public void setLocalizable(Boolean localizable) {
        bean.setLocalizable(localizable);
    }

    public void setValue(String value) {
        bean.setValue(value);
    }

    public void setLocalizedValue(String value) {
        bean.set("LocalizedValue", value);
    }

    /** Makes this the value that the bean holds. */
    public void setPropertyValueBean(PropertyValueBean bean) {
        this.bean = bean;
    }

    public String getVal() {
        return getValue();
    }

    public void update() throws ICCException {
        bean.persist(new DataContext());
    }

    /** The name of the property this is a value of. */
    public String getPropertyName() throws ICCException {
        // Loads the property record from its key on every call, so each call reads the database.
        return new BizProperty((Long) bean.get("PropertyKey")).getName();
    }

    public void delete() throws ICCException {
        // Deletion takes two steps, erase and then persist, the same pattern that ModelTab and
        // ModelTabItem use for removal.
        bean.erase();
        bean.persist(new DataContext());
    }
}
