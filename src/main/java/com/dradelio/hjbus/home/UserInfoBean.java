/*
 * Parsed wrapper for a response made of a result code, a message and a nested data object of
 * twenty fields, mostly strings. No field is validated; missing strings stay null, while the
 * numeric balance and unread count default to 0. Four DataBean setters return this for chaining
 * and the rest return void, so a chain cannot include the void ones.
 */
package com.dradelio.hjbus.home;

public class UserInfoBean {

    /**
     * Kept as a String, so callers must compare it with equals, not as a number.
     */
    private String resultCode;
    private String message;
    /**
     * Null when the response carries no data object, so check it before reading DataBean fields.
     */
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored object itself, so changes made through it alter this bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a JSON parser can build it without an enclosing UserInfoBean.
     */
    public static class DataBean {

        private String buName;
        /**
         * Kept as Strings, so any numeric use of these values needs explicit parsing.
         */
        private String dqNum;
        private String sdNum;
        private String psNum;
        /**
         * The only floating-point field; a missing value reads as 0.0, indistinguishable from a
         * real zero balance.
         */
        private double balance;
        private String txUrl;
        private String phoneNumber;
        private String cityCode;
        /**
         * Primitive int, so an absent value reads as 0 rather than null.
         */
        private int noRdMessNum;
        private String kfPhone;
        private String jmPhone;
        private String userProtocol;
        private String czProtocol;
        private String logoutProtocol;
        private String privateProtocol;
        /**
         * A String, not a boolean, so its value has to be compared as text.
         */
        private String isSetPayPwd;
        private String cashDesc;
        private String bankInfo;
        private String ckAppVer;
        private String ykfUrl;

        public String getYkfUrl() {
            return ykfUrl;
        }

        /**
         * This setter and those for cashDesc, bankInfo and ckAppVer return this; every other
         * DataBean setter returns void.
         */
        public DataBean setYkfUrl(String ykfUrl) {
            this.ykfUrl = ykfUrl;
            return this;
        }

        public String getCashDesc() {
            return cashDesc;
        }

        public DataBean setCashDesc(String cashDesc) {
            this.cashDesc = cashDesc;
            return this;
        }

        public String getBankInfo() {
            return bankInfo;
        }

        public DataBean setBankInfo(String bankInfo) {
            this.bankInfo = bankInfo;
            return this;
        }

        public String getCkAppVer() {
            return ckAppVer;
        }

        public DataBean setCkAppVer(String ckAppVer) {
            this.ckAppVer = ckAppVer;
            return this;
        }

        public String getBuName() {
            return buName;
        }

        public void setBuName(String buName) {
            this.buName = buName;
        }

        public String getDqNum() {
            return dqNum;
        }

        public void setDqNum(String dqNum) {
            this.dqNum = dqNum;
        }

        public String getSdNum() {
            return sdNum;
        }

        public void setSdNum(String sdNum) {
            this.sdNum = sdNum;
        }

        public String getPsNum() {
            return psNum;
        }

        public void setPsNum(String psNum) {
            this.psNum = psNum;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getTxUrl() {
            return txUrl;
        }

        public void setTxUrl(String txUrl) {
            this.txUrl = txUrl;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public int getNoRdMessNum() {
            return noRdMessNum;
        }

        public void setNoRdMessNum(int noRdMessNum) {
            this.noRdMessNum = noRdMessNum;
        }

        public String getKfPhone() {
            return kfPhone;
        }

        public void setKfPhone(String kfPhone) {
            this.kfPhone = kfPhone;
        }

        public String getJmPhone() {
            return jmPhone;
        }

        public void setJmPhone(String jmPhone) {
            this.jmPhone = jmPhone;
        }

        public String getUserProtocol() {
            return userProtocol;
        }

        public void setUserProtocol(String userProtocol) {
            this.userProtocol = userProtocol;
        }

        public String getCzProtocol() {
            return czProtocol;
        }

        public void setCzProtocol(String czProtocol) {
            this.czProtocol = czProtocol;
        }

        public String getLogoutProtocol() {
            return logoutProtocol;
        }

        public void setLogoutProtocol(String logoutProtocol) {
            this.logoutProtocol = logoutProtocol;
        }

        public String getPrivateProtocol() {
            return privateProtocol;
        }

        public void setPrivateProtocol(String privateProtocol) {
            this.privateProtocol = privateProtocol;
        }

        public String getIsSetPayPwd() {
            return isSetPayPwd;
        }

        public void setIsSetPayPwd(String isSetPayPwd) {
            this.isSetPayPwd = isSetPayPwd;
        }
    }
}
