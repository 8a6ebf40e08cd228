/*
 * Builds one greenDAO session over a SQLiteDatabase that owns nineteen DAOs, one per entity table,
 * and lets callers reach each DAO by getter or, through the base class, by entity class. The
 * constructor runs three fixed passes: it clones and scopes every DaoConfig, then builds each DAO
 * on its scoped config with this session as owner, then registers each DAO under its entity class.
 * Each config field and the DAO built from it share one identity scope, so clear() empties the
 * caches those DAOs use. Adding an entity means a config field, a DAO field, one line in each
 * constructor pass, a line in clear() and a getter.
 */
package com.norlemex.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Configs are kept as fields after construction only so that clear() can reach each DAO's
     * identity scope through the config it was built from.
     */
    private final DaoConfig ziXuanDaoConfig;
    private final DaoConfig pushClassDaoConfig;
    private final DaoConfig pushSortClassDaoConfig;
    private final DaoConfig yunPingDaoConfig;
    private final DaoConfig bazhentuDaoConfig;
    private final DaoConfig stockDetailDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig f10InfoAnnDaoConfig;
    private final DaoConfig f10InfoOthersDaoConfig;
    private final DaoConfig f10InfoDaoConfig;
    private final DaoConfig localDataDaoConfig;
    private final DaoConfig futureKLineSearchHistoryDaoConfig;
    private final DaoConfig yunPingViewPagerDaoConfig;
    private final DaoConfig rTInformationDaoConfig;
    private final DaoConfig pop_showDaoConfig;
    private final DaoConfig chatRoomUserComeDaoConfig;
    private final DaoConfig stockGroupDaoConfig;
    private final DaoConfig musicDataDaoConfig;
    private final DaoConfig moduleByMemberModelDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and never replaced, so every caller of
     * this session shares the same DAO instances and their caches.
     */
    private final ZiXuanDao ziXuanDao;
    private final PushClassDao pushClassDao;
    private final PushSortClassDao pushSortClassDao;
    private final YunPingDao yunPingDao;
    private final bazhentuDao bazhentuDao;
    private final StockDetailDao stockDetailDao;
    private final SearchHistoryDao searchHistoryDao;
    private final F10InfoAnnDao f10InfoAnnDao;
    private final F10InfoOthersDao f10InfoOthersDao;
    private final F10InfoDao f10InfoDao;
    private final LocalDataDao localDataDao;
    private final FutureKLineSearchHistoryDao futureKLineSearchHistoryDao;
    private final YunPingViewPagerDao yunPingViewPagerDao;
    private final RTInformationDao rTInformationDao;
    private final Pop_showDao pop_showDao;
    private final ChatRoomUserComeDao chatRoomUserComeDao;
    private final StockGroupDao stockGroupDao;
    private final MusicDataDao musicDataDao;
    private final ModuleByMemberModelDao moduleByMemberModelDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every DAO class read below; a missing key
     * makes get return null and the chained clone throw NullPointerException. The one type
     * argument sets the kind of identity scope for all nineteen clones alike.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned from the map, and only the clone gets this session's type and is
        // kept in the field. The map entry itself is never passed to initIdentityScope here.
        ziXuanDaoConfig = daoConfigMap.get(ZiXuanDao.class).clone();
        // initIdentityScope must run before the DAO is constructed further down, because each DAO
        // is built from this config and picks up the scope it holds at that moment.
        ziXuanDaoConfig.initIdentityScope(type);

        pushClassDaoConfig = daoConfigMap.get(PushClassDao.class).clone();
        pushClassDaoConfig.initIdentityScope(type);

        pushSortClassDaoConfig = daoConfigMap.get(PushSortClassDao.class).clone();
        pushSortClassDaoConfig.initIdentityScope(type);

        yunPingDaoConfig = daoConfigMap.get(YunPingDao.class).clone();
        yunPingDaoConfig.initIdentityScope(type);

        bazhentuDaoConfig = daoConfigMap.get(bazhentuDao.class).clone();
        bazhentuDaoConfig.initIdentityScope(type);

        stockDetailDaoConfig = daoConfigMap.get(StockDetailDao.class).clone();
        stockDetailDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        f10InfoAnnDaoConfig = daoConfigMap.get(F10InfoAnnDao.class).clone();
        f10InfoAnnDaoConfig.initIdentityScope(type);

        f10InfoOthersDaoConfig = daoConfigMap.get(F10InfoOthersDao.class).clone();
        f10InfoOthersDaoConfig.initIdentityScope(type);

        f10InfoDaoConfig = daoConfigMap.get(F10InfoDao.class).clone();
        f10InfoDaoConfig.initIdentityScope(type);

        localDataDaoConfig = daoConfigMap.get(LocalDataDao.class).clone();
        localDataDaoConfig.initIdentityScope(type);

        futureKLineSearchHistoryDaoConfig = daoConfigMap.get(FutureKLineSearchHistoryDao.class).clone();
        futureKLineSearchHistoryDaoConfig.initIdentityScope(type);

        yunPingViewPagerDaoConfig = daoConfigMap.get(YunPingViewPagerDao.class).clone();
        yunPingViewPagerDaoConfig.initIdentityScope(type);

        rTInformationDaoConfig = daoConfigMap.get(RTInformationDao.class).clone();
        rTInformationDaoConfig.initIdentityScope(type);

        pop_showDaoConfig = daoConfigMap.get(Pop_showDao.class).clone();
        pop_showDaoConfig.initIdentityScope(type);

        chatRoomUserComeDaoConfig = daoConfigMap.get(ChatRoomUserComeDao.class).clone();
        chatRoomUserComeDaoConfig.initIdentityScope(type);

        stockGroupDaoConfig = daoConfigMap.get(StockGroupDao.class).clone();
        stockGroupDaoConfig.initIdentityScope(type);

        musicDataDaoConfig = daoConfigMap.get(MusicDataDao.class).clone();
        musicDataDaoConfig.initIdentityScope(type);

        moduleByMemberModelDaoConfig = daoConfigMap.get(ModuleByMemberModelDao.class).clone();
        moduleByMemberModelDaoConfig.initIdentityScope(type);

        // This pass comes only after every config has its scope, and each DAO is tied to its own
        // scoped clone and to this session.
        ziXuanDao = new ZiXuanDao(ziXuanDaoConfig, this);
        pushClassDao = new PushClassDao(pushClassDaoConfig, this);
        pushSortClassDao = new PushSortClassDao(pushSortClassDaoConfig, this);
        yunPingDao = new YunPingDao(yunPingDaoConfig, this);
        bazhentuDao = new bazhentuDao(bazhentuDaoConfig, this);
        stockDetailDao = new StockDetailDao(stockDetailDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        f10InfoAnnDao = new F10InfoAnnDao(f10InfoAnnDaoConfig, this);
        f10InfoOthersDao = new F10InfoOthersDao(f10InfoOthersDaoConfig, this);
        f10InfoDao = new F10InfoDao(f10InfoDaoConfig, this);
        localDataDao = new LocalDataDao(localDataDaoConfig, this);
        futureKLineSearchHistoryDao = new FutureKLineSearchHistoryDao(futureKLineSearchHistoryDaoConfig, this);
        yunPingViewPagerDao = new YunPingViewPagerDao(yunPingViewPagerDaoConfig, this);
        rTInformationDao = new RTInformationDao(rTInformationDaoConfig, this);
        pop_showDao = new Pop_showDao(pop_showDaoConfig, this);
        chatRoomUserComeDao = new ChatRoomUserComeDao(chatRoomUserComeDaoConfig, this);
        stockGroupDao = new StockGroupDao(stockGroupDaoConfig, this);
        musicDataDao = new MusicDataDao(musicDataDaoConfig, this);
        moduleByMemberModelDao = new ModuleByMemberModelDao(moduleByMemberModelDaoConfig, this);

        // registerDao maps each entity class to its DAO in the base session, so session-wide calls
        // given an entity or entity class, such as insert(entity) or load(Class, key), find the
        // right DAO; an entity left out here is reachable only through its getter.
        registerDao(ZiXuan.class, ziXuanDao);
        registerDao(PushClass.class, pushClassDao);
        registerDao(PushSortClass.class, pushSortClassDao);
        registerDao(YunPing.class, yunPingDao);
        registerDao(bazhentu.class, bazhentuDao);
        registerDao(StockDetail.class, stockDetailDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(F10InfoAnn.class, f10InfoAnnDao);
        registerDao(F10InfoOthers.class, f10InfoOthersDao);
        registerDao(F10Info.class, f10InfoDao);
        registerDao(LocalData.class, localDataDao);
        registerDao(FutureKLineSearchHistory.class, futureKLineSearchHistoryDao);
        registerDao(YunPingViewPager.class, yunPingViewPagerDao);
        registerDao(RTInformation.class, rTInformationDao);
        registerDao(Pop_show.class, pop_showDao);
        registerDao(ChatRoomUserCome.class, chatRoomUserComeDao);
        registerDao(StockGroup.class, stockGroupDao);
        registerDao(MusicData.class, musicDataDao);
        registerDao(ModuleByMemberModel.class, moduleByMemberModelDao);
    }
    
    /**
     * Calls clear on the identity scope of each of the nineteen configs built in the constructor. A
     * new entity needs its own line here.
     */
    public void clear() {
        // Clearing drops cached entity objects only; rows in the database stay, and a later load
        // by key reads the row again and builds a fresh object instead of returning the cached
        // one.
        ziXuanDaoConfig.getIdentityScope().clear();
        pushClassDaoConfig.getIdentityScope().clear();
        pushSortClassDaoConfig.getIdentityScope().clear();
        yunPingDaoConfig.getIdentityScope().clear();
        bazhentuDaoConfig.getIdentityScope().clear();
        stockDetailDaoConfig.getIdentityScope().clear();
        searchHistoryDaoConfig.getIdentityScope().clear();
        f10InfoAnnDaoConfig.getIdentityScope().clear();
        f10InfoOthersDaoConfig.getIdentityScope().clear();
        f10InfoDaoConfig.getIdentityScope().clear();
        localDataDaoConfig.getIdentityScope().clear();
        futureKLineSearchHistoryDaoConfig.getIdentityScope().clear();
        yunPingViewPagerDaoConfig.getIdentityScope().clear();
        rTInformationDaoConfig.getIdentityScope().clear();
        pop_showDaoConfig.getIdentityScope().clear();
        chatRoomUserComeDaoConfig.getIdentityScope().clear();
        stockGroupDaoConfig.getIdentityScope().clear();
        musicDataDaoConfig.getIdentityScope().clear();
        moduleByMemberModelDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO field set in the constructor unchanged; every getter below follows this
     * pattern, so repeated calls give the same instance.
     */
    public ZiXuanDao getZiXuanDao() {
        return ziXuanDao;
    }

    public PushClassDao getPushClassDao() {
        return pushClassDao;
    }

    public PushSortClassDao getPushSortClassDao() {
        return pushSortClassDao;
    }

    public YunPingDao getYunPingDao() {
        return yunPingDao;
    }

    public bazhentuDao getBazhentuDao() {
        return bazhentuDao;
    }

    public StockDetailDao getStockDetailDao() {
        return stockDetailDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public F10InfoAnnDao getF10InfoAnnDao() {
        return f10InfoAnnDao;
    }

    public F10InfoOthersDao getF10InfoOthersDao() {
        return f10InfoOthersDao;
    }

    public F10InfoDao getF10InfoDao() {
        return f10InfoDao;
    }

    public LocalDataDao getLocalDataDao() {
        return localDataDao;
    }

    public FutureKLineSearchHistoryDao getFutureKLineSearchHistoryDao() {
        return futureKLineSearchHistoryDao;
    }

    public YunPingViewPagerDao getYunPingViewPagerDao() {
        return yunPingViewPagerDao;
    }

    public RTInformationDao getRTInformationDao() {
        return rTInformationDao;
    }

    public Pop_showDao getPop_showDao() {
        return pop_showDao;
    }

    public ChatRoomUserComeDao getChatRoomUserComeDao() {
        return chatRoomUserComeDao;
    }

    public StockGroupDao getStockGroupDao() {
        return stockGroupDao;
    }

    public MusicDataDao getMusicDataDao() {
        return musicDataDao;
    }

    public ModuleByMemberModelDao getModuleByMemberModelDao() {
        return moduleByMemberModelDao;
    }

}
