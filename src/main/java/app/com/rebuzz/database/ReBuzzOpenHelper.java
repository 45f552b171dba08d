/*
 * Keeps a local SQLite store of buzz posts, rebuzzes, comments, replies, votes, follows and
 * signing rows, each table with a bc id column that stays empty while the item is pending. For
 * each table an insert method writes a row (upserting by the item's own id, except follows and
 * signatures), a single-row getter returns the first pending row of the logged-in user whose
 * bc_count is below a caller's limit, a list getter returns rows whose bc id is filled, and delete
 * methods drop rows by id. Comment, reply, rebuzz and vote rows copy their parent's bc_sync_status
 * into parent_bc_sync_status when written, and the update...ParentBcSyncStatus methods later set
 * it to 1. The single-row getters for those four tables only return rows whose flag is 1. One
 * shared helper, obtained through sharedInstance, serves all callers, and every method reaches the
 * database through getWritableDatabase.
 */
package app.com.rebuzz.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.com.rebuzz.model.bcmodel.BCCommentModel;
import app.com.rebuzz.model.bcmodel.BCFollowModel;
import app.com.rebuzz.model.bcmodel.BCRebuzzModel;
import app.com.rebuzz.model.bcmodel.BCReplyModel;
import app.com.rebuzz.model.bcmodel.BCReviewModel;
import app.com.rebuzz.model.bcmodel.BCVoteModel;
import app.com.rebuzz.model.steemmodel.SignatureTable;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper opens the database file only on the first getWritableDatabase call. At that
 * point it compares the stored version with DATABASE_VERSION, running onCreate for a new file and
 * onUpgrade when the stored version is lower.
 */
public class ReBuzzOpenHelper extends SQLiteOpenHelper {
    /**
     * Supplies the logged-in user name that every single-row pending getter binds as its user_name
     * filter. It is set once in the constructor and read on each query.
     */
    private ReBuzzPrefereance reBuzzPrefereance;
    //Log
    private static final String TAG = "ReBuzzOpenHelper";
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 4;
    // Database Name
    private static final String DATABASE_NAME = "ReBuzz";
    // instance
    private static ReBuzzOpenHelper instance;
    // Table Name common
    public final String ID = "id";
    /**
     * Holds the same column name as the public ID field. The CREATE strings and all queries use
     * this private copy.
     */
    private String _ID = "id";
    /**
     * A child row copies its parent's value of this column into parent_bc_sync_status when the
     * child is written. The checkBcStatus methods read it.
     */
    private String _BC_SYNC_STATUS = "bc_sync_status";
    private String _TITLE = "title";
    private String _BUZZ_ID = "buzz_id";
    private String _USER_ID = "user_id";
    private String _USER_NAME = "user_name";
    private String _AUTHOR = "author";
    private String _BC_BLOCK_NUM = "bc_block_num";
    /**
     * The pending getters compare this with the caller's limit as bc_count < limit. This class
     * only writes it from bcCount arguments (insert methods and updateFollowUnFollowData) and
     * never increments it itself.
     */
    private String _BC_COUNT = "bc_count";
    /**
     * A value of 0 holds back a comment, reply, rebuzz or vote row, because their single-row
     * getters require 1. The buzz table also has the column, but getBcReviewPost does not test it.
     */
    private String _PARENT_BC_SYNC_STATUS = "parent_bc_sync_status";
    /**
     * Only the buzz table has this column. getBcReviewPost compares it with now minus a delay, and
     * insertPost leaves it unwritten when handed an empty string.
     */
    private String _REVIEW_TIME_STAMP = "review_time_stamp";
    /**
     * onUpgrade adds this column to the comment, reply, rebuzz and signature tables for databases
     * created before it existed.
     */
    private String _CURRENT_TIME_STAMP = "current_time_stamp";

    //Buzz table
    private String TABLE_NAME_BUZZ = "buzz";
    private String _BUZZ_TXT = "buzz_txt";
    private String _BUZZ_BC_ID = "buzz_bc_id";
    private String _VOTE_STATUS = "votestatus";
    /**
     * The comment table has this column too, and insertPostComment stores its postBcId argument
     * there.
     */
    private String _BC_PERM_LINK_REVIEW = "bc_perm_link_review";

    // Table Names comment
    private String TABLE_NAME_COMMENT = "comment";
    private String _COMMENT_ID = "comment_id";
    private String _COMMENT_TEXT = "comment_text";
    private String _COMMENT_BC_ID = "comment_bc_id";
    /**
     * The reply table also has this column, and insertReply fills it from commentBcPermaLink.
     */
    private String _BC_PERM_LINK_COMMENT = "bc_perm_link_comment";

    // Table Names reply
    private String TABLE_NAME_REPLY = "reply";
    private String _REPLY_ID = "reply_id";
    private String _REPLY_TEXT = "reply_text";
    private String _REPLY_BC_ID = "reply_bc_id";
    private String _BC_PERM_LINK_REPLY = "bc_perm_link_reply";

    //rebuzz table
    private String TABLE_NAME_REBUZZ = "rebuzz";
    private String _REBUZZ_ID = "rebuzz_id";
    private String _REBUZZ_TEXT = "rebuzz_text";
    private String _REBUZZ_BC_ID = "rebuzz_bc_id";
    private String _BC_PERM_LINK_REBUZZ = "bc_perm_link_rebuzz";

    // Table Names vote
    private String TABLE_NAME_VOTE = "vote";
    private String _VOTE_ID = "vote_id";
    private String _VOTABLE_TYPE = "votable_type";
    private String _VOTABLE_ID = "votable_id";
    private String _UPVOTE = "upvote";
    private String _DOWNVOTE = "downvote";
    private String _VOTE_BC_ID = "vote_bc_id";
    private String _BC_PERM_LINK_VOTE = "bc_perm_link_vote";

    //follow table
    private String TABLE_NAME_FOLLOW = "user_follow";
    private String _IS_FOLLOW = "is_follow";
    private String _FOLLOWER_NAME = "followername";
    private String _FOLLOWER_UID = "follower_uid";
    private String _FOLLOW_BC_ID = "follow_bc_id";
    /**
     * The name is kept as it stands. insertFollow reads this column to choose between deleting an
     * existing follow row and leaving it alone, and isUserTaskIsRunning tests it for exactly 1.
     */
    private String _IS_RUNNIG = "is_running";

    //signature table
    private String TABLE_NAME_SIGNATURE = "tbl_signature";
    /**
     * Empty text marks a signing row that is still waiting. getSignatureData only selects rows
     * with signature='', and updateSignatureTable is the method that writes a value here.
     */
    private String _SIGNATURE = "signature";
    private String _ACTION_TYPE = "action_type";
    private String _ACTION_TYPE_ID = "action_type_id";
    private String _PERM_LINK = "perm_link";
    private String _PARENT_PERM_LINK = "parent_perm_link";
    private String _PARENT_AUTHOR = "parent_author";
    private String _ACTION_TYPE_TEXT = "action_type_text";
    private String _ACTION_TYPE_TITLE = "action_type_title";
    /**
     * insertSignatureData writes these three columns as empty text. Only updateSignatureTable puts
     * real values into them.
     */
    private String _REF_BLOCK_NUM = "ref_block_num";
    private String _REF_BLOCK_PREFIX = "ref_block_prefix";
    private String _EXPIRATION = "expiration";


    // Table Creates
    private String CREATE_SIGNATURE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SIGNATURE + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + _USER_ID + " INTEGER,"
            + _USER_NAME + " TEXT,"
            + _ACTION_TYPE + " TEXT,"
            + _ACTION_TYPE_ID + " INTEGER,"
            + _SIGNATURE + " TEXT,"
            + _REF_BLOCK_NUM + " TEXT,"
            + _REF_BLOCK_PREFIX + " TEXT,"
            + _EXPIRATION + " TEXT,"
            + _PERM_LINK + " TEXT,"
            + _PARENT_PERM_LINK + " TEXT,"
            + _PARENT_AUTHOR + " TEXT,"
            + _ACTION_TYPE_TEXT + " TEXT,"
            + _ACTION_TYPE_TITLE + " TEXT,"
            + _CURRENT_TIME_STAMP + " TEXT,"
            + _VOTABLE_ID + " INTEGER,"
            + _VOTABLE_TYPE + " TEXT" + ")";

    /**
     * Instance field initializers run in declaration order, so the column-name fields must stay
     * declared above the CREATE strings that concatenate them. Every table uses CREATE TABLE IF
     * NOT EXISTS, which lets onUpgrade call onCreate again without disturbing existing tables or
     * rows.
     */
    private String CREATE_BUZZ_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_BUZZ + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + _BUZZ_ID + " INTEGER,"
            + _USER_ID + " INTEGER,"
            + _BUZZ_BC_ID + " TEXT,"
            + _BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _VOTE_STATUS + " INTEGER  DEFAULT 0,"
            + _BC_BLOCK_NUM + " INTEGER  DEFAULT 0,"
            + _BC_COUNT + " INTEGER  DEFAULT 0,"
            + _USER_NAME + " TEXT,"
            + _BUZZ_TXT + " TEXT,"
            + _TITLE + " TEXT,"
            + _BC_PERM_LINK_REVIEW + " TEXT,"
            + _PARENT_BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _AUTHOR + " TEXT,"
            + _REVIEW_TIME_STAMP + " TEXT" + ")";

