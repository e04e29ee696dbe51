package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.appUtils.FormattingUtilities;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.IAccItems;
import com.selnolia.bean.simple.ItemsBean;

import javax.servlet.http.HttpServletRequest;

/**
 * The store of model items. It keeps no copy of model trees: every reader loads them from the
 * tables, so there is no cached copy to keep in step.
 */
public final class ModelRepository {

    private static final ModelRepository INSTANCE = new ModelRepository();

    private ModelRepository() {
    }

    public static ModelRepository getInstance() {
        return INSTANCE;
    }

    /** Called once a new item is created: create() has stored it already, so nothing is left to do. */
    public void insertModelItem(Long modelKey, IAccItems item) {
    }

    /**
     * Saves the item fields its form posts (NewName, NewDescription, SKU, ProductUOM, the start and
     * end day, month and year); a field not posted stays.
     */
    public void updateItem(HttpServletRequest request, Long itemId) throws ICCException {
        ItemsBean item = new ItemsBean();
        item.restore(new DataContext(), itemId);
        String[][] fields = {{"NewName", "ItemName"}, {"NewDescription", "ItemDescription"}, {"SKU", "SKU"}, {"ProductUOM", "ProductUOM"}};
        for (String[] field : fields) {
            if (request.getParameter(field[0]) != null) {
                item.set(field[1], request.getParameter(field[0]));
            }
        }
        for (String date : new String[] {"Start", "End"}) {
            if (request.getParameter(date + "Year") != null) {
                item.set(date + "Date", FormattingUtilities.getDate(request.getParameter(date + "Date"),
                        request.getParameter(date + "Month"), request.getParameter(date + "Year")));
            }
        }
        item.persist(new DataContext());
    }
}
