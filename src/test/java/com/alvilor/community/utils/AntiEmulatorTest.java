/*
 * Checks AntiEmulator's file test and its system property reads under Robolectric.
 */
package com.alvilor.community.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AntiEmulatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesAndProperties() throws Exception {
        String found = tmp.newFile("qemu_pipe").getPath();
        // The path list is comma separated, and one existing file is enough for true.
        assertTrue(AntiEmulator.isFileExist("/no/such/file," + found));
        assertFalse(AntiEmulator.isFileExist("/no/such/file,/no/other/file"));
        // The sdk property matches Build.VERSION.SDK_INT, both as text and as an int.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), AntiEmulator.propertiesGet("ro.build.version.sdk"));
        assertEquals(Build.VERSION.SDK_INT, AntiEmulator.propertiesGetInt("ro.build.version.sdk", -1));
        // A missing key gives "" as text and the caller's default, here 7, as an int.
        assertEquals("", AntiEmulator.propertiesGet("ro.no.such.key"));
        assertEquals(7, AntiEmulator.propertiesGetInt("ro.no.such.key", 7));
    }
}
