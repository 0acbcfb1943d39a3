/*
 * Builds a series-detail record from a JSON object: flat string fields, seven fixed still-image
 * slots, and four nested lists for actors, directors, subcategories and still-image groups.
 * fromJson fills the fields in one fixed order inside a single try block. If a JSONException is
 * thrown, the parse stops at that point and every later field keeps its declared default, and the
 * partly filled object is still returned. Plain string keys fall back to "" when missing or JSON
 * null, while each list field stays null unless its wrapper object and inner key are both present.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesType2Content implements Serializable {

	public String id = "";
	public String videoTitle = "";
	public String seriesType = "";
	public String subTitle = "";
	
	public String movieLength = "";
	public String movieLengthDesc = "";
	public String isHD = "";
	public String videoDesc= "";
	public String hasTrailer = "";
	public String trailerUrl = "";
	public String trailerUrl2 = "";
	public String trailerUrl3="";
	public String publishDate = "";
	
	public String issuer = "";
	/**
	 * Stays null, not an empty array, when actorChtList or actorChtName is absent or when the name
	 * array is empty; directors follows the same rule.
	 */
	public String[] actors = null;
	public String[] directors = null;
	public String mainCategoryDesc = "";
	public String hasPlayRight = "";
	
	public String gradeCode = "";
	public String gradeCodeDesc = "";
	
	/**
	 * Always seven slots, filled from keys videoPic01 through videoPic07 in that order, so index 0
	 * holds videoPic01 and index 6 holds videoPic07.
	 */
	public String[] stillImages = new String[7];
	
	/**
	 * Null unless subCategoryList.category is present. Unlike actors, an empty category array
	 * gives a zero-length array here rather than null.
	 */
	public Category[] subCategories = null;
	public String mainStill = "";
	
	
	public StillImageList[] stillImageLists = null;


	/**
	 * Returns null only for a null argument. Any non-null object yields an instance, even when
	 * parsing fails midway, so callers cannot tell a complete result from a partial one by
	 * checking for null.
	 */
	public static SeriesType2Content fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
        	SeriesType2Content seriesType2Content = new SeriesType2Content();
            try {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case stores "" rather than leaving the field null.
                seriesType2Content.id = !jsonObject.isNull("id") ? jsonObject
                		.getString("id") : "";

                seriesType2Content.videoTitle = !jsonObject
                		.isNull("videoTitle") ? jsonObject
                        .getString("videoTitle") : "";

                seriesType2Content.seriesType = !jsonObject
                		.isNull("seriesType") ? jsonObject
                        .getString("seriesType") : "";

                seriesType2Content.subTitle = !jsonObject
                		.isNull("subTitle") ? jsonObject
                        .getString("subTitle") : "";

                seriesType2Content.movieLength = !jsonObject
                		.isNull("movieLength") ? jsonObject
                        .getString("movieLength") : "";

                seriesType2Content.movieLengthDesc = !jsonObject
                		.isNull("movieLengthDesc") ? jsonObject
                        .getString("movieLengthDesc") : "";
                        
                seriesType2Content.isHD = !jsonObject
                		.isNull("isHD") ? jsonObject
                        .getString("isHD") : "";
                
                seriesType2Content.videoDesc = !jsonObject
                		.isNull("videoDesc") ? jsonObject
                        .getString("videoDesc") : "";
                
                seriesType2Content.hasTrailer = !jsonObject
                		.isNull("hasTrailer") ? jsonObject
                        .getString("hasTrailer") : "";
                
                seriesType2Content.trailerUrl = !jsonObject
                		.isNull("trailerUrl") ? jsonObject
                        .getString("trailerUrl") : "";
                
                seriesType2Content.trailerUrl2 = !jsonObject
                		.isNull("trailerUrl2") ? jsonObject
                        .getString("trailerUrl2") : "";
                
                seriesType2Content.trailerUrl3 = !jsonObject
                		.isNull("trailerUrl3") ? jsonObject
                        .getString("trailerUrl3") : "";
                
                seriesType2Content.publishDate = !jsonObject
                		.isNull("publishDate") ? jsonObject
                        .getString("publishDate") : "";
                
                seriesType2Content.issuer = !jsonObject
                		.isNull("issuer") ? jsonObject
                        .getString("issuer") : "";
                
                seriesType2Content.mainCategoryDesc = !jsonObject
                		.isNull("mainCategoryDesc") ? jsonObject
                        .getString("mainCategoryDesc") : "";
                
                seriesType2Content.gradeCode = !jsonObject
                		.isNull("gradeCode") ? jsonObject
                        .getString("gradeCode") : "";
                
                seriesType2Content.gradeCodeDesc = !jsonObject
                		.isNull("gradeCodeDesc") ? jsonObject
                        .getString("gradeCodeDesc") : "";
                
                
                // Each picture key maps to a fixed slot, so a missing videoPic03 leaves
                // stillImages[2] as "" while the slots on either side can still hold URLs.
                seriesType2Content.stillImages[0] = !jsonObject
                		.isNull("videoPic01") ? jsonObject
                        .getString("videoPic01") : "";
                        
                seriesType2Content.stillImages[1] = !jsonObject
                		.isNull("videoPic02") ? jsonObject
                        .getString("videoPic02") : "";
                       
                seriesType2Content.stillImages[2] = !jsonObject
                		.isNull("videoPic03") ? jsonObject
                        .getString("videoPic03") : "";
                        
                seriesType2Content.stillImages[3] = !jsonObject
                		.isNull("videoPic04") ? jsonObject
                        .getString("videoPic04") : "";
                        
                seriesType2Content.stillImages[4] = !jsonObject
                		.isNull("videoPic05") ? jsonObject
                        .getString("videoPic05") : "";
                        
                seriesType2Content.stillImages[5] = !jsonObject
                		.isNull("videoPic06") ? jsonObject
                        .getString("videoPic06") : "";
                        
                seriesType2Content.stillImages[6] = !jsonObject
                		.isNull("videoPic07") ? jsonObject
                        .getString("videoPic07") : "";
                                  

                /********************************** Array of ACTORS  ************************************************/
                if(!jsonObject.isNull("actorChtList")){
                	// The list arrives wrapped in an object whose inner key holds the array. If
                	// actorChtList is not an object, or actorChtName is not an array,
                	// getJSONObject or getJSONArray throws, and every field from here on keeps its
                	// default.
                	if(!(jsonObject.getJSONObject("actorChtList").isNull("actorChtName"))){
                		
                		JSONArray actorsArray = jsonObject.getJSONObject("actorChtList").getJSONArray("actorChtName");

                		// The length check keeps actors null for an empty array. For example,
                		// "actorChtName": [] leaves actors null, and a two-name array gives a
                		// two-element array in the same order.
                		if(actorsArray.length() != 0){

                			seriesType2Content.actors = new String[actorsArray.length()];
                			for(int i = 0; i < actorsArray.length(); i++){
                				seriesType2Content.actors[i] = actorsArray.getString(i);
                			}
                		}

                	}
                }

                /********************************** Array of DIRECTORS  ************************************************/
                if(!jsonObject.isNull("directorChtList")){
                	if(!(jsonObject.getJSONObject("directorChtList").isNull("directorChtName"))){
                		
                		JSONArray directorArray = jsonObject.getJSONObject("directorChtList").getJSONArray("directorChtName");

                		// Same empty-array rule as actors: an empty directorChtName array leaves
                		// directors null.
                		if(directorArray.length() != 0){

                			seriesType2Content.directors = new String[directorArray.length()];
                			for(int i = 0; i < directorArray.length(); i++){
                				seriesType2Content.directors[i] = directorArray.getString(i);
                			}
                		}

                	}
                }
                
				/********************************** Array of SUBCATEGORYLIST **************************************/
				if(!jsonObject.isNull("subCategoryList")){
	            	// There is no length check before the loop, so "category": [] produces a
	            	// zero-length subCategories array.
	            	if(!(jsonObject.getJSONObject("subCategoryList").isNull("category"))){

	            		JSONArray subCategoryArray = jsonObject.getJSONObject("subCategoryList").getJSONArray("category");
	            		Vector<Category> categorys = new Vector<Category>();

	            		for(int j = 0; j < subCategoryArray.length(); j++) {
	            			JSONObject subCatObject = subCategoryArray.getJSONObject(j);
	            			// Each category is built by Category.parseJson in array order. A
	            			// non-object entry makes getJSONObject throw, so the whole list is
	            			// dropped and the fields after it keep their defaults.
	            			categorys.add(Category.parseJson(subCatObject));
	            		}

	            		seriesType2Content.subCategories = categorys.toArray(new Category[categorys.size()]);
	            	}
				}
                
                // mainStill and hasPlayRight are read after the subcategory list, so a failure
                // while reading that list leaves both of them "".
                seriesType2Content.mainStill = !jsonObject
                		.isNull("mainStill") ? jsonObject
                        .getString("mainStill") : "";
                        
                seriesType2Content.hasPlayRight = !jsonObject
                		.isNull("hasPlayRight") ? jsonObject
                        .getString("hasPlayRight") : "";
                
                /********************************** Array of STILLIMAGELIST **************************************/
				if(!jsonObject.isNull("stillImageList")){
	            	if(!(jsonObject.getJSONObject("stillImageList").isNull("stillImage"))){

	            		// Each entry is turned into a StillImageList, whose fromJson returns a
	            		// non-null result for any non-null object, so the array holds one entry
	            		// per JSON element.
	            		JSONArray stillImageListArray = jsonObject.getJSONObject("stillImageList").getJSONArray("stillImage");
	            		Vector<StillImageList> stillImageLists = new Vector<StillImageList>();

	            		for(int j = 0; j < stillImageListArray.length(); j++) {
	            			JSONObject stillImageObject = stillImageListArray.getJSONObject(j);
	            			stillImageLists.add(StillImageList.fromJson(stillImageObject));
	            		}

	            		seriesType2Content.stillImageLists = stillImageLists.toArray(new StillImageList[stillImageLists.size()]);
	            	}
				}
                

            } catch (JSONException e) {
                // The exception is only printed to standard error and not rethrown, so execution
                // continues to the return with whatever was filled before the failure.
                e.printStackTrace();
            }
            return seriesType2Content;
        } else {
            return null;
        }
	}

}
