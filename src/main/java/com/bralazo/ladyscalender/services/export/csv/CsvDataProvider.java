/*
 * Supplies one CSV header line and the data lines for export.
 */
package com.bralazo.ladyscalender.services.export.csv;

import java.util.List;

public interface CsvDataProvider {
    String getHeader();

    List<String> getRows();
}
