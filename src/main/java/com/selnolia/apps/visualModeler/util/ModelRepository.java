package com.selnolia.apps.visualModeler.util;

import com.selnolia.bean.simple.IAccItems;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
}
