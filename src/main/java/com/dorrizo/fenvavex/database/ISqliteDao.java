/*
 * Generic data-access contract over greenDAO's AbstractDao: each method takes the DAO to act on,
 * with T as the entity type and K as its primary key type.
 */
package com.dorrizo.fenvavex.database;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public interface ISqliteDao {

    /** 向数据库执行存储*/
    <T,K> void addData(AbstractDao<T,K> dao, T bean);

    /** 删除某条信息*/
    <T,K> void deleteData(AbstractDao<T,K> dao,K object);

    /** 删除所有*/
    <T,K> void deleteAll(AbstractDao<T,K> dao);

    /** 获取某条信息 */
    <T,K> T getDataById(AbstractDao<T,K> dao, K object);

    /** 获取所有信息 */
    <T,K> List getAllData(AbstractDao<T,K> dao);

    /** 获取数据库所有数量*/
    <T,K> long getTotalCount(AbstractDao<T,K> dao);

}
