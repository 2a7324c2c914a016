/*
 * Twenty-one user action kinds; reordering the constants changes their ordinals.
 */
package com.bralazo.ladyscalender.services.analytics;

public enum UserAction {
    CLICK, OPEN, CLOSE, CANCEL, START, STOP, PAUSE, RESUME, RESET, ADD, REMOVE, EDIT, SAVE, SEND, LOAD, SHARE, REQUEST, COMPLETE, SUCCESS, FAILURE, GET
}
