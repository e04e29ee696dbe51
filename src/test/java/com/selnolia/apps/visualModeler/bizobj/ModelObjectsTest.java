/*
 * Exercises the visual-modeler business objects through OMWrapper in one chained scenario. A model
 * sub-group is saved, and the test reads back the model and root item it produced. Two child items
 * are added under that root, and the test checks the values derived for the second one. A property
 * is then created on the root model group and given a value on that item. Each step uses ids
 * produced by the earlier steps, so their order matters.
 */
package com.selnolia.apps.visualModeler.bizobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizModelSubGroup;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.objmgr.OMWrapper;

import org.junit.Test;

public class ModelObjectsTest {

    @Test
    public void modelItemsAndPropertyValues() throws Exception {
        IBizModelSubGroup sub = (IBizModelSubGroup) OMWrapper.getObject(IBizModelSubGroup.class);
        sub.setParentKey(BizModelGroup.ROOT_ID);
        sub.setItemParentKey(-1L);
        sub.setModelType(1L);
        sub.setItemType(0L);
        sub.setModelName("ObjectsTestModel");
        sub.setVersionNo(1L);
        sub.update();
        // The model is looked up by the key the sub-group's update assigned, and its root item
        // must carry the item key the sub-group reported.
        IBizModel model = (IBizModel) OMWrapper.getObject(IBizModel.class, sub.getModelKey());
        IBizItem root = (IBizItem) model.getRootItem();
        assertEquals(sub.getItemKey(), root.getId());

        // Children are created as "B" then "A", and index 1 is expected to be "A" with sequence
        // number 2, so children keep creation order rather than name order.
        for (String name : new String[] {"B", "A"}) {
            IBizItem oc = (IBizItem) OMWrapper.getObject(IBizItem.class, name, null, 3L, root.getId(),
                    root.getVersionId(), "1", "2", "2020", "", null, null);
            oc.setSKU("SKU-" + name);
            oc.create();
        }
        IBizItem second = (IBizItem) root.getChildren().get(1);
        assertEquals("A", second.getItemName());
        assertEquals(Long.valueOf(2), second.getSequenceNumber());
        // The expected timestamp shows how the "1", "2", "2020" constructor arguments are read:
        // they give 2020-02-01.
        assertEquals(java.sql.Timestamp.valueOf("2020-02-01 00:00:00"), second.getStartDate());
        assertEquals(sub.getModelKey(), second.getRootModelKey());
        assertEquals(root.getId(), second.getModel().getItem().getId());
        // No create or update follows, yet a fresh lookup by id must see the new name, so the
        // setter is expected to store the value straight away.
        second.setProductName("Stored at once");
        assertEquals("Stored at once", ((IBizItem) OMWrapper.getObject(IBizItem.class, second.getId())).getProductName());

        IBizModelGroup group = ((IBizModelGroup) OMWrapper.getObject(IBizModelGroup.class)).getRootModelGroup();
        IBizProperty p = (IBizProperty) OMWrapper.getObject(IBizProperty.class);
        p.setName("ObjectsTestProperty");
        p.setParentId(group.getId());
        p.setType(1L);
        p.setLocalizable(false);
        p.create();
        // The lookup matches on type as well as name: the type-1 property answers to "string" and
        // not to "number".
        assertEquals(p.getId(), group.findProperty("ObjectsTestProperty", "string").getId());
        assertNull(group.findProperty("ObjectsTestProperty", "number"));

        IBizPropValue pv = (IBizPropValue) OMWrapper.getObject(IBizPropValue.class);
        // Before update nothing exists for this item and property pair, so the lookup answers null
        // rather than an empty value.
        assertNull(pv.findPropValue(second.getId(), p.getId()));
        pv.setItemKey(second.getId());
        pv.setPropertyKey(p.getId());
        pv.setValue("yes");
        pv.update();
        assertEquals("yes", pv.findPropValue(second.getId(), p.getId()).getValue());
    }
}
