package com.telbetia.model;

/**
 * Result of posting a comment or reply; no field is read by the app.
 */
public class CommentVO {
}
