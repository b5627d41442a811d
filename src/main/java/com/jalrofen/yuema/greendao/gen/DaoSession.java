/*
 * Creates the two DAOs of a greenDAO session, one for UserDevice and one for UserTable, each from
 * its own copy of the shared config and with an identity scope of the requested type. Registering
 * them lets the base session route entity operations to the right DAO by class.
 */
package com.jalrofen.yuema.greendao.gen;

import com.jalrofen.yuema.bean.UserDevice;
import com.jalrofen.yuema.bean.UserTable;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDeviceDaoConfig;
    private final DaoConfig userTableDaoConfig;

    private final UserDeviceDao userDeviceDao;
    private final UserTableDao userTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; the map must hold an entry for each DAO class, or this throws.
        userDeviceDaoConfig = daoConfigMap.get(UserDeviceDao.class).clone();
        userDeviceDaoConfig.initIdentityScope(type);

        userTableDaoConfig = daoConfigMap.get(UserTableDao.class).clone();
        userTableDaoConfig.initIdentityScope(type);

        userDeviceDao = new UserDeviceDao(userDeviceDaoConfig, this);
        userTableDao = new UserTableDao(userTableDaoConfig, this);

        registerDao(UserDevice.class, userDeviceDao);
        registerDao(UserTable.class, userTableDao);
    }

    /**
     * Empties only the in-memory identity caches, so later loads reread rows from the database;
     * stored data is untouched.
     */
    public void clear() {
        userDeviceDaoConfig.getIdentityScope().clear();
        userTableDaoConfig.getIdentityScope().clear();
    }

    public UserDeviceDao getUserDeviceDao() {
        return userDeviceDao;
    }

    public UserTableDao getUserTableDao() {
        return userTableDao;
    }

}
