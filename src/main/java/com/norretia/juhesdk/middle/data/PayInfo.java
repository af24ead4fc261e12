/*
 * Three string fields with getters and setters. amount stays text, so any arithmetic on it needs
 * parsing first, e.g. new BigDecimal("6.5").
 */
package com.norretia.juhesdk.middle.data;

/**
 * What the game pays for. The amount is in yuan as a decimal string, e.g. "6.5".
 */
public class PayInfo {
    private String productId;
    private String productName;
    private String amount;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