    /**
     * The comment getters test comment_bc_id: '' means pending and any other text means synced. A
     * NULL value matches neither test, because both = '' and != '' are not true for NULL.
     */
    private String CREATE_COMMENT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_COMMENT + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + _COMMENT_ID + " INTEGER,"
            + _COMMENT_TEXT + " TEXT,"
            + _BUZZ_ID + " INTEGER,"
            + _USER_ID + " INTEGER,"
            + _USER_NAME + " TEXT,"
            + _BUZZ_BC_ID + " TEXT,"
            + _VOTE_STATUS + " INTEGER  DEFAULT 0,"
            + _BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _BC_BLOCK_NUM + " INTEGER  DEFAULT 0,"
            + _BC_COUNT + " INTEGER  DEFAULT 0,"
            + _COMMENT_BC_ID + " TEXT,"
            + _BC_PERM_LINK_COMMENT + " TEXT,"
            + _BC_PERM_LINK_REVIEW + " TEXT,"
            + _CURRENT_TIME_STAMP + " TEXT,"
            + _PARENT_BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _AUTHOR + " TEXT" + ")";

    /**
     * action_type and action_type_id name the parent item (buzz, comment or reply) whose sync
     * state sets this rebuzz's parent flag.
     */
    private String CREATE_REBUZZ_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_REBUZZ + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + _USER_ID + " INTEGER,"
            + _USER_NAME + " TEXT,"
            + _CURRENT_TIME_STAMP + " TEXT,"
            + _ACTION_TYPE + " TEXT,"
            + _ACTION_TYPE_ID + " INTEGER,"
            + _REBUZZ_ID + " INTEGER,"
            + _REBUZZ_TEXT + " TEXT,"
            + _REBUZZ_BC_ID + " TEXT,"
            + _BC_BLOCK_NUM + " INTEGER  DEFAULT 0,"
            + _BC_PERM_LINK_REBUZZ + " TEXT,"
            + _PARENT_PERM_LINK + " TEXT,"
            + _PARENT_AUTHOR + " TEXT,"
            + _BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _BC_COUNT + " INTEGER  DEFAULT 0,"
            + _PARENT_BC_SYNC_STATUS + " INTEGER  DEFAULT 0" + ")";

    /**
     * Reply rows point at their parent through comment_id. reply_bc_id plays the role that
     * comment_bc_id plays in the comment table.
     */
    private String CREATE_COMMENT_REPLY = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_REPLY + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + _REPLY_ID + " INTEGER,"
            + _REPLY_TEXT + " TEXT,"
            + _COMMENT_ID + " INTEGER,"
            + _USER_ID + " INTEGER,"
            + _USER_NAME + " TEXT,"
            + _REPLY_BC_ID + " TEXT,"
            + _VOTE_STATUS + " INTEGER  DEFAULT 0,"
            + _BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _BC_BLOCK_NUM + " INTEGER  DEFAULT 0,"
            + _BC_COUNT + " INTEGER  DEFAULT 0,"
            + _COMMENT_BC_ID + " TEXT,"
            + _BC_PERM_LINK_COMMENT + " TEXT,"
            + _BC_PERM_LINK_REPLY + " TEXT,"
            + _CURRENT_TIME_STAMP + " TEXT,"
            + _PARENT_BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _AUTHOR + " TEXT" + ")";

    /**
     * votable_type and votable_id name the voted item, which sets the parent flag. The author
     * column receives insertVote's batchId argument.
     */
    private String CREATE_VOTE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_VOTE + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + _USER_ID + " INTEGER,"
            + _VOTE_ID + " INTEGER,"
            + _VOTABLE_TYPE + " TEXT,"
            + _VOTABLE_ID + " INTEGER,"
            + _UPVOTE + " INTEGER,"
            + _DOWNVOTE + " INTEGER,"
            + _USER_NAME + " TEXT,"
            + _VOTE_BC_ID + " TEXT,"
            + _BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _BC_BLOCK_NUM + " INTEGER  DEFAULT 0,"
            + _BC_COUNT + " INTEGER  DEFAULT 0,"
            + _BC_PERM_LINK_VOTE + " TEXT,"
            + _PARENT_BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _AUTHOR + " TEXT" + ")";

    /**
     * The follow table has no parent flag and no time stamp column. Every follow method looks rows
     * up by follower_uid alone.
     */
    private String CREATE_USER_FOLLOW_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_FOLLOW + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + _USER_ID + " INTEGER,"
            + _USER_NAME + " TEXT,"
            + _FOLLOWER_UID + " INTEGER,"
            + _FOLLOWER_NAME + " TEXT,"
            + _IS_FOLLOW + " INTEGER DEFAULT 0,"
            + _FOLLOW_BC_ID + " TEXT,"
            + _BC_SYNC_STATUS + " INTEGER  DEFAULT 0,"
            + _IS_RUNNIG + " INTEGER  DEFAULT 0,"
            + _BC_COUNT + " INTEGER  DEFAULT 0,"
            + _BC_BLOCK_NUM + " INTEGER  DEFAULT 0" + ")";

