/*
 * Writes the header and rows of a CsvDataProvider into a UTF-8 CSV file under the app's private
 * files directory and returns that file. Factory.create attaches the provider; export then builds
 * the file path and writes into it, so an exporter made without the factory fails with an
 * uninitialized-property error when writing.
 */
package com.bralazo.ladyscalender.services.export.csv;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public final class CsvExporter {
    public static final Factory factory = new Factory(null);
    private CsvDataProvider csvDataProvider;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final CsvExporter create(CsvDataProvider csvDataProvider) {
            Intrinsics.checkParameterIsNotNull(csvDataProvider, "csvDataProvider");
            CsvExporter csvExporter = new CsvExporter();
            CsvExporter.setCsvDataProvider(csvExporter, csvDataProvider);
            return csvExporter;
        }
    }

    public static final void setCsvDataProvider(CsvExporter exporter, CsvDataProvider csvDataProvider) {
        exporter.csvDataProvider = csvDataProvider;
    }

    private final File createExportFile(Context context, String filename) throws IOException {
        // For example, filename notes gives <filesDir>/export/notes.csv; the extension is added
        // here, so callers pass a bare name.
        File file = new File(context.getFilesDir().getPath() + "/export/" + filename + ".csv");
        // Creates the export folder on first use, because createNewFile throws when the parent
        // directory is missing.
        file.getParentFile().mkdirs();
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    private final void writeCsv(File exportFile) throws IOException {
        // FileOutputStream opens without append, so an earlier export with the same name is
        // overwritten from the start.
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(exportFile), "UTF-8"));
        // The writer, and with it the file stream, is closed even when the provider or a write throws.
        try {
            CsvDataProvider csvDataProvider = this.csvDataProvider;
            if (csvDataProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("csvDataProvider");
            }
            // Rows are fetched before the header is written; if getRows throws, the file has
            // already been truncated and stays empty.
            List<String> rows = csvDataProvider.getRows();
            csvDataProvider = this.csvDataProvider;
            if (csvDataProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("csvDataProvider");
            }
            bufferedWriter.write(csvDataProvider.getHeader());
            // newLine writes the platform line separator after the header and after every row.
            bufferedWriter.newLine();
            for (String line : rows) {
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
        } finally {
            bufferedWriter.close();
        }
    }

    /**
     * Call only on an exporter from Factory.create; any I/O failure reaches the caller as
     * IOException.
     */
    public final File export(Context context, String filename) throws IOException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(filename, "filename");
        File exportFile = createExportFile(context, filename);
        writeCsv(exportFile);
        return exportFile;
    }
}
