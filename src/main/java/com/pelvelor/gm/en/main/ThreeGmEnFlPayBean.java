/*
 * Payment request data built through the nested PayBuilder and then read through getters. It has
 * no setters except for payMMoney and payMoid. The builder holds defaults: payMoney 0.0f,
 * payRoleLevel 0 and null strings. build copies ten of the builder's fields into a new bean.
 * PayBuilder has no methods for payMMoney or payMoid, so those two stay null after build until
 * setPayMMoney or setPayMoid is called on the bean. A caller that needs them must therefore build
 * first and then set them.
 */
package com.pelvelor.gm.en.main;

/**
 * 支付相关信息
 */
public class ThreeGmEnFlPayBean {
    /**
     * Stored as float. A builder call of payMoney(6.99f) keeps the nearest float value, not
     * exactly 6.99.
     */
    private float payMoney;
    private String payOrderId;
    private String payOrderName;
    private String payExt;
    private String payRoleId;
    private String payRoleName;
    /**
     * Stored as int, so 0 doubles as the value when payRoleLevel was never called on the builder.
     */
    private int payRoleLevel;
    private String payServerId;
    private String payServerName;
    private String payGoodsId;
    /**
     * String fields with no counterpart in PayBuilder, so they can only be set through
     * setPayMMoney and setPayMoid.
     */
    private String payMMoney;
    private String payMoid;

    public String getPayExt() {
        return payExt;
    }

    public String getPayGoodsId() {
        return payGoodsId;
    }

    public String getPayMMoney() {
        return payMMoney;
    }

    public String getPayMoid() {
        return payMoid;
    }

    /**
     * Together with setPayMoid, this is the only way to change a bean once it is built.
     */
    public void setPayMMoney(String payMMoney) {
        this.payMMoney = payMMoney;
    }

    public void setPayMoid(String payMoid) {
        this.payMoid = payMoid;
    }

    public float getPayMoney() {
        return payMoney;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayOrderName() {
        return payOrderName;
    }

    public String getPayRoleId() {
        return payRoleId;
    }

    public int getPayRoleLevel() {
        return payRoleLevel;
    }

    public String getPayRoleName() {
        return payRoleName;
    }

    public String getPayServerId() {
        return payServerId;
    }

    public String getPayServerName() {
        return payServerName;
    }

    /**
     * Every setter returns this, so calls chain. Any field not set keeps its default here: 0.0f, 0
     * or null.
     */
    public static class PayBuilder{
        private float payMoney = 0.0f;
        private String payOrderId = null;
        private String payOrderName = null;
        private String payExt = null;
        private String payRoleId = null;
        private String payRoleName = null;
        private int payRoleLevel = 0;
        private String payServerId = null;
        private String payServerName = null;
        private String payGoodsId = null;

        public PayBuilder payExt(String payExt) {
            this.payExt = payExt;
            return this;
        }

        public PayBuilder payGoodsId(String payGoodsId) {
            this.payGoodsId = payGoodsId;
            return this;
        }

        public PayBuilder payMoney(float payMoney) {
            this.payMoney = payMoney;
            return this;
        }

        public PayBuilder payOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
            return this;
        }

        public PayBuilder payOrderName(String payOrderName) {
            this.payOrderName = payOrderName;
            return this;
        }

        public PayBuilder payRoleId(String payRoleId) {
            this.payRoleId = payRoleId;
            return this;
        }

        public PayBuilder payRoleLevel(int payRoleLevel) {
            this.payRoleLevel = payRoleLevel;
            return this;
        }

        public PayBuilder payRoleName(String payRoleName) {
            this.payRoleName = payRoleName;
            return this;
        }

        public PayBuilder payServerId(String payServerId) {
            this.payServerId = payServerId;
            return this;
        }

        public PayBuilder payServerName(String payServerName) {
            this.payServerName = payServerName;
            return this;
        }

        /**
         * Each call makes a new bean from the current builder values. For example,
         * payMoney(30f).payRoleLevel(5).build() gives getPayMoney() 30.0, getPayRoleLevel() 5, and
         * null for the other strings, including getPayMMoney() and getPayMoid().
         */
        public ThreeGmEnFlPayBean build() {
            ThreeGmEnFlPayBean pBean = new ThreeGmEnFlPayBean();
            pBean.payMoney = payMoney;
            pBean.payOrderId = payOrderId;
            pBean.payOrderName = payOrderName;
            pBean.payExt = payExt;
            pBean.payRoleId = payRoleId;
            pBean.payRoleName = payRoleName;
            pBean.payRoleLevel = payRoleLevel;
            pBean.payServerId = payServerId;
            pBean.payServerName = payServerName;
            pBean.payGoodsId = payGoodsId;
            return pBean;
        }
    }
}
