/*
 * Records a single microphone take of up to 30 seconds into a fixed file under the sent-audio
 * directory and returns that file's path to the caller. Touches on the record image start or stop
 * a take, switching on the `recording` flag. While a take runs, the chronometer tick listener ends
 * it once 30000 ms have passed since `startTime`. Stopping a take enables Done if it ran longer
 * than 3000 ms and disables it otherwise. Done returns the path with result code 108, and
 * onDestroy stops any take still in progress.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.com.rebuzz.R;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

public class RecordActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtMsg)
    TextView txtMsg;
    @BindView(R.id.txtRec)
    TextView txtRec;
    @BindView(R.id.txtDone)
    TextView txtDone;
    @BindView(R.id.counter_tv)
    Chronometer counterTime;
    @BindView(R.id.img_record)
    ImageView imgRecord;
    /**
     * True only between a successful startRecording and the next stop; the touch listener branches
     * on it and the tick listener ignores ticks while it is false.
     */
    boolean recording = false;
    Activity activity;
    Context context;
    /**
     * Wall-clock milliseconds taken when a take starts; both the 30 s and the 3 s checks subtract
     * it from System.currentTimeMillis().
     */
    private long startTime;
    private long elapsedTimeLess = 0;
    private long elapsedTimeGreter = 0;
    /**
     * Non-null only while a take is in progress, because start failures and every stop release it
     * and set it back to null; onDestroy relies on this to detect an active take.
     */
    private MediaRecorder recorder = null;
    /**
     * Filled once in onCreate, so every take in this activity writes to the same path.
     */
    private String sendAudioPath = "";
    private File sendAudioFile = null;

    /**
     * Builds a fresh recorder for each take, because a released MediaRecorder cannot be reused.
     * The setters follow the order MediaRecorder requires: source, then format, then file and
     * encoder, all before prepare. If prepare or start throws, the recorder is released and left
     * null, and the touch listener treats that null as a failed start.
     */
    private void startRecording() {
        recorder = new MediaRecorder();
        // The recorder's own cap matches the 30000 ms limit that hasReachedThirtySeconds checks on
        // each tick.
        recorder.setMaxDuration(30000);//30 sec
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setOutputFile(sendAudioPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);

        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Any exception from stop is printed and swallowed. The finally block still releases the
     * recorder and nulls it, so the next startRecording always builds a new one.
     */
    private void stopRecording() {
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);
        activity = RecordActivity.this;
        context = getApplicationContext();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.record_audio));
        // Creates the sent-audio directory, including missing parents, before the output path is
        // derived from it.
        File myDirectory = new File(Utility.ROOT_DIR + Utility.SENT_AUDIO_DIR);
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        // No separator is added between the directory and AUDIO_FILE_NAME, so any separator has to
        // come from that constant.
        sendAudioPath = myDirectory.getAbsolutePath() + Utility.AUDIO_FILE_NAME;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The chronometer ticks roughly once a second while it runs. Each tick measures wall-clock
        // time since startTime, and once the limit is reached it performs the same teardown as a
        // manual stop and shows a dialog. For example, a tick at 30012 ms elapsed ends the take.
        counterTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                if (recording) {
                    elapsedTimeGreter = System.currentTimeMillis() - startTime;
                    if (hasReachedThirtySeconds(elapsedTimeGreter)) {
                        counterTime.stop();
                        stopRecording();
                        recording = false;
                        // A take that reaches the limit has run well past 3000 ms, so Done is
                        // always enabled on this path.
                        txtDone.setClickable(true);
                        txtDone.setEnabled(true);
                        // The tick path stops the recorder and resets the record button and
                        // styling.
                        if (sendAudioPath != null && !sendAudioPath.equals("")) {
                            sendAudioFile = new File(sendAudioPath);
                        }
                        txtRec.clearAnimation();
                        imgRecord.setPressed(false);
                        txtMsg.setText(getResources().getString(R.string.press_record_button_to_start_recoding));
                        imgRecord.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                        txtRec.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                        txtRec.setText(getString(R.string.rec));
                        Utility.showErrDialog(activity, getResources().getString(R.string.you_can_upload_audio));
                    }
                }
            }
        });
        // Each touch event is handled by the current value of `recording`. The listener returns
        // false, so the event is not consumed.
        imgRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!recording) {
                    imgRecord.setPressed(true);
                    txtMsg.setText(getResources().getString(R.string.press_record_button_to_stop_recoding));
                    startRecording();
                    // A null recorder here means startRecording failed. The UI is put back, an
                    // error dialog is shown, and neither the chronometer nor the flag is changed.
                    if (recorder == null) {
                        imgRecord.setPressed(false);
                        txtMsg.setText(getResources().getString(R.string.press_record_button_to_start_recoding));
                        Utility.showErrDialog(activity, getResources().getString(R.string.something_went_wrong_try_again));
                        return false;
                    }
                    // Resetting the chronometer base makes the on-screen counter start from zero.
                    // startTime is kept separately, in wall-clock time, for the duration limits.
                    counterTime.setBase(SystemClock.elapsedRealtime());
                    startTime = System.currentTimeMillis();
                    counterTime.start();
                    elapsedTimeLess = System.currentTimeMillis() - startTime;
                    recording = true;
                    txtRec.startAnimation(animation);
                    imgRecord.setColorFilter(ContextCompat.getColor(context, R.color.red_color));
                    txtRec.setTextColor(ContextCompat.getColor(context, R.color.red_color));
                    txtRec.setText(getString(R.string.recording_on_air));
                } else if (recording) {
                    imgRecord.setPressed(false);
                    txtMsg.setText(getResources().getString(R.string.press_record_button_to_start_recoding));
                    counterTime.stop();
                    // A take of 3000 ms or less disables Done. The file is still stopped
                    // and kept.
                    if (isLessThanThreeSecond(System.currentTimeMillis() - startTime)) {
                        txtDone.setClickable(false);
                        txtDone.setEnabled(false);
                        Utility.showErrDialog(activity, getResources().getString(R.string.you_can_upload_audio));
                    } else {
                        txtDone.setClickable(true);
                        txtDone.setEnabled(true);
                    }
                    // The recorder is stopped after Done's state is set, and the flag is cleared
                    // after that.
                    stopRecording();
                    if (sendAudioPath != null && !sendAudioPath.equals("")) {
                        sendAudioFile = new File(sendAudioPath);
                    }
                    recording = false;
                    txtRec.clearAnimation();
                    imgRecord.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                    txtRec.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    txtRec.setText(getString(R.string.rec));
                }
                return false;
            }
        });
        // Returns sendAudioPath under "cut_audio_path", together with "from" set to "audio", with
        // result code 108, and then closes the screen.
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("cut_audio_path", sendAudioPath);
                resultIntent.putExtra("from", "audio");
                setResult(108, resultIntent);
                finish();
            }
        });
    }

    /**
     * If a take is still running, the chronometer and the recorder are stopped before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        if (recorder != null) {
            counterTime.stop();
            stopRecording();
            recording = false;
        }
        super.onDestroy();
    }

    /**
     * The check is inclusive: 29999 gives false and 30000 gives true.
     */
    public boolean hasReachedThirtySeconds(long elapsedTime) {
        boolean blnRetVal = false;
        if (elapsedTime >= 30000L) {
            blnRetVal = true;
        }
        return blnRetVal;
    }

    /**
     * The check is inclusive, so exactly 3000 ms counts as too short; 3001 ms gives false.
     */
    public boolean isLessThanThreeSecond(long elapsedTimeLess) {
        boolean blnRetVal = false;
        if (elapsedTimeLess <= 3000L) {
            blnRetVal = true;
        }
        return blnRetVal;
    }
}
