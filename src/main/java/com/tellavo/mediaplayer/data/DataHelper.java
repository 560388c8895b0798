/*
 * Fetches online slides, listings, search results, tab tables and playback addresses by calling
 * into a separate jar loaded from the app cache directory, then turns the JSON strings it returns
 * into app beans with Gson. One shared instance owns the DexClassLoader, so getInstance must run
 * before any fetch. Each fetch loads the same helper class through that loader, creates a new
 * helper object, invokes a method by name with String and Context arguments, and deserializes the
 * string it returns. Any failure in loading, invoking or parsing gives null rather than an
 * exception. The class also resolves the download folder from preferences.
 */
package com.tellavo.mediaplayer.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.mediaplayer.bean.OnlineQueryParam;
import com.tellavo.mediaplayer.bean.OnlineSlidingBean;
import com.tellavo.mediaplayer.bean.PlayerMediaBean;
import com.tellavo.mediaplayer.bean.TableInfo;
import com.tellavo.mediaplayer.bean.VideoDataListBean;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.List;

public class DataHelper implements IData {

    /**
     * Created lazily by getInstance and cleared by ReleaseDataHelper. The first getInstance after
     * a release builds a new instance with a new loader.
     */
    private static DataHelper dataHelper;
    /**
     * Stays null if the constructor's catch runs. Every fetch then fails inside its try and
     * returns null.
     */
    private DexClassLoader loader;

