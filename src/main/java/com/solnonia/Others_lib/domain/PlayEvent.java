/*
 * Plain holder for one play event's id, name, time and status as strings, with no parsing of its
 * own; every field starts empty and is read or written through its getter, its setter or the
 * public field directly.
 */
package com.solnonia.Others_lib.domain;

public class PlayEvent {

	public String eventId = "";
  
  public String eventName = "";
  
  public String eventTime = "";
  
  public String eventStatus = "";
  
  public PlayEvent() {}
  
  public String getEventName(){
    return eventName;
  }
  
  public String getEventTime(){
    return eventTime;
  }
  
  public String getEventStatus(){
    return eventStatus;
  }
  
  public String getEventId(){
    return eventId;
  }
  
  public void setEventName(String eventName){
    this.eventName = eventName;
  }
  
  public void setEventTime(String eventTime){
    this.eventTime = eventTime;
  }
  
  public void setEventStatus(String eventStatus){
    this.eventStatus = eventStatus;
  }
  
  public void setEventId(String eventId){
    this.eventId = eventId;
  }
}
