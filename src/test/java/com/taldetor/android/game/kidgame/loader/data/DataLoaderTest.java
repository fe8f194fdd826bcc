/*
 * Builds a zip in memory that holds a folder entry and a file inside it, and serves those bytes
 * from a JDK HttpServer on a free local port. It then checks that
 * DataLoader.downloadAndUnzipResources fetches the archive and writes the file's contents under a
 * new temporary folder.
 */
package com.taldetor.android.game.kidgame.loader.data;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

	@Test
	public void unzipMakesTheArchivesFoldersForTheFilesInThem() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		// The folder entry comes before its file, as in archives that list directories.
		out.putNextEntry(new ZipEntry("pack/"));
		out.putNextEntry(new ZipEntry("pack/a.txt"));
		out.write("hello".getBytes(StandardCharsets.UTF_8));
		out.close();
		final byte[] body = zip.toByteArray();
		// Port 0 lets the system choose a free port; getAddress reads it back to build the URL.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		try {
			File dir = Files.createTempDirectory("unzip").toFile();
			// The target folder is passed with a trailing slash.
			DataLoader.downloadAndUnzipResources("http://127.0.0.1:" + http.getAddress().getPort() + "/res.zip", dir + "/");
			assertEquals("hello", new String(Files.readAllBytes(new File(dir, "pack/a.txt").toPath()), StandardCharsets.UTF_8));
		} finally {
			http.stop(0);
		}
	}
}