    /**
     * Passes the platform to the helper's getsSlidingBeans and parses the returned JSON array into
     * OnlineSlidingBean objects. Unlike the other fetches, it prints the stack trace before
     * returning null.
     */
    public List<OnlineSlidingBean> getsSlidingBeans(String platform){
        Gson gson=new Gson();
        try {
            Class<?> helperClass =loader.loadClass("com.yiyivideo.onlinevideoparsing.OnlineDataHelper");
            Object helper = helperClass.newInstance();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // OnlineSlidingBean objects instead of generic maps.
            return  gson.fromJson((String) helperClass.getMethod("getsSlidingBeans", String.class)
                    .invoke(helper, platform),new TypeToken<List<OnlineSlidingBean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private DataHelper(Context context){
        try{
            // The jar is expected at the cache directory plus "videoparse.jar". The same directory
            // is passed as both the optimized-output path and the native-library path. The app's
            // class loader is the parent, so the loaded code can resolve shared types such as
            // Context.
            final String libPath = context.getCacheDir() + File.separator + "videoparse.jar";
            String optimizedDirectory = context.getCacheDir() + File.separator;
            ClassLoader parentLoader = context.getClassLoader();
            loader = new DexClassLoader(libPath, optimizedDirectory,optimizedDirectory, parentLoader);
        }catch (Exception e){
            // Construction still completes when this catch runs. The failure only shows later, as
            // null results from every fetch.
            System.out.println("初始化jar一场");
            e.printStackTrace();
        }

    }

    /**
     * Only drops the shared reference, and the context argument is not read. Code still holding
     * the old instance keeps using it and its loader.
     */
    public static void ReleaseDataHelper(Context context) {
        dataHelper=null;
    }

    /**
     * Racing first callers re-check under the class lock before constructing. Only the context of
     * the call that builds the instance is used.
     */
    public static DataHelper getInstance(Context context){

        if (dataHelper==null){
            synchronized (DataHelper.class){
                if (dataHelper==null){
                    dataHelper=new DataHelper(context);
                }
            }
        }
        return dataHelper;
    }


    /**
     * Sends platform, context, vid and page size to the helper's getVideoAddrBeans and parses one
     * PlayerMediaBean. A null onlineQueryParam also ends in the catch and gives null.
     */
    public PlayerMediaBean getVideoAddrBeans(Context context, OnlineQueryParam onlineQueryParam, String page_size){
          Gson gson=new Gson();
          try {
              Class<?> helperClass =loader.loadClass("com.yiyivideo.onlinevideoparsing.OnlineDataHelper");
              Object helper = helperClass.newInstance();
              return  gson.fromJson((String) helperClass.getMethod("getVideoAddrBeans", String.class,Context.class,String.class,String.class)
                      .invoke(helper,onlineQueryParam.getPlatform(),context,onlineQueryParam.getVid(),page_size),new TypeToken<PlayerMediaBean>(){}.getType());
          } catch (Exception e) {
              return null;
          }
    }


    /**
     * Takes the same arguments in the same order as getVideoAddrBeans, but invokes
     * getVideoPlayAddrBeans on the helper.
     */
    public PlayerMediaBean getVideoPlayAddrBeans(Context context, OnlineQueryParam onlineQueryParam, String page_size){
        Gson gson=new Gson();
        try {
            Class<?> helperClass =loader.loadClass("com.yiyivideo.onlinevideoparsing.OnlineDataHelper");
            Object helper = helperClass.newInstance();
            return  gson.fromJson((String) helperClass.getMethod("getVideoPlayAddrBeans", String.class,Context.class,String.class,String.class)
                    .invoke(helper,onlineQueryParam.getPlatform(),context,onlineQueryParam.getVid(),page_size),new TypeToken<PlayerMediaBean>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }


    public List<VideoDataListBean> getVideoDataBeans(OnlineQueryParam onlineQueryParam){
        Gson gson=new Gson();
        try {
            Class<?> helperClass =loader.loadClass("com.yiyivideo.onlinevideoparsing.OnlineDataHelper");
            Object helper = helperClass.newInstance();
            // The filter bean is serialized with the same Gson, so the helper gets it as a JSON
            // string after platform and auto_id and before the page number.
            return  gson.fromJson((String) helperClass.getMethod("getVideoDataBeans", String.class,String.class,String.class,String.class)
                    .invoke(helper,onlineQueryParam.getPlatform(),onlineQueryParam.getAuto_id(),gson.toJson(onlineQueryParam.getFilterBean()),onlineQueryParam.getPage_no()),new TypeToken<List<VideoDataListBean>>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public List<VideoDataListBean> getVideoMessageBeans(OnlineQueryParam onlineQueryParam){
        Gson gson=new Gson();
        try {
            Class<?> helperClass =loader.loadClass("com.yiyivideo.onlinevideoparsing.OnlineDataHelper");
            Object helper = helperClass.newInstance();
            // Looks up entries by platform and cid only. There is no page argument.
            return  gson.fromJson((String) helperClass.getMethod("getVideoMessageBeans", String.class,String.class)
                    .invoke(helper,onlineQueryParam.getPlatform(),onlineQueryParam.getCid()),new TypeToken<List<VideoDataListBean>>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public List<VideoDataListBean> getVideoSearchBeans(OnlineQueryParam onlineQueryParam){
        Gson gson=new Gson();
        try {
            Class<?> helperClass =loader.loadClass("com.yiyivideo.onlinevideoparsing.OnlineDataHelper");
            Object helper = helperClass.newInstance();
            // Both search methods send platform, query and page number. They differ only in the
            // helper method they invoke.
            return  gson.fromJson((String) helperClass.getMethod("getVideoSearchBeans", String.class,String.class,String.class)
                    .invoke(helper,onlineQueryParam.getPlatform(),onlineQueryParam.getQuery(),onlineQueryParam.getPage_no()),new TypeToken<List<VideoDataListBean>>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public List<VideoDataListBean> getProgramSearchBeans(OnlineQueryParam onlineQueryParam){
        Gson gson=new Gson();
        try {
            Class<?> helperClass =loader.loadClass("com.yiyivideo.onlinevideoparsing.OnlineDataHelper");
            Object helper = helperClass.newInstance();
            return  gson.fromJson((String) helperClass.getMethod("getProgramSearchBeans", String.class,String.class,String.class)
                    .invoke(helper,onlineQueryParam.getPlatform(),onlineQueryParam.getQuery(),onlineQueryParam.getPage_no()),new TypeToken<List<VideoDataListBean>>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public List<TableInfo> getTables(OnlineQueryParam onlineQueryParam){
        Gson gson=new Gson();
        try {
            Class<?> helperClass =loader.loadClass("com.yiyivideo.onlinevideoparsing.OnlineDataHelper");
            Object helper = helperClass.newInstance();
            // Tab tables are keyed by platform and auto_id.
            return  gson.fromJson((String) helperClass.getMethod("getTables", String.class,String.class)
                    .invoke(helper,onlineQueryParam.getPlatform(),onlineQueryParam.getAuto_id()),new TypeToken<List<TableInfo>>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads DownLoadDir from the private PlayerConfig preferences, falling back to the inherited
     * DEFAULT_DOWNLOADE_FOLDER, and always ends it with a slash. For example, a stored
     * "/sdcard/Videos" becomes "/sdcard/Videos/", so LocalMediaSearch's contains check no longer
     * matches "/sdcard/VideosOld/a.mp4".
     */
    public String getDownloadDir(Context context){
        SharedPreferences sh = context.getSharedPreferences("PlayerConfig", Context.MODE_PRIVATE);
        String DownLoadDir=sh.getString("DownLoadDir",DEFAULT_DOWNLOADE_FOLDER);
        if (!DownLoadDir.endsWith("/")){
            DownLoadDir=DownLoadDir+"/";
        }
        return DownLoadDir;
    }

}
