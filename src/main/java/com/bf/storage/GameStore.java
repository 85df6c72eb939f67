/*
 * Keeps a single game save in a one-row SQLite table: six integer fields plus a text column that
 * holds every grid and array as one delimited string. Creating the instance opens the database
 * through StoreHelper and loads the row, or inserts a zeroed row when the table is empty. Callers
 * read and replace fields through the accessors, which share the live arrays, and call save to
 * write everything back. buildState and parseState are the two halves of the text encoding.
 */
package com.bf.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnotia.bftool.BfToolKit;
import com.bf.billing.BFFAActivity;

public class GameStore {
    public final String tag = "DB";
    /**
     * This is set up eagerly when the class loads, so BFFAActivity.instance must already hold a
     * Context at that moment; the constructor also reassigns this field.
     */
    public static GameStore instance = new GameStore();
    private final String dbFileName = "hxdtgbfgame.db"; // 数据库文件名
    private final int dbVersion = 1; // 数据库版本
    // 定义表名及列名
    private final String tableName = "hxdtgbfgame", idColumn = "_id",
            layerColumn = "layer", layersColumn = "layers",starColumn = "star",scoreColumn = "score",
    gmodeColumn = "gmode", isoldColumn = "isold", otherColumn = "other";

    private StoreHelper helper;// 声明SQLiteOpenHelper的引用对象
    private SQLiteDatabase db; // 声明数据库的引用对象

    // 定义需要保存的变量
    private int layer = 0;
    private int layers = 0;
    private int score = 0;
    private int star = 0;
    private int gmode = 0;
    private int isold = 0;

    /**
     * Default grids have eight rows each for cellGrid and rowGrid, four each for colGrid and
     * blockGrid, and ten values per row. buildState(true) repeats these same literals, so a change
     * here must be mirrored there.
     */
    private int[][] cellGrid = new int[][]{new int[10],new int[10],new int[10],new int[10],new int[10],new int[10],new int[10],new int[10]};
    private int[][] rowGrid = new int[][]{{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},
            {1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0}};
    private int[][] colGrid = new int[][]{{2,0,0,0,-1,-1,-1,-1,-1,-1},{2,0,0,0,0,0,0,0,0,0},{2,1,-1,-1,-1,-1,-1,-1,-1,-1},{2,1,1,1,-1,-1,-1,-1,-1,-1}};
    private int[][] blockGrid = new int[][]{{15,0,0,0,-1,-1,-1,-1,-1,-1},{150,0,0,0,0,0,0,0,0,0},{0,0,-1,-1,-1,-1,-1,-1,-1,-1},{0,0,0,0,-1,-1,-1,-1,-1,-1}};
    private int[] counts = new int[4];
    private int[] bonus = new int[3];
    /**
     * Text form of all grids, counts and bonus, filled by buildState or read from the other
     * column.
     */
    private String serialized = "";

    /**
     * Reverses buildState: groups are split on | and numbers on commas, read in a fixed order that
     * uses the current array lengths as offsets. For example, blockGrid[0] comes from group 8+8+4
     * = 20, counts from group 24 and bonus from group 25. Expects a non-null string; a blank one
     * leaves the defaults in place.
     */
    private void parseState(String input)
    {
        if(input.trim().equals(""))
            return;
        String[] group = BfToolKit.Text.split(input,"|");
        for (int i = 0; i < cellGrid.length; i++)
            cellGrid[i] = BfToolKit.Text.parseInts(group[i],",");
        for (int i = 0; i < rowGrid.length; i++)
            rowGrid[i] = BfToolKit.Text.parseInts(group[cellGrid.length + i],",");
        for (int i = 0; i < colGrid.length; i++)
            colGrid[i] = BfToolKit.Text.parseInts(group[cellGrid.length + i + rowGrid.length],",");
        for(int i = 0; i<blockGrid.length;i++)
            blockGrid[i] = BfToolKit.Text.parseInts(group[cellGrid.length + i + rowGrid.length + colGrid.length],",");
        counts = BfToolKit.Text.parseInts(group[cellGrid.length + rowGrid.length + colGrid.length + blockGrid.length],",");
        bonus = BfToolKit.Text.parseInts(group[cellGrid.length + rowGrid.length + colGrid.length + blockGrid.length + 1],",");
    }

    /**
     * Rebuilds serialized from scratch; with true it first restores every grid and array to its
     * default. Each row becomes comma-joined values followed by |, so a full state is 26 groups
     * ending in a trailing |.
     */
    private void buildState(boolean flag)//true to reset
    {
        serialized = "";
        if(flag) {
            cellGrid = new int[][]{new int[10],new int[10],new int[10],new int[10],new int[10],new int[10],new int[10],new int[10]};
            rowGrid = new int[][]{{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},
                    {1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0},{1,0,0,0,0,0,0,0,0,0}};
            colGrid = new int[][]{{2,0,0,0,-1,-1,-1,-1,-1,-1},{2,0,0,0,0,0,0,0,0,0},{2,1,-1,-1,-1,-1,-1,-1,-1,-1},{2,1,1,1,-1,-1,-1,-1,-1,-1}};
            blockGrid = new int[][]{{15,0,0,0,-1,-1,-1,-1,-1,-1},{150,0,0,0,0,0,0,0,0,0},{0,0,-1,-1,-1,-1,-1,-1,-1,-1},{0,0,0,0,-1,-1,-1,-1,-1,-1}};
            counts = new int[]{0,0,0,0};
            bonus = new int[]{0,0,0};
        }
        for (int i = 0; i < cellGrid.length; i++)
            serialized += BfToolKit.Text.join(cellGrid[i], ",") + "|";
        for (int i = 0;i < rowGrid.length; i++)
            serialized += BfToolKit.Text.join(rowGrid[i], ",") + "|";
        for (int i = 0; i < colGrid.length; i++)
            serialized += BfToolKit.Text.join(colGrid[i], ",") + "|";
        for (int i = 0; i < blockGrid.length; i++)
            serialized += BfToolKit.Text.join(blockGrid[i], ",") + "|";
        serialized += BfToolKit.Text.join(counts, ",")+"|";
        serialized += BfToolKit.Text.join(bonus, ",") + "|";
    }

