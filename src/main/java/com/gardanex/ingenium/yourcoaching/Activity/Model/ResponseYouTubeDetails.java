package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class ResponseYouTubeDetails {

    /** The videos found, each {id, snippet: {title, thumbnails: {medium: {url}}}, contentDetails: {duration}}. */
    private ArrayList<Map> items;

    public ArrayList<Map> getItems() {
        return items;
    }
}
