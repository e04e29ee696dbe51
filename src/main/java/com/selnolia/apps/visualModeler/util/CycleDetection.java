package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.visualModeler.IBizModel;
import com.selnolia.api.apps.visualModeler.IPresItem;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Follows the subassembly references of a model's items (item types 5 to 7 with a subassembly
 * id) through the models they name. Each cycle found is one string of model names,
 * "A -> B -> A".
 */
public class CycleDetection {

    /** The cycles reachable from the model, or null when there is none. */
    public ArrayList detectCycle(IBizModel model) throws ICCException {
        ArrayList cycles = new ArrayList();
        visit(model, new ArrayList<Long>(), new ArrayList<String>(), new HashSet<Long>(), cycles);
        return cycles.isEmpty() ? null : cycles;
    }

    private void visit(IBizModel model, List<Long> path, List<String> names, Set<Long> done, ArrayList cycles)
            throws ICCException {
        path.add(model.getId());
        names.add(model.getName());
        for (Long ref : references(model.getRootItem(), new ArrayList<Long>())) {
            int i = path.indexOf(ref);
            if (i >= 0) {
                cycles.add(String.join(" -> ", names.subList(i, names.size())) + " -> " + names.get(i));
            } else if (!done.contains(ref)) {
                visit((IBizModel) OMWrapper.getObject(IBizModel.class, ref), path, names, done, cycles);
            }
        }
        done.add(path.remove(path.size() - 1));
        names.remove(names.size() - 1);
    }

    private List<Long> references(IPresItem item, List<Long> refs) throws ICCException {
        long type = item.getItemType();
        if (type >= VMConstants.ITEM_TYPE_SUBASSEMBLY && type <= VMConstants.ITEM_TYPE_OISA_REF
                && item.getSubassemblyId() != null && !refs.contains(item.getSubassemblyId())) {
            refs.add(item.getSubassemblyId());
        }
        for (Object child : item.getChildren()) {
            references((IPresItem) child, refs);
        }
        return refs;
    }
}