    /**
     * The constructor is private, so instances come only from sharedInstance.
     */
    private ReBuzzOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(context);
    }

    /**
     * The first call builds the helper from the application context, so the helper never holds the
     * passed context itself. Later calls return the same instance and ignore their argument.
     * Because the method is static synchronized it locks the class, which keeps two threads from
     * both seeing null and creating two helpers.
     */
    public static synchronized ReBuzzOpenHelper sharedInstance(Context context) {
        if (instance == null) {
            instance = new ReBuzzOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Behaves exactly like the Context overload and shares the same static instance and lock.
     * Whichever overload runs first decides the context.
     */
    public static synchronized ReBuzzOpenHelper sharedInstance(Activity context) {
        if (instance == null) {
            instance = new ReBuzzOpenHelper(context.getApplicationContext());
        }
        return instance;
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating post Table
        db.execSQL(CREATE_BUZZ_TABLE);
        // The tables have no foreign keys between them, so the order of these CREATE statements
        // does not matter.
        db.execSQL(CREATE_REBUZZ_TABLE);
        db.execSQL(CREATE_COMMENT_TABLE);
        db.execSQL(CREATE_COMMENT_REPLY);
        db.execSQL(CREATE_VOTE_TABLE);
        db.execSQL(CREATE_USER_FOLLOW_TABLE);
        db.execSQL(CREATE_SIGNATURE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Add the time stamp column to older tables
        if (newVersion>oldVersion) {
            // Each ALTER gives existing rows a text default equal to one stamp. All four
            // statements share one try, so the first failure skips the ALTERs after it and is only
            // logged. An example failure is a table that already has the column, such as one
            // created with the current schema.
            try {
                // The stamp is computed once and quoted into every DEFAULT clause, so every
                // upgraded row in all four tables starts with the same value.
                String subquery = Utility.getUnixTimeStampDefault() + "";
                db.execSQL("ALTER TABLE " + TABLE_NAME_COMMENT + " ADD COLUMN " + _CURRENT_TIME_STAMP + " TEXT DEFAULT '" + subquery + "'");
                db.execSQL("ALTER TABLE " + TABLE_NAME_REPLY + " ADD COLUMN " + _CURRENT_TIME_STAMP + " TEXT DEFAULT '" + subquery + "'");
                db.execSQL("ALTER TABLE " + TABLE_NAME_REBUZZ + " ADD COLUMN " + _CURRENT_TIME_STAMP + " TEXT DEFAULT '" + subquery + "'");
                db.execSQL("ALTER TABLE " + TABLE_NAME_SIGNATURE + " ADD COLUMN " + _CURRENT_TIME_STAMP + " TEXT DEFAULT '" + subquery + "'");
            } catch (Exception e) {
                Log.e(TAG, "onUpgrade: " + e.getMessage());
            }
        }
        // The onCreate call that follows adds any table still missing. IF NOT EXISTS leaves
        // existing tables and their rows in place.
        Log.e(TAG, "onUpgrade() returned: ");
        // Create tables again
        onCreate(db);
    }

    //signature table sql
    public void insertSignatureData(int userId, String userName, String actionType,
                                    int actionTypeId, String signature, String permLink,
                                    String parentPermLink, String parentAuthor, String actionTypeText,
                                    String votableType, int votableId, String postTitle,String timeStamp) {
        // Each call adds a new row, because there is no lookup by action_type_id first. Calling
        // twice for one action leaves two rows, and the id-and-type update and delete then touch
        // both.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(_USER_ID, userId);
        values.put(_USER_NAME, userName);
        values.put(_ACTION_TYPE_ID, actionTypeId);
        values.put(_ACTION_TYPE, actionType);
        values.put(_PERM_LINK, permLink);
        values.put(_PARENT_PERM_LINK, parentPermLink);
        values.put(_PARENT_AUTHOR, parentAuthor);
        values.put(_ACTION_TYPE_TEXT, actionTypeText);
        values.put(_ACTION_TYPE_TITLE, postTitle);
        values.put(_VOTABLE_TYPE, votableType);
        values.put(_VOTABLE_ID, votableId);
        // getSignatureData can find this row only while the signature passed here is empty text.
        values.put(_SIGNATURE, signature);
        values.put(_REF_BLOCK_PREFIX, "");
        values.put(_REF_BLOCK_NUM, "");
        values.put(_EXPIRATION, "");
        values.put(_CURRENT_TIME_STAMP, timeStamp);
        db.insert(TABLE_NAME_SIGNATURE, null, values);
    }

    /**
     * Returns true only when the signature table holds no rows at all, signed or waiting. On a
     * fresh cursor, moveToNext lands on the first row when one exists.
     */
    public boolean signatureTableNoData() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_SIGNATURE;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToNext()) {

            cursor.close();

            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * Returns the first waiting row of the logged-in user for actionType. It returns null when
     * nothing matches or anything throws, including a null actionType reaching equalsIgnoreCase
     * inside the try.
     */
    public SignatureTable getSignatureData(String actionType, int delayMinutes){
        String selectQuery = "";
        Cursor cursor = null;
        SignatureTable  signatureTable = null;
        try {
            // Only comments and replies wait out a delay here. delayMinutes is a count of minutes,
            // not a stamp.
            if(actionType.equalsIgnoreCase("comment")||actionType.equalsIgnoreCase("reply")){
                // current_time_stamp is TEXT and strftime('%s') yields seconds as text, so this <=
                // compares strings. It orders correctly only while both sides are whole seconds
                // with the same number of digits. Example: delayMinutes 5 keeps rows stamped at least
                // 300 seconds before now.
                selectQuery = "SELECT * FROM " + TABLE_NAME_SIGNATURE + " WHERE " + _SIGNATURE + "=''" +
                        " AND " + _USER_NAME + "=? AND " + _ACTION_TYPE + "=? AND "+_CURRENT_TIME_STAMP +
                        "<= strftime('%s', datetime('now', '-" + delayMinutes + " minutes'))";
            }else {
                selectQuery = "SELECT * FROM " + TABLE_NAME_SIGNATURE + " WHERE " + _SIGNATURE + "=''" +
                        " AND " + _USER_NAME + "=? AND " + _ACTION_TYPE + "=?";
            }

            SQLiteDatabase db = this.getWritableDatabase();
            // Both values are bound, so user_name and action_type must match exactly, and SQL '='
            // on text is case-sensitive. Example: "Comment" takes the delay branch above through
            // equalsIgnoreCase, but only matches rows stored as "Comment".
            cursor = db.rawQuery(selectQuery,
                    new String[]{String.valueOf(reBuzzPrefereance.getLoginUserName()), actionType});
            if (cursor != null && cursor.moveToNext()) {
                signatureTable = new SignatureTable();
                signatureTable.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                signatureTable.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                signatureTable.setActionType(cursor.getString(cursor.getColumnIndex(_ACTION_TYPE)));
                signatureTable.setActionTypeId(cursor.getInt(cursor.getColumnIndex(_ACTION_TYPE_ID)));
                // The returned object always carries empty signature and ref-block fields. The
                // query already requires signature='', and the three ref fields are reset rather
                // than read from the row.
                signatureTable.setSignature("");
                signatureTable.setParentAuthor(cursor.getString(cursor.getColumnIndex(_PARENT_AUTHOR)));
                signatureTable.setPermLink(cursor.getString(cursor.getColumnIndex(_PERM_LINK)));
                signatureTable.setParentPermLink(cursor.getString(cursor.getColumnIndex(_PARENT_PERM_LINK)));
                signatureTable.setVotableId(cursor.getInt(cursor.getColumnIndex(_VOTABLE_ID)));
                signatureTable.setVotableType(cursor.getString(cursor.getColumnIndex(_VOTABLE_TYPE)));
                signatureTable.setActionTypeText(cursor.getString(cursor.getColumnIndex(_ACTION_TYPE_TEXT)));
                signatureTable.setParent_title(cursor.getString(cursor.getColumnIndex(_ACTION_TYPE_TITLE)));
                signatureTable.setRefBlockNum("");
                signatureTable.setRefBlockPrefix("");
                signatureTable.setExpiration("");
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return signatureTable;
    }

    /**
     * Returns true when at least one row has this action_type_id and exactly this action_type
     * text, whether signed or not. Any exception gives false.
     */
    public boolean isSignatureExists(int actionTypeId, String type) {
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_SIGNATURE + " WHERE " + _ACTION_TYPE_ID + "=" + actionTypeId
                    + " AND " + _ACTION_TYPE + "=?";
            SQLiteDatabase db = this.getWritableDatabase();

            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
            if (cursor != null && cursor.moveToFirst()) {
                // The finally block still closes the cursor after this early return.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Stores the signing result (signature, ref block num and prefix, expiration) on the queued
     * row for this action, matched by action_type_id equal to actionTypeId and action_type equal to
     * type.
     */
    public void updateSignatureTable(int actionTypeId, String type, String signature,
                                     String blockNum, String refPrefix, String expiration) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_SIGNATURE + " WHERE " + _ACTION_TYPE_ID + "=" + actionTypeId
                + " AND " + _ACTION_TYPE + "=?";

        SQLiteDatabase db = this.getWritableDatabase();

        // This query only produces a cursor and its row count is never checked. The update below
        // therefore runs even when nothing matches, and then changes zero rows.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        ContentValues values = new ContentValues();
        values.put(_SIGNATURE, signature);
        values.put(_REF_BLOCK_NUM, blockNum);
        values.put(_REF_BLOCK_PREFIX, refPrefix);
        values.put(_EXPIRATION, expiration);

        if (cursor != null) {

            // The id is bound as a string, so the column is cast to text before comparing:
            // action_type_id 42 becomes '42' and matches the argument "42". Every matching row is
            // updated, not just the first.
            db.update(TABLE_NAME_SIGNATURE, values, "CAST(" + _ACTION_TYPE_ID + " as TEXT) = ? AND " + _ACTION_TYPE + " = ?", new String[]{actionTypeId + "", type});
            cursor.close();
        } else {
            Log.e(TAG, "updateSignatureTable: err in update ");
        }
    }

    /**
     * Removes every signature row for this type and id, whether signed or waiting. The type is
     * bound as a parameter, while the id is concatenated into the SQL as a number.
     */
    public void deleteSignatureTable(String type, int actionTypeId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME_SIGNATURE + " WHERE " + _ACTION_TYPE + "=?" + " AND " + _ACTION_TYPE_ID + "=" + actionTypeId,
                new Object[]{String.valueOf(type)});
    }

    //buzz table
    public void insertPost(int buzzId, int userId, String buzzBcId, int bcSyncStatus, int voteStatus, String userName, String buzzText, String bcPermaLinkId,
                            String author, int bcBlockNum, int bcCount, String reviewTimeStamp, String title){
        // Upserts by buzz_id. When a row with that id exists, every column set below is
        // overwritten, including bc_count and bc_sync_status. Otherwise a new row is inserted.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_BUZZ +
                " WHERE " + _BUZZ_ID + "=" + buzzId, null);

        ContentValues values = new ContentValues();
        values.put(_BUZZ_ID, buzzId);
        values.put(_USER_ID, userId);
        values.put(_BUZZ_BC_ID, buzzBcId);
        values.put(_BC_SYNC_STATUS, bcSyncStatus);
        values.put(_VOTE_STATUS, voteStatus);
        values.put(_USER_NAME, userName);
        values.put(_BUZZ_TXT, buzzText);
        values.put(_TITLE, title);
        values.put(_BC_PERM_LINK_REVIEW, bcPermaLinkId);
        values.put(_AUTHOR, author);
        values.put(_BC_BLOCK_NUM, bcBlockNum);
        values.put(_BC_COUNT, bcCount);
        // reviewTimeStamp must not be null, because equals is called on it. An empty string leaves
        // review_time_stamp out. An insert then stores NULL, which getBcReviewPost never selects
        // because NULL <= x is not true. An update keeps the stamp already saved.
        if(!reviewTimeStamp.equals("")){
            values.put(_REVIEW_TIME_STAMP, reviewTimeStamp);
        }

        // Only the row count decides between update and insert; the cursor is never moved.
        if (cursor != null && cursor.getCount() != 0) {
            db.update(TABLE_NAME_BUZZ, values, "CAST(" + _BUZZ_ID + " as TEXT) = ?", new String[]{buzzId + ""});
        } else {
            db.insert(TABLE_NAME_BUZZ, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Collects every buzz row whose buzz_bc_id is non-empty, skipping NULL values as well. If an
     * exception occurs partway through, the rows gathered before it are returned.
     */
    public List<BCReviewModel> getBcReviewPostList() {
        List<BCReviewModel> list = new ArrayList<>();
        Cursor cursor = null;
        BCReviewModel bcReviewModel;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_BUZZ + " WHERE " + _BUZZ_BC_ID + "!=''";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    bcReviewModel = new BCReviewModel();
                    bcReviewModel.setBuzzId(cursor.getInt(cursor.getColumnIndex(_BUZZ_ID)));
                    bcReviewModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                    bcReviewModel.setPostBcId(cursor.getString(cursor.getColumnIndex(_BUZZ_BC_ID)));
                    bcReviewModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                    bcReviewModel.setVoteStatus(cursor.getInt(cursor.getColumnIndex(_VOTE_STATUS)));
                    bcReviewModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                    bcReviewModel.setBuzzText(cursor.getString(cursor.getColumnIndex(_BUZZ_TXT)));
                    bcReviewModel.setParent_title(cursor.getString(cursor.getColumnIndex(_TITLE)));
                    bcReviewModel.setBcPermaLink(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_REVIEW)));
                    bcReviewModel.setAuthor(cursor.getString(cursor.getColumnIndex(_AUTHOR)));
                    bcReviewModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                    list.add(bcReviewModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the first waiting buzz of the logged-in user: empty buzz_bc_id, bc_count below
     * bcCount, and review_time_stamp at least time minutes old. It does not check
     * parent_bc_sync_status. Example: bcCount 3 and time 10 accept a row with bc_count 2 stamped
     * 15 minutes ago, and reject one with bc_count 3.
     */
    public BCReviewModel getBcReviewPost(int bcCount,int time) {
        Cursor cursor = null;
        BCReviewModel bcReviewModel = null;
        try {
            // There is no ORDER BY here or in the other single-row getters, so when several rows
            // match, SQLite decides which comes first.
            String selectQuery = "SELECT * FROM " + TABLE_NAME_BUZZ + " WHERE " + _BUZZ_BC_ID + "=''"
                    + " AND " + _BC_COUNT + "<" + bcCount
                    +" AND " + _REVIEW_TIME_STAMP + "<= strftime('%s', datetime('now', '-"+time+" minutes')) AND "+_USER_NAME+"=?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(reBuzzPrefereance.getLoginUserName())});
            if (cursor != null && cursor.moveToFirst()) {
                Log.e(TAG, "getBcReviewPost: "+cursor.getCount());
                bcReviewModel = new BCReviewModel();
                bcReviewModel.setBuzzId(cursor.getInt(cursor.getColumnIndex(_BUZZ_ID)));
                bcReviewModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                bcReviewModel.setPostBcId(cursor.getString(cursor.getColumnIndex(_BUZZ_BC_ID)));
                bcReviewModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                bcReviewModel.setVoteStatus(cursor.getInt(cursor.getColumnIndex(_VOTE_STATUS)));
                bcReviewModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                bcReviewModel.setBuzzText(cursor.getString(cursor.getColumnIndex(_BUZZ_TXT)));
                bcReviewModel.setParent_title(cursor.getString(cursor.getColumnIndex(_TITLE)));
                bcReviewModel.setBcPermaLink(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_REVIEW)));
                bcReviewModel.setAuthor(cursor.getString(cursor.getColumnIndex(_AUTHOR)));
                bcReviewModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                // Only this single-row getter copies bc_count into the model's try counter;
                // getBcReviewPostList does not.
                bcReviewModel.setBc_sync_try(cursor.getInt(cursor.getColumnIndex(_BC_COUNT)));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bcReviewModel;
    }

    /**
     * Returns true only when the buzz table is completely empty, counting synced and pending rows
     * alike. Any row at all makes it false.
     */
    public boolean getBcReviewPostAvailable() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_BUZZ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * The id is quoted as text, but SQLite converts it for the INTEGER column, so '5' still
     * matches buzz_id 5. Comments, votes and rebuzzes of the buzz stay in their tables.
     */
    public void deleteRowPost(int postId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME_BUZZ + " WHERE " + _BUZZ_ID + "=" + "'" + postId + "'");
    }



    //rebuzz table
    public void insertRebuzzPost(int userId,String userName,String actionType,int actionTypeId,int rebuzzId,
                                 String postDes,String bcPostId,int bcBlockNum,String bcPermaLink,String parentPermLink,
                                 String parentAuthor, int bcSyncStatus,int bcCount) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Upsert keyed on rebuzz_id, which takes the rebuzzId argument.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_REBUZZ +
                " WHERE " + _REBUZZ_ID + "=" + rebuzzId, null);

        ContentValues values = new ContentValues();
        values.put(_USER_ID, userId);
        values.put(_USER_NAME, userName);
        values.put(_ACTION_TYPE, actionType);
        values.put(_ACTION_TYPE_ID, actionTypeId);
        values.put(_REBUZZ_ID, rebuzzId);
        values.put(_REBUZZ_TEXT, postDes);
        values.put(_REBUZZ_BC_ID, bcPostId);
        values.put(_BC_BLOCK_NUM, bcBlockNum);
        values.put(_BC_PERM_LINK_REBUZZ, bcPermaLink);
        values.put(_PARENT_PERM_LINK, parentPermLink);
        values.put(_PARENT_AUTHOR, parentAuthor);
        values.put(_BC_SYNC_STATUS, bcSyncStatus);
        values.put(_BC_COUNT, bcCount);
        // The parent flag is read from the parent's table when this row is written, matching
        // actionType without regard to case. 'buzz' reads the buzz row for actionTypeId, 'comment'
        // the comment row and 'reply' the reply row, and each lookup gives 1 when the parent row
        // is missing. Any other actionType leaves the column out, so an insert gets DEFAULT 0 and
        // an update keeps the old flag.
        if (actionType.equalsIgnoreCase("buzz")) {
            values.put(_PARENT_BC_SYNC_STATUS, checkBcStatusReview(actionTypeId));
        } else if (actionType.equalsIgnoreCase("comment")) {
            values.put(_PARENT_BC_SYNC_STATUS, checkBcStatusComment(actionTypeId));
        } else if (actionType.equalsIgnoreCase("reply")) {
            values.put(_PARENT_BC_SYNC_STATUS, checkBcStatusReply(actionTypeId));
        }

        // An update rewrites every column listed, including bc_count and the parent flag. Saving
        // an existing rebuzz again therefore resets its retry count to the bcCount passed.
        if (cursor != null && cursor.getCount() != 0) {
            db.update(TABLE_NAME_REBUZZ, values, "CAST(" + _REBUZZ_ID + " as TEXT) = ?", new String[]{rebuzzId + ""});
        } else {
            db.insert(TABLE_NAME_REBUZZ, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Marks every rebuzz of one parent as ready by setting parent_bc_sync_status to 1. The select
     * only checks that at least one such row exists. actionType is matched case-sensitively here,
     * while insertRebuzzPost picks the parent table ignoring case.
     */
    public void updateRebuzzBcSyncStatus(String actionType,int actionTypeId){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_REBUZZ +
                " WHERE " + _ACTION_TYPE + "=?" + " AND " + _ACTION_TYPE_ID +
                "=" + actionTypeId, new String[]{String.valueOf(actionType)});
        ContentValues values = new ContentValues();
        values.put(_PARENT_BC_SYNC_STATUS, 1);
        if (cursor != null && cursor.getCount() > 0) {
            db.update(TABLE_NAME_REBUZZ, values, "CAST(" + _ACTION_TYPE_ID + " as TEXT) = ? AND " + _ACTION_TYPE + " = ?",
                    new String[]{actionTypeId + "", String.valueOf(actionType)});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Lists synced rebuzzes, those with a non-empty rebuzz_bc_id. The text goes straight through
     * URLDecoder.decode, so '+' becomes a space and '%21' becomes '!'. Text that is not valid
     * encoding, such as "50% off", throws; the catch ends the loop and the list holds only the
     * rows read before it.
     */
    public List<BCRebuzzModel> getRebuzzList() {
        List<BCRebuzzModel> list = new ArrayList<>();
        Cursor cursor = null;
        BCRebuzzModel bcRebuzzModel;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_REBUZZ + " WHERE " + _REBUZZ_BC_ID + "!=''";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    bcRebuzzModel = new BCRebuzzModel();
                    bcRebuzzModel.setRebuzzid(cursor.getInt(cursor.getColumnIndex(_REBUZZ_ID)));
                    bcRebuzzModel.setActionType(cursor.getString(cursor.getColumnIndex(_ACTION_TYPE)));
                    bcRebuzzModel.setActionTypeId(cursor.getInt(cursor.getColumnIndex(_ACTION_TYPE_ID)));
                    bcRebuzzModel.setRebuzzText(URLDecoder.decode(cursor.getString(cursor.getColumnIndex(_REBUZZ_TEXT))));
                    bcRebuzzModel.setCurrentUId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                    bcRebuzzModel.setCurrentUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                    bcRebuzzModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                    bcRebuzzModel.setBcId(cursor.getString(cursor.getColumnIndex(_REBUZZ_BC_ID)));
                    bcRebuzzModel.setParentperlink(cursor.getString(cursor.getColumnIndex(_PARENT_PERM_LINK)));
                    bcRebuzzModel.setRebuzzPermalink(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_REBUZZ)));
                    bcRebuzzModel.setParentAuthor(cursor.getString(cursor.getColumnIndex(_PARENT_AUTHOR)));
                    bcRebuzzModel.setBcNo(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                    bcRebuzzModel.setSyncTry(cursor.getInt(cursor.getColumnIndex(_BC_COUNT)));
                    list.add(bcRebuzzModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Picks the first pending rebuzz (empty rebuzz_bc_id) of the logged-in user with retries below
     * bcCount and parent flag 1. There is no delay. Any failure while reading the row gives null.
     */
    public BCRebuzzModel getBcRebuzz(int bcCount) {
        Cursor cursor = null;
        BCRebuzzModel bcRebuzzModel = null;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_REBUZZ + " WHERE " + _REBUZZ_BC_ID + "=''"
                    + " AND " + _BC_COUNT + "<" + bcCount
                    + " AND " + _PARENT_BC_SYNC_STATUS + "=" + 1+
                    " AND " + _USER_NAME + "=?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(reBuzzPrefereance.getLoginUserName())});
            if (cursor != null && cursor.moveToFirst()) {
                bcRebuzzModel = new BCRebuzzModel();
                bcRebuzzModel.setRebuzzid(cursor.getInt(cursor.getColumnIndex(_REBUZZ_ID)));
                bcRebuzzModel.setActionType(cursor.getString(cursor.getColumnIndex(_ACTION_TYPE)));
                bcRebuzzModel.setActionTypeId(cursor.getInt(cursor.getColumnIndex(_ACTION_TYPE_ID)));
                // Unlike getRebuzzList, the decode helper keeps stored text that is not valid
                // URL-encoding. A single such row therefore does not turn this result into null.
                bcRebuzzModel.setRebuzzText(decode(cursor.getString(cursor.getColumnIndex(_REBUZZ_TEXT))));
                bcRebuzzModel.setCurrentUId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                bcRebuzzModel.setCurrentUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                bcRebuzzModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                bcRebuzzModel.setBcId(cursor.getString(cursor.getColumnIndex(_REBUZZ_BC_ID)));
                bcRebuzzModel.setParentperlink(cursor.getString(cursor.getColumnIndex(_PARENT_PERM_LINK)));
                bcRebuzzModel.setRebuzzPermalink(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_REBUZZ)));
                bcRebuzzModel.setParentAuthor(cursor.getString(cursor.getColumnIndex(_PARENT_AUTHOR)));
                bcRebuzzModel.setBcNo(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                bcRebuzzModel.setSyncTry(cursor.getInt(cursor.getColumnIndex(_BC_COUNT)));
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "getBcRebuzz: "+e.getMessage());
            e.printStackTrace();
            bcRebuzzModel = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bcRebuzzModel;
    }

    /**
     * Returns true only when the rebuzz table holds no rows of any state.
     */
    public boolean getBcRebuzzAvailable() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_REBUZZ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * The quoted id still matches the INTEGER rebuzz_id, as in deleteRowPost. Only rows with this
     * rebuzz_id are removed.
     */
    public void deleteRowRebuzz(int rebuzzId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME_REBUZZ + " WHERE " + _REBUZZ_ID + "=" + "'" + rebuzzId + "'");
    }



    //comment table
    public void insertPostComment(int buzzId, int commentId, String comment, int userId, String userName, int voteStatus,
                                  int bcSyncStatus, String bcPermaLinkId,String postBcPermaLink,
                                  String postBcId, String author, int bcBlockId, int bcCount, String timeStamp ){
        // Upserts by comment_id. Arguments land in columns with different names. bcPermaLinkId
        // goes to comment_bc_id, the column the comment getters test for ''. postBcId goes to
        // bc_perm_link_review, and postBcPermaLink goes to bc_perm_link_comment.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_COMMENT +
                " WHERE " + _COMMENT_ID + "=" + commentId, null);

        ContentValues values = new ContentValues();
        values.put(_COMMENT_ID, commentId);
        values.put(_BUZZ_ID, buzzId);
        values.put(_COMMENT_TEXT, comment);
        values.put(_USER_ID, userId);
        values.put(_USER_NAME, userName);
        values.put(_VOTE_STATUS, voteStatus);
        values.put(_BC_SYNC_STATUS, bcSyncStatus);
        values.put(_COMMENT_BC_ID, bcPermaLinkId);
        values.put(_BC_PERM_LINK_REVIEW, postBcId);
        values.put(_BC_PERM_LINK_COMMENT, postBcPermaLink);
        values.put(_AUTHOR,author);
        values.put(_BC_BLOCK_NUM,bcBlockId);
        values.put(_BC_COUNT,bcCount);
        // The parent flag comes from the buzz row for buzzId, so a comment waits for its buzz.
        values.put(_PARENT_BC_SYNC_STATUS,checkBcStatusReview(buzzId));
        // The stamp is replaced on update too, so saving an existing comment again restarts the
        // delay that getBcPostComment waits out.
        values.put(_CURRENT_TIME_STAMP,timeStamp);

        if (cursor != null && cursor.getCount() != 0) {
            db.update(TABLE_NAME_COMMENT, values, "CAST(" + _COMMENT_ID + " as TEXT) = ?", new String[]{commentId + ""});
        } else {
            db.insert(TABLE_NAME_COMMENT, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Sets parent_bc_sync_status to 1 on every comment of buzzId, which lets getBcPostComment
     * return them. A buzz with no stored comments changes nothing.
     */
    public void updateCommentParentBcSyncStatus(int buzzId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_COMMENT +
                " WHERE " + _BUZZ_ID + "=" + buzzId, null);

        ContentValues values = new ContentValues();
        values.put(_PARENT_BC_SYNC_STATUS,1);
        if (cursor != null && cursor.getCount() > 0) {
            db.update(TABLE_NAME_COMMENT, values, "CAST(" + _BUZZ_ID + " as TEXT) = ?", new String[]{buzzId + ""});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns true only when the comment table is empty, whatever the sync state of its rows.
     */
    public boolean getBcCommentAvailable() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_COMMENT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * Returns the first comment of the logged-in user that meets all of these: empty
     * comment_bc_id, bc_count below bcCount, parent flag 1, and current_time_stamp at least
     * timeStamp minutes old. timeStamp is a delay in minutes, not a stamp. Example: bcCount 3 and
     * timeStamp 2 accept a row with bc_count 1, flag 1 and a stamp three minutes old, but not that
     * row while its flag is 0.
     */
    public BCCommentModel getBcPostComment(int bcCount,int timeStamp) {
        Cursor cursor = null;
        BCCommentModel bcCommentModel = null;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_COMMENT + " WHERE " + _COMMENT_BC_ID + "=''"
                    + " AND " + _BC_COUNT + "<" + bcCount
                    +" AND " + _PARENT_BC_SYNC_STATUS + "=" + 1 +
                    " AND " + _USER_NAME + "=?" +
                    " AND " + _CURRENT_TIME_STAMP + "<= strftime('%s', datetime('now', '-"+timeStamp+" minutes'))";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(reBuzzPrefereance.getLoginUserName())});
            if (cursor != null && cursor.moveToFirst()) {
                bcCommentModel = new BCCommentModel();
                bcCommentModel.setCommentId(cursor.getInt(cursor.getColumnIndex(_COMMENT_ID)));
                bcCommentModel.setBuzzId(cursor.getInt(cursor.getColumnIndex(_BUZZ_ID)));
                // The decode helper keeps text that is not valid URL-encoding. The stored stamp is
                // handed back as the model's edit time.
                bcCommentModel.setCommentText(decode(cursor.getString(cursor.getColumnIndex(_COMMENT_TEXT))));
                bcCommentModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                bcCommentModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                bcCommentModel.setVoteStatus(cursor.getInt(cursor.getColumnIndex(_VOTE_STATUS)));
                bcCommentModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                bcCommentModel.setCommentBcId(cursor.getString(cursor.getColumnIndex(_COMMENT_BC_ID)));
                bcCommentModel.setBcPermaLinkReview(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_REVIEW)));
                bcCommentModel.setBcPermaLinkComment(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_COMMENT)));
                bcCommentModel.setAuthor(cursor.getString(cursor.getColumnIndex(_AUTHOR)));
                bcCommentModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                bcCommentModel.setBc_sync_try(cursor.getInt(cursor.getColumnIndex(_BC_COUNT)));
                bcCommentModel.setEditTimeStamp(cursor.getString(cursor.getColumnIndex(_CURRENT_TIME_STAMP)));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bcCommentModel = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bcCommentModel;
    }

    /**
     * Lists synced comments only. Unlike getBcPostComment, it does not copy buzz_id, bc_count or
     * current_time_stamp into the models.
     */
    public List<BCCommentModel> getBcPostCommentList() {
        List<BCCommentModel> list = new ArrayList<>();
        Cursor cursor = null;
        BCCommentModel bcCommentModel;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_COMMENT + " WHERE " + _COMMENT_BC_ID + "!=''";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    bcCommentModel = new BCCommentModel();
                    bcCommentModel.setCommentId(cursor.getInt(cursor.getColumnIndex(_COMMENT_ID)));
                    // As in getRebuzzList, text that is not valid URL-encoding throws here and
                    // ends the list early.
                    bcCommentModel.setCommentText(URLDecoder.decode(cursor.getString(cursor.getColumnIndex(_COMMENT_TEXT))));
                    bcCommentModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                    bcCommentModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                    bcCommentModel.setVoteStatus(cursor.getInt(cursor.getColumnIndex(_VOTE_STATUS)));
                    bcCommentModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                    bcCommentModel.setCommentBcId(cursor.getString(cursor.getColumnIndex(_COMMENT_BC_ID)));
                    bcCommentModel.setBcPermaLinkReview(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_REVIEW)));
                    bcCommentModel.setBcPermaLinkComment(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_COMMENT)));
                    bcCommentModel.setAuthor(cursor.getString(cursor.getColumnIndex(_AUTHOR)));
                    bcCommentModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                    list.add(bcCommentModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Replaces only comment_text on the row with this comment_id; the sync columns, stamp and
     * parent flag keep their values. With no such row, nothing changes. The matching signature
     * row's text is changed only by editCommentAndReply.
     */
    public void editComment(int commentId,String msg) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_COMMENT + " WHERE " + _COMMENT_ID + "=" + commentId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put(_COMMENT_TEXT, msg);
            db.update(TABLE_NAME_COMMENT, values, "CAST(" + _COMMENT_ID + " as TEXT) = ?",
                    new String[]{commentId + ""});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Removes the comment row alone. Its replies and votes stay in their own tables.
     */
    public void deleteRowComment(int commentId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME_COMMENT + " WHERE " + _COMMENT_ID + "=" + "'" + commentId + "'");
    }


    //reply table
    public void insertReply(int commentId,int replyId, String msg, int userId, String userName, String replyBcPermaId,int voteStatus,
                            int bcSyncStatus,String commentBcPermaLink,String replyBcPermaLink,
                            String commentAuthor, int bcBlockId, int bcCount, String timeStamp ){
        // Upserts by reply_id. replyBcPermaId fills reply_bc_id, the column the reply getters
        // test. commentBcPermaLink fills bc_perm_link_comment, and commentAuthor fills author. The
        // parent flag is copied from the comment row with this commentId, or is 1 when that
        // comment is not stored.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_REPLY +
                " WHERE " + _REPLY_ID + "=" + replyId, null);

        ContentValues values = new ContentValues();
        values.put(_REPLY_ID, replyId);
        values.put(_COMMENT_ID, commentId);
        values.put(_REPLY_TEXT, msg);
        values.put(_USER_ID, userId);
        values.put(_USER_NAME, userName);
        values.put(_REPLY_BC_ID, replyBcPermaId);
        values.put(_VOTE_STATUS, voteStatus);
        values.put(_BC_SYNC_STATUS, bcSyncStatus);
        values.put(_BC_PERM_LINK_REPLY, replyBcPermaLink);
        values.put(_BC_PERM_LINK_COMMENT, commentBcPermaLink);
        values.put(_AUTHOR,commentAuthor);
        values.put(_BC_BLOCK_NUM,bcBlockId);
        values.put(_BC_COUNT,bcCount);
        values.put(_PARENT_BC_SYNC_STATUS,checkBcStatusComment(commentId));
        // An update also replaces the stamp, which restarts the delay applied by getBCReply.
        values.put(_CURRENT_TIME_STAMP,timeStamp);

        if (cursor != null && cursor.getCount() != 0) {
            db.update(TABLE_NAME_REPLY, values, "CAST(" + _REPLY_ID + " as TEXT) = ?", new String[]{replyId + ""});
        } else {
            db.insert(TABLE_NAME_REPLY, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Sets parent_bc_sync_status to 1 on every reply of commentId. With no replies to that
     * comment, nothing changes.
     */
    public void updateReplyParentBcSyncStatus(int commentId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_REPLY +
                " WHERE " + _COMMENT_ID + "=" + commentId, null);

        ContentValues values = new ContentValues();
        values.put(_PARENT_BC_SYNC_STATUS, 1);
        if (cursor != null && cursor.getCount() > 0) {
            db.update(TABLE_NAME_REPLY, values, "CAST(" + _COMMENT_ID + " as TEXT) = ?", new String[]{commentId + ""});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns true only when the reply table holds no rows.
     */
    public boolean getBcReplyAvailable() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_REPLY;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * maxSyncTries is the retry limit. The rules are the same as getBcPostComment: empty reply_bc_id, parent
     * flag 1, logged-in user, and a stamp at least delayMinutes minutes old.
     */
    public BCReplyModel getBCReply(int maxSyncTries,int delayMinutes) {
        Cursor cursor = null;
        BCReplyModel bcReplyModel = null;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_REPLY + " WHERE " + _REPLY_BC_ID + "=''" +
                    " AND " + _BC_COUNT + "<" + maxSyncTries +
                    " AND " + _PARENT_BC_SYNC_STATUS + "=" + 1+
                    " AND " + _USER_NAME + "=?" +
                    " AND " + _CURRENT_TIME_STAMP + "<= strftime('%s', datetime('now', '-"+delayMinutes+" minutes'))";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(reBuzzPrefereance.getLoginUserName())});
            if (cursor != null && cursor.moveToFirst()) {
                bcReplyModel = new BCReplyModel();
                bcReplyModel.setReplyId(cursor.getInt(cursor.getColumnIndex(_REPLY_ID)));
                bcReplyModel.setCommentId(cursor.getInt(cursor.getColumnIndex(_COMMENT_ID)));
                // Uses the tolerant decode helper, so a reply typed as "50% off" comes back
                // unchanged instead of making the result null.
                bcReplyModel.setReplyText(decode(cursor.getString(cursor.getColumnIndex(_REPLY_TEXT))));
                bcReplyModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                bcReplyModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                bcReplyModel.setReplyBcId(cursor.getString(cursor.getColumnIndex(_REPLY_BC_ID)));
                bcReplyModel.setVoteStatus(cursor.getInt(cursor.getColumnIndex(_VOTE_STATUS)));
                bcReplyModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                bcReplyModel.setBcPermaLinkReply(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_REPLY)));
                bcReplyModel.setBcPermaLinkComment(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_COMMENT)));
                bcReplyModel.setAuthor(cursor.getString(cursor.getColumnIndex(_AUTHOR)));
                bcReplyModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                bcReplyModel.setBc_sync_try(cursor.getInt(cursor.getColumnIndex(_BC_COUNT)));
                bcReplyModel.setEditTimeStamp(cursor.getString(cursor.getColumnIndex(_CURRENT_TIME_STAMP)));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bcReplyModel = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bcReplyModel;
    }

    /**
     * Lists synced replies only; comment_id, bc_count and the stamp are not copied. As in
     * getRebuzzList, text with invalid encoding ends the list early.
     */
    public List<BCReplyModel> getBCReplyList() {
        List<BCReplyModel> list = new ArrayList<>();
        Cursor cursor = null;
        BCReplyModel bcReplyModel;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_REPLY + " WHERE " + _REPLY_BC_ID + "!=''";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    bcReplyModel = new BCReplyModel();
                    bcReplyModel.setReplyId(cursor.getInt(cursor.getColumnIndex(_REPLY_ID)));
                    bcReplyModel.setReplyText(URLDecoder.decode(cursor.getString(cursor.getColumnIndex(_REPLY_TEXT))));
                    bcReplyModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                    bcReplyModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                    bcReplyModel.setReplyBcId(cursor.getString(cursor.getColumnIndex(_REPLY_BC_ID)));
                    bcReplyModel.setVoteStatus(cursor.getInt(cursor.getColumnIndex(_VOTE_STATUS)));
                    bcReplyModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                    bcReplyModel.setBcPermaLinkReply(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_REPLY)));
                    bcReplyModel.setBcPermaLinkComment(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_COMMENT)));
                    bcReplyModel.setAuthor(cursor.getString(cursor.getColumnIndex(_AUTHOR)));
                    bcReplyModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                    list.add(bcReplyModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Replaces only reply_text on the row with this reply_id. All other columns keep their values,
     * and a missing row means no change.
     */
    public void editReply(int replyId, String msg) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_REPLY +
                " WHERE " + _REPLY_ID + "=" + replyId, null);
        if (cursor != null && cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put(_REPLY_TEXT, msg);
            db.update(TABLE_NAME_REPLY, values, "CAST(" + _REPLY_ID + " as TEXT) = ?",
                    new String[]{replyId + ""});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Rewrites action_type_text on the signature rows for this id and type; the comment and reply
     * tables are not touched. getSignatureData returns this column, so an edit changes the text it
     * hands out afterwards. The cursor's rows are not checked, so when nothing matches the update
     * simply changes zero rows.
     */
    public void editCommentAndReply(int actionTypeId, String type, String msg) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_SIGNATURE +
                " WHERE " + _ACTION_TYPE_ID + "=" + actionTypeId + " AND " + _ACTION_TYPE + "=?",
                new String[]{String.valueOf(type)});
        ContentValues values = new ContentValues();
        values.put(_ACTION_TYPE_TEXT, msg);

        if (cursor != null) {
            db.update(TABLE_NAME_SIGNATURE, values,
                    "CAST(" + _ACTION_TYPE_ID + " as TEXT) = ? AND " + _ACTION_TYPE + " = ?",
                    new String[]{actionTypeId + "", type});
            cursor.close();
        } else {
            Log.e(TAG, "updateSignatureTable: err in update ");
        }
    }

    /**
     * The quoted id matches the INTEGER reply_id as in deleteRowPost. Only rows with this reply_id
     * are removed.
     */
    public void deleteRowReply(int replyId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME_REPLY + " WHERE " + _REPLY_ID+ "=" + "'" + replyId + "'");
    }



    //vote table
    public void insertVote(int userId, int voteId, String votableType, int votableId, int upvote, int downvote,
                           String userName, String voteBcId, int bcSyncStatus, String bcPermLinkVote,
                           String batchId, int bcBlockNum, int bcCount){
        // Upserts by vote_id. The batchId argument is stored in the author column and read back as
        // the model's author.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        //check if the vote already stored
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_VOTE +
                    " WHERE " + _VOTE_ID + "=" + voteId, null);

        ContentValues values = new ContentValues();
        values.put(_USER_ID, userId);
        values.put(_VOTE_ID, voteId);
        values.put(_VOTABLE_TYPE, votableType);
        values.put(_VOTABLE_ID, votableId);
        values.put(_USER_NAME, userName);
        values.put(_UPVOTE, upvote);
        values.put(_DOWNVOTE, downvote);
        values.put(_BC_SYNC_STATUS, bcSyncStatus);
        values.put(_VOTE_BC_ID, voteBcId);
        values.put(_BC_PERM_LINK_VOTE, bcPermLinkVote);
        values.put(_AUTHOR,batchId);
        values.put(_BC_BLOCK_NUM,bcBlockNum);
        values.put(_BC_COUNT,bcCount);

        // Picks the parent table as insertRebuzzPost does, but from votableType. Example:
        // votableType "Comment" with votableId 12, where comment 12 is stored with bc_sync_status
        // 0, gives flag 0. The vote then waits until updateVoteParentBcSyncStatus(12, "Comment")
        // sets it to 1.
        if (votableType.equalsIgnoreCase("buzz")) {
            values.put(_PARENT_BC_SYNC_STATUS, checkBcStatusReview(votableId));
        } else if (votableType.equalsIgnoreCase("comment")) {
            values.put(_PARENT_BC_SYNC_STATUS, checkBcStatusComment(votableId));
        } else if (votableType.equalsIgnoreCase("reply")) {
            values.put(_PARENT_BC_SYNC_STATUS, checkBcStatusReply(votableId));
        }

        if (cursor != null && cursor.getCount() != 0) {
            db.update(TABLE_NAME_VOTE, values, "CAST(" + _VOTE_ID + " as TEXT) = ?", new String[]{voteId + ""});
        } else {
            db.insert(TABLE_NAME_VOTE, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns true when any vote row has this vote_id, whatever its sync state. An exception gives
     * false.
     */
    public boolean getVoteExist(int voteId) {
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_VOTE + " WHERE " + _VOTE_ID + "=" + voteId;
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Lists synced votes only, those with a non-empty vote_bc_id. bc_count and the parent flag are
     * not copied into the models.
     */
    public List<BCVoteModel> getBCVoteList() {
        List<BCVoteModel> list = new ArrayList<>();
        Cursor cursor = null;
        BCVoteModel bcVoteModel;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_VOTE + " WHERE " + _VOTE_BC_ID + "!=''";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    bcVoteModel = new BCVoteModel();
                    bcVoteModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                    bcVoteModel.setVoteId(cursor.getInt(cursor.getColumnIndex(_VOTE_ID)));
                    bcVoteModel.setVotableType(cursor.getString(cursor.getColumnIndex(_VOTABLE_TYPE)));
                    bcVoteModel.setVotableId(cursor.getInt(cursor.getColumnIndex(_VOTABLE_ID)));
                    bcVoteModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                    bcVoteModel.setUpvote(cursor.getInt(cursor.getColumnIndex(_UPVOTE)));
                    bcVoteModel.setDownVote(cursor.getInt(cursor.getColumnIndex(_DOWNVOTE)));
                    bcVoteModel.setVoteBcId(cursor.getString(cursor.getColumnIndex(_VOTE_BC_ID)));
                    bcVoteModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                    bcVoteModel.setBcPermaLink(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_VOTE)));
                    bcVoteModel.setAuthor(cursor.getString(cursor.getColumnIndex(_AUTHOR)));
                    bcVoteModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                    list.add(bcVoteModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The quoted id matches the INTEGER vote_id. Every row with that vote_id is removed.
     */
    public void deleteRowVote(int voteId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME_VOTE + " WHERE " + _VOTE_ID+ "=" + "'" + voteId + "'");
    }
    /**
     * Sets parent_bc_sync_status to 1 on every vote for this votable_id and type. The type match
     * is case-sensitive, so a vote stored with "Buzz" is not changed by a call with "buzz".
     */
    public void updateVoteParentBcSyncStatus(int votableId,String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_VOTE +
                " WHERE " + _VOTABLE_ID + "=" + votableId + " AND " + _VOTABLE_TYPE+
                "=?", new String[]{String.valueOf(type)});

        ContentValues values = new ContentValues();
        values.put(_PARENT_BC_SYNC_STATUS, 1);
        if (cursor != null && cursor.getCount() > 0) {
            db.update(TABLE_NAME_VOTE, values, "CAST(" + _VOTABLE_ID + " as TEXT) = ? AND " + _VOTABLE_TYPE + " = ?",
                    new String[]{votableId + "", String.valueOf(type)});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Unlike the other Available methods, this counts only rows with bc_count below a fixed 5,
     * ignoring user and sync state. Example: two vote rows both at bc_count 5 give true, while one
     * row at 4 gives false.
     */
    public boolean getBcVoteAvailable() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_VOTE +
                " WHERE " + _BC_COUNT + "<" + 5;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }
    /**
     * Returns the first pending vote of the logged-in user with bc_count below bcCount and parent
     * flag 1. No delay applies, and null comes back when nothing matches or reading fails.
     */
    public BCVoteModel getBCVote(int bcCount){
        Cursor cursor = null;
        BCVoteModel bcVoteModel = null;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_VOTE + " WHERE " + _VOTE_BC_ID + "=''"+
                    " AND " + _BC_COUNT + "<" + bcCount
                    +" AND " + _PARENT_BC_SYNC_STATUS + "=" + 1+
                    " AND " + _USER_NAME + "=?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(reBuzzPrefereance.getLoginUserName())});
            if (cursor != null && cursor.moveToFirst()) {
                bcVoteModel = new BCVoteModel();
                bcVoteModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                bcVoteModel.setVoteId(cursor.getInt(cursor.getColumnIndex(_VOTE_ID)));
                bcVoteModel.setVotableType(cursor.getString(cursor.getColumnIndex(_VOTABLE_TYPE)));
                bcVoteModel.setVotableId(cursor.getInt(cursor.getColumnIndex(_VOTABLE_ID)));
                bcVoteModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                bcVoteModel.setUpvote(cursor.getInt(cursor.getColumnIndex(_UPVOTE)));
                bcVoteModel.setDownVote(cursor.getInt(cursor.getColumnIndex(_DOWNVOTE)));
                bcVoteModel.setVoteBcId(cursor.getString(cursor.getColumnIndex(_VOTE_BC_ID)));
                bcVoteModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                bcVoteModel.setBcPermaLink(cursor.getString(cursor.getColumnIndex(_BC_PERM_LINK_VOTE)));
                bcVoteModel.setAuthor(cursor.getString(cursor.getColumnIndex(_AUTHOR)));
                bcVoteModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                bcVoteModel.setBc_sync_try(cursor.getInt(cursor.getColumnIndex(_BC_COUNT)));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bcVoteModel;
    }




    //follow table
    public void insertFollow(int userId, String userName, int followerId, String followerName,
                             String bcPermLinkFollow, int is_follow, int bcSyncStatus, int is_running, int bcBlockNum){
        // This is not an upsert. With no row for followerId, the values are inserted. With a row
        // whose is_running is 0, that row is deleted and nothing is inserted. With is_running
        // non-zero, the row is left as it is. Example: two calls for follower 9 while is_running
        // stays 0 insert and then delete. In both existing-row cases the new values are discarded.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_FOLLOW+
                " WHERE " + _FOLLOWER_UID + "=" + followerId, null);

        ContentValues values = new ContentValues();
        values.put(_USER_ID, userId);
        values.put(_USER_NAME, userName);
        values.put(_FOLLOWER_UID, followerId);
        values.put(_FOLLOWER_NAME, followerName);
        values.put(_FOLLOW_BC_ID, bcPermLinkFollow);
        values.put(_IS_FOLLOW, is_follow);
        values.put(_IS_RUNNIG, is_running);
        values.put(_BC_SYNC_STATUS, bcSyncStatus);
        values.put(_BC_BLOCK_NUM,bcBlockNum);

        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                int is_Running = cursor.getInt(cursor.getColumnIndex(_IS_RUNNIG));
                if(is_Running==0) {
                    cursor.close();
                    deleteRowFollow(followerId);
                } else {
                    cursor.close();
                }
            }
        } else {
            db.insert(TABLE_NAME_FOLLOW, null, values);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true only when a row for followerId has is_running exactly 1, so any other non-zero
     * value counts as not running.
     */
    public boolean isUserTaskIsRunning(int followerId){
        String selectQuery = "SELECT * FROM " + TABLE_NAME_FOLLOW + " WHERE " + _FOLLOWER_UID + "=" + followerId+" AND "+_IS_RUNNIG+" = "+1;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();

            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Returns true only when the follow table is empty.
     */
    public boolean getBcUserFollowAvailable() {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_FOLLOW;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }



    /**
     * Lists follow rows whose follow_bc_id is non-empty. bc_count is not copied into these models.
     */
    public List<BCFollowModel> getUserFollowList() {
        List<BCFollowModel> list = new ArrayList<>();
        Cursor cursor = null;
        BCFollowModel bcFollowModel;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_FOLLOW + " WHERE " + _FOLLOW_BC_ID + "!=''";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    bcFollowModel = new BCFollowModel();
                    bcFollowModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                    bcFollowModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                    bcFollowModel.setFollowerId(cursor.getInt(cursor.getColumnIndex(_FOLLOWER_UID)));
                    bcFollowModel.setFollowerName(cursor.getString(cursor.getColumnIndex(_FOLLOWER_NAME)));
                    bcFollowModel.setFollowBcId(cursor.getString(cursor.getColumnIndex(_FOLLOW_BC_ID)));
                    bcFollowModel.setIsFollow(cursor.getInt(cursor.getColumnIndex(_IS_FOLLOW)));
                    bcFollowModel.setIsRunning(cursor.getInt(cursor.getColumnIndex(_IS_RUNNIG)));
                    bcFollowModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                    bcFollowModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                    list.add(bcFollowModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the first pending follow of the logged-in user with bc_count below bcCount. There is
     * no parent flag or delay check. The cursor is closed only in finally.
     */
    public BCFollowModel getUserFollow(int bcCount) {
        Cursor cursor = null;
        BCFollowModel bcFollowModel = null;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_FOLLOW + " WHERE " + _FOLLOW_BC_ID + "=''"+
                    " AND " + _BC_COUNT + "<" + bcCount
                    + " AND " + _USER_NAME + "=?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(reBuzzPrefereance.getLoginUserName())});
            if (cursor != null && cursor.moveToFirst()) {

                bcFollowModel = new BCFollowModel();
                bcFollowModel.setUserId(cursor.getInt(cursor.getColumnIndex(_USER_ID)));
                bcFollowModel.setUserName(cursor.getString(cursor.getColumnIndex(_USER_NAME)));
                bcFollowModel.setFollowerId(cursor.getInt(cursor.getColumnIndex(_FOLLOWER_UID)));
                bcFollowModel.setFollowerName(cursor.getString(cursor.getColumnIndex(_FOLLOWER_NAME)));
                bcFollowModel.setFollowBcId(cursor.getString(cursor.getColumnIndex(_FOLLOW_BC_ID)));
                bcFollowModel.setIsFollow(cursor.getInt(cursor.getColumnIndex(_IS_FOLLOW)));
                bcFollowModel.setIsRunning(cursor.getInt(cursor.getColumnIndex(_IS_RUNNIG)));
                bcFollowModel.setBcSyncStatus(cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS)));
                bcFollowModel.setBcBlockNum(cursor.getInt(cursor.getColumnIndex(_BC_BLOCK_NUM)));
                bcFollowModel.setBc_sync_try(cursor.getInt(cursor.getColumnIndex(_BC_COUNT)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bcFollowModel;
    }

    /**
     * Writes the bc id, is_running, sync status, block number and bc_count on every row for
     * followerId. The user, the follower name and is_follow stay unchanged. With no row, nothing
     * is inserted.
     */
    public void updateFollowUnFollowData(int followerId,String bcPermaLinkFollow,int is_running,int bcSyncStatus,int bcBlockNum,int bcCount){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME_FOLLOW+
                " WHERE " + _FOLLOWER_UID + "=" + followerId, null);

        ContentValues values = new ContentValues();
        values.put(_FOLLOW_BC_ID, bcPermaLinkFollow);
        values.put(_IS_RUNNIG, is_running);
        values.put(_BC_SYNC_STATUS, bcSyncStatus);
        values.put(_BC_BLOCK_NUM,bcBlockNum);
        values.put(_BC_COUNT,bcCount);

        if (cursor != null && cursor.getCount() > 0) {
            db.update(TABLE_NAME_FOLLOW, values, "CAST("+ _FOLLOWER_UID +" as TEXT) = ? ", new String[]{followerId + ""} );
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Removes every row for this follower_uid, whichever user wrote it. insertFollow also calls
     * this method.
     */
    public void deleteRowFollow(int followerId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME_FOLLOW + " WHERE " + _FOLLOWER_UID + "=" + "'" + followerId + "'");
    }

    /**
     * Deletes only when both follower_uid and follow_bc_id match. A row whose follow_bc_id differs
     * from bcid stays in the table.
     */
    public void deletesyncFollow(int following_id, String bcid) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME_FOLLOW + " WHERE " +
                _FOLLOWER_UID + "=" + "'" + following_id + "'" +
                " AND " + _FOLLOW_BC_ID + "=?", new Object[]{String.valueOf(bcid)});
    }



    /**
     * URL-decodes a stored text. A text stored as typed, such as "50% off", is not valid
     * URL-encoding and is returned as it is.
     */
    private static String decode(String text) {
        try {
            // URLDecoder.decode also turns '+' into a space, so a stored "a+b" comes back as "a
            // b". Only IllegalArgumentException is caught here; other exceptions reach the caller.
            return URLDecoder.decode(text);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Runs any SQL text as a raw query and returns two slots. Slot 0 holds the result cursor,
     * moved to its first row, when there are rows, and null otherwise; the caller then owns that
     * cursor and must close it. Slot 1 always holds a one-column cursor named "mesage" containing
     * "Success" or the exception message.
     */
    public ArrayList<Cursor> getData(String query) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] columns = new String[]{"mesage"};
        ArrayList<Cursor> results = new ArrayList<Cursor>(2);
        MatrixCursor statusCursor = new MatrixCursor(columns);
        // Both slots start as null so that set(0, ...) and set(1, ...) have valid indexes; the
        // constructor's 2 is only a capacity, and set on an empty ArrayList throws.
        results.add(null);
        results.add(null);


        try {
            Cursor cursor = db.rawQuery(query, null);

            statusCursor.addRow(new Object[]{"Success"});

            results.set(1, statusCursor);
            // A query that returns no rows is closed here, and slot 0 stays null.
            if (cursor != null && cursor.getCount() > 0) {
                results.set(0, cursor);
                cursor.moveToFirst();
            } else if (cursor != null) {
                cursor.close();
            }
            return results;
        } catch (SQLException sqlEx) {
            // The "" + concatenation turns a null exception message into the text "null".
            statusCursor.addRow(new Object[]{"" + sqlEx.getMessage()});
            results.set(1, statusCursor);
            return results;
        } catch (Exception ex) {

            statusCursor.addRow(new Object[]{"" + ex.getMessage()});
            results.set(1, statusCursor);
            return results;
        }
    }
    /**
     * Returns the bc_sync_status of the buzz with this buzz_id, or 1 when no such buzz is stored,
     * which makes a child of an unknown buzz ready at once. Example: buzz 7 stored with
     * bc_sync_status 0 gives 0, and no buzz 7 gives 1.
     */
    private int checkBcStatusReview(int actionTypeId) {
        String selectQuery = "SELECT * FROM "+TABLE_NAME_BUZZ+" WHERE " +_BUZZ_ID+"="+actionTypeId;
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 1;
        Cursor cursor = db.rawQuery(selectQuery,null);
        if(cursor != null && cursor.getCount() >0){
            cursor.moveToFirst();
            status = cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS));
        }
        if (cursor != null) {
            cursor.close();
        }
        return status;
    }

    /**
     * Works like checkBcStatusReview, but reads the comment row with this comment_id. insertReply,
     * insertRebuzzPost and insertVote use it for items whose parent is a comment.
     */
    private int checkBcStatusComment(int actionTypeId) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_COMMENT + " WHERE " + _COMMENT_ID + "=" + actionTypeId;
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 1;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            status = cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS));
        }
        if (cursor != null) {
            cursor.close();
        }
        return status;
    }

    /**
     * Works like checkBcStatusReview, but reads the reply row with this reply_id. insertRebuzzPost
     * and insertVote use it when the parent type is "reply".
     */
    private int checkBcStatusReply(int actionTypeId) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_REPLY + " WHERE " + _REPLY_ID + "=" + actionTypeId;
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 1;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            status = cursor.getInt(cursor.getColumnIndex(_BC_SYNC_STATUS));
        }
        if (cursor != null) {
            cursor.close();
        }
        return status;
    }
}
