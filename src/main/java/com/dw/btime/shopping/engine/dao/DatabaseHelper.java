package com.dw.btime.shopping.engine.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "btime.db";
    
    /**
     * Every DAO's onUpgrade compares against this value; raising it rebuilds each table whose
     * upgrade rule sees a version change, and cached rows in those tables are lost.
     */
    static final int SQL_VERSION;
    static {
    	SQL_VERSION = 36;
    }

	/**
	 * The framework calls onCreate for a fresh database and onUpgrade when the stored version is
	 * lower than SQL_VERSION.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, SQL_VERSION);
	}

	/**
	 * Creates every table on a fresh install. A DAO added here also needs a matching call in
	 * onUpgrade, or existing installs never get its table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Activities DAO
		ActivityDao.Instance().onCreate(db);
		// Activities Statis DAO
		ActivityStatisDao.Instance().onCreate(db);
		// Baby DAO
		BabyDao.Instance().onCreate(db);
		// FileCache DAO
		FileCacheDao.Instance().onCreate(db);
		// Relative DAO
		RelativeDao.Instance().onCreate(db);
		// Msg DAO
		MsgDao.Instance().onCreate(db);
		// Growth DAO
		GrowthDao.Instance().onCreate(db);
		// app rec Dao
		AppRecDao.Instance().onCreate(db);
		// lit news Dao
		LitNewsDao.Instance().onCreate(db);
		// vaccine Dao
		VaccineDao.Instance().onCreate(db);
		VaccineDaoEx.Instance().onCreate(db);
		// user dao
		UserDao.Instance().onCreate(db);
		//refresh time
		RefreshTimeDao.Instance().onCreate(db);
		//history dao
		HistoryDao.Instance().onCreate(db);
		// forum dao
		ForumTopicDao.Instance().onCreate(db);
		ForumUserDao.Instance().onCreate(db);
		// Cloud File Dao 用于记录上传的文件信息
		CloudFileDao.Instance().onCreate(db);
		// msg user
		MsgUserDao.Instance().onCreate(db);
		// forum group
		ForumGroupDao.Instance().onCreate(db);
		//forum banner
		ForumBannerDao.Instance().onCreate(db);
		// forum msg dao
		ForumMsgDao.Instance().onCreate(db);
		// forum group tag Dao
		ForumGroupTagDao.Instance().onCreate(db);
		// forum topic post Dao
		ForumTopicPostDao.Instance().onCreate(db);
		//banner
		TreasuryBannerDao.Instance().onCreate(db);
		//tag
		TreasuryTagDao.Instance().onCreate(db);
		//treasury
		TreasuryDao.Instance().onCreate(db);
		//audio
		TreasuryAudioDao.Instance().onCreate(db);
		//music down
		TreasuryMusicDownDao.Instance().onCreate(db);
		//album down
		TreasuryAlbumDownDao.Instance().onCreate(db);
		// parent ast tip dao
		ParentAstTipDao.Instance().onCreate(db);
		// parent ast task dao
		ParentAstTaskDao.Instance().onCreate(db);
		// parent ast item dao
		ParentAstItemDao.Instance().onCreate(db);
		// parent ast task info dao
		ParentAstTaskInfoDao.Instance().onCreate(db);
		//rec
		RelativeRecDao.Instance().onCreate(db);
		// rec user
		RelativeRecUserDao.Instance().onCreate(db);
		//art msg
		TreasuryArtCommMsgDao.Instance().onCreate(db);
		// art msg user
		TreasuryArtCommMsgUserDao.Instance().onCreate(db);
		// art item
		TreasuryArtCommItemDao.Instance().onCreate(db);
		// activity media statis dao
		ActivityMediaStatisDao.Instance().onCreate(db);
		// event topic
		EventTopicDao.Instance().onCreate(db);
		// event post
		EventPostDao.Instance().onCreate(db);
		// event user
		EventUserDao.Instance().onCreate(db);
		// mall recomm dao
		MallRecommItemDao.Instance().onCreate(db);
		// mall address dao
		MallAddressDao.Instance().onCreate(db);
		// forum img history dao
		ForumImgHistoryDao.Instance().onCreate(db);
		// local act comment dao
		LocalActCommentDao.Instance().onCreate(db);
		// local act quick like
		LocalActQuickLikeDao.Instance().onCreate(db);
		// mall directory dao
		MallDirectoryDao.Instance().onCreate(db);
		// mall home item dao
		MallHomeItemDao.Instance().onCreate(db);
		// FavorFile dao
		FavorFileDao.Instance().onCreate(db);
		// treasury category dao
		TreasuryCategoryDao.Instance().onCreate(db);
		// prenatal
		PrenatalCareDao.Instance().onCreate(db);
		// prenatal
		PrenatalCareIndexDao.Instance().onCreate(db);
		// prenatal
		PrenatalCareItemDao.Instance().onCreate(db);
		// mall sale field topic
		MallSaleFieldTopicDao.Instance().onCreate(db);
		// mall sale item
		MallSaleItemDao.Instance().onCreate(db);
	}

	/**
	 * Passes the same versions to every DAO; each decides on its own whether to drop and recreate
	 * its table, so cached data is discarded table by table rather than migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Activities DAO
		ActivityDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// Activities Statis DAO
		ActivityStatisDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// Baby DAO
		BabyDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// FileCache DAO
		FileCacheDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// Relative DAO
		RelativeDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// Msg DAO
		MsgDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// Growth DAO
		GrowthDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// app rec Dao
		AppRecDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// lit news Dao
		LitNewsDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// vaccine Dao
		VaccineDao.Instance().onUpgrade(db, oldVersion, newVersion);
		VaccineDaoEx.Instance().onUpgrade(db, oldVersion, newVersion);
		// user dao
		UserDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//refresh time
		RefreshTimeDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//history dao
		HistoryDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// forum dao
		ForumTopicDao.Instance().onUpgrade(db, oldVersion, newVersion);
		ForumUserDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// Cloud File Dao 用于记录上传的文件信息
		CloudFileDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// msguser
		MsgUserDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// forum group
		ForumGroupDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//forum banner
		ForumBannerDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// forum msg dao
		ForumMsgDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// forum group tag Dao
		ForumGroupTagDao.Instance().onUpgrade(db, oldVersion, newVersion);
		ForumTopicPostDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//banner
		TreasuryBannerDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//tag
		TreasuryTagDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//treasury
		TreasuryDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//audio
		TreasuryAudioDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//music down
		TreasuryMusicDownDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//album down
		TreasuryAlbumDownDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// parent ast tip dao
		ParentAstTipDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// parent ast task dao
		ParentAstTaskDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// parent ast item dao
		ParentAstItemDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// parent ast task info dao
		ParentAstTaskInfoDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//rec
		RelativeRecDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// rec user
		RelativeRecUserDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// art msg
		TreasuryArtCommMsgDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// art msg user
		TreasuryArtCommMsgUserDao.Instance().onUpgrade(db, oldVersion, newVersion);
		//art item
		TreasuryArtCommItemDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// activity media statis dao
		ActivityMediaStatisDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// event topic
		EventTopicDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// event post
		EventPostDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// event user
		EventUserDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// mall recomm
		MallRecommItemDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// mall address
		MallAddressDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// forum img history dao
		ForumImgHistoryDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// local act comment dao
		LocalActCommentDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// local act quick like
		LocalActQuickLikeDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// mall directory dao
		MallDirectoryDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// mall home item dao
		MallHomeItemDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// FavorFile dao
		FavorFileDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// treasury category dao
		TreasuryCategoryDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// PrenatalCare dao
		PrenatalCareDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// PrenatalCare dao
		PrenatalCareIndexDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// PrenatalCare dao
		PrenatalCareItemDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// mall sale topic
		MallSaleFieldTopicDao.Instance().onUpgrade(db, oldVersion, newVersion);
		// mall sale item
		MallSaleItemDao.Instance().onUpgrade(db, oldVersion, newVersion);
	}
}
