package com.telbetia.model;

/**
 * Article comment list item; no field is read by the app.
 */
public class CommentListVO {
}
