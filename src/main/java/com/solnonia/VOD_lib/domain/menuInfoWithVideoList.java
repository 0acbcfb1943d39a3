/*
 * Holds one menu entry and its videos, parsed from JSON or a DOM element. Both factories first let
 * menuInfo fill the shared fields with the type "videolist" and cast the result. They then fill
 * videos with one baseVideoDisplayData per entry under videoList. Neither parser reads totalCount
 * or pageIndex; these change only through their setters.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class menuInfoWithVideoList extends menuInfo {

	/**
	 * Null when there is no videoList or video entry; an empty video array gives an empty array.
	 */
	public baseVideoDisplayData[] videos = null;
	/**
	 * Both start at zero and are not taken from the parsed input.
	 */
	public int totalCount = 0;
	public int pageIndex = 0;
	private static final long serialVersionUID = -4393795459612399628L;
	public menuInfoWithVideoList() {
		super();
	}
	
	public static menuInfoWithVideoList fromJson(JSONObject json){
		
		if(json == null) return null;
			
		menuInfoWithVideoList item = null;
		try{
			item = (menuInfoWithVideoList)menuInfo.fromJson(json, "videolist");
			// Missing or JSON-null keys skip the block. A single object under video, instead of an
			// array, makes getJSONArray throw; the exception is caught below and videos stays
			// null.
			if(!json.isNull("videoList") && !json.getJSONObject("videoList").isNull("video"))
			{
				JSONObject videoList = json.getJSONObject("videoList");
			
				JSONArray videos = videoList.getJSONArray("video");
				
				Vector<baseVideoDisplayData> videoVec = new Vector<baseVideoDisplayData>();
				
				for(int i=0;i<videos.length();i++)
				{
					// An element of the array that is not an object throws here, so none of the
					// videos already collected are stored.
					baseVideoDisplayData videoi = baseVideoDisplayData.fromJson(videos.getJSONObject(i));
					videoVec.add(videoi);
				}
				item.setVideos(videoVec.toArray(new baseVideoDisplayData[videoVec.size()]));
			}
			return item;
			
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		// a parse error keeps whatever was read before it
		return item;
	}
	
	public static menuInfoWithVideoList fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			menuInfoWithVideoList menu = (menuInfoWithVideoList)menuInfo.fromNodeWithType(node,"videolist");
			NodeList childNodes = node.getChildNodes();
			
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				if(n.getNodeType() == Node.ELEMENT_NODE)
				{
					// Each videoList child replaces the array, so the last one in the document
					// wins.
					if(n.getNodeName().equals("videoList"))
						menu.setVideos(baseVideoDisplayDatas.fromNode(n).getVideos());
				}
			}
			
			
			
			return menu;
		}
		return null;
	}
	
	public baseVideoDisplayData[] getVideos() {
		return videos;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setVideos(baseVideoDisplayData[] videos) {
		this.videos = videos;
	}

}
