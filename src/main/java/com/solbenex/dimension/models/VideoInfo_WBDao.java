/*
 * Maps VideoInfo_WB to the VIDEO_INFO_WB table for greenDAO. The column order is fixed in three
 * places that must stay in step: the Properties ordinals 0 to 8, the CREATE TABLE column list, and
 * the index arithmetic in bindValues and readEntity. The key is the string vid, so an insert never
 * takes its key from the SQLite row id. DaoMaster calls createTable and dropTable when it builds
 * or rebuilds the schema.
 */
package com.solbenex.dimension.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

//VideoInfo_WB 表的 DAO，主键为 vid
public class VideoInfo_WBDao extends AbstractDao<VideoInfo_WB, String> {

    public static final String TABLENAME = "VIDEO_INFO_WB";

    public static class Properties {
        /**
         * The fourth argument marks vid as the primary key; the ordinal is the column's position
         * when a cursor is read.
         */
        public final static Property Vid = new Property(0, String.class, "vid", true, "VID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Cover = new Property(2, String.class, "cover", false, "COVER");
        public final static Property Mp4_url = new Property(3, String.class, "mp4_url", false, "MP4_URL");
        public final static Property Mp4Hd_url = new Property(4, String.class, "mp4Hd_url", false, "MP4_HD_URL");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property PlayCount = new Property(6, String.class, "playCount", false, "PLAY_COUNT");
        public final static Property CommentCount = new Property(7, String.class, "commentCount", false, "COMMENT_COUNT");
        /**
         * The only primitive property, stored as INTEGER NOT NULL because an int can't be null.
         */
        public final static Property DownloadStatus = new Property(8, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
    }

    public VideoInfo_WBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, as DaoMaster passes it, SQLite raises an error if the table is
        // already there.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"VIDEO_INFO_WB\" (\"VID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"TITLE\" TEXT,\"COVER\" TEXT,\"MP4_URL\" TEXT,\"MP4_HD_URL\" TEXT,\"AUTHOR\" TEXT,\"PLAY_COUNT\" TEXT,"
                + "\"COMMENT_COUNT\" TEXT,\"DOWNLOAD_STATUS\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_INFO_WB\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, VideoInfo_WB entity) {
        // Clears earlier bindings so a reused statement does not keep a previous entity's values
        // in the columns skipped below.
        stmt.clearBindings();
        String[] values = {entity.getVid(), entity.getTitle(), entity.getCover(), entity.getMp4_url(), entity.getMp4Hd_url(),
                entity.getAuthor(), entity.getPlayCount(), entity.getCommentCount()};
        // Uses parameter i + 1 because SQL parameters are 1-based: vid binds to 1 and commentCount
        // to 8. A null value is left unbound and is stored as NULL.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
        // Always bound, last, at position 9, since the column forbids NULL.
        stmt.bindLong(9, entity.getDownloadStatus());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VideoInfo_WB entity) {
        // Wraps the raw SQLite statement so both bind paths share the same code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return str(cursor, offset);
    }

    private static String str(Cursor cursor, int index) {
        // Checks isNull first so that a NULL column yields null instead of relying on what
        // getString returns.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected VideoInfo_WB readEntity(Cursor cursor, int offset) {
        VideoInfo_WB entity = new VideoInfo_WB();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, VideoInfo_WB entity, int offset) {
        // The offset lets the entity sit after other columns in a joined cursor: with offset 0,
        // vid is column 0 and downloadStatus is column 8.
        entity.setVid(str(cursor, offset));
        entity.setTitle(str(cursor, offset + 1));
        entity.setCover(str(cursor, offset + 2));
        entity.setMp4_url(str(cursor, offset + 3));
        entity.setMp4Hd_url(str(cursor, offset + 4));
        entity.setAuthor(str(cursor, offset + 5));
        entity.setPlayCount(str(cursor, offset + 6));
        entity.setCommentCount(str(cursor, offset + 7));
        entity.setDownloadStatus(cursor.getInt(offset + 8));
    }

    @Override
    protected String updateKeyAfterInsert(VideoInfo_WB entity, long rowId) {
        // The row id is ignored, because the key is the vid already on the entity.
        return entity.getVid();
    }

    @Override
    protected String getKey(VideoInfo_WB entity) {
        return entity != null ? entity.getVid() : null;
    }

    @Override
    protected boolean hasKey(VideoInfo_WB entity) {
        // An entity counts as keyed only once its vid is set.
        return entity.getVid() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
