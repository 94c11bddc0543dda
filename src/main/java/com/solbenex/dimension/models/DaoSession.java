/*
 * Holds a greenDAO session over one database and exposes its single DAO, for VideoInfo_WB. The
 * constructor builds a config for this session, creates the DAO from it and registers the DAO for
 * VideoInfo_WB. clear() empties that config's identity scope, which drops the entities cached by
 * this session only.
 */
package com.solbenex.dimension.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoInfo_WBDaoConfig;
    private final VideoInfo_WBDao videoInfo_WBDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for VideoInfo_WBDao.class, or this line fails. Cloning
        // gives the session its own identity scope, which is then set up with the requested type.
        videoInfo_WBDaoConfig = daoConfigMap.get(VideoInfo_WBDao.class).clone();
        videoInfo_WBDaoConfig.initIdentityScope(type);

        videoInfo_WBDao = new VideoInfo_WBDao(videoInfo_WBDaoConfig, this);

        registerDao(VideoInfo_WB.class, videoInfo_WBDao);
    }
    
    public void clear() {
        videoInfo_WBDaoConfig.clearIdentityScope();
    }

    public VideoInfo_WBDao getVideoInfo_WBDao() {
        return videoInfo_WBDao;
    }

}
