/*
 * A plain mutable holder. Each field has one getter and one setter, and nothing checks or derives
 * a value, so price and unit price are only what a caller sets.
 */
package com.selnolia.apps.configurator.util;

import com.selnolia.api.apps.configurator.IPriceItem;

import java.math.BigDecimal;

/**
 * A line to price, and its result: the price for the whole quantity and the unit price stay null
 * until it is priced.
 */
public class PriceItem implements IPriceItem {

    private String path;
    private String sku;
    private String uom;
    /**
     * Boxed, so it stays null until it is set; a caller that unboxes it must check for null first.
     */
    private Double quantity;
    /**
     * False until it is set.
     */
    private boolean isEntitled;
    /**
     * The whole-quantity price is a BigDecimal while the unit price below is a Double, and nothing
     * in this class keeps the two consistent.
     */
    private BigDecimal price;
    private Double unitPrice;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSKU() {
        return sku;
    }

    public void setSKU(String sku) {
        this.sku = sku;
    }

    public String getUOM() {
        return uom;
    }

    public void setUOM(String uom) {
        this.uom = uom;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public boolean getIsEntitled() {
        return isEntitled;
    }

    public void setIsEntitled(boolean isEntitled) {
        this.isEntitled = isEntitled;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Double getUnit_Price() {
        return unitPrice;
    }

    public void setUnit_Price(Double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
