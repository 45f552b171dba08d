/*
 * Runs the blockchain sync on a repeating alarm: setAlarm schedules a broadcast to this receiver,
 * and onReceive hands each delivery to one background thread. sync fills the shared fields
 * (database, API client, steemJ client, retry ceiling), then drains the local queues in a fixed
 * order, collecting one BcDatum per broadcast row. After that it makes a single sync-up report and
 * finally runs the pre-signed pass for each content type. Every queue and helper method reads
 * those fields, so none of them may run before sync has set them.
 */
package app.com.rebuzz.bcsynch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import app.com.rebuzz.apiservice.ApiClass;
import app.com.rebuzz.apiservice.MyRetroClass;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.bcmodel.BCCommentModel;
import app.com.rebuzz.model.bcmodel.BCFollowModel;
import app.com.rebuzz.model.bcmodel.BCRebuzzModel;
import app.com.rebuzz.model.bcmodel.BCReplyModel;
import app.com.rebuzz.model.bcmodel.BCReviewModel;
import app.com.rebuzz.model.bcmodel.BCVoteModel;
import app.com.rebuzz.model.bcmodel.BcDatum;
import app.com.rebuzz.model.steemmodel.SignatureTable;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eu.bittrade.libs.steemj.SteemJ;
import eu.bittrade.libs.steemj.base.models.operations.Operation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

/**
 * The blockchain sync worker. setAlarm arms a repeating alarm (every bc_sync_duration minutes)
 * that delivers to this receiver; each delivery drains the local queues of ReBuzzOpenHelper off
 * the main thread:
 * <ul>
 * <li>buzz, comment, reply, rebuzz, vote and user_follow rows still without a chain id are
 * broadcast with steemj (parents first, so the parent gates open for their children), marked done
 * with the transaction id and block number, and reported to the server in one sync-up call
 * (rows of a failed one go again with the next run);
 * a failed broadcast raises the row's retry count (up to bc_sync_try) and goes to sync-log;</li>
 * <li>unsigned tbl_signature rows are signed without broadcasting and sent to sync-presignedhash
 * for the server to broadcast; a row keeps its signature once the server took it.</li>
 * </ul>
 */
public class ClientLibStarter extends BroadcastReceiver {
    private static final String TAG = ClientLibStarter.class.getSimpleName();

    /** Request code of the alarm's PendingIntent. */
    private static final int ALARM_REQUEST_CODE = 2510;
    /** Parent permlink (category) of a top-level post. */
    private static final String POST_CATEGORY = "buzz";
    /** Full up-vote weight. */
    private static final int FULL_VOTE = 10000;
    /** Rows of one queue handled in one run at most. */
    private static final int MAX_ROWS_PER_RUN = 25;

    /** Preference holding, as JSON, the rows whose sync-up failed. */
    private static final String PREF_UNREPORTED = "bc_unreported";

    /** One run at a time: a delivery while a run is going is dropped. */
    private static final AtomicBoolean RUNNING = new AtomicBoolean(false);

    /**
     * Set by sync at the start of every run and read by all queue and helper methods.
     */
    private ReBuzzOpenHelper db;
    private ReBuzzPrefereance preferences;
    private ApiClass api;
    private SteemJ steemJ;
    /**
     * Retry ceiling handed to each queue query; defaults to 3 when bc_sync_try is unset.
     */
    private int syncTry;
    /**
     * Serializes the synced list both for the sync-up request and for the preference that carries
     * it over, and reads that preference back.
     */
    private final Gson gson = new Gson();

    /**
     * An explicit broadcast such as the alarm's is delivered to an instance the system builds with
     * this public no-argument constructor.
     */
    public ClientLibStarter() {
    }

