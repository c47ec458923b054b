/*
 * Creates and migrates the app's local SQLite database, which holds the shopping cart plus tables
 * for snapped-up goods, exchanged goods, invalid goods and live broadcasts. A new database gets
 * the first cart table in onCreate, which then hands off to onUpgrade so that every later schema
 * step runs in order. An existing database gets only the steps above its stored version. Each
 * statement is built as a string, either inline or by a private builder, and is run through
 * NBSSQLiteInstrumentation.execSQL.
 */
package com.fenrenix.m6go.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * SQLiteOpenHelper的子类 数据库创建与维护表结构
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "m6go.db";    //数据库名
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version. Each new
     * version needs a matching case appended at the end of the switch, since no case beyond 6
     * exists.
     */
    private static final int DB_VERSION = 6;            //数据库版本号
    private Context context;                            //上下文

    public DBOpenHelper(Context context) {
        // The null argument selects the default cursor factory; SQLiteOpenHelper opens the
        // database file later, when a database is first requested, not here.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because db is declared as SQLiteDatabase, the instanceof test below is true for any
        // non-null db, so the else branch runs the statement; the same pattern precedes every
        // statement in this class.
        String sql = createShopCartTable();          //创建购物车表
        //SQL经由性能监控插桩执行
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);
        // A fresh database reports version 0 here, so onUpgrade receives 0 and 6, enters the
        // switch at case 1 and falls through every step. The cart table must already exist at this
        // point because cases 2 and 4 alter it.
        onUpgrade(db, db.getVersion(), DB_VERSION); //调用更新方法，更新数据库版本
    }

    /**
     * 创建购物车表
     */
    private String createShopCartTable() {
        StringBuilder sql = new StringBuilder();
        // Holds only the first-version columns; saleId, add_time, isChecked, pageResource and
        // limit_buy are added later by onUpgrade. IF NOT EXISTS keeps a repeated run from failing
        // on an existing table, and the INTEGER PRIMARY KEY column acts as SQLite's rowid.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("shop_cart")
                .append("(").append("id").append(" INTEGER PRIMARY KEY,")
                .append("count").append(" INTEGER,")                    //数量
                .append("goods_id").append(" INTEGER,")                 //商品id
                .append("is_group").append(" INTEGER,")                 //是否是团购
                .append("source_type").append(" INTEGER,")              //来源类型
                .append("stock_detail_id").append(" INTEGER")
                .append(")");
        return sql.toString();
    }

    /**
     * 数据库版本更新
     *
     * @param db         sqlite数据库
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Equal or lower target versions leave the schema untouched.
        if (newVersion > oldVersion) {
            // No case ends with break, so entry at oldVersion + 1 runs that step and every later
            // one. For example, upgrading from 4 to 6 enters at case 5, creates the live table,
            // then falls into case 6. Steps must stay in ascending order because later cases alter
            // tables created earlier, such as case 6 altering the exchange_good table created in
            // case 4.
            switch (oldVersion + 1) {
                case 1:
                // Cases 1 and 2 share one step, so a database at version 0 or 1 both receive the
                // saleId column.
                case 2:
                    //购物车表添加 销售ID
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE shop_cart ADD saleId INTEGER");
                    else
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE shop_cart ADD saleId INTEGER");
                    // ALTER TABLE ADD leaves existing rows NULL in the new column, and this update
                    // gives them an explicit 0. SQLite rejects re-adding a column that already
                    // exists, so each ALTER must run only once per database.
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("UPDATE shop_cart SET saleId = 0");
                    else
                        NBSSQLiteInstrumentation.execSQL(db, "UPDATE shop_cart SET saleId = 0");
                // The braces scope sql to this case, which lets cases 4 and 5 declare their own
                // variable of the same name.
                case 3: {
                    //添加抢购商品表
                    String sql = createSnappingGoodsTable();
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);
                }
                //购物车加入时间改为时间戳
                case 4: {
                    String sql = "ALTER TABLE shop_cart ADD add_time TEXT";
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);
                    // Existing rows are stamped with the upgrade moment in whole seconds; for
                    // example, 1234567 ms becomes 1234 after the integer division.
                    sql = "UPDATE shop_cart SET add_time = " + System.currentTimeMillis() / 1000L;
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);

                    //购物车checkbox是否被钩的状态
                    sql = "ALTER TABLE shop_cart ADD isChecked INTEGER";
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);
                    sql = "UPDATE shop_cart SET isChecked = 1";  //默认为打钩
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);

                    //购物车中商品的来源页面
                    sql = "ALTER TABLE shop_cart ADD pageResource TEXT";
                    // Unlike the neighbouring columns, pageResource gets no follow-up UPDATE, so
                    // rows present before the upgrade keep NULL.
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);

                    //购物车中商品限购数量
                    sql = "ALTER TABLE shop_cart ADD limit_buy INTEGER";
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);
                    sql = "UPDATE shop_cart SET limit_buy = 0";  //默认为0
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);

                    //新增换货记录表,失效货物记录表
                    sql = createExchangeGoodTable();
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);
                    // Both new tables are created in the same step as the new cart columns, so a
                    // database that passes case 4 has all of them together.
                    sql = createInvalidGoodTable();
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);

                }
                case 5:
                //新增直播表
                {
                    String sql = createLiveTable();
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql);
                }
                case 6: {
                    //换货记录表
                    //组合购买活动Id
                    String sql1 = "ALTER TABLE exchange_good ADD activityId INTEGER";
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql1);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql1);
                    sql1 = "UPDATE exchange_good SET activityId = 0";  //默认为0
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql1);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql1);
                    //活动类型
                    sql1 = "ALTER TABLE exchange_good ADD activityType INTEGER";
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql1);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql1);
                    sql1 = "UPDATE exchange_good SET activityType = 0";  //默认为0
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql1);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql1);
                    //活动规则Id
                    sql1 = "ALTER TABLE exchange_good ADD activityRuleId INTEGER";
                    // Unlike activityId and activityType, activityRuleId gets no follow-up UPDATE,
                    // so rows that existed before the upgrade keep NULL.
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql1);
                    else
                        NBSSQLiteInstrumentation.execSQL(db,sql1);
                }
            }
        }
    }

    /***
     * 创建抢购商品数据表
     */
    private String createSnappingGoodsTable() {
        StringBuilder sql = new StringBuilder();
        // remind_time is declared as long. Because that name contains no INT, SQLite's
        // type-affinity rules give it NUMERIC affinity rather than INTEGER; live_RemindTime below
        // is declared the same way.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("snapping_goods")
                .append("(").append("id").append(" INTEGER PRIMARY KEY,")
                .append("snapping_id").append(" INTEGER,")     //抢购ID
                .append("goods_id").append(" INTEGER,")        //商品ID
                .append("remind_time").append(" long,")       //开抢时间
                .append("source_id").append(" INTEGER,")       //货源地ID
                .append("sku_id").append(" INTEGER,")          //货SKUID
                .append("totol_number").append(" INTEGER,")
                .append("goods_name").append(" TEXT")
                .append(")");
        return sql.toString();
    }

    /***
     * 创建换货商品数据表
     */
    private String createExchangeGoodTable() {
        StringBuilder sql = new StringBuilder();
        // Only the base columns are created here. activityId, activityType and activityRuleId are
        // added by case 6, so the table matches what callers expect only after both steps have
        // run.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("exchange_good")
                .append("(").append("id").append(" INTEGER PRIMARY KEY,")
                .append("goodsId").append(" INTEGER,")     //商品ID
                .append("goodsSkuId").append(" INTEGER,")        //商品SKU ID
                .append("isSelected").append(" INTEGER")
                .append(")");
        return sql.toString();
    }
    /***
     * 创建无效商品数据表
     */
    private String createInvalidGoodTable() {
        StringBuilder sql = new StringBuilder();
        // Like the other builders, this only returns the statement text; onUpgrade runs it in case
        // 4.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("invalid_good")
                .append("(").append("id").append(" INTEGER PRIMARY KEY,")
                .append("invalid_Id").append(" INTEGER,")     //商品ID
                .append("invalid_name").append(" TEXT,")        //商品名字
                .append("invalid_count").append(" INTEGER,")       //商品个数
                .append("invalid_photo_url").append(" TEXT,")     //商品图URL
                .append("invalid_reason").append(" TEXT,")        //无效原因
                .append("invalid_cataglog_id").append(" INTEGER,")    //商品所在货目id
                .append("invalid_cataglog_name").append(" TEXT,")      //商品所在货目类目
                .append("invalid_SkuId").append(" INTEGER")
                .append(")");
        return sql.toString();
    }

    /**
     * 创建直播表
     */
    private String createLiveTable() {
        StringBuilder sql = new StringBuilder();
        // live_Id is TEXT, unlike the INTEGER ids in the other tables, so its values are stored
        // and compared as strings.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("live")
                .append("(").append("id").append(" INTEGER PRIMARY KEY,")
                .append("live_Id").append(" TEXT,")     //活动ID
                .append("live_RemindTime").append(" long,")     //设置提醒的时间
                .append("live_name").append(" TEXT,")     //活动名字
                .append("live_activity_url").append(" TEXT")  //活动地址
                .append(")");
        return sql.toString();
    }
}
