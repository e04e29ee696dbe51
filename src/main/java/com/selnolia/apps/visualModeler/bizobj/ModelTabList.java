/*
 * Loads every MODELTAB record of one model in a single query, ascending by sequence number, and
 * keeps each as a ModelTab that wraps the loaded bean.
 */
package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizModelTab;
import com.selnolia.api.apps.visualModeler.IBizModelTabList;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.DataListBean;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.ModelTabBean;

import java.util.ArrayList;

/**
 * The tabs of the model whose root item is given, in sequence order.
 */
public class ModelTabList extends ArrayList<IBizModelTab> implements IBizModelTabList {

    public ModelTabList(Long modelId) throws ICCException {
        DataListBean<ModelTabBean> list = new DataListBean<ModelTabBean>(ModelTabBean.class) {};
        list.addSort("SequenceNumber", true);
        // Tabs are linked to the model through ModelItemKey, so the id passed must be that key;
        // tab items are not read here but on first access through each ModelTab.
        list.restore(new DataContext(), QueryHelper.newWhereClause("ModelItemKey", QueryHelper.EQUALS, modelId));
        for (ModelTabBean b : list.getBeans()) {
            add(new ModelTab(b));
        }
    }
}
