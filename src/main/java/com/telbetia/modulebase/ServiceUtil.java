package com.telbetia.modulebase;

import okhttp3.MediaType;

public class ServiceUtil {
    /** Media type of the text parts of multipart uploads. */
    public static final MediaType MULTIPART = MediaType.parse("multipart/form-data");
}
