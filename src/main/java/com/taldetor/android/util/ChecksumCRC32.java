package com.taldetor.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Utility to get a file's size and CRC32 checksum; it can also run from the command line with one
 * file name.
 */
public class ChecksumCRC32 {

    /**
     * Reads the whole file and returns its size and CRC32 checksum.
     */
    public static Pair<Long, Long> doChecksum(String fileName) {
        Pair<Long, Long> p = null;
        try {
            // Compute Cyclic Redundancy Check with CRC32. As the bytes are read,
            // they are "piped" through the CheckedInputStream which updates the
            // Checksum object as the read() method is used.
            CheckedInputStream cis = null;
            long fileSize = 0;
            try {
                cis = new CheckedInputStream(new FileInputStream(fileName), new CRC32());
                // The size comes from File.length(), separately from the bytes that are
                // checksummed.
                fileSize = new File(fileName).length();
            } catch (FileNotFoundException e) {
                System.err.println("File not found.");
                // A missing file ends the whole process instead of returning a result.
                System.exit(1);
            }

            // read the file and do nothing with the bytes
            byte[] buf = new byte[8192];
            // The checksum is complete only after read() returns -1, so the stream must be drained
            // before getValue().
            while (cis.read(buf) >= 0) {
            }

            long checksum = cis.getChecksum().getValue();
            p = new Pair<Long, Long>(fileSize, checksum);

        } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
        }
        // Fallback pair of (0, 0) when no result was built.
        if (p == null)
            p = new Pair<Long, Long>(0l, 0l);
        return p;
    }

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("Usage: java ChecksumCRC32 filename");
        } else {
            Pair<Long, Long> p = ChecksumCRC32.doChecksum(args[0]);
            System.out.println(args[0] + ": size " + p.first + " bytes, CRC32 " + p.second);
        }
    }
}
