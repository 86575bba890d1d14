/*
 * Gives the Passenger and Order DAOs for one session, each with its own copy of the configuration
 * made by DaoMaster.
 */
package com.melverex.busticket.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

// greenDAO 2.1.0 session, in the style of its generated code.

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig passengerDaoConfig;
    private final DaoConfig orderDaoConfig;

    private final PassengerDao passengerDao;
    private final OrderDao orderDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope, its object cache, apart from other
        // sessions. A DAO class not registered in DaoMaster makes get return null, and then this
        // line throws.
        passengerDaoConfig = daoConfigMap.get(PassengerDao.class).clone();
        passengerDaoConfig.initIdentityScope(type);

        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        passengerDao = new PassengerDao(passengerDaoConfig, this);
        orderDao = new OrderDao(orderDaoConfig, this);

        // Maps each entity class to its DAO so that the session's generic insert and load calls
        // can find it.
        registerDao(Passenger.class, passengerDao);
        registerDao(Order.class, orderDao);
    }

    public PassengerDao getPassengerDao() {
        return passengerDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

}
