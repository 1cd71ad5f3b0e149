package com.telbetia.base;

import java.io.Serializable;

/**
 * Model with the server id that screens pass around as a String.
 */
public class BaseItem implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
