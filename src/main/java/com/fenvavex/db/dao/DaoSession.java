/*
 * Holds the greenDAO session for the single GlobalCityTable entity: the constructor clones that
 * DAO's config from the shared map, gives the clone its own identity scope of the requested type,
 * builds the DAO and registers it for the entity class. clear empties that identity scope.
 */
package com.fenvavex.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.fenvavex.db.entity.GlobalCityTable;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig globalCityTableDaoConfig;

    private final GlobalCityTableDao globalCityTableDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain GlobalCityTableDao.class; otherwise get returns null and clone
        // throws NullPointerException.
        globalCityTableDaoConfig = daoConfigMap.get(GlobalCityTableDao.class).clone();
        globalCityTableDaoConfig.initIdentityScope(type);

        globalCityTableDao = new GlobalCityTableDao(globalCityTableDaoConfig, this);

        registerDao(GlobalCityTable.class, globalCityTableDao);
    }
    
    public void clear() {
        globalCityTableDaoConfig.getIdentityScope().clear();
    }

    public GlobalCityTableDao getGlobalCityTableDao() {
        return globalCityTableDao;
    }

}
