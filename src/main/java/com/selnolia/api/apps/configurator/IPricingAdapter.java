package com.selnolia.api.apps.configurator;

import com.yantra.yfc.date.YTimestamp;

import java.util.ArrayList;

/**
 * Prices the configuration's lines: lines are added, then checked for entitlement and priced.
 */
public interface IPricingAdapter {

    public void addLineItem(String path, String itemId, int quantity, String UOM);

    public ArrayList<IPriceItem> checkPrices(YTimestamp configurationDate, boolean ignoreCustomerEntitlments);

    public int size();
}