    /**
     * Builds the column values for an insert or update. With true it zeroes every field and resets
     * the arrays, then stores an empty other column so the next load skips parsing and keeps the
     * defaults. With false it marks isold as 1 and stores the freshly serialized state.
     */
    private ContentValues toValues(boolean flag)
    {
        ContentValues values = new ContentValues();
        if(flag)
        {
            layer = 0;
            values.put(layerColumn, layer);
            layers = 0;
            values.put(layersColumn, layers);
            star = 0;
            values.put(starColumn, star);
            score = 0;
            values.put(scoreColumn, score);
            gmode = 0;
            values.put(gmodeColumn,gmode);
            isold = 0;
            values.put(isoldColumn, isold);
            buildState(flag);
            serialized = "";
            values.put(otherColumn,serialized);
        }else {
            values.put(layerColumn, layer);
            values.put(layersColumn, layers);
            values.put(starColumn, star);
            values.put(scoreColumn, score);
            values.put(gmodeColumn, gmode);
            isold = 1;
            values.put(isoldColumn, isold);
            buildState(flag);
            values.put(otherColumn, serialized);
        }
        return values;
    }

    /**
     * Reads every row, keeping the values of the last one, and decodes its text only after the
     * loop. An empty table instead gets a fresh default row, which relies on SQLite giving it _id
     * 1 so that save can find it.
     */
    private void load()
    {
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        if(!cursor.isAfterLast())
        {
            int layerIndex = cursor.getColumnIndexOrThrow(layerColumn),
                    layersIndex = cursor.getColumnIndexOrThrow(layersColumn),
                    starIndex = cursor.getColumnIndexOrThrow(starColumn),
                    scoreIndex = cursor.getColumnIndexOrThrow(scoreColumn),
                    gmodeIndex = cursor.getColumnIndexOrThrow(gmodeColumn),
                    isoldIndex = cursor.getColumnIndexOrThrow(isoldColumn),
                    otherIndex = cursor.getColumnIndexOrThrow(otherColumn);
            for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
            {
                layer = cursor.getInt(layerIndex);
                layers = cursor.getInt(layersIndex);
                star = cursor.getInt(starIndex);
                score = cursor.getInt(scoreIndex);
                gmode = cursor.getInt(gmodeIndex);
                isold = cursor.getInt(isoldIndex);
                serialized = cursor.getString(otherIndex);
            }
            parseState(serialized);
        }else {
            db.insert(tableName, idColumn,toValues(true));
        }
        cursor.close();
    }

    //初始化数据库
    private void openDatabase()
    {
        // The helper creates the table on first open, so getWritableDatabase must run before load
        // queries it.
        helper = new StoreHelper(this, BFFAActivity.instance, dbFileName, null,dbVersion);
        db = helper.getWritableDatabase();
        load();
    }

    public GameStore() {
        super();
        instance = this;
        openDatabase();
    }

    public void setLayer(int i)
    {
        layer = i;
    }

    /**
     * Setters and getters share array references without copying, so edits to a returned array
     * change what the next save writes.
     */
    public void setBonus(int[] i)
    {
        bonus = i;
    }

    public void setBlockGrid(int[][] i)
    {
        blockGrid = i;
    }

    public int[] getBonus()
    {
        return bonus;
    }

    public void setStar(int i)
    {
        star = i;
    }

    public void setCounts(int[] i)
    {
        counts = i;
    }

    public void setColGrid(int[][] i)
    {
        colGrid = i;
    }

    public int[] getCounts()
    {
        return counts;
    }

    public void setScore(int i)
    {
        score = i;
    }

    public void setRowGrid(int[][]i)
    {
        rowGrid = i;
    }

    public int[][] getBlockGrid()
    {
        return blockGrid;
    }

    public void setCellGrid(int[][] i)
    {
        cellGrid = i;
    }

    public int[][] getColGrid()
    {
        return colGrid;
    }

    public int[][] getRowGrid()
    {
        return rowGrid;
    }

    public int[][] getCellGrid()
    {
        return cellGrid;
    }

    public int getLayer()
    {
        return layer;
    }

    public int getStar()
    {
        return star;
    }

    public int getScore()
    {
        return score;
    }

    public void save()
    {
        // Overwrites only the row whose _id is 1 and sets isold to 1; nothing reaches the database
        // until this is called.
        db.update(tableName,toValues(false),idColumn + " = " + 1,null);
    }

    /**
     * serialized reflects the last load or buildState, not later array edits.
     */
    public String toString()
    {
        return layer+" "+layers+" "+star+" "+score+" "+gmode+" "+isold+" "+serialized;
    }
}
