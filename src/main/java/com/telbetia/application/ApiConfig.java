/*
 * Holds the server base address, overridable via the telbetia.api.base system property, and
 * endpoints derived from it.
 */
package com.telbetia.application;

public class ApiConfig {

    public final static String BASE_URL = System.getProperty("telbetia.api.base", "https://app.backend.example/server/");

    public final static String IMG_URL = BASE_URL + "downloadFile.do?id=";

    public static final String LAW_URL = BASE_URL + "sharepage/agreement.html";
}
