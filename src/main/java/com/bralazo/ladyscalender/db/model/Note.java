/*
 * Mutable note model that pairs a Joda LocalDate with free text.
 */
package com.bralazo.ladyscalender.db.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.joda.time.LocalDate;

public final class Note extends BaseModel {

    private LocalDate date;
    private String text;

    public Note(LocalDate date, String text) {
        this.date = date;
        this.text = text;
    }

    // Each set bit in defaultsMask replaces the matching argument with its default value.
    public Note(LocalDate date, String text, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 substitutes new LocalDate(), which is today in the default time zone at call time;
        // bit 2 substitutes empty text. Mask 2 keeps the given date but empties the text.
        this((defaultsMask & 1) != 0 ? new LocalDate() : date, (defaultsMask & 2) != 0 ? "" : text);
    }

    public LocalDate getDate() {
        return this.date;
    }

    public String getText() {
        return this.text;
    }

    public void setDate(LocalDate localDate) {
        this.date = localDate;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        return "Note{date=" + getDate() + ", text='" + getText() + '\'' + '}';
    }

    public Note() {
        // Mask 3 replaces both nulls, giving today's date and empty text.
        this(null, null, 3, null);
    }
}
