package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.com.rebuzz.R;
import app.com.rebuzz.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Audio cutter, opened from the audio list with ACTION_EDIT and the clip's file path as data.
 * Shows the clip's name and length; the two bars choose the start and end of the part to keep.
 * Save copies the samples between them, as they are (no re-encoding), into a new file in the
 * app's sent-audio folder and returns result code 108 with its path in "cut_audio_path".
 * Cancel or back returns nothing.
 */
public class CutterAudioActivity extends AppCompatActivity {
    private static final String TAG = "CutterAudioActivity";
    private static final int RESULT_CUT_AUDIO = 108;

    Activity activity;
    Toolbar toolbar;
    TextView txtAudioName;
    TextView txtAudioLength;
    TextView txtCutStart;
    TextView txtCutEnd;
    SeekBar seekBarCutStart;
    SeekBar seekBarCutEnd;
    TextView txtCutSave;

    private String sourcePath;
    /**
     * Clip length in milliseconds, the unit of both bars.
     */
    private int durationMs;
    private boolean cutting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutter_audio);
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        txtAudioName = findViewById(R.id.txtAudioName);
        txtAudioLength = findViewById(R.id.txtAudioLength);
        txtCutStart = findViewById(R.id.txtCutStart);
        txtCutEnd = findViewById(R.id.txtCutEnd);
        seekBarCutStart = findViewById(R.id.seekBarCutStart);
        seekBarCutEnd = findViewById(R.id.seekBarCutEnd);
        txtCutSave = findViewById(R.id.txtCutSave);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.cut_audio));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.txtCutCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The caller passes the file path itself as the data.
        Uri data = getIntent().getData();
        sourcePath = data == null ? null : data.getPath();
        durationMs = sourcePath == null ? 0 : (int) (durationUs(sourcePath) / 1000);
        if (durationMs <= 0) {
            Utility.showToastWithContext(activity, getResources().getString(R.string.cut_audio_open_failed), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        txtAudioName.setText(new File(sourcePath).getName());
        txtAudioLength.setText(clock(durationMs));

        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start stays before the end.
                if (seekBar == seekBarCutStart && progress >= seekBarCutEnd.getProgress()) {
                    seekBarCutStart.setProgress(Math.max(0, seekBarCutEnd.getProgress() - 1));
                } else if (seekBar == seekBarCutEnd && progress <= seekBarCutStart.getProgress()) {
                    seekBarCutEnd.setProgress(Math.min(durationMs, seekBarCutStart.getProgress() + 1));
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekBarCutStart.setMax(durationMs);
        seekBarCutEnd.setMax(durationMs);
        seekBarCutEnd.setProgress(durationMs);
        seekBarCutStart.setProgress(0);
        seekBarCutStart.setOnSeekBarChangeListener(rangeListener);
        seekBarCutEnd.setOnSeekBarChangeListener(rangeListener);
        showRange();

        txtCutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cutting) {
                    save();
                }
            }
        });
    }

    private void showRange() {
        txtCutStart.setText(getString(R.string.cut_audio_start, clock(seekBarCutStart.getProgress())));
        txtCutEnd.setText(getString(R.string.cut_audio_end, clock(seekBarCutEnd.getProgress())));
    }

    /**
     * Cuts in the background; on success returns the new file, otherwise says so and stays.
     */
    private void save() {
        cutting = true;
        txtCutSave.setEnabled(false);
        final long startUs = seekBarCutStart.getProgress() * 1000L;
        final long endUs = seekBarCutEnd.getProgress() * 1000L;
        File directory = new File(Utility.ROOT_DIR + Utility.SENT_AUDIO_DIR);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        final File target = new File(directory, "cut_" + System.currentTimeMillis() + ".m4a");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = cut(sourcePath, target, startUs, endUs);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cutting = false;
                        txtCutSave.setEnabled(true);
                        if (isFinishing()) {
                            return;
                        }
                        if (!done) {
                            target.delete();
                            Utility.showToastWithContext(activity, getResources().getString(R.string.cut_audio_failed), Toast.LENGTH_SHORT);
                            return;
                        }
                        Utility.myLog(TAG, "cut: " + target.getAbsolutePath());
                        Intent intent = new Intent();
                        intent.putExtra("cut_audio_path", target.getAbsolutePath());
                        intent.putExtra("from", "audio");
                        setResult(RESULT_CUT_AUDIO, intent);
                        finish();
                    }
                });
            }
        }, "audio-cut").start();
    }

    /**
     * The first audio track's index, or -1 when the file has none.
     */
    private static int audioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The audio track's length in microseconds, or 0 when the file can't be read.
     */
    private static long durationUs(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = audioTrack(extractor);
            if (track < 0) {
                return 0;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            return format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            extractor.release();
        }
    }

    /**
     * Copies the audio samples whose time lies in [startUs, endUs) into target, with their times
     * moved to begin at 0. True when at least one sample was written.
     */
    private static boolean cut(String source, File target, long startUs, long endUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            int track = audioTrack(extractor);
            if (track < 0) {
                return false;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            muxer = new MediaMuxer(target.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(format);
            muxer.start();

            int bufferSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Audio samples are all sync samples, so this lands at or just before the start.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            int written = 0;
            while (true) {
                buffer.clear();
                int size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (size < 0 || time < 0 || time >= endUs) {
                    break;
                }
                if (time >= startUs) {
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    info.set(0, size, time - startUs, flags);
                    muxer.writeSampleData(outTrack, buffer, info);
                    written++;
                }
                if (!extractor.advance()) {
                    break;
                }
            }
            if (written == 0) {
                return false;
            }
            muxer.stop();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // a muxer that was never started has nothing to free
                }
            }
        }
    }

    private static String clock(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
