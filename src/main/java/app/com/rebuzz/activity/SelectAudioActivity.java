/*
 * Lists audio files from the device media store so the user can pick one, and passes a result back
 * from a screen started for result. onCreate sets up the toolbar and a RecyclerView whose adapter
 * gets the audioList field, then starts a background query. The query's rows are appended to that
 * list on the main thread, and the adapter is then notified. When a returning screen reports
 * result code 108 with a "cut_audio_path" extra, the path is forwarded under the same code with
 * "from" set to "audio", and the activity finishes. Pausing stops the adapter's player.
 */
package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.model.AudioData;
import app.com.rebuzz.recyclerviewadapter.AudioListingAdapter;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

public class SelectAudioActivity extends AppCompatActivity {
    private static final String TAG = "SelectAudioActivity";
    /**
     * Both activity and context hold this instance once onCreate runs; they are handed to the
     * adapter and used for toasts.
     */
    Activity activity;
    Context context;
    @BindView(R.id.recyclerAudioList)
    RecyclerView recyclerViewAudioList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    LinearLayoutManager layoutManager;
    ContentResolver contentResolver;
    Uri mediaUri;
    Cursor cursor;
    AudioListingAdapter adapter;
    /**
     * This list object is given to the adapter in onCreate, and onPostExecute appends to this same
     * object before notifying the adapter.
     */
    List<AudioData> audioList = new ArrayList<>();
    /**
     * Reassigned to a fresh instance for every cursor row the background query reads.
     */
    AudioData audioData = new AudioData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);
        // Binding must follow setContentView so the annotated views exist; toolbar is used on the
        // next lines.
        ButterKnife.bind(this);
        activity = this;
        context = this;
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed by setSupportActionBar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.audio));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerViewAudioList.setLayoutManager(layoutManager);
        recyclerViewAudioList.setHasFixedSize(true);
        adapter = new AudioListingAdapter(context, activity, audioList);
        recyclerViewAudioList.setAdapter(adapter);
        recyclerViewAudioList.setNestedScrollingEnabled(false);
        // The query starts only after the adapter is attached, so the notify in onPostExecute
        // reaches a live adapter.
        getAllMediaMp3Files();
    }

    public void getAllMediaMp3Files() {

        // The anonymous task reads and writes the activity's own fields (contentResolver, cursor,
        // audioList, adapter). doInBackground runs off the main thread, and onPostExecute runs
        // back on it.
        @SuppressLint("StaticFieldLeak") AsyncTask<Object, Object, Object> objectObjectAsyncTask = new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                List<AudioData> rows = new ArrayList<>();
                String[] projection = new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        android.provider.MediaStore.Audio.Media.DATA,
                        android.provider.MediaStore.Audio.Media.DISPLAY_NAME,
                        android.provider.MediaStore.Audio.Media.DURATION
                };

                contentResolver = getContentResolver();
                mediaUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // No selection or sort order is given, so every audio row on the external volume
                // is returned in provider order. A null cursor sends control to the
                // internal-storage branch below.
                cursor = contentResolver.query(mediaUri, projection, null, null, null);

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                audioData = new AudioData();

                                // DURATION is in milliseconds.
                                long durationInMillis = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

                                // Skip clips shorter than three seconds
                                if (durationInMillis >= 3000L) {
                                    String durationStr = "";
                                    // For 75,500 ms, hours is 0, minutes is 1 and seconds is 75 -
                                    // 60 = 15, giving "01:15".
                                    long hours = TimeUnit.MILLISECONDS.toHours(durationInMillis);
                                    if (hours == 0) {
                                        durationStr = String.format("%02d:%02d",
                                                MILLISECONDS.toMinutes(durationInMillis),
                                                MILLISECONDS.toSeconds(durationInMillis) -
                                                        MINUTES.toSeconds(MILLISECONDS.toMinutes(durationInMillis))

                                        );
                                    } else {
                                        // For 3,725,000 ms, hours is 1, minutes is 62 - 60 = 2 and
                                        // seconds is 3725 - 3720 = 5, giving "01:02:05".
                                        durationStr = String.format("%02d:%02d:%02d",
                                                MILLISECONDS.toHours(durationInMillis),
                                                MILLISECONDS.toMinutes(durationInMillis) -
                                                        HOURS.toMinutes(MILLISECONDS.toHours(durationInMillis)),
                                                MILLISECONDS.toSeconds(durationInMillis) -
                                                        MINUTES.toSeconds(MILLISECONDS.toMinutes(durationInMillis))

                                        );

                                    }
                                    audioData.setDuration(durationStr);
                                    // The DATA column, the file path, is stored as the file name.
                                    // On this branch _ID and DISPLAY_NAME are not set.
                                    audioData.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                                    audioData.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                                    rows.add(audioData);
                                }


                            } while (cursor.moveToNext());

                        }
                    }
                    // Closed after the loop; this also runs when the cursor has no rows.
                    cursor.close();

                } else {
                    // Fall back to internal storage when external media cannot be queried
                    mediaUri = android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
                    // contentResolver and projection were set before the first query, so both are
                    // ready here. Unlike the external branch, this one keeps clips of any length,
                    // stores DURATION as the raw millisecond string, and also sets _ID and
                    // DISPLAY_NAME.
                    cursor = contentResolver.query(mediaUri, projection, null, null, null);

                    if (cursor != null) {

                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                            do {
                                audioData = new AudioData();
                                audioData.set_Id(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                                audioData.setDisplayName(cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME)));
                                audioData.setDuration(cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION)));
                                audioData.setFileName(cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA)));
                                audioData.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                                rows.add(audioData);
                            } while (cursor.moveToNext());

                        } else {
                            // Reached when the internal cursor exists but has no rows.
                            Utility.showToastWithContext(context, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG);
                        }
                        cursor.close();

                    } else {
                        // Reached when the internal query also returns a null cursor.
                        Utility.showToastWithContext(context, getResources().getString(R.string.no_music_found_on_sd_card), Toast.LENGTH_LONG);
                    }

                }
                // Always a list, possibly empty, which onPostExecute casts back to
                // List<AudioData>.
                return rows;

            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Appends without clearing, so each run adds its rows after whatever the list
                // already holds.
                audioList.addAll((List<AudioData>) o);
                adapter.notifyDataSetChanged();

            }
        };
        objectObjectAsyncTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utility.myLog(TAG, "onActivityResult: " + requestCode + "==" + resultCode);
        // Only result code 108 is handled, and requestCode is not checked; any other result leaves
        // the activity open.
        if (resultCode == 108) {
            if (data.getExtras() != null
            ) {
                // The path extra is parsed into a Uri and turned back into a string for the
                // outgoing intent.
                Uri uri = Uri.parse(data.getExtras().getString("cut_audio_path"));
                Utility.myLog(TAG, "onActivityResult: " + uri.toString());
                Intent intent = new Intent();
                intent.putExtra("cut_audio_path", uri.toString());
                intent.putExtra("from", "audio");
                // The caller receives the same code 108, the path under "cut_audio_path", and
                // "from" = "audio" so it can tell where the result came from.
                setResult(108, intent);
                finish();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adapter is set in onCreate, so it exists whenever onPause runs; stopping here ends any
        // playback when the screen leaves the foreground.
        adapter.stopPlayer();
    }
}
