/*
 * Lazily created singleton that implements ISqliteDao by forwarding each call to the greenDAO DAO
 * passed in. With a null DAO, writes do nothing, lookups return null and the count returns 0.
 */
package com.dorrizo.fenvavex.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 数据库操作结合单例模式。避免繁琐的DaoSession.getXXXDao().操作
 */
public class SqliteDaoHelper implements ISqliteDao {

    private static SqliteDaoHelper instance = null;

    private SqliteDaoHelper(){
    }

    public static SqliteDaoHelper getInstance(){
        if (instance == null){
            synchronized (SqliteDaoHelper.class){
                if (instance == null){
                    instance = new SqliteDaoHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public <T, K> void addData(AbstractDao<T, K> dao, T bean) {
        if (dao !=null && bean != null){
            // insertOrReplace overwrites an existing row with the same key instead of failing, and
            // a null bean is ignored.
            dao.insertOrReplace(bean);
        }
    }

    @Override
    public <T, K> void deleteData(AbstractDao<T, K> dao, K object) {
        if (dao != null){
            dao.deleteByKey(object);
        }
    }

    @Override
    public <T, K> void deleteAll(AbstractDao<T, K> dao) {
        if (dao != null){
            dao.deleteAll();
        }
    }

    @Override
    public <T, K> T getDataById(AbstractDao<T, K> dao, K object) {
        return dao != null ? dao.load(object) : null;
    }

    @Override
    public <T, K> List getAllData(AbstractDao<T, K> dao) {
        return dao != null ? dao.loadAll() : null;
    }

    @Override
    public <T, K> long getTotalCount(AbstractDao<T, K> dao) {
        if (dao == null) {
            return 0;
        }
        QueryBuilder<T> qb = dao.queryBuilder();
        // buildCount runs a COUNT query instead of loading rows, so an empty table returns 0
        // without building any entities.
        return qb.buildCount().count();
    }
}
