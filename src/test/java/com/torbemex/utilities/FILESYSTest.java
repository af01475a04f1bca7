/*
 * Tests the folder scanner against fresh temporary trees. It checks name ordering of files and
 * folders, byte sizes, absolute paths, the layout of the text listing and equality of entries
 * across scans. It also checks depth limits that leave deeper folders unlisted, and errors for
 * missing or unlistable paths.
 */
package com.torbemex.utilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class FILESYSTest {

    @TempDir
    Path root;

    @Test
    void scansAndListsATree() throws Exception {
        Files.write(root.resolve("b.txt"), "bb".getBytes());
        Files.write(root.resolve("a.txt"), "aaa".getBytes());
        Files.createDirectories(root.resolve("z/sub"));
        Files.write(root.resolve("z/sub/c.txt"), "c".getBytes());
        Files.createDirectories(root.resolve("m"));

        FILESYS.DirFolder folder = new FILESYS.DirFolder(root.toString());
        // Four direct children: two files and two folders; the nested sub folder and c.txt are not
        // counted at this level.
        assertEquals(4, folder.entries.size());
        List<FILESYS.DirFile> files = folder.orderedFilesList();
        // The files were written b then a but come back a then b, so the order comes from the
        // scanner's sorting.
        assertEquals("a.txt,b.txt", files.stream().map(f -> f.name).collect(Collectors.joining(",")));
        // a.txt holds three bytes.
        assertEquals(3, files.get(0).size());
        List<FILESYS.DirFolder> folders = folder.orderedFoldersList();
        assertEquals("m,z", folders.stream().map(f -> f.name).collect(Collectors.joining(",")));
        FILESYS.DirFolder sub = folders.get(1).orderedFoldersList().get(0);
        assertEquals(root.resolve("z/sub/c.txt").toFile().getAbsolutePath(), sub.orderedFilesList().get(0).absolutePath());

        File a = root.resolve("a.txt").toFile();
        String listing = folder.toString();
        assertTrue(listing.startsWith(" > " + root.toFile().getAbsolutePath() + " [4 entries]"), listing);
        // The three bytes of a.txt appear as 3kb, followed by the modification time formatted with
        // TIME.SDF_TS.
        assertTrue(listing.contains("\n   - a.txt [3kb, " + TIME.SDF_TS.format(a.lastModified()) + "]"), listing);
        // Each nesting level adds two spaces: root lines use one, z's children three, and sub's
        // children seven.
        assertTrue(listing.contains("\n     > sub [1 entries]\n       - c.txt [1kb, "), listing);

        // A second scan built from a File rather than a String yields an equal entry, so equality
        // does not rest on object identity.
        assertEquals(files.get(0), new FILESYS.DirFolder(root.toFile()).orderedFilesList().get(0));
        assertNotEquals(files.get(0), files.get(1));
    }

    @Test
    void depthLimitsTheScan() throws Exception {
        Files.createDirectories(root.resolve("one/two"));
        // With depth 1, the root and its child one are listed, but two is created without being
        // listed.
        FILESYS.DirFolder folder = new FILESYS.DirFolder(root.toFile(), 1);
        FILESYS.DirFolder one = folder.orderedFoldersList().get(0);
        assertNull(one.orderedFoldersList().get(0).entries);
        // A folder that was not listed prints as [-] in place of an entry count.
        assertTrue(folder.toString().endsWith("> two [-]"));
        // Depth 0 lists only the root, so its child folder one has null entries.
        assertNull(new FILESYS.DirFolder(root.toString(), 0).orderedFoldersList().get(0).entries);
    }

    @Test
    void missingOrUnlistableFolderThrows() throws Exception {
        assertThrows(FileNotFoundException.class, () -> new FILESYS.DirFolder(root.resolve("none").toString()));
        // a named pipe is no file and cannot be listed: a scan skips it
        Files.write(root.resolve("a.txt"), "a".getBytes());
        // assumeTrue skips the rest of the test where mkfifo is missing or fails.
        assumeTrue(new ProcessBuilder("mkfifo", root.resolve("pipe").toString()).start().waitFor() == 0);
        // Only a.txt counts, because the pipe is skipped.
        assertEquals(1, new FILESYS.DirFolder(root.toFile()).entries.size());
        assertThrows(FileNotFoundException.class, () -> new FILESYS.DirFolder(root.resolve("pipe").toFile()));
    }
}
