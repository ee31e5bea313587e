/*
 * Runs FfmpegController on real media in a temporary folder and checks what it reports through
 * ShellUtils.ShellCallback. Each finished process adds its exit value to completions, and each
 * output line is added to lines, so the lists show how many commands ran and how each one ended.
 * One test chains three steps: it cuts audio, encodes an image with that audio, and builds a
 * slideshow, feeding the cut file into both later steps. Another test gives missing inputs and
 * checks that the slideshow fails and stops. A third checks the string that the redact filter
 * builds.
 */
package com.peldadex.xmffmpeglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldadex.TestSupport;
import com.peldadex.xmffmpeglib.filters.RedactVideoFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FfmpegControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both lists fill up across all the calls in one test method, so each assertion checks the
     * running total since the test began, not just the latest call.
     */
    private final List<Integer> completions = new ArrayList<Integer>();
    private final List<String> lines = new ArrayList<String>();
    private final ShellUtils.ShellCallback callback = new ShellUtils.ShellCallback() {
        @Override
        public void shellOut(String line) {
            lines.add(line);
        }

        @Override
        public void processComplete(int exitValue) {
            completions.add(exitValue);
        }
    };

    private static MediaDesc desc(String path) {
        MediaDesc d = new MediaDesc();
        d.path = path;
        return d;
    }

    @Test
    public void eachRunCompletesOnceAndTheSlideshowRunsOncePerImagePlusThree() throws Exception {
        FfmpegController ffmpeg = new FfmpegController(null, tmp.newFolder("temp"));
        MediaDesc song = desc(TestSupport.writeWav(tmp.newFile("song.wav"), 8000, 8, 8).getPath());
        song.startTime = 1;
        song.duration = 4;
        song.fadeOutd = 2;
        String cut = new File(tmp.getRoot(), "cut.m4a").getPath();
        ffmpeg.cutAudioToAAC(song, cut, callback);
        assertEquals(List.of(0), completions);
        // ffmpeg progress lines carry time=HH:MM:SS. This check passes only if some reported time
        // is below ten seconds.
        assertTrue(lines.stream().anyMatch(l -> l.contains("time=00:00:0")));

        // These paths are relative to the working directory, so the test has to run from the
        // module root, where src/main/assets exists.
        MediaDesc frame = desc("src/main/assets/water_mark_video.png");
        ffmpeg.converImageAndAudio2H264(frame, desc(cut), desc("src/main/assets/source.mp4"), 4, new File(tmp.getRoot(), "classic.mp4").getPath(), callback);
        // The second zero is the single completion of the image-plus-audio encode.
        assertEquals(List.of(0, 0), completions);

        ArrayList<MediaDesc> images = new ArrayList<MediaDesc>(List.of(frame, frame, frame));
        MediaDesc out = desc(new File(tmp.getRoot(), "slides.mp4").getPath());
        out.width = 320;
        out.height = 320;
        out.videoBitrate = 200;
        ffmpeg.createSlideshowFromImagesAndAudio(images, desc(cut), out, 4, callback);
        // As the test name states, three images give one run per image plus three more, so 3 + 3 =
        // 6 new zeros. Together with the two earlier zeros, that makes eight.
        assertEquals(List.of(0, 0, 0, 0, 0, 0, 0, 0), completions);
        assertTrue(new File(out.path).length() > 0);
    }

    @Test
    public void aFailingRunReportsItsExitValueAndTheSlideshowStopsThere() throws Exception {
        FfmpegController ffmpeg = new FfmpegController(null, tmp.newFolder("temp"));
        ArrayList<MediaDesc> images = new ArrayList<MediaDesc>(List.of(desc("missing.png"), desc("missing.png")));
        MediaDesc out = desc(new File(tmp.getRoot(), "none.mp4").getPath());
        out.width = 320;
        out.height = 320;
        ffmpeg.createSlideshowFromImagesAndAudio(images, desc("missing.m4a"), out, 4, callback);
        // Only one completion arrives, so the first failing command ends the slideshow before any
        // later command starts.
        assertEquals(1, completions.size());
        assertTrue(completions.get(0) != 0);
    }

    @Test
    public void redactFilterNamesItsListFile() {
        assertEquals("redact=/tmp/list.txt", new RedactVideoFilter(new File("/tmp/list.txt")).getFilterString());
        // A null list file is expected to give an empty string, not a filter.
        assertEquals("", new RedactVideoFilter(null).getFilterString());
    }
}