    /**
     * Arms (or re-arms) the repeating sync alarm. The first run comes a few seconds from now,
     * then every bc_sync_duration minutes.
     */
    public void setAlarm(Context context) {
        // getApplicationContext can return null for some contexts, so the given context is the
        // fallback.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        ReBuzzPrefereance prefs = ReBuzzPrefereance.getInstance(app);
        // Clamped to at least one minute: a stored 0 or a negative value gives 60000 ms, while the
        // default 15 gives 900000 ms.
        long minutes = Math.max(1, prefs.getIntValue(prefs.PREF_BC_SYNC_DURATION, 15));
        // The same request code and intent with FLAG_UPDATE_CURRENT reuse the existing
        // PendingIntent, so calling setAlarm again replaces the alarm instead of adding a second
        // one. FLAG_IMMUTABLE only exists from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent alarmIntent = PendingIntent.getBroadcast(app, ALARM_REQUEST_CODE,
                new Intent(app, ClientLibStarter.class), flags);
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. The inexact variant lets
        // the system shift each firing to batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 5000, minutes * 60 * 1000, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Login is checked before the flag is taken, so a logged-out delivery never holds it.
        // compareAndSet lets exactly one delivery through until the worker clears the flag in
        // finally.
        if (!Utility.isLoggedIn(app) || !RUNNING.compareAndSet(false, true)) {
            return;
        }
        // goAsync keeps the broadcast open after onReceive returns; finish must be called exactly
        // once, which the finally block does.
        final PendingResult pendingResult = goAsync();
        new Thread(() -> {
            try {
                sync(app);
            } catch (Exception e) {
                Log.e(TAG, "sync: " + e.getMessage(), e);
            } finally {
                // Cleared before finish so that the next alarm can start a run even if finish
                // throws.
                RUNNING.set(false);
                if (pendingResult != null) {
                    pendingResult.finish();
                }
            }
        }, "client-lib-sync").start();
    }

    /** One pass over every queue (runs on a worker thread). */
    private void sync(Context context) {
        preferences = ReBuzzPrefereance.getInstance(context);
        db = ReBuzzOpenHelper.sharedInstance(context);
        // A fresh Retrofit client is built on every run.
        api = new MyRetroClass(context).getRetroObj().create(ApiClass.class);
        syncTry = preferences.getIntValue(preferences.PREF_BC_SYNC_TRY, 3);
        // The token is also sent as a credential on every API call, so with none there is nothing
        // to send.
        if (preferences.getStringValue("login_token", "").equals("")) {
            return;
        }

        steemJ = SteemJinit.getInstance(context).getSteemJ();
        if (steemJ == null) {
            // SteemJinit keeps a client made before login or while the node was unreachable;
            // start it again once.
            SteemJinit.steemJinit = null;
            steemJ = SteemJinit.getInstance(context).getSteemJ();
        }
        if (steemJ == null) {
            Log.e(TAG, "sync: the blockchain client is not ready");
            return;
        }

        // Rows that a failed sync-up left unreported go again with this run's.
        List<BcDatum> synced = new ArrayList<>(Arrays.asList(gson.fromJson(preferences.getStringValue(PREF_UNREPORTED, "[]"), BcDatum[].class)));
        // Each sync method appends one BcDatum per row it broadcast. The list therefore holds the
        // rows left over from the last failed sync-up plus this run's rows.
        syncBuzzes(synced);
        syncComments(synced);
        syncReplies(synced);
        syncRebuzzes(synced);
        syncVotes(synced);
        syncFollows(synced);
        // With nothing to report, no request is made and the stored leftovers stay as they are (an
        // empty array).
        if (!synced.isEmpty()) {
            reportSynced(synced);
        }

        // The signature pass runs whatever the sync-up outcome was. The buzz pass uses the review
        // duration, as syncBuzzes does. Follows have no pre-signed pass.
        syncSignatures("buzz", preferences.getIntValue(preferences.PREF_BC_REVIEW_DURATION, 0));
        syncSignatures("comment", preferences.getIntValue(preferences.PREF_BC_COMMENT_DURATION, 0));
        syncSignatures("reply", preferences.getIntValue(preferences.PREF_BC_REPLY_DURATION, 0));
        syncSignatures("rebuzz", preferences.getIntValue(preferences.PREF_BC_REBUZZ_DURATION, 0));
        syncSignatures("vote", preferences.getIntValue(preferences.PREF_BC_VOTE_DURATION, 0));
    }

    // ------------------------------------------------------------------ local transactions

    private void syncBuzzes(List<BcDatum> synced) {
        int minutes = preferences.getIntValue(preferences.PREF_BC_REVIEW_DURATION, 0);
        BCReviewModel post;
        // Each iteration asks the database for the next pending row instead of loading a list. The
        // loop therefore depends on insertPost rewriting the row, either with status 1 or with a
        // raised retry count, for the next query to move on. MAX_ROWS_PER_RUN bounds it at 25 rows
        // even if the same row keeps coming back.
        for (int n = 0; n < MAX_ROWS_PER_RUN && (post = db.getBcReviewPost(syncTry, minutes)) != null; n++) {
            String text = nz(post.getBuzzText());
            try {
                // A top-level post: the parent author is empty, the parent permlink is the fixed
                // category, and parent_title is used as the title.
                Operation op = steemJ.comment(post.getUserName(), "", POST_CATEGORY, post.getBcPermaLink(),
                        nz(post.getParent_title()), text);
                // Rewrites the row as status 1 with the transaction id and block number; the retry
                // count is written back unchanged.
                db.insertPost(post.getBuzzId(), post.getUserId(), op.getTransactionId(), 1, post.getVoteStatus(),
                        post.getUserName(), text, post.getBcPermaLink(), post.getAuthor(), op.getBcBlockNumber(),
                        post.getBc_sync_try(), "", nz(post.getParent_title()));
                // These three updates change the parent status on the buzz's comments, rebuzzes
                // and votes so that later queries can pick them up.
                db.updateCommentParentBcSyncStatus(post.getBuzzId());
                db.updateRebuzzBcSyncStatus("buzz", post.getBuzzId());
                db.updateVoteParentBcSyncStatus(post.getBuzzId(), "buzz");
                BcDatum datum = datum("buzz", op.getTransactionId(), post.getUserId());
                datum.setBuzzId(post.getBuzzId());
                synced.add(datum);
            } catch (Exception e) {
                // Failure path: the same row is written with an empty transaction id, status 0 and
                // block 0, and its retry count goes up by one, for example 2 to 3.
                db.insertPost(post.getBuzzId(), post.getUserId(), "", 0, post.getVoteStatus(), post.getUserName(),
                        text, post.getBcPermaLink(), post.getAuthor(), 0, post.getBc_sync_try() + 1, "",
                        nz(post.getParent_title()));
                syncLog(e, "buzz", post.getBuzzId(), 0, 0, 0);
            }
        }
    }

    private void syncComments(List<BcDatum> synced) {
        int minutes = preferences.getIntValue(preferences.PREF_BC_COMMENT_DURATION, 0);
        BCCommentModel comment;
        for (int n = 0; n < MAX_ROWS_PER_RUN && (comment = db.getBcPostComment(syncTry, minutes)) != null; n++) {
            String text = nz(comment.getCommentText());
            try {
                // The comment's parent is the buzz, identified by its author and the review
                // permlink; a comment has no title.
                Operation op = steemJ.comment(comment.getUserName(), comment.getAuthor(),
                        comment.getBcPermaLinkReview(), comment.getBcPermaLinkComment(), "", text);
                db.insertPostComment(comment.getBuzzId(), comment.getCommentId(), encode(text), comment.getUserId(),
                        comment.getUserName(), comment.getVoteStatus(), 1, op.getTransactionId(),
                        comment.getBcPermaLinkComment(), comment.getBcPermaLinkReview(), comment.getAuthor(),
                        op.getBcBlockNumber(), comment.getBc_sync_try(), comment.getEditTimeStamp());
                // Opens the gates for this comment's replies, rebuzzes and votes.
                db.updateReplyParentBcSyncStatus(comment.getCommentId());
                db.updateRebuzzBcSyncStatus("comment", comment.getCommentId());
                db.updateVoteParentBcSyncStatus(comment.getCommentId(), "comment");
                BcDatum datum = datum("comment", op.getTransactionId(), comment.getUserId());
                datum.setBuzzId(comment.getBuzzId());
                datum.setComment_id(comment.getCommentId());
                synced.add(datum);
            } catch (Exception e) {
                // Written with status 0 and the retry count raised by one; the text is URL-encoded
                // here too.
                db.insertPostComment(comment.getBuzzId(), comment.getCommentId(), encode(text), comment.getUserId(),
                        comment.getUserName(), comment.getVoteStatus(), 0, "", comment.getBcPermaLinkComment(),
                        comment.getBcPermaLinkReview(), comment.getAuthor(), 0, comment.getBc_sync_try() + 1,
                        comment.getEditTimeStamp());
                syncLog(e, "comment", comment.getBuzzId(), comment.getCommentId(), 0, 0);
            }
        }
    }

    private void syncReplies(List<BcDatum> synced) {
        int minutes = preferences.getIntValue(preferences.PREF_BC_REPLY_DURATION, 0);
        BCReplyModel reply;
        for (int n = 0; n < MAX_ROWS_PER_RUN && (reply = db.getBCReply(syncTry, minutes)) != null; n++) {
            String text = nz(reply.getReplyText());
            try {
                // A reply's parent is the comment, identified by its author and comment permlink.
                Operation op = steemJ.comment(reply.getUserName(), reply.getAuthor(), reply.getBcPermaLinkComment(),
                        reply.getBcPermaLinkReply(), "", text);
                db.insertReply(reply.getCommentId(), reply.getReplyId(), encode(text), reply.getUserId(),
                        reply.getUserName(), op.getTransactionId(), reply.getVoteStatus(), 1,
                        reply.getBcPermaLinkComment(), reply.getBcPermaLinkReply(), reply.getAuthor(),
                        op.getBcBlockNumber(), reply.getBc_sync_try(), reply.getEditTimeStamp());
                // Replies have no child rows of their own, so only rebuzzes and votes on them are
                // released.
                db.updateRebuzzBcSyncStatus("reply", reply.getReplyId());
                db.updateVoteParentBcSyncStatus(reply.getReplyId(), "reply");
                BcDatum datum = datum("reply", op.getTransactionId(), reply.getUserId());
                datum.setComment_id(reply.getCommentId());
                datum.setReply_id(reply.getReplyId());
                synced.add(datum);
            } catch (Exception e) {
                db.insertReply(reply.getCommentId(), reply.getReplyId(), encode(text), reply.getUserId(),
                        reply.getUserName(), "", reply.getVoteStatus(), 0, reply.getBcPermaLinkComment(),
                        reply.getBcPermaLinkReply(), reply.getAuthor(), 0, reply.getBc_sync_try() + 1,
                        reply.getEditTimeStamp());
                // The reply row holds no buzz id, so the buzzId slot is sent as 0.
                syncLog(e, "reply", 0, reply.getCommentId(), reply.getReplyId(), 0);
            }
        }
    }

    private void syncRebuzzes(List<BcDatum> synced) {
        BCRebuzzModel rebuzz;
        // Unlike the buzz, comment and reply queues, the rebuzz and vote queries take only the
        // retry ceiling.
        for (int n = 0; n < MAX_ROWS_PER_RUN && (rebuzz = db.getBcRebuzz(syncTry)) != null; n++) {
            String text = nz(rebuzz.getRebuzzText());
            try {
                // A plain rebuzz is a reblog of the parent; one with text is that text as a
                // comment on the parent.
                Operation op = text.trim().isEmpty()
                        ? steemJ.reblog(rebuzz.getCurrentUserName(), rebuzz.getParentAuthor(), rebuzz.getParentperlink())
                        : steemJ.comment(rebuzz.getCurrentUserName(), rebuzz.getParentAuthor(),
                        rebuzz.getParentperlink(), rebuzz.getRebuzzPermalink(), "", text);
                // A reblog is stored the same way as a commented rebuzz, including the rebuzz
                // permlink.
                db.insertRebuzzPost(rebuzz.getCurrentUId(), rebuzz.getCurrentUserName(), rebuzz.getActionType(),
                        rebuzz.getActionTypeId(), rebuzz.getRebuzzid(), encode(text), op.getTransactionId(),
                        op.getBcBlockNumber(), rebuzz.getRebuzzPermalink(), rebuzz.getParentperlink(),
                        rebuzz.getParentAuthor(), 1, rebuzz.getSyncTry());
                BcDatum datum = datum("rebuzz", op.getTransactionId(), rebuzz.getCurrentUId());
                datum.setRebuzzId(rebuzz.getRebuzzid());
                synced.add(datum);
            } catch (Exception e) {
                db.insertRebuzzPost(rebuzz.getCurrentUId(), rebuzz.getCurrentUserName(), rebuzz.getActionType(),
                        rebuzz.getActionTypeId(), rebuzz.getRebuzzid(), encode(text), "", 0,
                        rebuzz.getRebuzzPermalink(), rebuzz.getParentperlink(), rebuzz.getParentAuthor(), 0,
                        rebuzz.getSyncTry() + 1);
                // The rebuzz id goes in sync-log's buzzId slot, the same mapping syncLogRow uses.
                syncLog(e, "rebuzz", rebuzz.getRebuzzid(), 0, 0, 0);
            }
        }
    }

    private void syncVotes(List<BcDatum> synced) {
        BCVoteModel vote;
        for (int n = 0; n < MAX_ROWS_PER_RUN && (vote = db.getBCVote(syncTry)) != null; n++) {
            // upvote 1 is a full up-vote, downvote 1 a full down-vote, neither takes the vote back.
            int weight = vote.getUpvote() == 1 ? FULL_VOTE : vote.getDownVote() == 1 ? -FULL_VOTE : 0;
            try {
                // The vote row keeps the voted content's permlink and author.
                Operation op = steemJ.vote(vote.getUserName(), vote.getAuthor(), vote.getBcPermaLink(), weight);
                // Rewritten with status 1, keeping the up and down flags so the stored row matches
                // the weight that was sent.
                db.insertVote(vote.getUserId(), vote.getVoteId(), vote.getVotableType(), vote.getVotableId(),
                        vote.getUpvote(), vote.getDownVote(), vote.getUserName(), op.getTransactionId(), 1,
                        vote.getBcPermaLink(), vote.getAuthor(), op.getBcBlockNumber(), vote.getBc_sync_try());
                BcDatum datum = datum("vote", op.getTransactionId(), vote.getUserId());
                datum.setVote_id(vote.getVoteId());
                synced.add(datum);
            } catch (Exception e) {
                db.insertVote(vote.getUserId(), vote.getVoteId(), vote.getVotableType(), vote.getVotableId(),
                        vote.getUpvote(), vote.getDownVote(), vote.getUserName(), "", 0, vote.getBcPermaLink(),
                        vote.getAuthor(), 0, vote.getBc_sync_try() + 1);
                syncLog(e, "vote", 0, 0, 0, vote.getVoteId());
            }
        }
    }

    private void syncFollows(List<BcDatum> synced) {
        BCFollowModel follow;
        for (int n = 0; n < MAX_ROWS_PER_RUN && (follow = db.getUserFollow(syncTry)) != null; n++) {
            try {
                // isFollow 1 passes true; any other value passes false.
                Operation op = steemJ.follow(follow.getUserName(), follow.getFollowerName(), follow.getIsFollow() == 1);
                db.updateFollowUnFollowData(follow.getFollowerId(), op.getTransactionId(), 0, 1,
                        op.getBcBlockNumber(), follow.getBc_sync_try());
                // The datum's user id is the follower id, and no content id is set.
                BcDatum datum = datum("follow", op.getTransactionId(), follow.getFollowerId());
                synced.add(datum);
            } catch (Exception e) {
                db.updateFollowUnFollowData(follow.getFollowerId(), "", 0, 0, 0, follow.getBc_sync_try() + 1);
                // Follow failures reach sync-log with every id at 0.
                syncLog(e, "follow", 0, 0, 0, 0);
            }
        }
    }

    /** sync-up: tells the server which rows are now on the chain. */
    private void reportSynced(List<BcDatum> synced) {
        // Starts false, so both a non-OK answer and an exception keep the rows. The preference is
        // written either way: "[]" once the server accepted the rows, otherwise the full list
        // including the leftovers.
        boolean reported = false;
        try {
            // The whole list goes as one JSON string parameter, together with the sign, salt and
            // token preferences.
            Response<Main> response = api.bcDataSync(sign(), salt(), token(), gson.toJson(synced),
                    Utility.getDeviceType()).execute();
            reported = isOk(response);
            if (!reported) {
                syncLog("sync-up answered " + answer(response), "sync-up", 0, 0, 0, 0, "api");
            }
        } catch (Exception e) {
            Log.e(TAG, "sync-up: " + e.getMessage());
        }
        // The rows are marked done already, so until the server takes them they are kept for the next run.
        preferences.setStringValue(PREF_UNREPORTED, reported ? "[]" : gson.toJson(synced));
    }

    // ------------------------------------------------------------------ pre-signed transactions

    /**
     * Signs the unsigned tbl_signature rows of one action type and hands each to the server
     * (sync-presignedhash), which broadcasts it. A row is stored as signed only once the server
     * accepted it; the first failure ends this type's turn until the next run.
     */
    private void syncSignatures(String type, int minutes) {
        SignatureTable row;
        // Rows leave the query only through updateSignatureTable. Any failure returns early, so
        // the same row comes first again on the next run and later rows of this type wait behind
        // it.
        for (int n = 0; n < MAX_ROWS_PER_RUN && (row = db.getSignatureData(type, minutes)) != null; n++) {
            JsonObject transaction;
            try {
                transaction = signRow(row);
            } catch (Exception e) {
                // Exceptions without a message fall back to toString, so the log never carries a
                // null message.
                syncLogRow(e.getMessage() == null ? e.toString() : e.getMessage(), row, "sign");
                return;
            }
            // Only the first signature is kept; if the array is missing or empty, an empty string
            // is stored and sent.
            String signature = "";
            JsonElement signatures = transaction.get("signatures");
            if (signatures != null && signatures.isJsonArray() && signatures.getAsJsonArray().size() > 0) {
                signature = signatures.getAsJsonArray().get(0).getAsString();
            }
            // text returns "" for a missing or JSON-null field and turns numbers into their string
            // form.
            String refBlockNum = text(transaction, "ref_block_num");
            String refBlockPrefix = text(transaction, "ref_block_prefix");
            String expiration = text(transaction, "expiration");

            // The report is the row's BcDatum (status 0, empty chain id) plus the signature, the
            // reference block fields and the whole signed transaction object.
            JsonObject report = gson.toJsonTree(rowDatum(row)).getAsJsonObject();
            report.addProperty("signature", signature);
            report.addProperty("ref_block_num", refBlockNum);
            report.addProperty("ref_block_prefix", refBlockPrefix);
            report.addProperty("expiration", expiration);
            report.add("transaction", transaction);
            // One row per request, so an answer that is not OK refers to exactly this row.
            JsonArray bcData = new JsonArray();
            bcData.add(report);
            try {
                Response<Main> response = api.syncPresignedhash(sign(), salt(), token(), bcData.toString(),
                        Utility.getDeviceType()).execute();
                if (!isOk(response)) {
                    syncLogRow("sync-presignedhash answered " + answer(response), row, "api");
                    return;
                }
            } catch (Exception e) {
                // Network failures here are only logged on the device, not sent to sync-log.
                Log.e(TAG, "sync-presignedhash: " + e.getMessage());
                return;
            }
            // Stored as signed only after an OK, with the same signature and reference values that
            // were sent.
            db.updateSignatureTable(row.getActionTypeId(), type, signature, refBlockNum, refBlockPrefix, expiration);
        }
    }

    /** The signed (not broadcast) transaction for one queued action. */
    private JsonObject signRow(SignatureTable row) throws Exception {
        String user = row.getUserName();
        String text = nz(row.getActionTypeText());
        // The type is lower-cased, so any casing matches; a type outside these cases is signed as
        // a comment.
        switch (row.getActionType().toLowerCase()) {
            case "buzz":
                return steemJ.signComment(user, "", POST_CATEGORY, row.getPermLink(), nz(row.getParent_title()), text);
            case "vote":
                // A queued vote is an up-vote on the parent's author and permlink.
                return steemJ.signVote(user, row.getParentAuthor(), row.getParentPermLink(), FULL_VOTE);
            case "rebuzz":
                // Blank or whitespace-only text means a plain reblog, as in syncRebuzzes.
                if (text.trim().isEmpty()) {
                    return steemJ.signReblog(user, row.getParentAuthor(), row.getParentPermLink());
                }
                return steemJ.signComment(user, row.getParentAuthor(), row.getParentPermLink(), row.getPermLink(), "", text);
            default:
                // comment and reply
                return steemJ.signComment(user, row.getParentAuthor(), row.getParentPermLink(), row.getPermLink(), "", text);
        }
    }

    /**
     * bcStatus is set to 0 because the transaction is not on the chain yet; a type outside the
     * five sets no id field.
     */
    private BcDatum rowDatum(SignatureTable row) {
        String type = row.getActionType().toLowerCase();
        BcDatum datum = datum(type, "", row.getUserId());
        datum.setBcStatus(0);
        int id = row.getActionTypeId();
        if (type.equals("buzz")) {
            datum.setBuzzId(id);
        } else if (type.equals("comment")) {
            datum.setComment_id(id);
        } else if (type.equals("reply")) {
            datum.setReply_id(id);
        } else if (type.equals("rebuzz")) {
            datum.setRebuzzId(id);
        } else if (type.equals("vote")) {
            datum.setVote_id(id);
        }
        return datum;
    }

    // ------------------------------------------------------------------ helpers

    private static BcDatum datum(String type, String bcId, int userId) {
        // Defaults bcStatus to 1, the value the broadcast paths report.
        BcDatum datum = new BcDatum();
        datum.setBcType(type);
        datum.setBcId(bcId);
        datum.setBcStatus(1);
        datum.setUser_id(userId);
        return datum;
    }

    /**
     * Puts the row's id in the slot for its type; a rebuzz id goes in buzzId. For example, rebuzz
     * 42 is logged with buzzId 42 and every other id 0.
     */
    private void syncLogRow(String message, SignatureTable row, String errorType) {
        String type = row.getActionType().toLowerCase();
        int id = row.getActionTypeId();
        syncLog(message, type, type.equals("buzz") || type.equals("rebuzz") ? id : 0, type.equals("comment") ? id : 0,
                type.equals("reply") ? id : 0, type.equals("vote") ? id : 0, errorType);
    }

    private void syncLog(Exception e, String type, int buzzId, int commentId, int replyId, int voteId) {
        syncLog(e.getMessage() == null ? e.toString() : e.getMessage(), type, buzzId, commentId, replyId, voteId,
                "broadcast");
    }

    /** sync-log: one failure, with the row it concerns. */
    private void syncLog(String message, String type, int buzzId, int commentId, int replyId, int voteId,
                         String errorType) {
        // Logged on the device first, so the failure is visible even when the sync-log call itself
        // fails; that call's answer is not checked.
        Log.e(TAG, type + " " + errorType + ": " + message);
        try {
            // execute blocks, which is only possible because everything here runs on the worker
            // thread; on the main thread Android throws NetworkOnMainThreadException.
            api.syncLogErr(sign(), salt(), token(), message, type, buzzId, commentId, replyId, voteId, errorType,
                    Utility.getDeviceType()).execute();
        } catch (Exception e) {
            Log.e(TAG, "sync-log: " + e.getMessage());
        }
    }

    private static boolean isOk(Response<Main> response) {
        // A null body or a null status counts as failure; "ok" in any casing counts as success.
        return response.isSuccessful() && response.body() != null && response.body().getStatus() != null
                && response.body().getStatus().equalsIgnoreCase("OK");
    }

    private static String answer(Response<Main> response) {
        // Retrofit leaves the body null for a non-2xx response, so a server error reads, for
        // example, "HTTP 500".
        if (response.body() != null) {
            return String.valueOf(response.body().getStatus());
        }
        return "HTTP " + response.code();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The content tables keep their text URL-encoded (their getters decode it). */
    private static String encode(String text) {
        try {
            // URLEncoder turns spaces into '+' and reserved characters into %XX: "a b&c" becomes
            // "a+b%26c". UTF-8 is always supported, so the catch only satisfies the checked
            // exception.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }

    /**
     * The sign, salt and token credentials are read fresh from preferences on every call and are
     * "" when absent.
     */
    private String sign() {
        return preferences.getStringValue("sign", "");
    }

    private String salt() {
        return preferences.getStringValue("salt", "");
    }

    private String token() {
        return preferences.getStringValue("login_token", "");
    }
}
