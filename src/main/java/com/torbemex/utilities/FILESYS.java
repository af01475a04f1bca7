/*
 * Captures a directory tree as a serializable tree of DirFolder and DirFile nodes holding names,
 * modification times and file lengths, read from disk once at construction. A public DirFolder
 * constructor walks the disk recursively down to a depth limit. Each child keeps its parent, and
 * only the root stores an absolute path, from which every other path is rebuilt.
 */
package com.torbemex.utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class FILESYS {

    public static abstract class DirEntry implements Serializable {
        protected static final long serialVersionUID = 666;

        public final DirFolder parent;
        public final String name;
        public final long lastModified;
        protected final String absolutePath;

        private DirEntry(final DirFolder parent, final File path) throws FileNotFoundException {
            if (!path.exists()) {
                throw new FileNotFoundException(path.getName());
            }
            this.parent = parent;
            this.name = path.getName();
            this.absolutePath = parent == null ? path.getAbsolutePath() : null;
            this.lastModified = path.lastModified();
        }

        /**
         * Walks up the parent chain to the root's stored path, e.g. root "/data" with folder
         * "logs" and file "a.txt" gives "/data" + separator + "logs" + separator + "a.txt".
         */
        public String absolutePath() {
            return absolutePath != null ? absolutePath :
                    parent.absolutePath() + File.separator + name;
        }

        @Override
        public String toString() {
            return toString("");
        }

        public abstract String toString(String tab);

    }

    public static class DirFile extends DirEntry {
        protected static final long serialVersionUID = 666;

        public final long size;

        private DirFile(final DirFolder parent, final File file) throws FileNotFoundException {
            super(parent, file);
            this.size = file.length();
        }

        public long size() {
            return size;
        }

        /**
         * Compares only name, size and modification time, so same-named, same-sized files in
         * different folders count as equal.
         */
        @Override
        public boolean equals(Object that) {
            return that instanceof DirFile
                    && Objects.equals(this.name, ((DirFile) that).name)
                    && Objects.equals(this.size, ((DirFile) that).size)
                    && Objects.equals(this.lastModified, ((DirFile) that).lastModified);
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit size into an int by XORing its high and low halves, e.g. size 5
            // gives 29*5 + 5 = 150; equal files always share a size, so this agrees with equals.
            int hash = 5;
            hash = 29 * hash + (int) (this.size ^ (this.size >>> 32));
            return hash;
        }

        @Override
        public String toString(String tab) {
            return tab + " - " + name + " ["
                    + size + "kb, "
                    + TIME.SDF_TS.format(lastModified) + "]";
        }

    }

    public static class DirFolder extends DirEntry {
        protected static final long serialVersionUID = 666;

        public final List<DirEntry> entries;

        public DirFolder(final String folder) throws FileNotFoundException {
            this(null, new File(folder), Integer.MAX_VALUE);
        }

        public DirFolder(final File folder) throws FileNotFoundException {
            this(null, folder, Integer.MAX_VALUE);
        }

        public DirFolder(final String folder, final int depth) throws FileNotFoundException {
            this(null, new File(folder), depth);
        }

        public DirFolder(final File folder, final int depth) throws FileNotFoundException {
            this(null, folder, depth);
        }

        /**
         * Lists the folder only while depth is non-negative and passes depth - 1 to subfolders,
         * e.g. depth 1 lists the root and its subfolders, while their subfolders get -1 and keep
         * entries null.
         */
        private DirFolder(final DirFolder parent, final File folder, final int depth) throws FileNotFoundException {
            super(parent, folder);
            if (depth >= 0) {
                entries = new ArrayList<>();
                final File[] files = folder.listFiles();
                // listFiles returns null when the path is not a readable directory; for the root
                // this reaches the caller, for a subfolder it is caught in the loop below.
                if (files == null) {
                    throw new FileNotFoundException(folder.getName() + " (cannot be listed)");
                }
                Arrays.asList(files).forEach(file -> {
                    try {
                        // Anything that is not a regular file is built as a folder; a failure on
                        // one child is logged to standard error and that child is left out, so the
                        // rest of the listing still completes.
                        entries.add(file.isFile() ? new DirFile(this, file)
                                : new DirFolder(this, file, depth - 1));
                    } catch (FileNotFoundException ex) {
                        System.err.println("EXCEPTION CREATING ENTRY " + file.getAbsolutePath() + " : " + ex);
                    }
                });
            } else {
                entries = null;
            }
        }

        /**
         * Needs a listed folder, since entries is null below the depth limit; String.compareTo is
         * case-sensitive, so "B.txt" sorts before "a.txt".
         */
        public List<DirFile> orderedFilesList() {
            return entries.stream()
                    .filter(x -> x instanceof DirFile)
                    .map(x -> (DirFile) x)
                    .sorted((x, y) -> x.name.compareTo(y.name))
                    .collect(Collectors.toList());
        }

        public List<DirFolder> orderedFoldersList() {
            return entries.stream()
                    .filter(x -> x instanceof DirFolder)
                    .map(x -> (DirFolder) x)
                    .sorted((x, y) -> x.name.compareTo(y.name))
                    .collect(Collectors.toList());
        }

        @Override
        public String toString(String tab) {
            // Roots show their absolute path and children their name; a folder beyond the depth
            // limit shows "-" instead of an entry count.
            StringBuilder sb = new StringBuilder(tab + " > " + (parent != null ? name : absolutePath) + " ["
                    + (entries != null ? (entries.size() + " entries") : "-") + "]");
            if (entries != null) {
                entries.forEach(entry -> sb.append("\n" + entry.toString(tab + "  ")));
            }
            return sb.toString();
        }

    }

}
