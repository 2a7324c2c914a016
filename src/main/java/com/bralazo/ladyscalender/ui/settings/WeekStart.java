/*
 * Lists the three days a calendar week can start on.
 */
package com.bralazo.ladyscalender.ui.settings;

public enum WeekStart { SATURDAY, SUNDAY, MONDAY; }
