/*
 * Declares int ids for two XML resources, read by field name like the string constants.
 */
package com.dorderix.supads;

public final class R$xml {
    public static final int gdt_file_path = 2131951619;
    public static final int tt_file_paths = 2131951620;
}
