package com.telbetia.application;

public class ApiConfig {

    /**
     * Must end with a slash; Retrofit rejects base URLs without one.
     */
    public final static String BASE_URL = "https://app.backend.example/server/";

    public final static String IMG_URL = "https://app.backend.example/server/downloadFile.do?id=";

    public static final String LAW_URL = "https://app.backend.example/server/sharepage/agreement.html";
}
