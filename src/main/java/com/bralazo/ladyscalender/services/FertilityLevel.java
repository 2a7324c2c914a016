/*
 * Four constants, declared with NONE last, so NONE has the highest ordinal.
 */
package com.bralazo.ladyscalender.services;

public enum FertilityLevel {
  LOW,
  MEDIUM,
  HIGH,
  NONE
}
