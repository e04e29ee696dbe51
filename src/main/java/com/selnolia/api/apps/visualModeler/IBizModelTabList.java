package com.selnolia.api.apps.visualModeler;

import java.util.List;

/**
 * The tabs of a model, in sequence order.
 */
public interface IBizModelTabList extends List<IBizModelTab> {
}
