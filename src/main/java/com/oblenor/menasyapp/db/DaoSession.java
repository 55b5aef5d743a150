/*
 * Holds one greenDAO session with a DAO for each of Category, Favorite and Sign. The constructor
 * clones each DAO's config from the shared map and gives it an identity scope of the requested
 * type, then creates the DAOs and registers them by entity class so the base session can route
 * generic calls to them. clear() empties all three identity caches.
 */
package com.oblenor.menasyapp.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig categoryDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig signDaoConfig;

    private final CategoryDao categoryDao;
    private final FavoriteDao favoriteDao;
    private final SignDao signDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from altering the shared config in the map. The map
        // needs an entry for each DAO class, or get returns null and clone throws.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        signDaoConfig = daoConfigMap.get(SignDao.class).clone();
        signDaoConfig.initIdentityScope(type);

        categoryDao = new CategoryDao(categoryDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        signDao = new SignDao(signDaoConfig, this);

        registerDao(Category.class, categoryDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(Sign.class, signDao);
    }
    
    /**
     * Drops cached entities from all three scopes, so later loads build new instances instead of
     * returning earlier ones.
     */
    public void clear() {
        categoryDaoConfig.getIdentityScope().clear();
        favoriteDaoConfig.getIdentityScope().clear();
        signDaoConfig.getIdentityScope().clear();
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public SignDao getSignDao() {
        return signDao;
    }

}
