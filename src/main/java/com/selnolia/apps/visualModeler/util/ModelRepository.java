package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.appUtils.FormattingUtilities;
import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.exception.ICCException;
import com.selnolia.bean.simple.IAccItems;
import com.selnolia.bean.simple.ItemsBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The cache of model trees: the items of each cached model, by model key.
 */
public final class ModelRepository {

    private static final ModelRepository INSTANCE = new ModelRepository();

    private final Map<Long, List<IAccItems>> models = new ConcurrentHashMap<Long, List<IAccItems>>();

    private ModelRepository() {
    }

    public static ModelRepository getInstance() {
        return INSTANCE;
    }

    /** Adds a new item to its model's tree when that model is cached. */
    public void insertModelItem(Long modelKey, IAccItems item) {
        List<IAccItems> items = models.get(modelKey);
        if (items != null) {
            items.add(item);
        }
    }

    /**
     * Saves the item fields its form posts (NewName, NewDescription, SKU, ProductUOM, the start and
     * end day, month and year); a field not posted stays. A cached copy of the item is replaced.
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
        for (List<IAccItems> items : models.values()) {
            for (int i = 0; i < items.size(); i++) {
                if (itemId.equals(items.get(i).getItemKey())) {
                    items.set(i, item);
                }
            }
        }
    }
}
