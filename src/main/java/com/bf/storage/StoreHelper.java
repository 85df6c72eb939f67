/*
 * Opens the save database for GameStore, creating its one table on first use and rebuilding it
 * when the version number changes.
 */
package com.bf.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnotia.bftool.BfToolKit;

class StoreHelper extends SQLiteOpenHelper {
    /**
     * Used only for its log tag.
     */
    final GameStore owner;

    public StoreHelper(GameStore owner,Context context, String name,
                       SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = owner;
    }

    // 当第一次创建时被调用
    public void onCreate(SQLiteDatabase db) {
        // 创建数据库表
        BfToolKit.log(owner.tag,"onCreate");
        db.execSQL("CREATE TABLE IF NOT EXISTS hxdtgbfgame (_id INTEGER PRIMARY KEY,"+
                "layer INTEGR,layers INTEGR,star INTEGR,"+
                "score INTEGR,gmode INTEGR,isold INTEGR,"+
                "other VARCHAR )");
    }
    // 版本更新时被调用
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BfToolKit.log(owner.tag,"onUpgrade");
        // An upgrade discards all saved progress; GameStore.load then inserts a default row into
        // the recreated table.
        db.execSQL("DROP TABLE IF EXISTS hxdtgbfgame");
        onCreate(db);
    }
}
