/*
 * Holds a greenDAO session that manages one entity, ModelCache, over the given database. The
 * constructor copies the shared configuration for ModelCacheDao and gives the copy its own
 * identity scope of the requested type. It then builds the DAO on that copy and registers it, so
 * the session's generic operations can reach ModelCache.
 */
package com.valtetor.dm78.gen;

import com.valtetor.dm78.cache.ModelCache;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 会话
 */
public class DaoSession extends AbstractDaoSession {

    private final ModelCacheDao modelCacheDao;

    private final DaoConfig modelCacheDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next private to this session, instead of writing
        // it into the shared map entry.
        modelCacheDaoConfig = daoConfigMap.get(ModelCacheDao.class).clone();
        modelCacheDaoConfig.initIdentityScope(type);

        modelCacheDao = new ModelCacheDao(modelCacheDaoConfig, this);

        registerDao(ModelCache.class, modelCacheDao);
    }

    /**
     * Drops the cached entity instances kept by this session's identity scope; the stored rows are
     * untouched.
     */
    public void clear() {
        modelCacheDaoConfig.getIdentityScope().clear();
    }

    public ModelCacheDao getModelCacheDao() {

        return modelCacheDao;
    }
}
