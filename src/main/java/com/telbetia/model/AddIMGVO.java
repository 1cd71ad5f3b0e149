package com.telbetia.model;

/**
 * The "add picture" tile at the end of a picture grid.
 */
public class AddIMGVO {
}
