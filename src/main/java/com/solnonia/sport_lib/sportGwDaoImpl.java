/*
 * Calls sport gateway XML endpoints and turns the responses into domain objects. Each call builds
 * an HTTPS URL from the gateway host, a path taken from index 2 of a path array, and a
 * MessageFormat query filled with the channel and checkToken. It then fetches the document,
 * validates it with checkStatus and parses the data element located by findNode. checkToken is set
 * once at class load and is used by every call through the singleton.
 */
package com.solnonia.sport_lib;

import com.ixvinix.myvideo.core.network.crypto.AESUtil;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.liveGameDatas;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.MLB_lib.domain.videoDatas;

import java.text.MessageFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lombok.SneakyThrows;

public class sportGwDaoImpl extends sportGwDao {
	/**
	 * Each path array holds three variants; the methods here read only index 2.
	 */
	public final static String[] liveDataPaths = {"/sport.api/FindLiveData", "/sport.api/FindLiveData", "/sport.api/FindLiveData"};
	public final static String[] videoDataPaths = {"/sport.api/FindVideoData", "/sport.api/FindVideoData", "/sport.api/FindVideoData"};
	public final static String[] gameListPaths = {"/sport.api/FindGameList", "/sport.api/FindGameList", "/sport.api/FindGameList"};
	public final static String[] advanceSearchPaths = {"/sport.api/FindVideoListByAdvanceSearch", "/sport.api/FindVideoListByAdvanceSearch", "/sport.api/FindVideoListByAdvanceSearch"};
	public final static String[] keywordSearchPaths = {"/sport.api/FindVideoListByKeyword", "/sport.api/FindVideoListByKeyword", "/sport.api/FindVideoListByKeyword"};
	public final static String[] liveGameMonthPaths = {"/sport.api/FindLiveGameMonth", "/sport.api/FindLiveGameMonth", "/sport.api/FindLiveGameMonth"};
	public final static String[] categoryPaths = {"/sport.api.test/mock/FindCategory.xml", "/sport.api/FindCategory", "/sport.api/FindCategory"};
	public final static String[] sportHomePaths = {"/sport.api.test/mock/FindSportHomeData.xml", "/sport.api/FindSportHomeData", "/sport.api/FindSportHomeData"};
	public final static String[] liveOrNextGamePaths = 
	{"/sport.api/FindLiveOrNextLiveGame", "/sport.api/FindLiveOrNextLiveGame", "/sport.api/FindLiveOrNextLiveGame"};
	public final static String[] allTeamListPaths = {"", "/sport.api/FindAllTeamList", "/sport.api/FindAllTeamList"};
	public final static String[] teamStandingPaths = {"/sport.api.test/FindTeamStanding", "/sport.api/FindTeamStanding", "/sport.api/FindTeamStanding"};
	public final static String[] allGameSchedulePaths = {"/sport.api.test/mock/FindAllGameSchedule.xml", "/sport.api/FindAllGameSchedule", "/sport.api/FindAllGameSchedule"}; 
	/**
	 * Filled by AESUtil.decrypt in the static block; if decryption throws, the stack trace is
	 * printed and the value stays as initialized.
	 */
	public static String checkToken = "";

	static {
		try { 
			checkToken = AESUtil.decrypt("ghd7SPR07x9sJVWGb0AdO5/H05x+uIzgdPYTsfYEvP7jZg==");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Single instance returned by getInstance.
	 */
	public final static sportGwDao instance = new sportGwDaoImpl();
	public static sportGwDao getInstance() {
		return instance;
	}

	/**
	 * FindLiveOrNextLiveGame api
	 * @return liveGameDatas
	 * @throws returnException
	 */
	@Override
	@SneakyThrows
	public liveGameDatas findLiveOrNextLiveGame() throws returnException {
		
		StringBuilder url = new StringBuilder();
		url.append("https://");
		url.append(Utility.getGatewayHost());
		url.append(liveOrNextGamePaths[2]); 
		// MessageFormat fills {0} with the channel "android" and {1} with checkToken.
		url.append("?chl={0}&chk={1}");
		Document doc = Utility.fetchDocument(
				MessageFormat.format(url.toString(),
				"android", checkToken));
		
		returnStatus status = checkStatus(doc);
		// checkStatus has already thrown for any code other than "0", so reaching this line means
		// the data node is parsed.
		if(status.getCode().equals("0")) {
			return liveGameDatas.parseLiveGameDatas(findNode(doc, "data"));
		}
		return null;
	}
	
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
	@Override
	@SneakyThrows
	public videoDatas findVideoListByKeyword(String keyword, String startIndex, String maxRecord, String sportType, String categoryId, String gameType, String categoryType) throws returnException {
		StringBuilder url = new StringBuilder();
		url.append("https://");
		url.append(Utility.getGatewayHost());
		url.append(keywordSearchPaths[2]); 
		// Arguments are substituted as given, with no URL encoding, into placeholders {2} to {8}.
		url.append("?chl={0}&chk={1}&keyword={2}&startIndex={3}&maxRecord={4}&sport_type={5}&category_id={6}&game_type={7}&category_type={8}");
		Document doc = Utility.fetchDocument(
				MessageFormat.format(url.toString(),
				"android", checkToken, keyword, startIndex, maxRecord, sportType, categoryId, gameType, categoryType));
		
		returnStatus status = checkStatus(doc);
		// When either count is 0 the data element is never looked up, so findNode cannot throw for
		// it. The returned object then carries only the counts, for example totalCount 0 and
		// recordCount 0.
		if(status.getTotalCount()==0||status.getRecordCount()==0){
			videoDatas datas = new videoDatas();
			datas.setRecordCount(status.getRecordCount());
			datas.setTotalCount(status.getTotalCount());
			return datas;
		}else{
			videoDatas datas = videoDatas.parseVideoDatas(findNode(doc, "data"));
			datas.setRecordCount(status.getRecordCount());
			datas.setTotalCount(status.getTotalCount());
			return datas;
		}
	}
	
	/**
	 * Reads the last status element and throws returnException with code "99" if it cannot be
	 * parsed, or with the server's code and message for any code other than "0". A document with
	 * no status element fails earlier in findNode with "999", so callers can assume success once
	 * this returns.
	 */
	public final returnStatus checkStatus(Document doc) throws returnException {
	  Node node = findNode(doc, "status");
	  returnStatus status = returnStatus.parseXml(node);
	  if(status == null) {
	    throw new returnException("99", "no return info");
	  }
	  if(!status.getCode().equals("0")) {
	    throw new returnException(status.getCode(), status.getMessage());
	  }
	  return status;
	}
	
	// returns the last node with the given tag name
	public final Node findNode(Document doc, String tagName) throws returnException {
	  NodeList nodelist = doc.getElementsByTagName(tagName);
	  int count = nodelist.getLength();
	  // No matching element gives code "999", which the callers pass straight on.
	  if(count<=0) {
	    throw new returnException("999", "no return node");
	  }
	  Node node = null;
	  // Every node is visited and only the last is kept, so with three matches item(2) is
	  // returned.
	  for(int i=0;i<count;i++) {
	    node = nodelist.item(i);
	  }
	  return node;
	}
}
