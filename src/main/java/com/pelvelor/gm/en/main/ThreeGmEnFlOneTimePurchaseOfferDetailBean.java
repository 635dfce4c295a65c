package com.pelvelor.gm.en.main;

/**
 * A Google Play one-time product's offer as handed to the game by queryBillingFlow: its id and
 * price (formatted, in micros, and the currency code).
 */
public class ThreeGmEnFlOneTimePurchaseOfferDetailBean {

    private final String productId;
    private final String formattedPrice;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public ThreeGmEnFlOneTimePurchaseOfferDetailBean(String productId, String formattedPrice,
                                                     long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
