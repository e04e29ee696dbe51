/*
 * Extends the shared group-or-model record with two group-level operations: reaching the root
 * group, and looking up a property by name and type among those whose parent is this group.
 */
package com.selnolia.apps.visualModeler.bizobj;

import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.dataservices.NoDataFoundException;
import com.selnolia.api.dataservices.QueryHelper;
import com.selnolia.api.exception.ICCException;
import com.selnolia.apps.visualModeler.util.VMConstants;
import com.selnolia.bean.simple.PropertyBean;

import java.util.Arrays;

/**
 * A model group. The root model group, seeded with id -1, holds all others.
 */
public class BizModelGroup extends BizModelGroupsAndModels implements IBizModelGroup {

    public static final Long ROOT_ID = Long.valueOf(-1);

    public BizModelGroup() {
    }

    public BizModelGroup(Long id) throws ICCException {
        super(id);
    }

    /**
     * Reads the root group from the database on every call, whichever group this instance is.
     */
    public IBizModelGroup getRootModelGroup() throws ICCException {
        return new BizModelGroup(ROOT_ID);
    }

    public IBizProperty findProperty(String name, String type) throws ICCException {
        IDsQuery query = QueryHelper.newWhereClause("Name", QueryHelper.EQUALS, name);
        // The type text is converted to its index in PROPERTY_TYPE_TEXT; a text not in that array
        // gives -1, and the query then searches for Type -1.
        query = QueryHelper.addWhereClause(query, QueryHelper.AND, "Type", QueryHelper.EQUALS,
                Long.valueOf(Arrays.asList(VMConstants.PROPERTY_TYPE_TEXT).indexOf(type)));
        query = QueryHelper.addWhereClause(query, QueryHelper.AND, "ParentKey", QueryHelper.EQUALS, getId());
        PropertyBean property = new PropertyBean();
        try {
            property.restore(new DataContext(), query);
        } catch (NoDataFoundException e) {
            return null;
        }
        return new BizProperty(property);
    }
}
