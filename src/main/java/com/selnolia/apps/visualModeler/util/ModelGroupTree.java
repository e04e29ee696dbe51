package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.ModelLatestVersionListBean;

import java.util.ArrayList;

/**
 * The model groups and models of the model group tree.
 */
public final class ModelGroupTree {

    private ModelGroupTree() {
    }

    /**
     * The model groups and models in a model group, each a ModelLatestVersionBean with its latest
     * version and that version's root item, by model type and name.
     */
    public static ArrayList getLatestVersionsOfModelGroupsChildren(Long groupId) throws ICCException {
        ModelLatestVersionListBean list = new ModelLatestVersionListBean();
        list.addSort("ModelType", true);
        list.addSort("Name", true);
        list.restore(new DataContext(), QueryHelper.newWhereClause("ParentKey", QueryHelper.EQUALS, groupId));
        return new ArrayList(list.getBeans());
    }
}
