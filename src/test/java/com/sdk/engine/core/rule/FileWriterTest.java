/*
 * Expects FileWriter.a to return true and leave only the new bytes in a file that held longer
 * content, and to return false for a path under a regular file.
 */
package com.sdk.engine.core.rule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void replacesTheFileAndReportsAFailedWrite() throws Exception {
        File target = folder.newFile("rules.dat");
        Files.write(target.toPath(), "old content".getBytes());

        // The old content is longer than the new, so any leftover bytes would show up in the
        // comparison below.
        assertTrue(FileWriter.a("new".getBytes(), target));
        assertArrayEquals("new".getBytes(), Files.readAllBytes(target.toPath()));

        // A path whose parent is an ordinary file cannot be created, so this write must fail.
        assertFalse(FileWriter.a("x".getBytes(), new File(target, "child")));
    }
}
