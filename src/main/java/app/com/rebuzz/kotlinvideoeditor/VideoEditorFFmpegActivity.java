/*
 * Gets a video clip by launching the camera or a content picker, or from a path passed in, and
 * copies it to a local file. It plays the clip and lets two SeekBars measured in milliseconds pick
 * a start and an end. Opening runs on a background thread: localFile yields a readable file and
 * duration reads its length, then the UI thread sizes the bars to that length. On Done the FFmpeg
 * binary is loaded first, and only its success callback builds and runs the trim command. Saved
 * state keeps either the open clip with its range or the fact that a capture or pick is pending,
 * so a recreated screen reopens the clip or waits for onActivityResult instead of launching again.
 */
package app.com.rebuzz.kotlinvideoeditor;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.com.rebuzz.R;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Video trimmer. Extras in: "clickType" ("record" records a new clip with the camera app,
 * "gallery" picks one) and optionally "videoPath" (a clip to trim again, skipping the capture).
 * The two bars choose the start and end; "Done" cuts that part and re-encodes it smaller
 * (H.264/AAC) with FFmpeg, and returns RESULT_OK with the new file's path in "trimedvideo_path".
 * Where the FFmpeg binary can't be loaded on the device the library reports it as not
 * supported: the screen says so and closes without a result.
 */
public class VideoEditorFFmpegActivity extends AppCompatActivity {

    /**
     * Both request codes are handled the same way in onActivityResult; they only tell the launches
     * apart.
     */
    private static final int REQUEST_RECORD = 1;
    private static final int REQUEST_PICK = 2;

    private VideoView videoView;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView rangeView;
    private View progressView;
    private TextView doneView;

