/*
 * Runs ChecksumCRC32's main in a separate JVM on the test classpath and checks the exit code and
 * printed line twice: once for an existing file and once for a missing one.
 */
package com.taldetor.android.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChecksumCRC32Test {
	private static String run(String... args) throws Exception {
		// java, -cp, the classpath and the class name take the first four slots; the caller's
		// arguments follow.
		String[] cmd = new String[4 + args.length];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = ChecksumCRC32.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Merges stderr into stdout, so a message on either stream is captured.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		// Waits for the exit code and returns it, a space, then the trimmed output, so one string
		// checks both.
		return p.waitFor() + " " + out;
	}

	@Test
	public void printsSizeAndCrc32OfTheFileNamed() throws Exception {
		File f = File.createTempFile("crc", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), "hello".getBytes(StandardCharsets.US_ASCII));
		// The file holds the five ASCII bytes of hello, hence size 5.
		assertEquals("0 " + f + ": size 5 bytes, CRC32 907060870", run(f.getPath()));
		assertEquals("1 File not found.", run(f.getPath() + ".missing"));
	}
}
