/*
 * Parses the code-login reply: resultCode and message report the outcome, and data carries what
 * the app keeps after signing in. data and each of its fields stay null when the reply omits them.
 */
package com.dradelio.hjbus.login;

/**
 * Reply of /appIBuss/loginByCode.do.
 */
public class logoinResultBean {

    private String resultCode;
    private String message;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * tk is the session token, txUrl the head image and alias the push alias.
     */
    public static class DataBean {

        private String tk;
        private String txUrl;
        private String alias;

        public String getTk() {
            return tk;
        }

        public String getTxUrl() {
            return txUrl;
        }

        public String getAlias() {
            return alias;
        }
    }
}
