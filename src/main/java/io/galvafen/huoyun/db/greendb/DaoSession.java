/*
 * Gives one database session its own RegionDao. The constructor clones the master's DaoConfig so
 * that this session's identity scope is kept apart from other sessions. It then applies the scope
 * type, builds the DAO and registers it for Region, so the session's generic calls on Region
 * objects go to it.
 */
package io.galvafen.huoyun.db.greendb;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

// Written in the form greenDAO 2.1's generator gives.

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig regionDaoConfig;

    private final RegionDao regionDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        regionDao = new RegionDao(regionDaoConfig, this);

        registerDao(Region.class, regionDao);
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

}
