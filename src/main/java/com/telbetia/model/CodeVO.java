package com.telbetia.model;

/**
 * Result of sendCode; no field is read by the app.
 */
public class CodeVO {
}
