package com.selnolia.api.apps.configurator;

import java.math.BigDecimal;

/**
 * One priced line: its path in the configuration, SKU, unit of measure, quantity, entitlement and
 * prices (the price is for the whole quantity).
 */
public interface IPriceItem {

    public String getPath();

    public String getSKU();

    public String getUOM();

    public Double getQuantity();

    public boolean getIsEntitled();

    public void setIsEntitled(boolean isEntitled);

    public BigDecimal getPrice();

    public Double getUnit_Price();
}
