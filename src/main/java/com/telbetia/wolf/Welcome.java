/*
 * Serializable holder of three URL strings under a data field, so it can travel as an intent
 * extra. It is filled from JSON by field name, as the test builds it with Gson, and it only has
 * getters.
 */
package com.telbetia.wolf;

import java.io.Serializable;

/**
 * Start data handed to SpecialActivity: the three web page URLs.
 */
public class Welcome implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String home_url;
        private String service_url;
        private String kc_url;

        public String getHome_url() {
            return home_url;
        }

        public String getService_url() {
            return service_url;
        }

        public String getKc_url() {
            return kc_url;
        }
    }
}
