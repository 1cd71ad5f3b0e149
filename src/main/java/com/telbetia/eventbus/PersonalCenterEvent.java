package com.telbetia.eventbus;

/**
 * Tells the personal center to refresh.
 */
public class PersonalCenterEvent {
}
