package com.telbetia.model;

/**
 * Result of getEvaluate; no field is read by the app.
 */
public class EvaluateVO {
}
