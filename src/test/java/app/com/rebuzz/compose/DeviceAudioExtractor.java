package app.com.rebuzz.compose;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The phone's media extractor for the clips a test lists (ShadowMediaExtractor.addTrack): Robolectric's shadow
 * serves each track's bytes as samples of the reader's buffer size, and this adds what it leaves out, each
 * sample's time, which a real extractor reads from the file's index: the samples spread evenly over the track's
 * KEY_DURATION.
 */
@Implements(MediaExtractor.class)
public class DeviceAudioExtractor extends ShadowMediaExtractor {

    @Implementation
    protected long getSampleTime() {
        int track = getSampleTrackIndex();
        if (track < 0) return -1;
        int position = ReflectionHelpers.<int[]>getField(this, "trackSampleReadPositions")[track];
        Object info = ReflectionHelpers.<List<?>>getField(this, "tracks").get(track);
        byte[] data = ReflectionHelpers.getField(info, "sampleData");
        MediaFormat format = ReflectionHelpers.getField(info, "format");
        return position >= data.length ? -1 : position * format.getLong(MediaFormat.KEY_DURATION) / data.length;
    }
}
