package com.kg.utils.model;

/**
 * One reported event: page, ad type, event name, time, network and the offer it concerns.
 */
public class EventInfo {
    public String page;
    public String adtype;
    public String event;
    public String t;
    public String net;
    public String res;
    /**
     * Holds the offer's package name in click and show events.
     */
    public String obj;
    public String src;
}
