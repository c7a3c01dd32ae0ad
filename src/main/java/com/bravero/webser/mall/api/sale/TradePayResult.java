/*
 * Holds what is shown after paying: a payStatus code, the payment amount, the receiver's name,
 * phone and address, a tip and customer service text. Each is set independently.
 */
package com.bravero.webser.mall.api.sale;

/**
 * Result of paying a trade as shown after payment. Payment in fen.
 */
public class TradePayResult {
    /**
     * Boxed Integer, null when unset; no mapping of codes to outcomes lives in this class.
     */
    private Integer payStatus;
    /**
     * A Long in fen, so 1999 means 19.99 in the main unit; divide by 100 only for display.
     */
    private Long payment;
    private String receiverName;
    private String receiverPhone;
    private String shipAddress;
    /**
     * tip and customerServiceInfo are free text passed through unchanged.
     */
    private String tip;
    private String customerServiceInfo;

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Long getPayment() {
        return payment;
    }

    public void setPayment(Long payment) {
        this.payment = payment;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(String shipAddress) {
        this.shipAddress = shipAddress;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCustomerServiceInfo() {
        return customerServiceInfo;
    }

    public void setCustomerServiceInfo(String customerServiceInfo) {
        this.customerServiceInfo = customerServiceInfo;
    }
}
