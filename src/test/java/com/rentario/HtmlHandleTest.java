/*
 * Checks how HtmlHandle unpacks the bundled HTML once and then judges whether an unpacked
 * directory is complete, using version.txt files that list the files and subfolders expected at
 * each level.
 */
package com.rentario;

import com.rentario.local.HtmlHandle;
import com.rentario.local.SdkSession;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.*;

public class HtmlHandleTest extends SdkTest {

    @Test
    public void versionFileDecidesWhetherTheUnpackedBundleIsComplete() throws IOException {
        HtmlHandle html = new HtmlHandle(activity);
        // A fresh session needs the copy; once copyAssetHtml returns 0 it no longer does.
        assertTrue(html.needCopyHtmlZip());
        assertEquals(0, html.copyAssetHtml());
        assertFalse(html.needCopyHtmlZip());
        String dir = SdkSession.getInstance().getHtmlDir();

        // An empty file counts as incomplete, just as a missing one does.
        write(dir + "index.html", "");
        assertTrue("empty file", html.checkDirNeedUpdate(dir));
        new File(dir, "index.html").delete();
        assertTrue("missing file", html.checkDirNeedUpdate(dir));

        write(dir + "index.html", "<html/>");
        // version.txt lists entries separated by commas, and a listed folder such as js is checked
        // through its own version.txt.
        write(dir + "version.txt", "index.html,js");
        write(dir + "js/version.txt", "app.js");
        assertTrue("nested file missing", html.checkDirNeedUpdate(dir));
        write(dir + "js/app.js", "run()");
        assertFalse("nested folder complete", html.checkDirNeedUpdate(dir));

        new File(dir, "version.txt").delete();
        assertTrue("no version.txt", html.checkDirNeedUpdate(dir));
        write(dir + "version.txt", "");
        assertTrue("empty version.txt", html.checkDirNeedUpdate(dir));
    }

    private static void write(String path, String text) throws IOException {
        // Creates the parent folders first, because js does not exist yet.
        new File(path).getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(path)) {
            w.write(text);
        }
    }
}
