/*
 * Wraps the saving of one UserIdBean through the DatabaseHelper singleton as a Runnable, so the
 * save happens on whichever thread runs it.
 */
package com.talmedor.doctor.task;

import com.talmedor.doctor.bean.UserIdBean;
import com.talmedor.doctor.db.DatabaseHelper;

public class BeanSaveTask implements Runnable {

    private UserIdBean bean;

    public BeanSaveTask(UserIdBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        DatabaseHelper.getInstance().save(bean);
    }
}