    /**
     * Set only after open succeeds; trim does nothing while it is null.
     */
    private File sourceFile;
    /** Clip length in milliseconds. */
    private int durationMs;
    /**
     * Kept so a back press can stop a running command.
     */
    private FFmpeg ffmpeg;
    /** The clip being shown, or being opened. */
    private Uri sourceUri;
    /** Start and end to put back on the bars once the clip is open again. */
    private int[] savedRange;
    /** The camera or picker has been launched and its result hasn't come back yet. */
    private boolean awaitingResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kotlinvideoeditor_activity_video_editor);
        videoView = findViewById(R.id.video_view);
        startBar = findViewById(R.id.video_start_bar);
        endBar = findViewById(R.id.video_end_bar);
        rangeView = findViewById(R.id.video_range);
        progressView = findViewById(R.id.video_progress);
        doneView = findViewById(R.id.video_done);
        // Enabled only after the clip is open.
        doneView.setEnabled(false);

        // Cancel goes through onBackPressed so that a running encode is stopped as well.
        findViewById(R.id.video_cancel).setOnClickListener(view -> onBackPressed());
        doneView.setOnClickListener(view -> trim());
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the start stays before the end
                if (seekBar == startBar && progress >= endBar.getProgress()) {
                    // With end at 5000 and start dragged to 5200, start becomes 4999. The nested
                    // setProgress re-enters this listener with 4999, which passes, so there is no
                    // loop and the bars stay at least 1 ms apart.
                    startBar.setProgress(Math.max(0, endBar.getProgress() - 1));
                } else if (seekBar == endBar && progress <= startBar.getProgress()) {
                    // The mirror case, capped at the bar's maximum.
                    endBar.setProgress(Math.min(endBar.getMax(), startBar.getProgress() + 1));
                }
                showRange();
                // Only user drags of the start bar seek the preview; corrections made in code do
                // not.
                if (fromUser && seekBar == startBar) {
                    videoView.seekTo(startBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);

        String videoPath = getIntent().getStringExtra("videoPath");
        String clickType = getIntent().getStringExtra("clickType");
        // A saved Uri means a clip was open or still opening, so it is reopened with its saved
        // range instead of launching the camera or picker again.
        if (savedInstanceState != null) {
            String savedUri = savedInstanceState.getString("sourceUri");
            if (savedUri != null) {
                savedRange = savedInstanceState.getIntArray("range");
                open(Uri.parse(savedUri));
                return;
            }
            // The camera or picker is still open and will answer through onActivityResult;
            // launching again would open a second one.
            if (savedInstanceState.getBoolean("awaitingResult")) {
                awaitingResult = true;
                return;
            }
        }
        // videoPath takes precedence. Any clickType other than "record", including none, opens the
        // picker.
        if (videoPath != null && !videoPath.isEmpty()) {
            open(Uri.parse(videoPath));
        } else if ("record".equals(clickType)) {
            Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // No app can handle video capture, so the screen closes with a message.
            if (record.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, R.string.media_no_camera, Toast.LENGTH_SHORT).show();
                finishWithoutResult();
                return;
            }
            awaitingResult = true;
            startActivityForResult(record, REQUEST_RECORD);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            awaitingResult = true;
            startActivityForResult(Intent.createChooser(pick, getString(R.string.media_pick_video)), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD || requestCode == REQUEST_PICK) {
            awaitingResult = false;
            // Cancelled or empty results close the screen without a result.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                open(data.getData());
            } else {
                finishWithoutResult();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("awaitingResult", awaitingResult);
        // The local copy is saved rather than the original Uri, so after recreation the file opens
        // without copying again. The range comes from the bars.
        if (sourceFile != null) {
            outState.putString("sourceUri", Uri.fromFile(sourceFile).toString());
            outState.putIntArray("range", new int[]{startBar.getProgress(), endBar.getProgress()});
        } else if (sourceUri != null) {
            outState.putString("sourceUri", sourceUri.toString());
            outState.putIntArray("range", savedRange);
        }
    }

    @Override
    public void onBackPressed() {
        if (ffmpeg != null && ffmpeg.isFFmpegCommandRunning()) {
            // Stops the encode before leaving, so it does not keep running after the screen
            // closes.
            ffmpeg.killRunningProcesses();
        }
        finishWithoutResult();
    }

    private void finishWithoutResult() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Makes the clip a local file (FFmpeg needs a path), then shows it with the trim bars. */
    private void open(final Uri uri) {
        // Set before the thread starts, so a state save during opening still records the clip.
        sourceUri = uri;
        progressView.setVisibility(View.VISIBLE);
        new Thread(() -> {
            File file = localFile(uri);
            int duration = file == null ? 0 : duration(file);
            runOnUiThread(() -> {
                // The screen may have closed while the copy ran; the views are then left alone.
                if (isFinishing()) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                if (file == null || duration <= 0) {
                    Toast.makeText(this, R.string.media_video_open_failed, Toast.LENGTH_SHORT).show();
                    finishWithoutResult();
                    return;
                }
                sourceFile = file;
                durationMs = duration;
                startBar.setMax(duration);
                endBar.setMax(duration);
                startBar.setProgress(0);
                endBar.setProgress(duration);
                // The saved values go through the bar listener, which keeps start below end, so a
                // stored pair with start >= end is adjusted rather than restored as is.
                if (savedRange != null && savedRange.length == 2) {
                    endBar.setProgress(savedRange[1]);
                    startBar.setProgress(savedRange[0]);
                }
                // Used once, so a later state save during another open does not carry a stale
                // range.
                savedRange = null;
                showRange();
                videoView.setVideoURI(Uri.fromFile(file));
                // Playback starts as soon as the clip is prepared.
                videoView.setOnPreparedListener(player -> videoView.start());
                doneView.setEnabled(true);
            });
        }, "video-open").start();
    }

    private File localFile(Uri uri) {
        // A Uri without a scheme is treated as a plain filesystem path. A missing file gives null,
        // and open then fails.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.exists() ? file : null;
        }
        // Other schemes are copied into the cache because FFmpeg takes a path. The copy is named
        // .mp4 whatever the source format.
        File copy = new File(getCacheDir(), "video" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            // Copies in 64 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The value is in milliseconds. A missing value, or one parseInt rejects, gives 0,
            // which open treats as failure.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private void showRange() {
        rangeView.setText(getString(R.string.media_video_range, clock(startBar.getProgress()), clock(endBar.getProgress())));
    }

    private static String clock(int ms) {
        // 125400 ms is 125 s, giving "2:05"; the remaining milliseconds are dropped.
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private static String seconds(int ms) {
        // The argument format FFmpeg takes, so 125400 becomes "125.400". Locale.US keeps the
        // decimal point a dot on every device.
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    private void trim() {
        if (sourceFile == null) {
            return;
        }
        videoView.pause();
        doneView.setEnabled(false);
        progressView.setVisibility(View.VISIBLE);
        // loadBinary answers through callbacks, so execute runs only after a successful load.
        ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    notSupported();
                }

                @Override
                public void onSuccess() {
                    execute();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Thrown directly when the device cannot run the binary at all.
            notSupported();
        }
    }

    private void notSupported() {
        progressView.setVisibility(View.GONE);
        Toast.makeText(this, R.string.media_video_not_supported, Toast.LENGTH_LONG).show();
        finishWithoutResult();
    }

    private void execute() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The directory may already exist; the output is written into it either way.
        dir.mkdirs();
        final File output = new File(dir, "trim" + System.currentTimeMillis() + ".mp4");
        int start = startBar.getProgress();
        // Keeps the end within the measured length.
        int end = Math.min(endBar.getProgress(), durationMs);
        // With -ss before -i the input is seeked before decoding, and -t takes a length, not an
        // end time: start 2000 and end 9500 give -ss 2.000 -t 7.500. crf 28 trades quality for
        // size, -ac 1 downmixes to mono, -strict experimental lets the aac encoder run where it is
        // marked experimental, and -y overwrites the output.
        String[] command = {
                "-y", "-ss", seconds(start), "-i", sourceFile.getAbsolutePath(), "-t", seconds(end - start),
                "-vcodec", "h264", "-preset", "superfast", "-crf", "28",
                "-acodec", "aac", "-strict", "experimental", "-ac", "1", output.getAbsolutePath()
        };
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    // A reported success with no output bytes still counts as failure; File.length
                    // is 0 for a missing file.
                    if (output.length() > 0) {
                        Intent data = new Intent();
                        data.putExtra("trimedvideo_path", output.getAbsolutePath());
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        trimFailed();
                    }
                }

                @Override
                public void onFailure(String message) {
                    trimFailed();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Another command was still running.
            trimFailed();
        }
    }

    private void trimFailed() {
        progressView.setVisibility(View.GONE);
        // Done is enabled again and the screen stays open, so the user can retry.
        doneView.setEnabled(true);
        Toast.makeText(this, R.string.media_video_trim_failed, Toast.LENGTH_SHORT).show();
    }
}
