/*
 * Keeps app and user parameters as string key/value pairs, writing each one through to persistent
 * shared storage and also keeping it in an in-memory map. Reads go through getParam, which returns
 * the in-memory value and falls back to shared storage when that value is empty, caching what it
 * finds. The ad-combination list works separately: setCombinationAppId stores its JSON string, and
 * the first read after each set parses that string into a list.
 */
package app.sdk;

import app.log.Logger;

import com.dranero.adcommon.bean.CombinationAppBean;
import com.dranero.adcommon.utils.JsonUtils;
import com.dranero.reward.util.ShareUtils;
import com.dranero.adcommon.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>应用参数管理</p>
 */

public class AppParamManager {


    /**
     * Parsed form of the stored combination JSON. Null means it has not been parsed yet, and
     * setCombinationAppId resets it to null so that the next getCombinationApps call parses the
     * new string.
     */
    private List<CombinationAppBean> combinationApps;

    /**
     * In-memory copy of shared storage, created lazily by saveAppInfo or getParam. Setters update
     * it only when it already exists, because getParam reloads from storage on a miss anyway.
     */
    private Map<String,String> paramMap;

    /**
     * 保存appId、appKey、appChannel
     * @param appKey
     * @param appId
     * @param appChannel
     */
    void saveAppInfo(String appKey, String appId, String appChannel) {
        ShareUtils.putString("APP_KEY",appKey);
        ShareUtils.putString("APP_ID",appId);
        ShareUtils.putString("APP_CHANNEL",appChannel);
        // Both branches store the same three keys; the else branch only creates the map first.
        if (paramMap!=null){
            paramMap.put("APP_KEY",appKey);
            paramMap.put("APP_ID",appId);
            paramMap.put("APP_CHANNEL",appChannel);
        }else {
            paramMap = new HashMap<>();
            paramMap.put("APP_KEY",appKey);
            paramMap.put("APP_ID",appId);
            paramMap.put("APP_CHANNEL",appChannel);
        }
    }

    /**
     * 设置应用的渠道号(供应商包)
     * @param appChannel
     */
    void setAppChannel(String appChannel) {
        if (paramMap!=null){
            paramMap.put("APP_CHANNEL",appChannel);
        }
        ShareUtils.putString("APP_CHANNEL",appChannel);
    }

    /**
     * 获取appChannel
     * @return
     */
    String getAppChannel(){
        return getParam("APP_CHANNEL");
    }

    void setUserGender(String userGenderStr) {
        if (paramMap!=null){
            paramMap.put("EM_SDK_USER_GENDER_STR",userGenderStr);
        }
        ShareUtils.putString("EM_SDK_USER_GENDER_STR",userGenderStr);
    }

    void setUserInterest(String userInterestStr){
        if (paramMap!=null){
            paramMap.put("EM_SDK_USER_INTEREST_STR",userInterestStr);
        }
        ShareUtils.putString("EM_SDK_USER_INTEREST_STR",userInterestStr);
    }
    void setUserId(String user_id){
        if (paramMap!=null){
            paramMap.put("EM_SDK_USER_ID_STR",user_id);
        }
        ShareUtils.putString("EM_SDK_USER_ID_STR",user_id);
    }

    String getUserGender(){
        return getParam("EM_SDK_USER_GENDER_STR");
    }

    /**
     * 获取用户兴趣
     * @return
     */
    String getUserInterest(){
        return getParam("EM_SDK_USER_INTEREST_STR");
    }

    /**
     * 获取userAgent
     * @return
     */
    public String getUserAgent(){
        return getParam("userAgent");
    }

    /**
     * 获取userId
     * @return
     */
    String getUserId(){
        return getParam("EM_SDK_USER_ID_STR");
    }

    /**
     * 从缓存中获取某个参数
     * @param key
     * @return
     */
    private String getParam(String key){
        // Trace: on the first call with no map, the map is created and res stays empty, so the
        // value is read from shared storage and cached under the key. A later call finds it in the
        // map and skips storage unless the cached value is empty.
        String res = "";
        if (paramMap!=null){
            res =  paramMap.get(key);
        }else {
            paramMap = new HashMap<>();
        }
        if (StringUtils.isEmpty(res)){
            res = ShareUtils.getString(key);
            // Whatever storage returns is cached. If that result is empty, the isEmpty check sees
            // it again, so storage is reread on every call.
            paramMap.put(key,res);
        }
        return res;
    }

    /**
     * 设置聚合appId
     * @param combinationAppId 聚合信息的json字符串
     */
    public void setCombinationAppId(String combinationAppId) {
        ShareUtils.putString("appCombinationKey",combinationAppId);
        // Drops the parsed list so getCombinationApps parses the new JSON.
        combinationApps = null;
    }

    /**
     *获取appId
     * @return
     */
    public String getAppId(){
        return getParam("APP_ID");
    }

    /**
     * 获取appKey
     * @return
     */
    public String getAppKey(){
        return getParam("APP_KEY");
    }

    /**
     * 获取聚合返回信息
     * @return
     */
    public List<CombinationAppBean> getCombinationApps() {
        // When the stored string is empty the field stays null and null is returned, so storage is
        // read again on the next call.
        if (combinationApps==null){
            String combinationAppId = ShareUtils.getString("appCombinationKey");
            Logger.info("AppParamManager","获得聚合信息：combinationAppId="+combinationAppId);
            if (!StringUtils.isEmpty(combinationAppId)){
                combinationApps = JsonUtils.parseJsonStringToObjectList(combinationAppId,CombinationAppBean.class);
            }
        }
        return combinationApps;

    }

    void setUserAge(String userAgeStr) {
        if (paramMap!=null){
            paramMap.put("EM_SDK_USER_AGE_STR",userAgeStr);
        }
        ShareUtils.putString("EM_SDK_USER_AGE_STR",userAgeStr);
    }

    public void saveParam(String key, String value) {
        // Writes only to shared storage, not to paramMap. getParam picks the value up only when
        // its key is missing or empty in the map.
        ShareUtils.putString(key,value);
    }

    String getUserAge() {
        return getParam("EM_SDK_USER_AGE_STR");
    }

    /**
     * 获取sdk版本号
     * @return
     */
    String getSdkVersion() {
        return "2.0";
    }
}
