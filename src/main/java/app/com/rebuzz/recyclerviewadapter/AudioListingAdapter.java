/*
 * Shows audio entries as rows with a title, a duration, a play button and a seek bar, and plays
 * them through one shared MediaPlayer field. playingPosition and playingHolder track which row is
 * loaded. Binding and recycling move the playing UI between holders as rows scroll. A Handler that
 * calls back into this adapter reposts a seek-bar refresh every 100 ms while playback runs.
 * Tapping a row body opens an edit activity for that file, and stopPlayer lets the owner release
 * playback.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.model.AudioData;

import java.util.ArrayList;
import java.util.List;

public class AudioListingAdapter extends RecyclerView.Adapter<AudioListingAdapter.VHItem>
    implements Handler.Callback {
  /**
   * Replaced by the constructor's list, which is kept by reference, so the item count and
   * positions follow that list.
   */
  private List<AudioData> audioDataList = new ArrayList<>();
  private LayoutInflater inflater;


  // if a player is already playing, we need to update its UI when
  // we are playing a different item, and playingHolder is used
  // for such purpose.
  private VHItem playingHolder;

  /**
   * Message code for the repeating seek-bar refresh, distinct within this handler.
   */
  private static final int MSG_UPDATE_SEEK_BAR = 1845;
  private static final String TAG = "AudioListingAdapter";

  /**
   * Released and recreated when another row is chosen, and null after releaseMediaPlayer.
   */
  private MediaPlayer mediaPlayer = new MediaPlayer();

  private Context mContext;
  /**
   * Adapter position of the row whose audio is loaded, or -1 when none is loaded.
   */
  private int playingPosition;
  private boolean isPlay = false;
  /**
   * Sent with the edit intent so the host activity can recognise the result.
   */
  private int REQUEST_CODE_EDIT = 1;
  private Activity mActivity;
  private Handler uiUpdateHandler;

  public AudioListingAdapter(Context context, Activity activity, List<AudioData> audioDataList) {
    mActivity = activity;
    mContext = context;
    this.audioDataList = audioDataList;
    inflater = LayoutInflater.from(context);
    playingPosition = -1;
    // Uses this adapter as its callback, so handleMessage receives the refresh messages on the
    // constructing thread's looper.
    uiUpdateHandler = new Handler(this);
  }


  /**
   * Resets the playing row's UI first, which also cancels pending refreshes, then frees the player
   * and clears playingPosition, leaving mediaPlayer null.
   */
  private void releaseMediaPlayer() {

    if (playingHolder != null) {
      updateNonPlayingView(playingHolder);
    }
    mediaPlayer.release();
    mediaPlayer = null;
    playingPosition = -1;
  }


  /**
   * On any exception the trace is printed and the player released, so callers must expect
   * mediaPlayer to be null afterwards.
   */
  private void startMediaPlayer(String url) {
    try {
      mediaPlayer = new MediaPlayer();

      mediaPlayer.setDataSource(url);

      // Blocks until the source is ready; any failure here releases the player.
      mediaPlayer.prepare();

      // Release resets playingPosition to -1, so tapping the same row again takes onClick's else
      // branch and builds a new player.
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          releaseMediaPlayer();
          // the playing row may have been recycled meanwhile
          if (playingHolder != null) {
            playingHolder.playButton.setImageResource(R.drawable.ic_play);
          }
        }
      });


      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          mp.start();

          if (mp.isPlaying()) {
            uiUpdateHandler.sendEmptyMessageDelayed(
                MSG_UPDATE_SEEK_BAR, 100);
            playingHolder.playButton.setImageResource(R.drawable.ic_pause);
          } else {
            uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            playingHolder.playButton.setImageResource(R.drawable.ic_play);
          }
        }
      });


    } catch (Exception e) {
      e.printStackTrace();
      releaseMediaPlayer();
    }
  }

  @Override
  @NonNull
  public AudioListingAdapter.VHItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    // Inflated without attaching to the parent. The holder wires its own listeners.
    return new VHItem(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_audio_item, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull VHItem holder, final int position) {

    // Re-attaches playingHolder to whichever holder now shows the playing position after scrolling.
    if (position == playingPosition) {
      playingHolder = holder;
      updatePlayingView();
    } else {
      updateNonPlayingView(holder);
    }

    final AudioData audioData = audioDataList.get(position);
    if (audioData != null) {
      // An empty title or duration leaves that text view unchanged.
      if (!audioData.getTitle().equals("")) {
        holder.titleText.setText(audioData.getTitle());
      }

      if (!audioData.getDuration().equals("")) {
        holder.durationText.setText(audioData.getDuration());
      }
      holder.audioDataLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // The item's file name is parsed as the intent data. The target activity is named
          // explicitly, and the result returns to mActivity with REQUEST_CODE_EDIT.
          Intent intent = new Intent(
              Intent.ACTION_EDIT, Uri.parse(audioData.getFileName()));
          intent.setClassName("app.com.rebuzz", "app.com.rebuzz.activity.CutterAudioActivity");
          mActivity.startActivityForResult(intent, REQUEST_CODE_EDIT);
        }
      });
    }
  }

  @Override
  public void onViewRecycled(VHItem holder) {
    super.onViewRecycled(holder);

    // Dropping the reference stops refreshes from targeting a view that is about to show another
    // row. The player keeps running, and onBindViewHolder re-attaches when that position is bound
    // again.
    if (playingPosition == holder.getAdapterPosition()) {
      updateNonPlayingView(playingHolder);
      playingHolder = null;
    }
  }

  /**
   * Cancels refreshes only for the tracked row, since the refresh loop only updates playingHolder.
   */
  private void updateNonPlayingView(VHItem viewHolder) {
    if (viewHolder == playingHolder) {
      uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
    }

    if (viewHolder != null) {
      viewHolder.seekBar.setEnabled(false);
      viewHolder.seekBar.setProgress(0);
      viewHolder.playButton.setImageResource(R.drawable.ic_play);
    }
  }

  /**
   * Needs playingHolder and mediaPlayer to be non-null. The seek bar's range is the duration in
   * milliseconds and its progress is the current position, for example 12000 of 30000 for a
   * 30-second track 12 seconds in.
   */
  private void updatePlayingView() {
    playingHolder.seekBar.setMax(mediaPlayer.getDuration());
    playingHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
    playingHolder.seekBar.setEnabled(true);
    if (mediaPlayer.isPlaying()) {
      uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
      playingHolder.playButton.setImageResource(R.drawable.ic_pause);
    } else {
      uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
      playingHolder.playButton.setImageResource(R.drawable.ic_play);
    }
  }

  @Override
  public int getItemCount() {
    return audioDataList.size();
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Each refresh copies the position to the seek bar and queues the next one, looping until
    // removeMessages cancels it. Other codes return false as unhandled.
    switch (msg.what) {
      case MSG_UPDATE_SEEK_BAR:
        playingHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
        uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
        return true;
    }
    return false;
  }

  /**
   * The null check makes repeated calls do nothing.
   */
  public void stopPlayer() {
    if (mediaPlayer != null) {
      releaseMediaPlayer();
    }
  }

  /**
   * Serves as the click listener for its play button and as the listener for its seek bar,
   * reaching the player state through the enclosing adapter.
   */
  public class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener,
      SeekBar.OnSeekBarChangeListener {
    ImageView playButton;
    TextView titleText;
    TextView durationText;
    SeekBar seekBar;
    RelativeLayout audioDataLayout;

    public VHItem(@NonNull View itemView) {
      super(itemView);
      playButton = itemView.findViewById(R.id.imgPlay);
      playButton.setOnClickListener(this);

      titleText = itemView.findViewById(R.id.txtAudioTitle);

      durationText = itemView.findViewById(R.id.txtAudioDuration);


      seekBar = itemView.findViewById(R.id.seekBarAudioProgress);
      seekBar.setOnSeekBarChangeListener(this);


      audioDataLayout = itemView.findViewById(R.id.relAudioData);
    }

    @Override
    public void onClick(View v) {

      // Tapping the loaded row toggles pause and resume on the existing player.
      if (getAdapterPosition() == playingPosition) {

        if (mediaPlayer.isPlaying())
          mediaPlayer.pause();
        else
          mediaPlayer.start();

      } else {

        // Record the new position first; the old holder is reset through playingHolder before its player
        // is released.
        playingPosition = getAdapterPosition();
        // Null after a completion or a failed start, in which case there is nothing to release.
        if (mediaPlayer != null) {
          if (playingHolder != null)
            updateNonPlayingView(playingHolder);
          mediaPlayer.release();
        }

        playingHolder = this;
        startMediaPlayer(audioDataList.get(playingPosition).getFileName());
      }

      // Skipped when startMediaPlayer failed and left the player null.
      if (mediaPlayer != null) {
        updatePlayingView();
      }

    }


    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      // The refresh loop's setProgress also lands here with fromUser false, so only drags seek,
      // and the loop does not re-seek to its own position.
      if (fromUser) {
        mediaPlayer.seekTo(progress);
      }
    }

    /**
     * Nothing needed here, because seeking happens in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {

    }
  }
}
