/*
 * Parses a log file name once so that other names in the same series can be built from its stem.
 */
package com.sdk.engine.logsend;

/**
 * A log file name split into its stem and index, as in "stem_3.log".
 */
final class FileNameSequence {
    private final String stem;
    private final int index;

    private FileNameSequence(final String stem, final int index) {
        this.stem = stem;
        this.index = index;
    }

    /**
     * A name without an index after its last '_' counts as index 0 of the name without ".log".
     */
    static FileNameSequence parse(final String name) {
        final String base = name.endsWith(".log") ? name.substring(0, name.length() - 4) : name;
        final int cut = base.lastIndexOf('_');
        try {
            // "app_3.log" gives stem "app" and index 3, and nameAt(4) then gives "app_4.log";
            // "app.log" has no '_', so substring(0, -1) throws and the result is stem "app", index
            // 0.
            return new FileNameSequence(base.substring(0, cut), Integer.parseInt(base.substring(cut + 1)));
        } catch (RuntimeException e) {
            return new FileNameSequence(base, 0);
        }
    }

    int getIndex() {
        return index;
    }

    String nameAt(final int id) {
        return stem + "_" + id + ".log";
    }
}
