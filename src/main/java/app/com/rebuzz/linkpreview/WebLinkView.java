/*
 * Builds a link preview card in one of two ways: from metadata the server already sent, or by
 * downloading the page with OkHttp on a shared two-thread pool and pulling the title, description,
 * image and site name out of its head with regular expressions. Both ways end in show, which fills
 * the child views and stores the metadata and buzz id that open reads on a tap. Downloaded results
 * are kept per normalised link in a 64-entry LruCache shared by all cards. loadingUrl, set before
 * each load, lets a late page for an earlier link be dropped on the main thread. For downloads the
 * listener is called on the main thread; for cached links it is called directly on the calling
 * thread.
 */
package app.com.rebuzz.linkpreview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.YoutubeVideoPlayer;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.WebMeta;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A link preview card: the page's image, title, description and site. setLinkForWebMeta shows
 * what the server already read (WebMeta); setLink reads the page itself, from its title and its
 * og:/twitter: meta tags. A tap plays a YouTube link in YoutubeVideoPlayer and opens any other
 * link in the browser.
 */
public class WebLinkView extends FrameLayout {
    /**
     * Upper bound on the characters read from a page. readLimited checks it before each read, so
     * the text can pass it by at most one 8192-char buffer.
     */
    private static final int MAX_PAGE_CHARS = 256 * 1024;
    /**
     * One client serves every card, with 10-second connect and read timeouts; fetch runs it
     * synchronously on the loader threads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * At most two pages download at once across all cards; further loads wait in the pool's queue.
     */
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    /**
     * Keyed by the link after trim and withScheme, holding up to 64 results. Failed downloads are
     * never stored, so the next setLink for that link tries again.
     */
    private static final LruCache<String, MetaData> loaded = new LruCache<>(64);
    /**
     * Matches a whole meta start tag. ATTRIBUTE then splits it into name/value pairs, with the
     * value in group 2, 3 or 4 for double-quoted, single-quoted or bare values.
     */
    private static final Pattern META_TAG = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile(
            "([a-zA-Z_:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");
    /**
     * Used only when no og:title or twitter:title meta tag was found. DOTALL lets the title span
     * lines, and the lazy match stops at the first closing tag.
     */
    private static final Pattern TITLE_TAG = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Group 1 is the 11-character video id; for example both
     * youtube.com/watch?feature=x&v=abcdefghijk and youtu.be/abcdefghijk give abcdefghijk.
     */
    private static final Pattern YOUTUBE_LINK = Pattern.compile(
            "(?:youtube\\.com/(?:watch\\?(?:[^#]*&)?v=|embed/|shorts/|v/)|youtu\\.be/)([A-Za-z0-9_-]{11})",
            Pattern.CASE_INSENSITIVE);

    private ImageView imageView;
    private ImageView playView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView sourceView;
    /**
     * The metadata last passed to show, which open reads on a tap; while it is null a tap does
     * nothing.
     */
    private WebMeta shown;
    /**
     * Buzz id of the card on screen. It is 0 for pages read by setLink, and open skips the
     * statistics call for 0.
     */
    private int buzzId;
    /** The link setLink is loading; a page that arrives after another link was set is dropped. */
    private String loadingUrl;

    public WebLinkView(Context context) {
        super(context);
        init(context);
    }

