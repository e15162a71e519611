/*
 * Stores three lookup tables, education, industry and grade, each with id and name columns, in the
 * database held by BaseDbHelper, behind one lazily created shared instance. The load methods fetch
 * one row by numeric id, and the list methods read a whole table. Both turn each row into a
 * WalletDictSearchBean whose value is the id as text and whose name is the name column. Each save
 * method replaces a table's whole contents inside one transaction. Read errors are logged and give
 * null or an empty list instead of throwing.
 */
package com.ralrovik.wallet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralrovik.k12.apply.model.bean.WalletDictSearchBean;
import com.ralrovik.k12.common.model.helper.BaseDbHelper;

import java.util.ArrayList;
import java.util.List;

public class DictDatabase extends BaseDbHelper {
    /**
     * Shared by every caller of getInstance and set only inside initInstance.
     */
    private static DictDatabase instance;

    private DictDatabase(Context context) {
        super(context);
    }

    public static DictDatabase getInstance() {
        // This unlocked check skips locking once the instance exists. initInstance checks again
        // under the class lock, so two racing threads still create only one instance.
        if (instance == null) {
            // The first call builds the instance from appContext; later calls return that same
            // object.
            initInstance(appContext);
        }
        return instance;
    }

    private static synchronized void initInstance(Context context) {
        if (instance == null) {
            instance = new DictDatabase(context);
        }
    }

    public WalletDictSearchBean loadEducation(int id) {
        WalletDictSearchBean dictSearchBean = null;
        try {
            // For id 7 the bound argument is "7" for "id=?", so the id is never placed into the
            // SQL text.
            Cursor cursor = this.database.query("education", null, "id=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                dictSearchBean = null;
            } else {
                // A new cursor sits before the first row. This call moves onto that row, and only
                // that first row is read even if several match.
                cursor.moveToNext();
                dictSearchBean = new WalletDictSearchBean();
                // The integer id is turned back into text, so id 7 gives the value "7".
                dictSearchBean.setValue(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
                dictSearchBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // On any query or read error the method returns what dictSearchBean held at that
            // point, which is null unless the bean had already been created.
            LogUtil.logError("Database operate exception ,the exception is " + e.getMessage());
        }
        return dictSearchBean;
    }

    public WalletDictSearchBean loadIndustry(int id) {
        WalletDictSearchBean dictSearchBean = null;
        try {
            // Same lookup as loadEducation, run against the industry table.
            Cursor cursor = this.database.query("industry", null, "id=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                dictSearchBean = null;
            } else {
                cursor.moveToNext();
                dictSearchBean = new WalletDictSearchBean();
                dictSearchBean.setValue(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
                dictSearchBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.logError("Database operate exception ,the exception is " + e.getMessage());
        }
        return dictSearchBean;
    }

    public List<WalletDictSearchBean> listEducations() {
        // This list is returned even when the table is empty or an error occurs, so callers get an
        // empty list and never null.
        List<WalletDictSearchBean> dictSearchBeanList = new ArrayList();
        try {
            Cursor cursor = this.database.query("education", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // moveToNext returns false after the last row, so every row is added in cursor
                // order before the loop ends.
                while (cursor.moveToNext()) {
                    WalletDictSearchBean bean = new WalletDictSearchBean();
                    bean.setValue(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    dictSearchBeanList.add(bean);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.logError("Database operate exception ,the exception is " + e.getMessage());
        }
        return dictSearchBeanList;
    }

    public List<WalletDictSearchBean> listIndustries() {
        List<WalletDictSearchBean> dictSearchBeanList = new ArrayList();
        try {
            // Same full-table read as listEducations, run against the industry table.
            Cursor cursor = this.database.query("industry", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WalletDictSearchBean bean = new WalletDictSearchBean();
                    bean.setValue(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    dictSearchBeanList.add(bean);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.logError("Database operate exception ,the exception is " + e.getMessage());
        }
        return dictSearchBeanList;
    }

    public List<WalletDictSearchBean> listGrades() {
        List<WalletDictSearchBean> dictSearchBeanList = new ArrayList();
        try {
            // Same full-table read as listEducations, run against the grade table.
            Cursor cursor = this.database.query("grade", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WalletDictSearchBean bean = new WalletDictSearchBean();
                    bean.setValue(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    dictSearchBeanList.add(bean);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.logError("Database operate exception ,the exception is " + e.getMessage());
        }
        return dictSearchBeanList;
    }

    public void saveEducations(List<WalletDictSearchBean> dictSearchBeanList) {
        // This query only checks whether the table already has rows. It runs before the
        // transaction starts and is closed in the finally block.
        Cursor cursor = this.database.query("education", null, null, null, null, null, null);
        this.database.beginTransaction();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // The delete is skipped on an empty table. Either way, only the new rows remain
                // once the transaction commits.
                this.database.delete("education", null, null);
            }
            for (WalletDictSearchBean searchBean : dictSearchBeanList) {
                ContentValues values = new ContentValues();
                // The value string goes into the id column, the reverse of the loads, which read
                // it back with getInt.
                values.put("id", searchBean.getValue());
                values.put("name", searchBean.getName());
                this.database.insert("education", null, values);
            }
            // Without this call, endTransaction in finally rolls back. An exception in the delete
            // or the loop therefore leaves the old rows unchanged.
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            // A null list also ends up here, because the for-each throws NullPointerException
            // inside the try. The finally block still runs after this return.
            LogUtil.logError("saveOrUpdateEducation method has exception is " + e.getMessage());
            return;
        } finally {
            this.database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saveIndustries(List<WalletDictSearchBean> dictSearchBeanList) {
        // Same replace-in-one-transaction steps as saveEducations, applied to the industry table.
        Cursor cursor = this.database.query("industry", null, null, null, null, null, null);
        this.database.beginTransaction();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                this.database.delete("industry", null, null);
            }
            for (WalletDictSearchBean searchBean : dictSearchBeanList) {
                ContentValues values = new ContentValues();
                values.put("id", searchBean.getValue());
                values.put("name", searchBean.getName());
                this.database.insert("industry", null, values);
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logError("saveOrUpdateIndustry method has exception is " + e.getMessage());
            return;
        } finally {
            this.database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saveGrades(List<WalletDictSearchBean> dictSearchBeanList) {
        // Same replace-in-one-transaction steps as saveEducations, applied to the grade table.
        Cursor cursor = this.database.query("grade", null, null, null, null, null, null);
        this.database.beginTransaction();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                this.database.delete("grade", null, null);
            }
            for (WalletDictSearchBean searchBean : dictSearchBeanList) {
                ContentValues values = new ContentValues();
                values.put("id", searchBean.getValue());
                values.put("name", searchBean.getName());
                this.database.insert("grade", null, values);
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logError("saveOrUpdateGrade method has exception is " + e.getMessage());
            return;
        } finally {
            this.database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
