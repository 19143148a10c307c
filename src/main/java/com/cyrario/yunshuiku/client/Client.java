/*
 * Holds one shared client that knows the app's storage folders, opens the local xUtils database
 * and sends every backend call through xUtils' asynchronous HTTP manager. Each public endpoint
 * method puts its arguments into a map under the key names the server expects and passes it to one
 * private helper: post, get, postjson, getjson or uploadFile. The helpers prefix a fixed base
 * address to the relative path, attach the map as parameters or as a JSON body, add the stored
 * login token when asked, and hand the caller's callback straight to xUtils, so results arrive
 * only through that callback. Both constructors read the Application instance, so it must exist
 * before the first getInstance call. Whichever getInstance variant runs first decides the storage
 * folders kept for the life of the singleton.
 */
package com.cyrario.yunshuiku.client;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.utils.SPUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Client {
    /**
     * Guards only the no-argument getInstance; it is static so one lock covers every caller before
     * any instance exists.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * The single shared instance, created lazily by either getInstance variant and then returned
     * unchanged to every later caller.
     */
    private static Client mClient;
    private Context context;
    /**
     * Root folder that getFile and getImgFile create on demand; the context constructor replaces
     * the app-specific external folder set by the private constructor.
     */
    private File mFile;
    /**
     * Image folder directly under mFile, so it can only be created after mFile exists (see
     * getImgFile).
     */
    private File imgFile;
    /**
     * These File objects only name paths; constructing a File creates nothing on disk.
     */
    private File thumbFile;
    private File startImg;

    private File video;
    private File audio;

    private File videoCache;
    private File audioCache;

    /**
     * xUtils HTTP manager through which every request helper dispatches.
     */
    private HttpManager http;
    /**
     * Local database opened in the private constructor; stays null if opening it fails.
     */
    private DbManager db;

    /**
     * Resolves all folder paths from the app-specific external files directory and opens the
     * database; it needs Application.getInstance() to be ready, and the context constructor runs
     * it first through this().
     */
    private Client() {
        context = Application.getInstance();
        // getExternalFilesDir(null) can return null when external storage is unavailable, and new
        // File(null, name) then resolves each child name on its own, relative to the working
        // directory.
        mFile = Application.getInstance().getExternalFilesDir(null);//优先存到SD中
        imgFile = new File(mFile, "BigHornVillagerImg");
        thumbFile = new File(imgFile, "thumb");

        startImg = new File(mFile, "startImg");

        video = new File(mFile, "video");
        audio = new File(mFile, "audio");

        videoCache = new File(video, "cache");
        audioCache = new File(audio, "cache");

        http = x.http();

        // Database BigHornVillager at version 1; the upgrade listener body is empty, so onUpgrade
        // changes nothing when the version number rises.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("BigHornVillager")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                });
        // A DbException is only printed; db then stays null and getDb returns null, so callers of
        // getDb must handle that case.
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public DbManager getDb() {
        return db;
    }

    /**
     * Runs the private constructor first for the database and the other folders, then overrides
     * context, http and two folders: mFile moves to a yunshuiku folder at the top of shared
     * external storage and imgFile becomes imgFile inside it, while thumbFile, startImg and the
     * video and audio folders keep the paths built from the app-specific directory.
     */
    public Client(Context context) {
        this();
        this.context = context;
        http = x.http();

        mFile = new File(Environment.getExternalStorageDirectory().getPath(), "yunshuiku");
        imgFile = new File(mFile, "imgFile");
    }

    /**
     * Not locked: the first call creates the instance from the given context, and any later call
     * returns the existing one and ignores its argument. Example: if getInstance() ran first,
     * mFile stays under the app-specific directory even when this is called afterwards with a
     * context.
     */
    public static Client getInstance(Context context) {
        if (mClient == null) {
            mClient = new Client(context);
        }
        return mClient;
    }

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists, and the
     * inner test stops a thread that waited on the lock from building a second instance. It uses
     * the private constructor, so folders come from the app-specific external directory.
     */
    public static Client getInstance() {
        if (mClient == null) {
            lock.lock();
            if (mClient == null) {
                mClient = new Client();
            }
            lock.unlock();
        }

        return mClient;
    }

    /**
     * Returns true if the folder already exists or a single-level mkdir succeeds; mkdir does not
     * create missing parents, so false also covers a folder whose parent is absent or whose path
     * cannot be written.
     */
    private boolean isFolderExists(File folder) {

        if (!folder.exists()) {
            if (folder.mkdir()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns the nickname saved by setnicheng under key nickName, or the default "ni" when
     * nothing has been stored yet.
     */
    public String getnicheng(String nickName) {
        return (String) SPUtil.get(context, "nickName", "ni");

    }

    public void setnicheng(String nickName) {
        SPUtil.put(context, "nickName", nickName);

    }

    /**
     * Stores the fixed string "111" under key userid, which getuserid then returns instead of its
     * default "1".
     */
    public void setuserid() {
        SPUtil.put(context, "userid", "111");

    }


    public String getuserid() {
        return (String) SPUtil.get(context, "userid", "1");
    }

    /**
     * Tries to create the root folder and logs when it cannot, but returns the File either way, so
     * callers may get a path that does not exist on disk.
     */
    public File getFile() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        }
        return mFile;
    }

    /**
     * Creates the two levels in order because isFolderExists makes one level at a time. Example:
     * on a fresh install both folders are missing; the first call creates the root, then imgFile.
     * If the root cannot be made, imgFile is not attempted and only the root error is logged.
     */
    public File getImgFile() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        } else {
            if (!isFolderExists(imgFile)) {
                LogUtil.e("imgFile文件夹不存在且不能创建");
            }
        }
        return imgFile;
    }

    /**
     * Core form POST: builds the full address from the relative path, adds each map entry through
     * addParameter, optionally attaches the token header, and returns at once while xUtils runs
     * the request and reports to the callback.
     */
    private <T> void post(String url, Map<String, Object> data, boolean needToken, Callback.CommonCallback<T> callback) {
        RequestParams param = new RequestParams("http://api.example:10010/" + url);
        // A null map is replaced by an empty one so the loop below adds no parameters instead of
        // throwing.
        if (data == null) {
            data = new HashMap<>();
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            param.addParameter(entry.getKey(), entry.getValue());
        }
        if (needToken) {
            // The token is read from UserManager at call time, so a request sent after login
            // carries the current value; the header is left out entirely when needToken is false.
            param.addHeader("token", UserManager.INSTANCE.getToken());
        }
        http.post(param, callback);
    }

    /**
     * Default overload without a token header; endpoints that need authorization call the
     * four-argument form.
     */
    private <T> void post(String url, Map<String, Object> data, Callback.CommonCallback<T> callback) {
        post(url, data, false, callback);
    }

    /**
     * Serializes the whole map with fastjson and sends it as the JSON request body instead of as
     * separate parameters, with the optional token header added as in post.
     */
    private <T> void postjson(String url, Map<String, Object> data, boolean needToken, Callback.CommonCallback<T> callback) {
        String json = JSON.toJSONString(data);

        RequestParams param = new RequestParams("http://api.example:10010/" + url);
        param.setAsJsonContent(true);
        param.setBodyContent(json);
        if (needToken) {
            param.addHeader("token", UserManager.INSTANCE.getToken());
        }
        http.post(param, callback);
    }

    /**
     * Builds the same JSON body as postjson but dispatches through http.get; the map is set only
     * as body content and is not added as parameters.
     */
    private <T> void getjson(String url, Map<String, Object> data, boolean needToken, Callback.CommonCallback<T> callback) {
        String json = JSON.toJSONString(data);

        RequestParams param = new RequestParams("http://api.example:10010/" + url);
        param.setAsJsonContent(true);
        param.setBodyContent(json);
        if (needToken) {
            param.addHeader("token", UserManager.INSTANCE.getToken());

        }
        http.get(param, callback);
    }

    /**
     * Static and independent of the xUtils helpers: turns the map into JSON text with org.json's
     * JSONObject and wraps it in an OkHttp body labelled application/json with UTF-8.
     */
    public static RequestBody convertMapToBody(Map<String, Object> map) {

        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), new JSONObject(map).toString());

    }

    /**
     * Produces the same JSON text as convertMapToBody but labels it with a multipart/form-data
     * media type.
     */
    public static RequestBody convertMapToMediaBody(Map<String, Object> map) {

        return RequestBody.create(MediaType.parse("multipart/form-data; charset=UTF-8"), new JSONObject(map).toString());

    }

    /**
     * Mirror of post using http.get: a null map becomes empty, each entry is added with
     * addParameter, and the token header is added only when needToken is true.
     */
    private <T> void get(String url, Map<String, Object> data, boolean needToken, Callback.CommonCallback<T> callback) {
        RequestParams param = new RequestParams("http://api.example:10010/" + url);
        if (data == null) {
            data = new HashMap<>();
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            param.addParameter(entry.getKey(), entry.getValue());
        }
        if (needToken) {
            param.addHeader("token", UserManager.INSTANCE.getToken());
        }
        http.get(param, callback);
    }

    /**
     * Token-free default, matching the three-argument post.
     */
    private <T> void get(String url, Map<String, Object> data, Callback.CommonCallback<T> callback) {
        get(url, data, false, callback);
    }

    /**
     * Multipart POST carrying the map entries as parameters plus the file at filePath as a body
     * part named multipartFile.
     */
    private <T> void uploadFile(String url, Map<String, Object> data, String filePath,
                                boolean needToken, Callback.CommonCallback<T> callback) {
        RequestParams param = new RequestParams("http://api.example:10010/" + url);

        if (data == null) {
            data = new HashMap<>();
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            param.addParameter(entry.getKey(), entry.getValue());
        }
        param.addBodyParameter("multipartFile", new File(filePath));
        param.setMultipart(true);
        // 10 * 60 * 1000 ms = 600000 ms, a ten-minute connect timeout; cookies are also turned off
        // for this request.
        param.setConnectTimeout(10 * 60 * 1000);
        param.setUseCookie(false);
        if (needToken) {
            param.addHeader("token", UserManager.INSTANCE.getToken());
        }
        http.post(param, callback);
    }

    /**
     * Unlike post and get, this shorter overload defaults needToken to true, so uploads carry the
     * token unless the five-argument form is called with false.
     */
    private <T> void uploadFile(String url, Map<String, Object> data,
                                String filePath, Callback.CommonCallback<T> callback) {
        uploadFile(url, data, filePath, true, callback);
    }


    /**
     * Password login: the login type goes under key "key" and no token header is sent.
     */
    public void Login(String phone, String password, String loginType, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("key", loginType);

        post("users/selectuser", map, callback);
    }

    /**
     * Sends the WeChat authorization code as parameter code in a token-free GET.
     */
    public void wechatLogin(String code, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        get("users/weChatLogin", map, callback);
    }

    /**
     * Requests a verification code for the given phone; sent without a token.
     */
    public void Yanzhengma(String phone, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        post("users/sendVerification", map, callback);
    }

    /**
     * Registration: the code goes under capitalised "Verification" and the password under "key",
     * the same key Login uses for its login type.
     */
    public void Zhuce(String phone, String verification, String password, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("Verification", verification);
        map.put("key", password);
        post("users/verificationUser", map, callback);
    }

    /**
     * Account cancellation sent with the token; user id, phone and verification code travel
     * together in one form POST.
     */
    public void zhuxiaozh(Integer userid, String phone, String verification, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("phone", phone);
        map.put("Verification", verification);
        post("users/zhuxiaozh", map, true, callback);
    }

    /**
     * Profile update sent as a JSON body via postjson; the user id is placed under "id". Null
     * Integer or String arguments still go into the map, and fastjson by default leaves null
     * values out of the JSON.
     */
    public void updateshezhi(String unitcode, String community, Integer sex, Integer age, String unitname, Integer userid, String nickName, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("unitcode", unitcode);
        map.put("community", community);
        map.put("sex", sex);
        map.put("age", age);
        map.put("unitname", unitname);
        map.put("id", userid);
        map.put("nickName", nickName);
        postjson("users/updateshezhi", map, true, callback);
    }

    /**
     * Fixed name yunshuiku and platform Android are the only parameters; sent as an authorized
     * GET.
     */
    public void getLatestVersion(Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "yunshuiku");
        map.put("platform", "Android");
        get("users/getLatestVersion", map, true, callback);
    }

    /**
     * Password change keyed by userId and newPassword along with the verification code, sent with
     * the token.
     */
    public void updatePassword(Integer id, String password, String verification, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", id);
        map.put("newPassword", password);
        map.put("Verification", verification);
        post("users/updatePassword", map, true, callback);
    }

    /**
     * Balance query by user id through a token-free GET.
     */
    public void getmoney(int userid, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        get("users/getmoney", map, callback);
    }

    /**
     * Binds the card number, sent as cardno, to the user with an authorized form POST.
     */
    public void bangdingcard(int userid, String cardno, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("cardno", cardno);
        post("users/card/bangdingcard", map, true, callback);
    }

    /**
     * Sends the new number under mobile together with userid, with the token.
     */
    public void updateMobile(Integer userid, String mobile, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("mobile", mobile);
        post("users/updateMobile", map, true, callback);
    }

    //    查询价格
    public void Dashui(String url, Callback.CommonCallback callback) {
        // Price lookup by the url value through a token-free GET to selectPriceStorebyDevid.
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        get("users/selectPriceStorebyDevid", map, callback);
    }


    //    按 url 查询设备信息
    public void deviceByDevurl(Map<String, Object> data, Callback.CommonCallback callback) {
        get("users/getDeviceInfoByurl", data, callback);
    }

    /**
     * Payment: the price string is sent as "money" and the category as "dscate", with the token;
     * url is the same value Dashui queries with.
     */
    public void PayDashui(String url, int userid, String price, int dscategory, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("userid", userid);
        map.put("money", price);
        map.put("dscate", dscategory);
        post("users/dashuinew", map, true, callback);
    }

    /**
     * Passes the caller's map unchanged and without a token; a null map results in no parameters.
     */
    public void yijiandashui(Map<String, Object> params, Callback.CommonCallback callback) {
        post("users/yijiandashui", params, callback);
    }

    /**
     * Looks up getYonghuxieyi by numeric id with a token-free GET.
     */
    public void Xieyi(int id, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        get("users/xieyi/getYonghuxieyi", map, callback);
    }

    public void findUnitInformListByUnitcode(String unitcode, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("unitcode", unitcode);
        get("users/findUnitInformListByUnitcode", map, true, callback);
    }


    /**
     * Caller-built map posted as form parameters with the token; the keys are whatever the caller
     * supplied.
     */
    public void getpaydata(Map<String, Object> params, Callback.CommonCallback callback) {
        post("users/getpaydata", params, true, callback);
    }

    /**
     * Same pattern as getpaydata, aimed at the getMemPaydata path.
     */
    public void getMemPaydata(Map<String, Object> params, Callback.CommonCallback callback) {
        post("users/getMemPaydata", params, true, callback);
    }


    /**
     * 按 url 查询设备
     */
    public void selectDeviceByUrl(Map<String, Object> params, Callback.CommonCallback callback) {
        get("users/device/selectDeviceByUrl", params, true, callback);
    }

    /**
     * Caller map posted with the token to member/updateState.
     */
    public void updateState(Map<String, Object> params, Callback.CommonCallback callback) {
        post("users/member/updateState", params, true, callback);
    }

    /**
     * Upload with type fixed at 1 and the given id; the four-argument uploadFile adds the token by
     * default.
     */
    public void uploadFiled(String id, String filePath, Callback.CommonCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", 1);
        data.put("id", id);
        uploadFile("users/uploadFile", data, filePath, callback);
    }

    /**
     * Paged task list: size and number go under camel-case pageSize and pageNo, unlike the
     * lowercase keys in selectsuplier.
     */
    public void getrenwuall(int pageNo, int pagesize, Callback.CommonCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("pageSize", pagesize);
        data.put("pageNo", pageNo);
        get("users/task/getAllTask", data, true, callback);
    }

    /**
     * The id is sent as a String under userid, while most other calls pass an int.
     */
    public void getrenwuallbyuserid(String id, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", id);
        get("users/task/getAllTaskByuserid", map, true, callback);

    }

    /**
     * Task record sent as a JSON body; the two Date values are left to fastjson, which by default
     * writes a Date as its millisecond timestamp, and jine and duration go out as the strings
     * given.
     */
    public void addrenwujilu(String title, int taskid, int userid, String jine, Date starttime, Date endtime, String duration, int state, Callback.CommonCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("title", title);
        data.put("taskId", taskid);
        data.put("userId", userid);
        data.put("jine", jine);
        data.put("starttime", starttime);
        data.put("endtime", endtime);
        data.put("duration", duration);
        data.put("state", state);
        postjson("users/taskuser/addTaskUser", data, true, callback);

    }


    /**
     * JSON-body member add with the token; addWtMember reaches the same path by an authorized GET
     * carrying only userid.
     */
    public void addMemberbyOwner(Map<String, Object> data, Callback.CommonCallback callback) {
        postjson("users/member/addWtMember", data, true, callback);

    }

    /**
     * Caller map sent as authorized GET parameters.
     */
    public void getMemberlistByDev(Map<String, Object> data, Callback.CommonCallback callback) {
        get("users/member/getMemberlistByDev", data, true, callback);

    }


    /**
     * Product query with num as the only parameter, sent with the token.
     */
    public void selectproduct(int num, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("num", num);
        get("users/selectproduct", map, true, callback);
    }


    /**
     * Task records for one user, keyed by lowercase userid.
     */
    public void renwujilu(int userid, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        get("users/taskuser/getAllByUserid", map, true, callback);
    }

    /**
     * Consumption records; this path takes the key userId in camel case.
     */
    public void xiaofeijilu(int userid, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userid);
        get("users/userbill/getXfByuserid", map, true, callback);
    }

    /**
     * Sends the caller's map by authorized GET to the addorderservice path.
     */
    public void checkOrder(Map<String, Object> data, Callback.CommonCallback callback) {
        get("users/wtorderservice/addorderservice", data, true, callback);
    }

    /**
     * Recharge records keyed by userId in camel case.
     */
    public void chongzhijilu(int userid, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userid);
        get("users/selectOrderRechargebyUserid", map, true, callback);
    }


    /**
     * Device list for one user, authorized GET keyed by userid.
     */
    public void mydevlist(int userid, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        get("users/mydevlist", map, true, callback);
    }

    /**
     * Supplier list paged with lowercase pagesize and pageno keys; note the size comes before the
     * page number in the arguments.
     */
    public void selectsuplier(int pagesize, int pageno, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagesize", pagesize);
        map.put("pageno", pageno);
        get("users/selectsuplier", map, true, callback);
    }


    /**
     * The id argument goes under userid, devphone under phone and account under num.
     */
    public void updatedevuser(int id, String devname, String devphone, String account, Callback.CommonCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", id);
        map.put("devname", devname);
        map.put("phone", devphone);
        map.put("num", account);
        post("users/updatedevuser", map, true, callback);
    }

    /**
     * From here on callbacks are typed with Rsp; the helpers pass that type straight through to
     * xUtils unchanged.
     */
    public void czwin(int userid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);

        post("users/czwin", map, true, callback);

    }

    /**
     * Username and password are sent under zhanghao and mima; the remaining arguments keep their
     * own names as keys, all in one authorized form POST.
     */
    public void pushshouquan(String username, String password, String suplier, Integer userid, String changjiaid, String realname, String mobile, Integer oid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("zhanghao", username);
        map.put("mima", password);
        map.put("suplier", suplier);
        map.put("userid", userid);
        map.put("changjiaid", changjiaid);
        map.put("realname", realname);
        map.put("mobile", mobile);
        map.put("oid", oid);

        post("users/pushAddDeviceOwner", map, true, callback);

    }


    /**
     * Bill lookup by the device id, sent under devsn.
     */
    public void xiaofeidevsn(String deviceid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("devsn", deviceid);
        get("users/userbill/selectByDevsn", map, true, callback);
    }

    /**
     * Recharge lookup by the device id, sent under devsn.
     */
    public void chongzhibydevsn(String deviceid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("devsn", deviceid);
        get("users/recharge/selectOrderRechargeByDevsn", map, true, callback);
    }

    /**
     * Sends the Integer checked value as isauth for the device under devsn.
     */
    public void isauthupdate(String deviceid, Integer checked, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("devsn", deviceid);
        map.put("isauth", checked);
        post("users/device/updateByAuth", map, true, callback);

    }

    /**
     * Posts devsn, employeename and ownerid to addEmloyeeOwner; employeedevset sends the same
     * three keys to the same path.
     */
    public void employeeset(String deviceid, String employeename, String ownerid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("devsn", deviceid);
        map.put("employeename", employeename);
        map.put("ownerid", ownerid);
        post("users/employee/addEmloyeeOwner", map, true, callback);

    }

    /**
     * lockaisn is sent under locksn together with devsn and ownerid.
     */
    public void bangdinglockai(String deviceid, String lockaisn, String ownerid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("devsn", deviceid);
        map.put("locksn", lockaisn);
        map.put("ownerid", ownerid);
        post("users/lockai/addLockaiOwner", map, true, callback);

    }

    /**
     * boyinsn is sent under etboyinsn, to the addBoyinOwner path under lockai.
     */
    public void bagndingboyin(String deviceid, String boyinsn, String ownerid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("devsn", deviceid);
        map.put("etboyinsn", boyinsn);
        map.put("ownerid", ownerid);
        post("users/lockai/addBoyinOwner", map, true, callback);
    }


    /**
     * Builds exactly the same request as employeeset.
     */
    public void employeedevset(String deviceid, String employeename, String ownerid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("devsn", deviceid);
        map.put("employeename", employeename);
        map.put("ownerid", ownerid);
        post("users/employee/addEmloyeeOwner", map, true, callback);

    }


    /**
     * Authorized GET keyed by ownerid.
     */
    public void selectByOwnerid(int ownerid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("ownerid", ownerid);
        get("users/employee/selectByOwnerid", map, true, callback);
    }


    /**
     * Single task lookup by id with the token.
     */
    public void getTaskByid(int id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        get("users/task/queryTaskById", map, true, callback);
    }

    /**
     * @param id userid
     */
    public void getuser(Integer id, Callback.CommonCallback<Rsp> callback) {
        // The user id is sent under id rather than userid.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        get("users/getUser", map, true, callback);
    }

    /**
     * The id argument is sent as userid.
     */
    public void getdevuser(int id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", id);
        get("users/getDeviceUser", map, true, callback);
    }

    /**
     * The id argument is sent as userid, as in getdevuser, but to getOwnerList.
     */
    public void getdeviceOwner(int id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", id);
        get("users/getOwnerList", map, true, callback);
    }

    /**
     * Updates appid for the owner record id together with userid, with the token.
     */
    public void updateDevowner(Integer userid, String appid, Integer id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("appid", appid);
        map.put("id", id);
        post("users/updateOwnerappid", map, true, callback);
    }

    /**
     * Device registration with nine fields; Integer arguments are put as given, including null,
     * while type is a primitive int and always has a value.
     */
    public void importdev(Integer userid, String devsn, String community, Integer devlimit, Integer ownerid, String username, int type, Integer devtype, Integer devid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("devsn", devsn);
        map.put("community", community);
        map.put("devlimit", devlimit);
        map.put("ownerid", ownerid);
        map.put("username", username);
        map.put("type", type);
        map.put("devtype", devtype);
        map.put("devid", devid);
        post("users/deviceAdd", map, true, callback);
    }

    /**
     * Posts the new role together with userid, with the token.
     */
    public void updateRole(int role, int userid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("role", role);
        map.put("userid", userid);
        post("users/updateRole", map, true, callback);
    }


    /**
     * Updates device-user record id with userid, the new state and checker.
     */
    public void devuserupdate(int id, int userid, int state, String checker, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userid", userid);
        map.put("state", state);
        map.put("checker", checker);
        post("users/device/devuserupdate", map, true, callback);
    }

    /**
     * Caller-supplied map posted with the token to delDeviceByOwner.
     */
    public void delDeviceByOwner(Map<String, Object> params, Callback.CommonCallback<Rsp> callback) {
        post("users/device/delDeviceByOwner", params, true, callback);


    }

    /**
     * The id argument goes under userid; mobile and limit go under empmobile and emplimit.
     */
    public void importemp(Integer id, String devsn, String empmobile, Integer emplimit, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", id);
        map.put("devsn", devsn);
        map.put("empmobile", empmobile);
        map.put("emplimit", emplimit);
        post("users/employee/insertEmloyeeOwner", map, true, callback);
    }

    /**
     * Phone-based auto login, token-free like Login, carrying openid and key.
     */
    public void phoneAuto(String phone, String openid, String key, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("openid", openid);
        map.put("key", key);
        post("users/phoneAutoLogin", map, callback);
    }

    /**
     * Authorized GET keyed by employeeid.
     */
    public void getDevbyEmployeeid(Integer id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("employeeid", id);
        get("users/employee/getDevbyEmployeeid", map, true, callback);
    }


    /**
     * Sends only title and userid; addgysgonggao posts a caller-built map to the same path.
     */
    public void addgonggao(String title, Integer id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("userid", id);
        post("users/gonggao/addGonggao", map, true, callback);
    }


    /**
     * Caller map posted to the same addGonggao path as addgonggao.
     */
    public void addgysgonggao(Map<String, Object> data, Callback.CommonCallback<Rsp> callback) {
        post("users/gonggao/addGonggao", data, true, callback);
    }


    /**
     * Takes a CacheCallback, which extends CommonCallback in xUtils, so it fits the helper's
     * parameter; sent as a POST.
     */
    public void gonggaolist(Integer userid, Callback.CacheCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        post("users/gonggao/selectGonggaoByEmployeeeid", map, true, callback);
    }


    /**
     * Authorized GET keyed by userid on deviceowner.
     */
    public void selectByUserid(Integer userid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        get("users/deviceowner/selectByUserid", map, true, callback);
    }

    /**
     * Posts userid to selectGonggaoByManager with the token.
     */
    public void gonggaolistBymanager(Integer userid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        post("users/gonggao/selectGonggaoByManager", map, true, callback);
    }

    /**
     * Same shape as gonggaolist, with a CacheCallback, to selectGonggaoByOwnerid.
     */
    public void gonggaolistByGys(Integer userid, Callback.CacheCallback<Rsp> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        post("users/gonggao/selectGonggaoByOwnerid", map, true, callback);
    }


    /**
     * id and ownerid are Strings while userid and state are ints; all four go in one authorized
     * form POST.
     */
    public void gysupdateState(String id, int userid, int state, String ownerid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("userid", userid);
        data.put("state", state);
        data.put("ownerid", ownerid);
        post("users/gonggao/gysupdateState", data, true, callback);

    }

    /**
     * Posts userid to getyaoqingma with the token.
     */
    public void getyaoqingma(int id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", id);
        post("users/getyaoqingma", data, true, callback);
    }

    /**
     * Submits the code under yaoqingma for the user, with the token.
     */
    public void addtuijianren(String yaoqingma, Integer id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("yaoqingma", yaoqingma);
        data.put("userid", id);
        post("users/addtuijianren", data, true, callback);
    }


    /**
     * Authorized GET keyed by userid on usercard.
     */
    public void usercardinfo(int id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", id);
        get("users/usercard/selectByUserid", data, true, callback);
    }

    /**
     * Caller map sent as authorized GET parameters.
     */
    public void getuseryaoqing(Map<String, Object> data, Callback.CommonCallback<Rsp> callback) {
        get("users/getuseryaoqing", data, true, callback);
    }

    /**
     * Caller map sent as authorized GET parameters.
     */
    public void getusertuijian(Map<String, Object> data, Callback.CommonCallback<Rsp> callback) {
        get("users/getusertuijian", data, true, callback);
    }

    /**
     * Authorized GET keyed by userid.
     */
    public void getuseryaoqinglist(int id, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", id);
        get("users/getuseryaoqinglist", data, true, callback);
    }


    /**
     * Posts userid, cardno and url to cardjihuo with the token.
     */
    public void cardjihuo(int userid, String cardno, String url, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", userid);
        data.put("cardno", cardno);
        data.put("url", url);
        post("users/card/cardjihuo", data, true, callback);
    }

    /**
     * Posts the caller's map to the same cardjihuo path that cardjihuo uses.
     */
    public void cardComList(Map<String, Object> data, Callback.CommonCallback<Rsp> callback) {
        post("users/card/cardjihuo", data, true, callback);
    }


    /**
     * Authorized GET with userid and cardno.
     */
    public void getcardyue(Integer userid, String cardno, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", userid);
        data.put("cardno", cardno);
        get("users/card/cardyue", data, true, callback);
    }


    /**
     * Caller map sent as authorized GET parameters.
     */
    public void selectGgByDevsn(Map<String, Object> data, Callback.CommonCallback<Rsp> callback) {
        get("users/gonggao/selectGgByDevsn", data, true, callback);
    }

    /**
     * Passes a fresh empty map, so the request has no parameters but still carries the token.
     */
    public void selectAllsplist(Callback.CacheCallback<Rsp> callback) {
        get("users/suplier/splist", new HashMap<String, Object>(), true, callback);
    }

    /**
     * Authorized GET with userid and ownerid on deviceowner.
     */
    public void selectbyownerid(Integer userid, Integer ownerid, Callback.CacheCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", userid);
        data.put("ownerid", ownerid);
        get("users/deviceowner/selectByOwnerid", data, true, callback);
    }

    /**
     * Authorized GET with userid and devsn.
     */
    public void selectbyuseriddev(int userid, String devsn, Callback.CacheCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", userid);
        data.put("devsn", devsn);
        get("users/device/selectbyuseriddev", data, true, callback);
    }


    /**
     * Authorized GET keyed by userid on taskuser/getAllCount.
     */
    public void selectCount(int userid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", userid);
        get("users/taskuser/getAllCount", data, true, callback);
    }

    /**
     * Authorized GET keyed by userid.
     */
    public void getyunka(int userid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", userid);
        get("users/getyunka", data, true, callback);
    }


    /**
     * GET to the same member/addWtMember path that addMemberbyOwner posts JSON to, here carrying
     * only userid.
     */
    public void addWtMember(int userid, Callback.CommonCallback<Rsp> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", userid);
        get("users/member/addWtMember", data, true, callback);
    }


}
