package com.selnolia.reference.apps.visualModeler.beans;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModelGroup;
import com.selnolia.api.apps.visualModeler.IBizPropValue;
import com.selnolia.api.apps.visualModeler.IBizProperty;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;

/**
 * The UI properties ("UI: DISPLAY NAME", "UI: PRODUCT NAME", ...): string properties of the root
 * model group, made on first use, and their values on items.
 */
public class DisplayPropsBean {

    private IBizModelGroup m_rootModelGroup;

    /** The id of the "string" property of this name under the root model group, made if missing. */
    public Long getUIPropertyId(String name, boolean bLocalized, int type) throws ICCException {
        IBizModelGroup root = getRootModelGroup();
        IBizProperty uiProp = root.findProperty(name, "string");
        if (uiProp == null) {
            uiProp = (IBizProperty) OMWrapper.getObject(IBizProperty.class);
            uiProp.setName(name);
            uiProp.setParentId(root.getId());
            uiProp.setType(Long.valueOf(type));
            uiProp.setLocalizable(Boolean.valueOf(bLocalized));
            uiProp.create();
        }
        return uiProp.getId();
    }

    /** Writes the value, in the localized field when the property is localizable. */
    public void setUIPropValue(Long propId, Long itemId, String value) throws ICCException {
        IBizPropValue pv = getPropValRec(propId, itemId);
        Boolean localize = ((IBizProperty) OMWrapper.getObject(IBizProperty.class, propId)).getLocalizable();
        if (pv == null) {
            IBizItem i = (IBizItem) OMWrapper.getObject(IBizItem.class, itemId);
            pv = (IBizPropValue) OMWrapper.getObject(IBizPropValue.class);
            pv.setItemKey(itemId);
            pv.setVersionKey(i.getVersionId());
            pv.setPropertyKey(propId);
            pv.setLocalizable(localize);
        }
        if (localize.booleanValue()) {
            pv.setLocalizedValue(value);
        } else {
            pv.setValue(value);
        }
        pv.update();
    }

    /** Deletes the item's value of the property, if it has one. */
    public void removeUIPropValue(Long propId, Long itemId, String value) throws ICCException {
        IBizPropValue pv = getPropValRec(propId, itemId);
        if (pv != null) {
            pv.delete();
        }
    }

    /** The item's value of the property; "" when it has none. */
    public String getUIPropValue(Long propId, Long itemId) throws ICCException {
        IBizPropValue pv = getPropValRec(propId, itemId);
        String result = null;
        if (pv != null) {
            result = pv.getLocalizable().booleanValue() ? pv.getLocalizedValue() : pv.getValue();
        }
        return result == null ? "" : result;
    }

    private IBizPropValue getPropValRec(Long propId, Long itemId) throws ICCException {
        IBizPropValue pv = (IBizPropValue) OMWrapper.getObject(IBizPropValue.class);
        return (IBizPropValue) pv.findPropValue(itemId, propId);
    }

    private IBizModelGroup getRootModelGroup() throws ICCException {
        if (m_rootModelGroup == null) {
            m_rootModelGroup = (IBizModelGroup) OMWrapper.getObject(IBizModelGroup.class);
            m_rootModelGroup = m_rootModelGroup.getRootModelGroup();
        }
        return m_rootModelGroup;
    }
}
