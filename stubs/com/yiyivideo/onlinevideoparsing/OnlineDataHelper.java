package com.yiyivideo.onlinevideoparsing;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Replacement for the video-parsing plug-in that DataHelper loads by name. It answers every call
 * from a catalogue file (JSON; the system property "onlinevideo.catalogue" names it, by default the
 * sample stubs/onlinevideo-catalogue.json): per platform its groups, each group's tables, each
 * table's videos, and per cid the episodes with their play addresses. Lists of videos come in
 * pages of PAGE_SIZE, page_no counting from 0 (no page_no: all of them).
 */
public class OnlineDataHelper {
    private static final int PAGE_SIZE = 10;

    private JsonObject platform(String platform) throws Exception {
        String path = System.getProperty("onlinevideo.catalogue", "stubs/onlinevideo-catalogue.json");
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject(platform);
        }
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray page(JsonArray videos, String pageNo, String platform) {
        int start = pageNo == null ? 0 : Integer.parseInt(pageNo) * PAGE_SIZE;
        int end = pageNo == null ? videos.size() : start + PAGE_SIZE;
        JsonArray result = new JsonArray();
        for (int i = start; i < videos.size() && i < end; i++) {
            JsonObject video = videos.get(i).getAsJsonObject().deepCopy();
            video.addProperty("platform", platform);
            result.add(video);
        }
        return result;
    }

    public String getsSlidingBeans(String platform) throws Exception {
        return platform(platform).get("groups").toString();
    }

    public String getTables(String platform, String autoId) throws Exception {
        return find(platform(platform).getAsJsonArray("groups"), "id", autoId).get("tables").toString();
    }

    public String getVideoDataBeans(String platform, String autoId, String filter, String pageNo) throws Exception {
        String pageId = JsonParser.parseString(filter).getAsJsonObject().get("pageId").getAsString();
        JsonArray tables = find(platform(platform).getAsJsonArray("groups"), "id", autoId).getAsJsonArray("tables");
        return page(find(tables, "pageId", pageId).getAsJsonArray("videos"), pageNo, platform).toString();
    }

    public String getVideoMessageBeans(String platform, String cid) throws Exception {
        return page(platform(platform).getAsJsonObject("episodes").getAsJsonArray(cid), null, platform).toString();
    }

    /**
     * Videos of every table whose title holds all the words of the query, each video once.
     */
    public String getVideoSearchBeans(String platform, String query, String pageNo) throws Exception {
        JsonArray found = new JsonArray();
        Set<String> cids = new HashSet<>();
        for (JsonElement group : platform(platform).getAsJsonArray("groups")) {
            for (JsonElement table : group.getAsJsonObject().getAsJsonArray("tables")) {
                for (JsonElement video : table.getAsJsonObject().getAsJsonArray("videos")) {
                    String title = video.getAsJsonObject().get("title").getAsString();
                    boolean match = true;
                    for (String word : query.trim().split("\\s+")) match &= title.contains(word);
                    if (match && cids.add(video.getAsJsonObject().get("cid").getAsString())) found.add(video);
                }
            }
        }
        return page(found, pageNo, platform).toString();
    }

    public String getProgramSearchBeans(String platform, String query, String pageNo) throws Exception {
        return getVideoSearchBeans(platform, query, pageNo);
    }

    /**
     * The episode with this vid: its play address.
     */
    public String getVideoAddrBeans(String platform, Context context, String vid, String pageSize) throws Exception {
        for (java.util.Map.Entry<String, JsonElement> episodes : platform(platform).getAsJsonObject("episodes").entrySet()) {
            JsonObject episode = find(episodes.getValue().getAsJsonArray(), "vid", vid);
            if (episode != null) return episode.toString();
        }
        return null;
    }

    public String getVideoPlayAddrBeans(String platform, Context context, String vid, String pageSize) throws Exception {
        return getVideoAddrBeans(platform, context, vid, pageSize);
    }
}
