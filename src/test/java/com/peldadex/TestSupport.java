package com.peldadex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.peldadex.instamusic.activity.MusicActivity;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLog;

import standin.ServiceServer;

/** What the tests share: the host's MediaStore, the stand-in server, sound files, the hit log. */
public class TestSupport {
    private static ServiceServer server;

    /** Starts the stand-in server once, where the surefire settings point the app. */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            int port = Uri.parse(System.getProperty("instamusic.search.host")).getPort();
            try {
                server = ServiceServer.start(port, new File("stubs/standin"));
            } catch (BindException e) {
                // Already serving, started from another Robolectric sandbox of this run.
            }
        }
    }

    /** Opens the editor as the song chooser does, and waits until the song is loaded and shown. */
    public static MusicActivity editor(String musicPath, String imagePath) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class).putExtra("music_path", musicPath);
        if (imagePath != null) {
            intent.putExtra("image_path", imagePath);
        }
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        waitFor(() -> activity.getmCheapSoundFile() != null || activity.isFinishing());
        return activity;
    }

    /** Runs the main looper and lets the app's own threads work until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes a 16-bit mono WAV of the given length: loud (a full-scale square wave) for the first
     * loudSeconds, silent after.
     */
    public static File writeWav(File file, int rate, double seconds, double loudSeconds) throws IOException {
        int samples = (int) (rate * seconds);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + samples * 2));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeInt(Integer.reverseBytes(rate * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples * 2));
        for (int i = 0; i < samples; i++) {
            short v = i < rate * loudSeconds ? (short) ((i / 20) % 2 == 0 ? 30000 : -30000) : 0;
            out.writeShort(Short.reverseBytes(v));
        }
        out.close();
        return file;
    }

    /** One MediaStore audio row: the store ("external" or "internal") and its columns. */
    public static Object[] song(String store, String path, String title, String artist, String album, long durationMs) {
        return new Object[] {store, path, title, artist, album, durationMs};
    }

    /** Registers the host's MediaStore for the authority "media", holding these audio rows. */
    public static void mediaStore(Object[]... songs) {
        MediaStore.rows = new ArrayList<Object[]>();
        for (Object[] song : songs) {
            MediaStore.rows.add(song);
        }
        Robolectric.setupContentProvider(MediaStore.class, "media");
    }

    /** The device's media provider: audio rows in SQLite, one table a store, queried as asked. */
    public static class MediaStore extends ContentProvider {
        static List<Object[]> rows;
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String store : new String[] {"external", "internal"}) {
                db.execSQL("CREATE TABLE " + store + " (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, title_key TEXT,"
                        + " artist TEXT, album TEXT, duration INTEGER, is_ringtone INTEGER, is_alarm INTEGER,"
                        + " is_notification INTEGER, is_music INTEGER)");
            }
            for (Object[] row : rows) {
                ContentValues v = new ContentValues();
                v.put("_data", (String) row[1]);
                v.put("title", (String) row[2]);
                v.put("title_key", ((String) row[2]).toLowerCase());
                v.put("artist", (String) row[3]);
                v.put("album", (String) row[4]);
                v.put("duration", (Long) row[5]);
                v.put("is_music", 1);
                db.insert((String) row[0], null, v);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
