package com.selnolia.dcm.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The beans a message handler answers with.
 */
public class BizObjTable {

    private final List<Object> beans = new ArrayList<Object>();

    public void addBean(Object bean) {
        beans.add(bean);
    }

    /**
     * The first bean of this class, or null.
     */
    public Object getBean(Class type) {
        for (Object bean : beans) {
            if (type.isInstance(bean)) {
                return bean;
            }
        }
        return null;
    }
}
