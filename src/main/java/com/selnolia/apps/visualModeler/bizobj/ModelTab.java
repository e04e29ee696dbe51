/*
 * Holds one MODELTAB record and gathers its items lazily, reading them from MODELTABITEM in
 * sequence order the first time they are requested. Items added through addModelTabItem exist only
 * in that list until update persists the tab and then stores each item under the tab's key. remove
 * erases every item before it erases the tab.
 */
package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizModelTab;
import com.selnolia.api.apps.visualModeler.IBizModelTabItem;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.DataListBean;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.ModelTabBean;
import com.selnolia.bean.simple.ModelTabItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of a model over its MODELTAB record, with its items in sequence.
 */
public class ModelTab implements IBizModelTab {

    private final ModelTabBean bean;
    /**
     * Null until first requested; once built, it is the working list that additions and update
     * share.
     */
    private List<ModelTabItem> items;

    public ModelTab() {
        this(new ModelTabBean());
    }

    public ModelTab(Long id) throws ICCException {
        this();
        bean.restore(new DataContext(), id);
    }

    ModelTab(ModelTabBean bean) {
        this.bean = bean;
    }

    public Long getId() {
        return bean.getKey();
    }

    public String getTabName() {
        return bean.getTabName();
    }

    public String getTabGuidingText() {
        return bean.getTabGuidingText();
    }

    public Long getSequenceNumber() {
        return bean.getSequenceNumber();
    }

    public void setTabName(String tabName) {
        bean.set("TabName", tabName);
    }

    public void setTabGuidingText(String guidingText) {
        bean.set("TabGuidingText", guidingText);
    }

    public void setModelId(Long modelId) {
        bean.set("ModelItemKey", modelId);
    }

    public void setSequenceNumber(Long sequenceNumber) {
        bean.set("SequenceNumber", sequenceNumber);
    }

    public List<ModelTabItem> getModelTabItems() throws ICCException {
        if (items == null) {
            items = new ArrayList<ModelTabItem>();
            // A tab that was never stored has no key to query by, so it starts with an empty list.
            if (bean.isStored()) {
                DataListBean<ModelTabItemBean> list = new DataListBean<ModelTabItemBean>(ModelTabItemBean.class) {};
                // Ascending sequence numbers keep the list, and so index access, in tab order.
                list.addSort("SequenceNumber", true);
                list.restore(new DataContext(), QueryHelper.newWhereClause("ModelTabKey", QueryHelper.EQUALS, getId()));
                for (ModelTabItemBean b : list.getBeans()) {
                    items.add(new ModelTabItem(b));
                }
            }
        }
        return items;
    }

    public void addModelTabItem(IBizModelTabItem item) throws ICCException {
        // Because of the cast, only ModelTabItem instances can be added; any other
        // IBizModelTabItem throws ClassCastException.
        getModelTabItems().add((ModelTabItem) item);
    }

    public int getModelTabItemsCount() throws ICCException {
        return getModelTabItems().size();
    }

    public IBizModelTabItem getModelTabItem(int index) throws ICCException {
        return getModelTabItems().get(index);
    }

    public void create() throws ICCException {
        update();
    }

    public void update() throws ICCException {
        bean.persist(new DataContext());
        // The tab is persisted first so that getId yields the key each item is stored under; if
        // the list was never read, it is loaded here, so stored items are persisted again.
        for (ModelTabItem item : getModelTabItems()) {
            item.store(getId());
        }
    }

    public void remove() throws ICCException {
        // Items are erased before the tab, so no item record is left pointing at a removed tab.
        for (ModelTabItem item : getModelTabItems()) {
            item.remove();
        }
        bean.erase();
        bean.persist(new DataContext());
    }
}
