package com.solnonia.sport_lib;

import com.solnonia.MLB_lib.domain.liveGameDatas;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.videoDatas;

/**
 * Sport gateway calls. sportGwDaoImpl.getInstance() returns a shared sportGwDaoImpl.
 */
public abstract class sportGwDao {

	/**
	 * FindLiveOrNextLiveGame api
	 * @return liveGameDatas
	 * @throws returnException
	 */
	public abstract liveGameDatas findLiveOrNextLiveGame() throws returnException;
	
	/**
	 * FindVideoListByKeyword api
	 * @param keyword
	 * @param startIndex
	 * @param maxRecord
	 * @param sportType
	 * @param categoryId
	 * @param gameType
	 * @param categoryType
	 * @return
	 * @throws returnException
	 */
	public abstract videoDatas findVideoListByKeyword(String keyword, String startIndex, String maxRecord, String sportType, String categoryId, String gameType, String categoryType) throws returnException;
}
