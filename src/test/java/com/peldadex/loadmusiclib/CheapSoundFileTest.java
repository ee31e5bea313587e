/*
 * Reads generated WAV and ffmpeg-encoded MP3 files through CheapSoundFile.create and checks the
 * frame count, frame size, sample rate and per-frame gains it reports. Length is worked out from
 * those three numbers. Unsupported extensions are expected to yield null, and a progress listener
 * returning false ends a read early.
 */
package com.peldadex.loadmusiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldadex.TestSupport;
import com.peldadex.loadmusiclib.data.CheapSoundFile;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheapSoundFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static float seconds(CheapSoundFile f) {
        // Length in seconds is frames times samples per frame over sample rate; for the MP3, 4 s
        // at 44100 Hz with 1152 samples a frame is about 153 frames.
        return (float) f.getNumFrames() * f.getSamplesPerFrame() / f.getSampleRate();
    }

    @Test
    public void wavGainsFollowTheLoudAndSilentHalves() throws Exception {
        File wav = TestSupport.writeWav(tmp.newFile("half.wav"), 8000, 4, 2);
        CheapSoundFile f = CheapSoundFile.create(wav.getPath(), null);
        assertEquals(4, seconds(f), 0.15);
        int[] gains = f.getFrameGains();
        // Early frames lie in the loud first half, so their gain is well above zero; a frame near
        // the end lies in the silent half and reads 0.
        assertTrue(gains[2] > 200);
        assertEquals(0, gains[f.getNumFrames() - 2]);
    }

    @Test
    public void mp3FramesGiveTheLengthAndGains() throws Exception {
        File wav = TestSupport.writeWav(tmp.newFile("half2.wav"), 44100, 4, 2);
        File mp3 = new File(tmp.getRoot(), "half.mp3");
        // Needs ffmpeg on the path; 128 kbit/s MP3 keeps the 44100 Hz rate the asserts below
        // expect.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-i", wav.getPath(), "-b:a", "128k", mp3.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        CheapSoundFile f = CheapSoundFile.create(mp3.getPath(), null);
        assertEquals(44100, f.getSampleRate());
        assertEquals(1152, f.getSamplesPerFrame());
        assertEquals(4, seconds(f), 0.15);
        int[] gains = f.getFrameGains();
        // Frames 20 from each end fall in the loud and silent halves, so the first gain must be
        // larger.
        assertTrue(gains[20] > gains[f.getNumFrames() - 20]);
    }

    @Test
    public void otherExtensionsAreNotReadAndAListenerCanStopTheRead() throws Exception {
        File wav = TestSupport.writeWav(tmp.newFile("long.wav"), 8000, 10, 10);
        assertNull(CheapSoundFile.create(tmp.newFile("song.ogg").getPath(), null));
        int[] calls = {0};
        // The listener returns true on its first two calls and false on the third, after which the
        // file reports three frames.
        CheapSoundFile f = CheapSoundFile.create(wav.getPath(), fraction -> ++calls[0] < 3);
        assertEquals(3, f.getNumFrames());
    }
}
