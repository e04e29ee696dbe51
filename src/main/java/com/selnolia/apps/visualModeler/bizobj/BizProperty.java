package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.PropertyBean;

/**
 * A property over its record of PROPERTY.
 */
public class BizProperty implements IBizProperty {

    private final PropertyBean bean;

    public BizProperty() {
        bean = new PropertyBean();
    }

    public BizProperty(Long id) throws ICCException {
        this();
        bean.restore(new DataContext(), id);
    }

    BizProperty(PropertyBean bean) {
        this.bean = bean;
    }

    public void create() throws ICCException {
        bean.persist(new DataContext());
    }

    public Long getId() {
        return bean.getPropertyKey();
    }

    public String getName() {
        return (String) bean.get("Name");
    }

    public Long getType() {
        return (Long) bean.get("Type");
    }

    public Boolean getLocalizable() {
        return (Boolean) bean.get("Localizable");
    }

    public void setName(String name) {
        bean.set("Name", name);
    }

    public void setParentId(Long parentId) {
        bean.set("ParentKey", parentId);
    }

    public void setType(Long type) {
        bean.set("Type", type);
    }

    public void setLocalizable(Boolean localizable) {
        bean.set("Localizable", localizable);
    }
}
