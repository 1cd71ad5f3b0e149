/*
 * Holds one bank's name, readable only through getName.
 */
package com.telbetia.model;

public class BankVO {

    private String name;

    public String getName() {
        return name;
    }
}