    public WebLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the card into this frame and makes the whole card clickable, so every constructor
     * ends with the child views found and the tap handler set.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.linkpreview_card, this, true);
        imageView = findViewById(R.id.linkpreview_image);
        playView = findViewById(R.id.linkpreview_play);
        titleView = findViewById(R.id.linkpreview_title);
        descriptionView = findViewById(R.id.linkpreview_description);
        sourceView = findViewById(R.id.linkpreview_source);
        setOnClickListener(v -> open());
    }

    /**
     * Shows webMeta in view. A tap on a card with a buzzId other than 0 is counted as a "link"
     * statistic of that buzz.
     */
    public void setLinkForWebMeta(WebLinkView view, WebMeta webMeta, Integer buzzId) {
        // Clearing the pending link makes a download still running for view drop its result
        // instead of overwriting this data, because the comparison in load fails against null.
        view.loadingUrl = null;
        // A null buzzId is stored as 0, which open treats as no buzz to count.
        view.show(webMeta, buzzId == null ? 0 : buzzId);
    }

    /**
     * Reads url's page in the background and shows it in view; listener hears of it on the main
     * thread.
     */
    public void setLink(WebLinkView view, String url, ViewListener listener) {
        // Works on view rather than on this card: load sets view's own loadingUrl and fills view's
        // children.
        view.load(url, listener);
    }

    private void load(String url, final ViewListener listener) {
        final String link = withScheme(url.trim());
        // Set before the cache lookup and the download, so when two results race, the link set
        // last is the one shown.
        loadingUrl = link;
        MetaData kept = loaded.get(link);
        // A cached result is shown at once, with no network access and no check for a closed
        // screen.
        if (kept != null) {
            show(kept, 0);
            if (listener != null) {
                listener.onSuccess(hasContent(kept), kept);
            }
            return;
        }
        // The handler brings the result back to the main thread, where the views may be touched
        // and loadingUrl compared.
        final Handler main = new Handler(Looper.getMainLooper());
        loader.execute(() -> {
            try {
                final MetaData metaData = fetch(link);
                // Stored before the main-thread check, so a page fetched for a card that has moved
                // on, or for a closed screen, still serves the next request for the same link.
                loaded.put(link, metaData);
                main.post(() -> {
                    // Drops the result when another link, or setLinkForWebMeta, took the card in
                    // the meantime, or when the activity is destroyed.
                    if (!link.equals(loadingUrl) || screenClosed()) {
                        return;
                    }
                    show(metaData, 0);
                    if (listener != null) {
                        listener.onSuccess(hasContent(metaData), metaData);
                    }
                });
            } catch (final Exception e) {
                // Errors go only to the listener, under the same checks; the card keeps whatever
                // it showed before.
                main.post(() -> {
                    if (listener != null && link.equals(loadingUrl) && !screenClosed()) {
                        listener.onError(e);
                    }
                });
            }
        });
    }

    /**
     * True once the screen holding this view is gone; a page read after that is not shown.
     */
    private boolean screenClosed() {
        // Only an Activity context can be checked; with any other context the screen counts as
        // open.
        Context context = getContext();
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * Stores webMeta and buzzId for open, then sets each part: a text view is hidden when its
     * value is blank, and the image view when there is no image.
     */
    private void show(WebMeta webMeta, int buzzId) {
        shown = webMeta;
        this.buzzId = buzzId;
        setVisibility(View.VISIBLE);
        setText(titleView, webMeta.getWebTitle());
        setText(descriptionView, webMeta.getWebDescription());
        String source = webMeta.getWebSourceUrl();
        if (isEmpty(source) && !isEmpty(webMeta.getWebLink())) {
            source = Uri.parse(withScheme(webMeta.getWebLink())).getHost();
        }
        setText(sourceView, source);
        if (!isEmpty(webMeta.getWebImage())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(webMeta.getWebImage()).centerCrop().into(imageView);
        } else {
            // Clearing cancels any pending Glide load into this image view, so an image requested
            // for an earlier preview cannot land on a card that has none.
            Glide.with(this).clear(imageView);
            imageView.setVisibility(View.GONE);
        }
        // The play badge appears only over a visible image of a link that youtubeId recognises.
        playView.setVisibility(youtubeId(webMeta) != null && imageView.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    /**
     * A YouTube id opens the in-app player with the id under VIDEO_ID; otherwise the link opens in
     * whatever app handles ACTION_VIEW. Without either, the tap is ignored.
     */
    private void open() {
        if (shown == null) {
            return;
        }
        Context context = getContext();
        String videoId = youtubeId(shown);
        Intent intent;
        if (videoId != null) {
            intent = new Intent(context, YoutubeVideoPlayer.class);
            intent.putExtra("VIDEO_ID", videoId);
        } else if (!isEmpty(shown.getWebLink())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(withScheme(shown.getWebLink().trim())));
        } else {
            return;
        }
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the intent nothing opens and no statistic is sent.
            return;
        }
        // Counted only after the activity started, and only for server-provided cards that carry a
        // buzz id.
        if (buzzId != 0) {
            DataManager.getInstance(context.getApplicationContext()).buzzStatistics(buzzId, "link");
        }
    }

    /**
     * The server marks YouTube links with type "youtube" and their id; a link read by setLink is
     * recognised by its address.
     */
    private static String youtubeId(WebMeta webMeta) {
        // Server data comes first: type youtube with a non-blank id returns that id without
        // looking at the link.
        if ("youtube".equalsIgnoreCase(webMeta.getType()) && !isEmpty(webMeta.getYoutubeId())) {
            return webMeta.getYoutubeId();
        }
        if (webMeta.getWebLink() != null) {
            Matcher matcher = YOUTUBE_LINK.matcher(webMeta.getWebLink());
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    /**
     * Blocks, so it runs only on the loader threads. WebLink is always the requested link.
     * WebSourceUrl starts as the host of the final URL after OkHttp's redirects and is replaced by
     * og:site_name when present. Non-2xx answers throw IOException, which load passes to onError.
     */
    private static MetaData fetch(String link) throws IOException {
        Request request = new Request.Builder().url(link)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android) link preview")
                .header("Accept", "text/html,application/xhtml+xml,image/*;q=0.8,*/*;q=0.5")
                .build();
        MetaData metaData = new MetaData();
        metaData.setWebLink(link);
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + link);
            }
            HttpUrl pageUrl = response.request().url();
            metaData.setWebSourceUrl(pageUrl.host());
            ResponseBody body = response.body();
            MediaType type = body != null ? body.contentType() : null;
            // A direct image link becomes its own preview image; there is no page to read.
            if (type != null && "image".equals(type.type())) {
                metaData.setWebImage(pageUrl.toString());
                return metaData;
            }
            // A body typed as anything but html returns only the link and host; a body with no
            // content type is still read as html.
            if (body == null || (type != null && !type.subtype().contains("html"))) {
                return metaData;
            }
            // The charset comes from the Content-Type header, or is UTF-8 when the header names
            // none; a charset declared inside the page is not consulted.
            Charset charset = type != null ? type.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
            String html = readLimited(body.byteStream(), charset);

            Map<String, String> meta = new HashMap<>();
            Matcher tags = META_TAG.matcher(html);
            // For each meta tag the key is its property attribute, else its name. The first
            // non-blank content per lower-cased key is kept, so a second og:title is ignored.
            while (tags.find()) {
                Map<String, String> attributes = new HashMap<>();
                Matcher attribute = ATTRIBUTE.matcher(tags.group());
                while (attribute.find()) {
                    // Only one of groups 2, 3 and 4 is set per match, depending on how the value
                    // was quoted.
                    String value = attribute.group(2) != null ? attribute.group(2)
                            : attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                    // Names are lower-cased so PROPERTY and property match; an attribute repeated
                    // within one tag keeps its last value.
                    attributes.put(attribute.group(1).toLowerCase(Locale.US), value);
                }
                String key = attributes.containsKey("property") ? attributes.get("property") : attributes.get("name");
                String content = attributes.get("content");
                if (key != null && !isEmpty(content) && !meta.containsKey(key.toLowerCase(Locale.US))) {
                    meta.put(key.toLowerCase(Locale.US), content);
                }
            }
            String title = first(meta, "og:title", "twitter:title");
            if (title == null) {
                Matcher titleTag = TITLE_TAG.matcher(html);
                if (titleTag.find()) {
                    title = titleTag.group(1);
                }
            }
            metaData.setWebTitle(decode(title));
            metaData.setWebDescription(decode(first(meta, "og:description", "twitter:description", "description")));
            String image = first(meta, "og:image", "og:image:url", "og:image:secure_url", "twitter:image", "twitter:image:src");
            if (image != null) {
                HttpUrl imageUrl = pageUrl.resolve(decode(image));
                if (imageUrl != null) {
                    metaData.setWebImage(imageUrl.toString());
                }
            }
            String site = decode(first(meta, "og:site_name"));
            if (!isEmpty(site)) {
                metaData.setWebSourceUrl(site);
            }
        }
        return metaData;
    }

    /**
     * Reads until the head closes, the size limit is reached or the stream ends. Closing the
     * reader also closes the body's byte stream.
     */
    private static String readLimited(InputStream in, Charset charset) throws IOException {
        StringBuilder page = new StringBuilder();
        char[] buffer = new char[8192];
        try (Reader reader = new InputStreamReader(in, charset)) {
            int read;
            while (page.length() < MAX_PAGE_CHARS && (read = reader.read(buffer)) != -1) {
                page.append(buffer, 0, read);
                // The head holds everything read here; stop once it is over.
                if (page.indexOf("</head>") >= 0 || page.indexOf("</HEAD>") >= 0) {
                    break;
                }
            }
        }
        return page.toString();
    }

    private static String first(Map<String, String> meta, String... keys) {
        for (String key : keys) {
            // Blank values are skipped so a later key can supply the field; returns null when
            // every key is missing or blank.
            if (!isEmpty(meta.get(key))) {
                return meta.get(key);
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static String decode(String text) {
        if (text == null) {
            return null;
        }
        CharSequence decoded = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
        return decoded.toString().replaceAll("\\s+", " ").trim();
    }

    /**
     * Decides the status passed to onSuccess: a link or source host alone does not count as
     * content.
     */
    private static boolean hasContent(WebMeta webMeta) {
        return !isEmpty(webMeta.getWebTitle()) || !isEmpty(webMeta.getWebDescription())
                || !isEmpty(webMeta.getWebImage());
    }

    private static String withScheme(String url) {
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://") ? url : "http://" + url;
    }

    private static boolean isEmpty(String text) {
        // Text made only of whitespace counts as empty.
        return text == null || text.trim().equals("");
    }

    private static void setText(TextView view, String text) {
        if (isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text.trim());
        }
    }
}
