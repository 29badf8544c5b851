/*
 * Builds and queues the app's HTTP calls to its repair-service server through a process-wide
 * singleton, which init must create before getInstance returns anything but null. Every public
 * method starts from getUriBuilderWithBaseAppend, which joins the base URL with an endpoint path
 * and adds fixed device, key and signature parameters plus, by default, the logged-in uid and
 * token from GlobalContext. Lookups put their arguments in the query string and go out as
 * GsonRequest GETs. Form submissions set fields on a GsonRequest POST, or on a
 * GsonMultipartRequest when image files are attached, and fields named mobile, password, idnumber
 * and cardnumber pass through DESUtils.DESEncryptData first. Each method ends by adding its
 * request to the shared ErepairVolley queue and returns nothing, so results reach callers only
 * through the ErepaireListener and Response.ErrorListener they pass in; two methods pass neither.
 */
package com.solvemex.erepair.business;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.model.BillingRecordList;
import com.solvemex.erepair.model.CancelOrderReason;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.model.CertifyInfo;
import com.solvemex.erepair.model.ComplaintInfo;
import com.solvemex.erepair.model.ComplaintReason;
import com.solvemex.erepair.model.ComplaintResult;
import com.solvemex.erepair.model.ErepaireNotificationList;
import com.solvemex.erepair.model.ErepaireNotificationSummaryList;
import com.solvemex.erepair.model.ErepairePayResult;
import com.solvemex.erepair.model.IdentifyInfo;
import com.solvemex.erepair.model.InvoiceInfo;
import com.solvemex.erepair.model.InvoiceOrderList;
import com.solvemex.erepair.model.MyOrderList;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.model.NearByTechList;
import com.solvemex.erepair.model.Order;
import com.solvemex.erepair.model.OrderPayInfo;
import com.solvemex.erepair.model.PollingResult;
import com.solvemex.erepair.model.PrepayResult;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.RepaireQualification;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.ShopCertifyInfo;
import com.solvemex.erepair.model.ShopTaskList;
import com.solvemex.erepair.model.SkilledTechData;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TaskApplyDataList;
import com.solvemex.erepair.model.TechTaskList;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.CommonUtils;
import com.solvemex.erepair.utils.DESUtils;
import com.solvemex.erepair.volley.ErepairVolley;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.GsonMultipartRequest;
import com.solvemex.erepair.volley.GsonRequest;
import com.solvemex.erepair.volley.NetResult;

import java.io.File;
import java.util.List;

/**
 * 负责与服务器通信
 *
 */
public class ServerAPIManager {

    private static final String TAG = "ServerApiManger";

    /**
     * Holds the single instance. It is assigned only in init and returned as-is by getInstance, so
     * it stays null until init runs, and each later init call replaces it with a fresh instance
     * built from the new context.
     */
    private static ServerAPIManager sInstance;

    /**
     * The shared request queue that every method hands its finished request to. It is obtained
     * once, in the constructor, from ErepairVolley.getInstance using the context given to init.
     */
    private final ErepairVolley sztVolley;

    /**
     * Must run before any getInstance call, since this is the only place an instance is created.
     * The context is handed on to ErepairVolley.getInstance and is not stored by this class.
     */
    public static void init(Context context) {
        sInstance = new ServerAPIManager(context);
    }

    /**
     * Returns null until init has run, so a caller that reaches this first fails with a
     * NullPointerException on its first request method.
     */
    public static ServerAPIManager getInstance() {
        return sInstance;
    }

    private ServerAPIManager(final Context context) {
        sztVolley = ErepairVolley.getInstance(context);
    }

    /**
     * 获取基础的带参数的Uri 包括设备类型、apikey、签名等
     *
     * @param apiName api 路径
     * @return 基本的uri builder
     */
    private Uri.Builder getUriBuilderWithBaseAppend(String apiName) {
        // Defaults needLogin to true, so the uid and token query parameters are added. Only
        // register, getVerificationCode, login and setPassword use the two-argument form with
        // false, because they run before a user is logged in.
        return getUriBuilderWithBaseAppend(apiName, true);
    }

    private Uri.Builder getUriBuilderWithBaseAppend(String apiName,
            final boolean needLogin) {
        // The endpoint path is appended to BASE_URL by plain string concatenation with no
        // separator inserted, so an apiName such as member/login is joined directly onto whatever
        // BASE_URL ends with, and any existing query string in BASE_URL is kept by buildUpon.
        final String strUrl = GlobalConstants.API.BASE_URL + apiName;
        Uri.Builder uriBuilder = Uri.parse(strUrl).buildUpon();
        // These three parameters go on every request, logged in or not, with fixed values.
        // appendQueryParameter percent-encodes each value, which is why callers throughout this
        // class pass raw strings into the query.
        uriBuilder.appendQueryParameter("device_type", "3");
        uriBuilder.appendQueryParameter("apikey", "YOUR_API_KEY");
        uriBuilder.appendQueryParameter("sign", "YOUR_API_SIGN");
        // uid and token are read from GlobalContext at the moment the URL is built, not when the
        // request is sent, so a request built before login finishes carries whatever values
        // GlobalContext held at that time.
        if (needLogin) {
            uriBuilder.appendQueryParameter("uid", GlobalContext.getInstance().getLoginUid());
            uriBuilder.appendQueryParameter("token", GlobalContext.getInstance().getToken());
        }

        return uriBuilder;
    }

    /**
     * Posts a new account. The mobile number and password pass through DESUtils.DESEncryptData,
     * while the captcha is sent as typed. The URL carries no uid or token because needLogin is
     * false here.
     */
    public void register(final String mobile, final String password,
            final String captcha,
            ErepaireListener<UserInfo> listener,
            Response.ErrorListener errorListener) {

        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "member/register", false);
        final String url = uriBuilder.build().toString();

        GsonRequest<NetResult> request = GsonRequest.post(url, listener,
                errorListener);

        request.setPostParam("mobile", DESUtils.DESEncryptData(mobile));
        request.setPostParam("password", DESUtils.DESEncryptData(password));
        request.setPostParam("captcha", captcha);
        // Queuing is the last step here and in every other method, because once queued the request
        // can be dispatched on a Volley worker thread, and setPostParam calls made after that
        // would race with it.
        sztVolley.addToRequestQueue(request);

    }

    /**
     * Requests a captcha for a phone number without login. The type value is forwarded unchanged
     * as a form field, and the mobile number is encoded with DESUtils.DESEncryptData like every
     * other mobile field in this class.
     */
    public void getVerificationCode(String phonenumber, final String type,
            ErepaireListener<NetResult> listener, Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "member/sendcaptcha",
                false);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(strUrl, listener,
                errorListener);

        request.setPostParam("mobile", DESUtils.DESEncryptData(phonenumber));
        request.setPostParam("type", type);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Sends the credentials without uid or token in the URL. Later logged-in calls read uid and
     * token from GlobalContext, so they work only once those values have been set there.
     */
    public void login(String mobile, String password, ErepaireListener<UserInfo> listener,
            Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/login", false);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(strUrl, listener,
                errorListener);
        request.setPostParam("mobile", DESUtils.DESEncryptData(mobile));
        request.setPostParam("password", DESUtils.DESEncryptData(password));
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Uses the same three fields as register and is also built without login, so the server sees
     * only the mobile number, new password and captcha to authorise the change.
     */
    public void setPassword(final String mobile, final String password,
            final String captcha, final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "member/setpassword", false);
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener,
                errorListener);

        request.setPostParam("mobile", DESUtils.DESEncryptData(mobile));
        request.setPostParam("password", DESUtils.DESEncryptData(password));
        request.setPostParam("captcha", captcha);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Posts the uid and token arguments in the body, while the URL separately carries the uid and
     * token read from GlobalContext; if the two pairs differ, both reach the server.
     */
    public void logout(String uid, String token, final ErepaireListener<NetResult> listener,
            Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/logout");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(strUrl, listener,
                errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * A GET, so the push device id rides in the query string after the common parameters rather
     * than in a body.
     */
    public void syncPushid(String pushid, final ErepaireListener<NetResult> listener,
            Response.ErrorListener errorListener) {
        Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/syncpushid");
        uriBuilder.appendQueryParameter("push_deviceid", pushid);
        final String strUrl = uriBuilder.build().toString();

        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Fire and forget: both listeners are null, so the caller learns nothing about success or
     * failure. bdLocation must be non-null since its fields are read directly; coordinates are
     * formatted by String.valueOf(double), so a longitude of 116.4 is sent as 116.4.
     */
    public void uploadLocation(final String uid, final String token, BDLocation bdLocation) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("seller/uplocation");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(strUrl, null,
                null);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("longitude", String.valueOf(bdLocation.getLongitude()));
        request.setPostParam("latitude", String.valueOf(bdLocation.getLatitude()));
        request.setPostParam("city_code", bdLocation.getCityCode());
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Always asks for version 0 of the given parameter type, whereas updateServerParam sends the
     * version already held; both hit the same param/download endpoint.
     */
    public void downloadServerParam(final String paramType,
            ErepaireListener<ServerParamList> listener,
            Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("param/download");
        uriBuilder.appendQueryParameter("param_type", paramType);
        uriBuilder.appendQueryParameter("param_version", "0");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * currentParam must be non-null; its paramType and paramVersion strings are copied into the
     * query unchanged.
     */
    public void updateServerParam(ServerParamList.ServerParam currentParam,
            ErepaireListener<ServerParamList> listener,
            Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("param/download");
        uriBuilder.appendQueryParameter("param_type", currentParam.paramType);
        uriBuilder.appendQueryParameter("param_version", currentParam.paramVersion);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Identifies the user only through the uid and token the base builder adds; no other
     * parameters are sent.
     */
    public void getUserInfo(final ErepaireListener<UserInfo> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/info");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Posts the new nickname together with the caller-supplied uid and token; the URL also carries
     * the pair from GlobalContext.
     */
    public void modifyNickName(String uid, String token, final String nickName,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/setinfo");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(strUrl, listener,
                errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("nickname", nickName);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Uploads the image as the avatar_file part of a multipart request, with uid and token sent as
     * ordinary form fields alongside the file.
     */
    public void modifyAvatar(String uid, String token, final File avatarFile,
            final ErepaireListener<JsonObject> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/setavatar");
        final String strUrl = uriBuilder.build().toString();
        GsonMultipartRequest<NetResult> request = GsonMultipartRequest.get(strUrl, NetResult.class,
                listener,
                errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.addFile("avatar_file", avatarFile);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Reads the technician certification through seller/getcertificate; getShopCertifyInfo is the
     * matching read on the buyer path.
     */
    public void getCertifyInfo(ErepaireListener<CertifyInfo> listener, Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("seller/getcertificate");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Sends the whole technician certification form as one multipart request. certifyInfo and its
     * workExperience, province, city and both lists must be non-null, since their members are read
     * without checks. Both ID photos are attached unconditionally; only the job proof photo is
     * optional.
     */
    public void applyCertification(final String uid, final String token, CertifyInfo certifyInfo,
            final ErepaireListener<NetResult> listener, final Response.ErrorListener errorListener) {

        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("seller/certify");
        final String url = uriBuilder.build().toString();
        GsonMultipartRequest<NetResult> request = GsonMultipartRequest.get(url, NetResult.class,
                listener,
                errorListener);

        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("realname", certifyInfo.realName);
        // The ID number and, below, the mobile number pass through DESUtils.DESEncryptData;
        // realname, company and address fields are sent as given.
        request.setPostParam("idnumber", DESUtils.DESEncryptData(certifyInfo.idNumber));
        request.addFile("frontphoto_file", certifyInfo.idCardFront);
        request.addFile("rearphoto_file", certifyInfo.idCardBack);
        request.setPostParam("mobile", DESUtils.DESEncryptData(certifyInfo.mobile));
        request.setPostParam("experience_catid", certifyInfo.workExperience.id);
        request.setPostParam("experience_name", certifyInfo.workExperience.name);
        //skill_catids ,
        final List<SkilledTechData> skilledTechDatas = certifyInfo.skilledTechDatas;
        final int skilledTechDataSize = skilledTechDatas.size();
        // Only the first skill in the list is sent, as skill_catids holding a single id and one
        // photo named skillphoto_file_1; any further entries are ignored, and an empty list sends
        // no skill fields at all.
        if (skilledTechDataSize > 0) {
            //设置技能
            SkilledTechData skilledTechData = skilledTechDatas.get(0);
            request.setPostParam("skill_catids", skilledTechData.techType.id);
            request.setPostParam("skill_names", skilledTechData.techType.name);
            // The skill level is numeric and converted with String.valueOf, so level 3 goes out as
            // 3, with its description posted alongside as skill_level_names.
            request.setPostParam("skill_level_catids", String.valueOf(skilledTechData.techLevel.level));
            request.setPostParam("skill_level_names", skilledTechData.techLevel.levelDesc);
            request.addFile("skillphoto_file_1", skilledTechData.proveImage);

        }


        //skilled_cartype_catids
        final List<CarType> skilledCartypes = certifyInfo.skilledCarTypes;
        final int skilledCartypeSize = skilledCartypes.size();
        StringBuilder skilled_cartype_catids = new StringBuilder();
        StringBuilder skilled_cartype_names = new StringBuilder();

        // Joins ids and names into two parallel comma-separated strings, adding a comma only
        // between items: ids 3, 7 and 9 become 3,7,9 with the names in the same order. An empty
        // list leaves both strings empty, and those empty values are still posted.
        for (int i = 0; i < skilledCartypeSize; i++) {
            CarType carType = skilledCartypes.get(i);
            skilled_cartype_catids.append(carType.id);
            skilled_cartype_names.append(carType.name);
            if (i < skilledCartypeSize - 1) {
                skilled_cartype_catids.append(",");
                skilled_cartype_names.append(",");
            }
        }
        request.setPostParam("skilled_cartype_catids", skilled_cartype_catids.toString());
        request.setPostParam("skilled_cartype_names", skilled_cartype_names.toString());

        request.setPostParam("company_name", certifyInfo.companyName);
        request.setPostParam("prov_catid", certifyInfo.province.id);
        request.setPostParam("prov_name", certifyInfo.province.name);
        request.setPostParam("city_catid", certifyInfo.city.id);
        request.setPostParam("city_name", certifyInfo.city.name);
        request.setPostParam("company_address", certifyInfo.companyAddress);
        // The job proof photo is optional; TextUtils.isEmpty skips both null and empty paths, so
        // no empty file part is added.
        if (!TextUtils.isEmpty(certifyInfo.jobProveImage)) {
            request.addFile("certphoto_file", certifyInfo.jobProveImage);
        }

        sztVolley.addToRequestQueue(request);
    }

    /**
     * Mirrors applyCertification on seller/updatecertificate with two differences: images that
     * CommonUtils.isHttpUrl reports as HTTP URLs are not attached, and the first skill also
     * carries its skill_fids value.
     */
    public void updateCertification(final String uid, final String token, CertifyInfo certifyInfo,
            final ErepaireListener<NetResult> listener, final Response.ErrorListener errorListener) {

        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("seller/updatecertificate");
        final String url = uriBuilder.build().toString();
        GsonMultipartRequest<NetResult> request = GsonMultipartRequest.get(url, NetResult.class,
                listener,
                errorListener);

        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("realname", certifyInfo.realName);
        request.setPostParam("idnumber", DESUtils.DESEncryptData(certifyInfo.idNumber));
        // Only paths that CommonUtils.isHttpUrl does not report as URLs are uploaded, so a picture
        // still given by URL is left out of the request entirely; no field names it either.
        if (!CommonUtils.isHttpUrl(certifyInfo.idCardFront)) {
            request.addFile("frontphoto_file", certifyInfo.idCardFront);
        }
        if (!CommonUtils.isHttpUrl(certifyInfo.idCardBack)) {
            request.addFile("rearphoto_file", certifyInfo.idCardBack);
        }
        request.setPostParam("mobile", DESUtils.DESEncryptData(certifyInfo.mobile));
        request.setPostParam("experience_catid", certifyInfo.workExperience.id);
        request.setPostParam("experience_name", certifyInfo.workExperience.name);
        //skill_catids ,
        final List<SkilledTechData> skilledTechDatas = certifyInfo.skilledTechDatas;
        final int skilledTechDataSize = skilledTechDatas.size();
        if (skilledTechDataSize > 0) {
            // 只提交第一种技能
            //设置技能
            SkilledTechData skilledTechData = skilledTechDatas.get(0);
            // skill_fids is sent only here, not in applyCertification, and like the other skill
            // fields it comes from the first list entry alone.
            request.setPostParam("skill_fids", skilledTechData.fid);
            request.setPostParam("skill_catids", skilledTechData.techType.id);
            request.setPostParam("skill_names", skilledTechData.techType.name);
            request.setPostParam("skill_level_catids", String.valueOf(skilledTechData.techLevel.level));
            request.setPostParam("skill_level_names", skilledTechData.techLevel.levelDesc);
            if (!CommonUtils.isHttpUrl(skilledTechData.proveImage)) {
                request.addFile("skillphoto_file_1", skilledTechData.proveImage);
            }

        }
        //skilled_cartype_catids
        final List<CarType> skilledCartypes = certifyInfo.skilledCarTypes;
        final int skilledCartypeSize = skilledCartypes.size();
        StringBuilder skilled_cartype_catids = new StringBuilder();
        StringBuilder skilled_cartype_names = new StringBuilder();

        // Same comma join as in applyCertification, producing for example 3,7 from two car types;
        // a change to the separator must be made in both copies to keep the forms consistent.
        for (int i = 0; i < skilledCartypeSize; i++) {
            CarType carType = skilledCartypes.get(i);
            skilled_cartype_catids.append(carType.id);
            skilled_cartype_names.append(carType.name);
            if (i < skilledCartypeSize - 1) {
                skilled_cartype_catids.append(",");
                skilled_cartype_names.append(",");
            }
        }
        request.setPostParam("skilled_cartype_catids", skilled_cartype_catids.toString());
        request.setPostParam("skilled_cartype_names", skilled_cartype_names.toString());

        request.setPostParam("company_name", certifyInfo.companyName);
        request.setPostParam("prov_catid", certifyInfo.province.id);
        request.setPostParam("prov_name", certifyInfo.province.name);
        request.setPostParam("city_catid", certifyInfo.city.id);
        request.setPostParam("city_name", certifyInfo.city.name);
        request.setPostParam("company_address", certifyInfo.companyAddress);
        // Attaches the job proof photo only when the path is non-empty and not a URL, combining
        // the optional check from applyCertification with the URL check used for the other images
        // here.
        if (!TextUtils.isEmpty(certifyInfo.jobProveImage) && !CommonUtils.isHttpUrl(
                certifyInfo.jobProveImage)) {
            request.addFile("certphoto_file", certifyInfo.jobProveImage);
        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Buyer-side counterpart of getCertifyInfo, reading from buyer/getcertificate with only the
     * login parameters.
     */
    public void getShopCertifyInfo(ErepaireListener<ShopCertifyInfo> listener, Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("buyer/getcertificate");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Sends the shop owner's certification. Unlike the technician form it carries a business
     * licence number and photo, and the two ID photos and the licence photo are attached
     * unconditionally, so their paths must be set.
     */
    public void applyShopCertification(final String uid, final String token, ShopCertifyInfo certifyInfo,
            final ErepaireListener<NetResult> listener, final Response.ErrorListener errorListener) {

        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("buyer/certify");
        final String url = uriBuilder.build().toString();
        GsonMultipartRequest<NetResult> request = GsonMultipartRequest.get(url, NetResult.class,
                listener,
                errorListener);

        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("realname", certifyInfo.realName);
        request.setPostParam("idnumber", DESUtils.DESEncryptData(certifyInfo.idNumber));
        request.addFile("frontphoto_file", certifyInfo.idCardFront);
        request.addFile("rearphoto_file", certifyInfo.idCardBack);
        request.setPostParam("mobile", DESUtils.DESEncryptData(certifyInfo.mobile));
        request.setPostParam("businessnumber", certifyInfo.licenseNo);
        request.addFile("businesslicense_file", certifyInfo.licensePhoto);
        // The repair qualification is optional as a whole, and each of its three parts is checked
        // on its own: an empty id or name drops just that field, and the photo is uploaded only
        // when it is non-empty and not an HTTP URL.
        if (certifyInfo.repaireQualification != null) {
            RepaireQualification qualification = certifyInfo.repaireQualification;
            if (!TextUtils.isEmpty(qualification.id)) {
                request.setPostParam("mq_catid", qualification.id);
            }
            if (!TextUtils.isEmpty(qualification.name)) {
                request.setPostParam("mq_name", qualification.name);
            }
            if (!TextUtils.isEmpty(qualification.photo) && !CommonUtils.isHttpUrl(qualification.photo)) {
                request.addFile("mq_certphoto_file", qualification.photo);
            }

        }

        request.setPostParam("company_name", certifyInfo.companyName);
        request.setPostParam("company_address", certifyInfo.companyAddress);
        request.setPostParam("prov_catid", certifyInfo.province.id);
        request.setPostParam("prov_name", certifyInfo.province.name);
        request.setPostParam("city_catid", certifyInfo.city.id);
        request.setPostParam("city_name", certifyInfo.city.name);
        // The shop photo is optional here; unlike the update path it is attached without a URL
        // check.
        if (!TextUtils.isEmpty(certifyInfo.shopImage)) {
            request.addFile("shopphoto_file", certifyInfo.shopImage);
        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * Same form as applyShopCertification on buyer/updatecertificate, but each image is left out
     * when CommonUtils.isHttpUrl reports its value as a URL.
     */
    public void updateShopCertification(final String uid, final String token, ShopCertifyInfo certifyInfo,
            final ErepaireListener<NetResult> listener, final Response.ErrorListener errorListener) {

        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("buyer/updatecertificate");
        final String url = uriBuilder.build().toString();
        GsonMultipartRequest<NetResult> request = GsonMultipartRequest.get(url, NetResult.class,
                listener,
                errorListener);

        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("realname", certifyInfo.realName);
        request.setPostParam("idnumber", DESUtils.DESEncryptData(certifyInfo.idNumber));
        if (!CommonUtils.isHttpUrl(certifyInfo.idCardFront)) {
            request.addFile("frontphoto_file", certifyInfo.idCardFront);
        }
        if (!CommonUtils.isHttpUrl(certifyInfo.idCardBack)) {
            request.addFile("rearphoto_file", certifyInfo.idCardBack);
        }
        request.setPostParam("mobile", DESUtils.DESEncryptData(certifyInfo.mobile));
        request.setPostParam("businessnumber", certifyInfo.licenseNo);
        // The licence number is always posted, while its photo follows the same URL rule as the ID
        // pictures.
        if (!CommonUtils.isHttpUrl(certifyInfo.licensePhoto)) {
            request.addFile("businesslicense_file", certifyInfo.licensePhoto);
        }
        if (certifyInfo.repaireQualification != null) {
            RepaireQualification qualification = certifyInfo.repaireQualification;
            if (!TextUtils.isEmpty(qualification.id)) {
                request.setPostParam("mq_catid", qualification.id);
            }
            if (!TextUtils.isEmpty(qualification.name)) {
                request.setPostParam("mq_name", qualification.name);
            }
            if (!TextUtils.isEmpty(qualification.photo) && !CommonUtils.isHttpUrl(qualification.photo)) {
                request.addFile("mq_certphoto_file", qualification.photo);
            }

        }

        request.setPostParam("company_name", certifyInfo.companyName);
        request.setPostParam("company_address", certifyInfo.companyAddress);
        request.setPostParam("prov_catid", certifyInfo.province.id);
        request.setPostParam("prov_name", certifyInfo.province.name);
        request.setPostParam("city_catid", certifyInfo.city.id);
        request.setPostParam("city_name", certifyInfo.city.name);
        // The shop photo needs both a non-empty path and a non-URL value before it is attached.
        if (!TextUtils.isEmpty(certifyInfo.shopImage) && !CommonUtils.isHttpUrl(
                certifyInfo.shopImage)) {
            request.addFile("shopphoto_file", certifyInfo.shopImage);
        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【技师】获取附近的最新任务
     *
     * @param longitude
     * @param latitude
     * @param cityId
     * @param orderType 排序方式
     * @param listener
     * @param errorListener
     */
    public void getNearByTasks(double longitude, double latitude, String cityId, CarType carType,
            int orderType,
            int page,
            final ErepaireListener<TechTaskList> listener,
            final Response.ErrorListener errorListener) {

        // Page size always comes from GlobalConstants.PAGE_NUM; the caller supplies only the page
        // index.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("task/nearby");
        uriBuilder.appendQueryParameter("longitude", String.valueOf(longitude));
        uriBuilder.appendQueryParameter("latitude", String.valueOf(latitude));
        uriBuilder.appendQueryParameter("city_catid", cityId);
        uriBuilder.appendQueryParameter("page", String.valueOf(page));
        uriBuilder.appendQueryParameter("pagenum", String.valueOf(GlobalConstants.PAGE_NUM));
        // The car type is an optional filter: when carType is null the cartype_catid parameter is
        // left out entirely rather than sent empty.
        if (carType != null) {
            uriBuilder.appendQueryParameter("cartype_catid", carType.id);
        }
        // orderType is sent as its decimal string, so 1 becomes 1; the meaning of each value is
        // settled by callers and the server.
        uriBuilder.appendQueryParameter("order", String.valueOf(orderType));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 搜索任务
     *
     * @param bdLocation
     * @param keyword
     * @param listener
     * @param errorListener
     */
    public void searchTask(BDLocation bdLocation, String keyword,
            final ErepaireListener<TechTaskList> listener,
            final Response.ErrorListener errorListener) {
        // Uses the same task/nearby endpoint as getNearByTasks but adds a key parameter and sends
        // no page, pagenum, order or car-type values. bdLocation must be non-null, and city_catid
        // here is the location's own city code rather than a caller-supplied id.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("task/nearby");
        uriBuilder.appendQueryParameter("longitude", String.valueOf(bdLocation.getLongitude()));
        uriBuilder.appendQueryParameter("latitude", String.valueOf(bdLocation.getLatitude()));
        uriBuilder.appendQueryParameter("city_catid", bdLocation.getCityCode());
        uriBuilder.appendQueryParameter("key", keyword);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);

    }

    /**
     * 【技师】获取附近的任务详情
     *
     * @param taskId
     * @param longitude
     * @param latitude
     * @param listener
     * @param errorListener
     */
    public void getTechTaskDetail(String taskId, double longitude, double latitude,
            final ErepaireListener<Task> listener,
            final Response.ErrorListener errorListener) {

        // Sends the technician's current position with the task id; both coordinates are formatted
        // by String.valueOf(double).
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "task/detail");
        uriBuilder.appendQueryParameter("tid", taskId);
        uriBuilder.appendQueryParameter("longitude", String.valueOf(longitude));
        uriBuilder.appendQueryParameter("latitude", String.valueOf(latitude));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);

    }

    /**
     * 【技师】技师提交对任务的申请
     *
     * @param uid
     * @param token
     * @param taskId
     * @param longitude
     * @param latitude
     * @param listener
     * @param errorListener
     */
    public void techApplyTask(String uid, String token, String taskId, double longitude,
            double latitude,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        // Posts the application together with the technician's position at the time of applying;
        // uid and token appear both in the body and, from GlobalContext, in the URL.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("apply/submit");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", taskId);
        request.setPostParam("longitude", String.valueOf(longitude));
        request.setPostParam("latitude", String.valueOf(latitude));
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 取消申请
     *
     * @param uid
     * @param token
     * @param taskId
     * @param listener
     * @param errorListener
     */
    public void cancelApplyTask(String uid, String token, String taskId,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {

        // Withdraws an application through apply/close, keyed only by the task id.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("apply/close");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", taskId);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【技师】技师获取任务被邀请列表
     *
     * @param page
     * @param listener
     * @param errorListener
     */
    public void getTechInvitedTasks(int page,
            final ErepaireListener<TechTaskList> listener,
            final Response.ErrorListener errorListener) {

        // Sends only a page index; no pagenum is added, unlike the order lists.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("seller/applylist");
        uriBuilder.appendQueryParameter("page", String.valueOf(page));
        // Coordinates are optional: if ErepaireLocationManager has no location yet, longitude and
        // latitude are omitted together and the request still goes out.
        BDLocation bdLocation = ErepaireLocationManager.getLatestKnownLocation();
        if (bdLocation != null) {
            uriBuilder.appendQueryParameter("longitude", String.valueOf(bdLocation.getLongitude()));
            uriBuilder.appendQueryParameter("latitude", String.valueOf(bdLocation.getLatitude()));
        }

        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【技师】技师获取车主发布的任务列表
     *
     * @param shopId
     * @param listener
     * @param errorListener
     */
    public void getPubTasksOfShop(String shopId,
            final ErepaireListener<TechTaskList> listener,
            final Response.ErrorListener errorListener) {

        // The shop id is sent under the name buyer_uid, and no paging parameter is added.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("buyer/showtask");
        uriBuilder.appendQueryParameter("buyer_uid", shopId);

        // Same optional-location rule as getTechInvitedTasks: both coordinates or neither.
        BDLocation bdLocation = ErepaireLocationManager.getLatestKnownLocation();
        if (bdLocation != null) {
            uriBuilder.appendQueryParameter("longitude", String.valueOf(bdLocation.getLongitude()));
            uriBuilder.appendQueryParameter("latitude", String.valueOf(bdLocation.getLatitude()));
        }


        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 提醒车主开始维修
     *
     * @param taskId
     * @param listener
     * @param errorListener
     */
    public void remindShopBeginTask(String taskId,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {

        // Reminders are GETs that carry only the task id; remindShopFinishTask differs only in its
        // path.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "seller/remindbuyertostart");
        uriBuilder.appendQueryParameter("tid", taskId);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 提醒车主完成任务
     *
     * @param taskId
     * @param listener
     * @param errorListener
     */
    public void remindShopFinishTask(String taskId,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "seller/remindbuyertocomplete");
        uriBuilder.appendQueryParameter("tid", taskId);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 上传完成订单图片
     *
     * @param taskId
     * @param taskFinishImgPaths
     * @param listener
     * @param errorListener
     */
    public void uploadFinishTaskImage(String taskId, List<String> taskFinishImgPaths,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {

        // Reads uid and token from GlobalContext itself instead of taking them as arguments, so it
        // relies on the logged-in state at call time.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("seller/uploadphoto");
        final String url = uriBuilder.build().toString();
        GsonMultipartRequest<NetResult> request = GsonMultipartRequest.get(url, NetResult.class,
                listener,
                errorListener);

        request.setPostParam("uid", GlobalContext.getInstance().getLoginUid());
        request.setPostParam("token", GlobalContext.getInstance().getToken());
        request.setPostParam("tid", taskId);
        // photo_count always matches the number of file parts, which are numbered from 1: three
        // paths give photo_count 3 and parts photo_file_1 to photo_file_3. An empty list still
        // posts photo_count 0 with no files, and a null list throws at size().
        final int fileSize = taskFinishImgPaths.size();
        request.setPostParam("photo_count", String.valueOf(fileSize));
        for (int i = 0; i < fileSize; i++) {
            request.addFile("photo_file_" + (i + 1), taskFinishImgPaths.get(i));
        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【技师】响应车主取消任务申请
     *
     * @param tid
     * @param respFlag 响应类型
     */
    public void responseShopCancelTask(String tid, String respFlag) {
        // Answers a cancellation request with a GET and null listeners, so the caller gets no
        // result; respFlag is passed through unchanged as the type parameter.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "seller/closeorderresponse");
        uriBuilder.appendQueryParameter("tid", tid);
        uriBuilder.appendQueryParameter("type", respFlag);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, null, null);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【技师】给车主任务评价
     * @param uid
     * @param token
     * @param taskId
     * @param gradle
     * @param tags
     * @param listener
     * @param errorListener
     */
    public void appraiseShop(String uid, String token, String taskId, int gradle,
            List<AppraiseTagCenter.AppraiseTag> tags,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {

        // Shares credit/submit with submitAppraise; the fixed type of 1 here against 2 there is
        // what separates this rating from the owner's one.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("credit/submit");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(strUrl, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", taskId);
        request.setPostParam("type", String.valueOf(1));
        // The grade is an int posted as its decimal string, so 4 becomes 4.
        request.setPostParam("grade", String.valueOf(gradle));
        // Tags are optional: a null or empty list omits both tag fields. Otherwise ids and
        // contents are comma-joined in list order, so tags with ids 5 and 8 give tag_catids 5,8
        // with tag_names in the same order.
        if (tags != null && !tags.isEmpty()) {
            final StringBuilder tagString = new StringBuilder();
            final StringBuilder tagNames = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                AppraiseTagCenter.AppraiseTag tag = tags.get(i);
                tagString.append(tag.id);
                tagNames.append(tag.content);
                if (i < tags.size() - 1) {
                    tagString.append(",");
                    tagNames.append(",");
                }
            }
            request.setPostParam("tag_catids", tagString.toString());
            request.setPostParam("tag_names", tagNames.toString());
        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 获取附近技师 接口 车主 【车主】附近技师
     *
     * @param longitude
     * @param latitude
     * @param cityId
     * @param listener
     * @param errorListener
     */
    public void getNearByTech(final double longitude, final double latitude, final String cityId,
            final ErepaireListener<NearByTechList> listener,
            final Response.ErrorListener errorListener) {
        // Owner-side search for nearby technicians; coordinates and the city id go in the query,
        // with no paging.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("seller/nearby");
        uriBuilder.appendQueryParameter("longitude", String.valueOf(longitude));
        uriBuilder.appendQueryParameter("latitude", String.valueOf(latitude));
        uriBuilder.appendQueryParameter("city_catid", cityId);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 发布任务
     *
     * @param uid
     * @param token
     * @param pubTask
     * @param listener
     * @param errorListener
     */
    public void publishTask(String uid, String token, Task pubTask,
            final ErepaireListener<PubTaskResult> listener,
            final Response.ErrorListener errorListener) {

        // Publishes a task as a multipart request so the fault photos travel with the form.
        // pubTask and its repaireProjects, skilledTechData and brokenPhotos must all be non-null,
        // since each is dereferenced without a check.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("task/submit");
        final String strUrl = uriBuilder.build().toString();
        GsonMultipartRequest<NetResult> request = GsonMultipartRequest.get(strUrl,
                NetResult.class, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("cartype_catid_1", pubTask.carTypeId);
        request.setPostParam("cartype_name", pubTask.cartypeName);
        final StringBuilder itemCatids = new StringBuilder();
        final StringBuilder items = new StringBuilder();
        final StringBuilder itemParts = new StringBuilder();

        final int itemSize = pubTask.repaireProjects.size();

        // Builds three parallel comma lists from the repair projects, so position i in
        // item_catids, item_names and item_parts describes the same project; two projects with ids
        // 11 and 12 give item_catids 11,12.
        for (int i = 0; i < itemSize; i++) {
            RepaireProjectList.RepaireProject repaireProject = pubTask.repaireProjects.get(i);
            itemCatids.append(repaireProject.proId);
            items.append(repaireProject.proName);
            itemParts.append(repaireProject.repaireScope);
            if (i < itemSize - 1) {
                itemCatids.append(",");
                items.append(",");
                itemParts.append(",");
            }
        }
        request.setPostParam("item_catids", itemCatids.toString());
        request.setPostParam("item_names", items.toString());
        request.setPostParam("item_parts", itemParts.toString());

        // Exactly one skill is sent, in the singular fields skill_catid and skill_name, unlike the
        // plural field names used by the certification forms.
        SkilledTechData skilledTechData = pubTask.skilledTechData;
        request.setPostParam("skill_catid", skilledTechData.techType.id);
        request.setPostParam("skill_name", skilledTechData.techType.name);
        request.setPostParam("skill_level_catid", String.valueOf(skilledTechData.techLevel.level));
        request.setPostParam("skill_level_name", skilledTechData.techLevel.levelDesc);
        request.setPostParam("endtime", String.valueOf(pubTask.endTime));
        request.setPostParam("sum_money", String.valueOf(pubTask.money));

        final List<String> brokenImagePaths = pubTask.brokenPhotos;
        // photo_count is always posted, even as 0 when there are no fault photos; file parts are
        // numbered from photo_file_1 upward.
        final int brokenListSize = brokenImagePaths.size();
        request.setPostParam("photo_count", String.valueOf(brokenListSize));
        for (int i = 0; i < brokenListSize; i++) {
            request.addFile(("photo_file_" + (i + 1)), brokenImagePaths.get(i));
        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 获取技术对应的维修项
     *
     * @param skill
     * @param listener
     * @param errorListener
     */
    public void getRepaireProjects(SkilledTechData skill,
            final ErepaireListener<RepaireProjectList> listener,
            final Response.ErrorListener errorListener) {
        // Looks up repair items for a skill by its type id, type name and numeric level; the level
        // description is not sent.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "param/getitemprices");
        uriBuilder.appendQueryParameter("skill_catid", skill.techType.id);
        uriBuilder.appendQueryParameter("skill_name", skill.techType.name);
        uriBuilder.appendQueryParameter("skill_level_catid", String.valueOf(skill.techLevel.level));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 关闭任务订单 【车主】车主主动关闭任务
     *
     * @param uid
     * @param token
     * @param tid
     * @param listener
     * @param errorListener
     */
    public void cancelTask(String uid, String token, String tid,
            final ErepaireListener<NetResult> listener, final Response.ErrorListener errorListener) {
        // Closes a whole task through task/close; cancelOrder uses the separate order/close path,
        // which also needs a reason.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("task/close");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", tid);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 发布任务支付
     *
     * @param uid
     * @param token
     * @param tid
     * @param taskNo
     * @param payType
     * @param listener
     * @param errorListener
     */
    public void prePay(String uid, String token, String tid, String taskNo, int payType,
            final ErepaireListener<PrepayResult> listener,
            final Response.ErrorListener errorListener
    ) {
        // Starts payment for a published task; payType is sent as its decimal string and the
        // result reaches the listener typed as PrepayResult.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("task/prepay");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", tid);
        request.setPostParam("task_no", taskNo);
        request.setPostParam("pay_type", String.valueOf(payType));
        sztVolley.addToRequestQueue(request);


    }

    /**
     * 【车主】车主主动查询任务支付结果
     *
     * @param tid
     * @param outTradeNo
     * @param listener
     * @param errorListener
     */
    public void queryPrepay(String tid, String outTradeNo,
            final ErepaireListener<ErepairePayResult> listener,
            final Response.ErrorListener errorListener
    ) {
        // Checks a task prepayment by tid plus the out_trade_no the caller holds; as a GET, both
        // values travel in the URL.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("task/queryprepay");
        uriBuilder.appendQueryParameter("tid", tid);
        uriBuilder.appendQueryParameter("out_trade_no", outTradeNo);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);

    }

    /**
     * 【车主、技师】通知侧监听任务状态
     *
     * @param tid
     * @param tag   请求标记
     * @param listener
     * @param errorListener
     */
    public void pollingNotifyResult(String tid, String tag,
            final ErepaireListener<PollingResult> listener,
            final Response.ErrorListener errorListener) {

        // Only the task id is sent; the tag below does not change the URL.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("task/polling");
        uriBuilder.appendQueryParameter("tid", tid);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        // The tag lets this request be matched later by tag, which is how Volley's
        // RequestQueue.cancelAll(tag) selects requests to cancel.
        request.setTag(tag);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 获取车主发布的任务列表
     *
     * @param statusIds
     * @param page
     * @param listener
     * @param errorListener
     */

    public void getShopPublishTasks(int statusIds, int page,
            final ErepaireListener<ShopTaskList> listener,
            final Response.ErrorListener errorListener) {
        // The status filter is one int, sent as its decimal string, with a page index and no
        // pagenum.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("buyer/tasklist");
        uriBuilder.appendQueryParameter("status", String.valueOf(statusIds));
        uriBuilder.appendQueryParameter("page", String.valueOf(page));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 获取车主任务详情
     *
     * @param tid
     * @param listener
     * @param errorListener
     */
    public void getShopTaskDetail(final String tid,
            final ErepaireListener<Task> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "buyer/taskdetail");
        uriBuilder.appendQueryParameter("tid", tid);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 查看已申请该任务的技师列表
     *
     * @param tid
     * @param page
     * @param pagenum
     * @param listener
     * @param errorListener
     */
    public void getTaskApplyList(String tid, int page, int pagenum,
            final ErepaireListener<TaskApplyDataList> listener,
            final Response.ErrorListener errorListener) {

        // Here pagenum comes from the caller rather than from GlobalConstants.PAGE_NUM.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("task/applylist");
        uriBuilder.appendQueryParameter("tid", tid);
        uriBuilder.appendQueryParameter("page", String.valueOf(page));
        uriBuilder.appendQueryParameter("pagenum", String.valueOf(pagenum));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 确认申请
     *
     * @param uid
     * @param token
     * @param tid
     * @param aid
     * @param listener
     * @param errorListener
     */
    public void confirmApply(String uid, String token, String tid, String aid,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        // Accepts one application: tid names the task and aid the chosen application.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("apply/confirm");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", tid);
        request.setPostParam("aid", aid);
        sztVolley.addToRequestQueue(request);

    }

    /**
     * 【车主】车主确认开工
     *
     * @param uid
     * @param token
     * @param tid
     * @param listener
     * @param errorListener
     */
    public void orderStart(String uid, String token, String tid,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {

        // Marks the work as started; the body has the same shape as cancelTask on a different
        // path.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("order/start");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", tid);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【车主】车主确认完成订单
     *
     * @param uid
     * @param token
     * @param tid
     * @param taskNo
     * @param listener
     * @param errorListener
     */
    public void orderComplete(String uid, String token, String tid, String taskNo,
            final ErepaireListener<OrderPayInfo> listener,
            final Response.ErrorListener errorListener) {
        // Completion needs both tid and task_no, and the listener receives an OrderPayInfo, the
        // same type getOrderPayInfo delivers.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("order/complete");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", tid);
        request.setPostParam("task_no", taskNo);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【车主】发起支付
     *
     * @param uid
     * @param token
     * @param tid
     * @param taskNo
     * @param payType 支付类型
     * @param listener
     * @param errorListener
     */
    public void orderPay(String uid, String token, String tid, String taskNo, int payType,
            final ErepaireListener<PrepayResult> listener,
            final Response.ErrorListener errorListener) {

        // Same fields as prePay but on order/pay; payType is posted as its decimal string.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("order/pay");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", tid);
        request.setPostParam("task_no", taskNo);
        request.setPostParam("pay_type", String.valueOf(payType));
        sztVolley.addToRequestQueue(request);

    }

    /**
     * 【车主】车主查询支付结果
     *
     * @param tid
     * @param tradeNo
     * @param listener
     * @param errorListener
     */
    public void queryOrderPayResult(String tid, String tradeNo,
            final ErepaireListener<ErepairePayResult> listener,
            final Response.ErrorListener errorListener) {
        // Checks an order payment by tid and the trade number, both sent in the query of a GET.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("order/querypay");
        uriBuilder.appendQueryParameter("tid", tid);
        uriBuilder.appendQueryParameter("out_trade_no", tradeNo);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);

    }

    /**
     * 车主评价订单
     * @param uid
     * @param token
     * @param taskId
     * @param gradle
     * @param tags
     * @param listener
     * @param errorListener
     */
    public void submitAppraise(String uid, String token, String taskId, int gradle,
            List<AppraiseTagCenter.AppraiseTag> tags,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {

        // Posts with the fixed type of 2, which is what separates this rating from appraiseShop on
        // the same endpoint.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("credit/submit");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(strUrl, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", taskId);
        request.setPostParam("type", String.valueOf(2));
        request.setPostParam("grade", String.valueOf(gradle));
        // Same optional tag join as appraiseShop: nothing is sent for a null or empty list.
        if (tags != null && !tags.isEmpty()) {
            final StringBuilder tagString = new StringBuilder();
            final StringBuilder tagNames = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                AppraiseTagCenter.AppraiseTag tag = tags.get(i);
                tagString.append(tag.id);
                tagNames.append(tag.content);
                if (i < tags.size() - 1) {
                    tagString.append(",");
                    tagNames.append(",");
                }
            }
            request.setPostParam("tag_catids", tagString.toString());
            request.setPostParam("tag_names", tagNames.toString());
        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 获取接单的订单列表
     *
     * @param status
     * @param page
     * @param listener
     * @param errorListener
     */
    public void getTechOrderList(int status, int page,
            final ErepaireListener<MyOrderList> listener,
            final Response.ErrorListener errorListener) {
        // Page size always comes from GlobalConstants.PAGE_NUM; status and page are formatted as
        // decimal strings.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("seller/orderlist");
        uriBuilder.appendQueryParameter("status", String.valueOf(status));
        uriBuilder.appendQueryParameter("page", String.valueOf(page));
        uriBuilder.appendQueryParameter("pagenum", String.valueOf(GlobalConstants.PAGE_NUM));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    public void getTechOrderDetail(String tid,
            final ErepaireListener<Order> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("seller/orderdetail");
        // String.valueOf on a String reference resolves to the Object overload, so a null tid is
        // sent as the text null rather than failing.
        uriBuilder.appendQueryParameter("tid", String.valueOf(tid));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    public void getShopOrderList(int statusIds, int page,
            final ErepaireListener<MyOrderList> listener,
            final Response.ErrorListener errorListener) {
        // Same query shape as getTechOrderList but on the buyer path.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("buyer/orderlist");
        uriBuilder.appendQueryParameter("status", String.valueOf(statusIds));
        uriBuilder.appendQueryParameter("page", String.valueOf(page));
        uriBuilder.appendQueryParameter("pagenum", String.valueOf(GlobalConstants.PAGE_NUM));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    public void getShopOrderDetail(String tid,
            final ErepaireListener<Order> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("buyer/orderdetail");
        uriBuilder.appendQueryParameter("tid", String.valueOf(tid));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    public void getMyBalance(final ErepaireListener<MyWalletInfo> listener,
            final Response.ErrorListener errorListener) {

        // Fetches wallet details with only the login parameters.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("account/info");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);

    }

    public void getBillingRecords(int page, final ErepaireListener<BillingRecordList> listener,
            final Response.ErrorListener errorListener) {
        // Sends only a page index; no pagenum is added.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("account/trans");
        uriBuilder.appendQueryParameter("page", String.valueOf(page));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);

    }

    public void getOrderPayInfo(String tid, String taskNo,
            final ErepaireListener<OrderPayInfo> listener,
            final Response.ErrorListener errorListener) {
        // Needs both tid and task_no in the query to locate the order's payment details.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend(
                "order/getpayinfo");
        uriBuilder.appendQueryParameter("tid", tid);
        uriBuilder.appendQueryParameter("task_no", taskNo);

        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    public void addTaskMoney(final String tid, String taskNo, final int addMoney,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {

        // Raises a task's reward with a GET; addMoney is an int, so 50 goes out as add_money=50
        // and fractional amounts cannot be expressed.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("task/addmoney");
        uriBuilder.appendQueryParameter("tid", tid);
        uriBuilder.appendQueryParameter("task_no", taskNo);
        uriBuilder.appendQueryParameter("add_money", String.valueOf(addMoney));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 获取通知概览
     *
     */
    public void getNoticeOverview(final ErepaireListener<ErepaireNotificationSummaryList> listener,
            final Response.ErrorListener errorListener) {

        // Takes no parameters beyond the login ones added by the base builder.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("notice/overview");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);

        sztVolley.addToRequestQueue(request);

    }

    /**
     * 获取所有未读消息
     *
     * @param type
     * @param page
     * @param listener
     * @param errorListener
     */
    public void getUnreadNoticeList(int type, int page,
            final ErepaireListener<ErepaireNotificationList> listener,
            final Response.ErrorListener errorListener) {

        // Filters by notice type and page, both sent as decimal strings.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("notice/getall");
        uriBuilder.appendQueryParameter("type", String.valueOf(type));
        uriBuilder.appendQueryParameter("page", String.valueOf(page));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【车主、技师】批量将通知变成已读状态
     *
     * @param uid
     * @param token
     * @param type  通知类型
     * @param nids  通知id组合
     */
    public void setNoticeReadStatus(String uid, String token,
            int type,
            String nids,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener
    ) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("notice/setread");
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(strUrl, listener, errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("type", String.valueOf(type));
        // nids is optional; a null or empty string leaves the field out, so only the type is sent.
        if (!TextUtils.isEmpty(nids)) {
            request.setPostParam("nids", nids);
        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 取消订单 【车主、技师】申请关闭任务
     *
     * @param tid
     * @param type              发起方
     * @param cancelOrderReason
     * @param extraReason
     */
    public void cancelOrder(final String tid, int type,
            final CancelOrderReason cancelOrderReason,
            String extraReason,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        // Reads uid and token from GlobalContext rather than taking them as arguments; type says
        // which side asks to close.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("order/close");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", GlobalContext.getInstance().getLoginUid());
        request.setPostParam("token", GlobalContext.getInstance().getToken());
        request.setPostParam("tid", tid);
        request.setPostParam("type", String.valueOf(type));
        // cancelOrderReason must be non-null, since its id and text are read without a check.
        request.setPostParam("reason_catid", cancelOrderReason.reasonId);
        request.setPostParam("reason_name", cancelOrderReason.reasonText);
        // The free-text remark is optional and is left out when null or empty.
        if (!TextUtils.isEmpty(extraReason)) {
            request.setPostParam("remark", extraReason);

        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【车主】车主投诉技师
     *
     * @param uid
     * @param token
     * @param tid
     * @param complaintInfo
     * @param listener
     * @param errorListener
     */
    public void complaintTech(final String uid, final String token, final String tid,
            final ComplaintInfo complaintInfo,
            final ErepaireListener<ComplaintResult> listener,
            final Response.ErrorListener errorListener) {
        // Files a complaint as a multipart request; complaintInfo and its complaintReasons list
        // must be non-null.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("rights/submit");
        final String url = uriBuilder.build().toString();
        GsonMultipartRequest<NetResult> request = GsonMultipartRequest.get(url, NetResult.class,
                listener,
                errorListener);
        request.setPostParam("uid", uid);
        request.setPostParam("token", token);
        request.setPostParam("tid", tid);
        //投诉理由
        StringBuilder reasonIds = new StringBuilder();
        StringBuilder reasons = new StringBuilder();
        final int itemSize = complaintInfo.complaintReasons.size();
        // Reason ids and texts are comma-joined in list order, so reasons 2 and 4 give
        // reason_catid 2,4; an empty list posts both fields empty.
        for (int i = 0; i < itemSize; i++) {
            ComplaintReason reason = complaintInfo.complaintReasons.get(i);
            reasonIds.append(reason.reasonId);
            reasons.append(reason.reasonText);
            if (i < itemSize - 1) {
                reasonIds.append(",");
                reasons.append(",");
            }
        }
        request.setPostParam("reason_catid", reasonIds.toString());
        request.setPostParam("reason_name", reasons.toString());

        //具体内容
        String extraContent = complaintInfo.extraContent;
        // The complaint text is optional and is left out when null or empty.
        if (!TextUtils.isEmpty(extraContent)) {
            request.setPostParam("content", extraContent);
        }

        final List<String> imagePaths = complaintInfo.complaintImages;
        // Photos are optional: with none, photo_count itself is left out, unlike publishTask,
        // which always posts a count.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            final int imgSize = imagePaths.size();
            request.setPostParam("photo_count", String.valueOf(imgSize));
            for (int i = 0; i < imgSize; i++) {
                request.addFile("photo_file_" + (i + 1), imagePaths.get(i));
            }
        }
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 获得投诉信息
     *
     * @param rid
     * @param listener
     * @param errorListener
     */
    public void getComplaintInfo(final String rid,
            ErepaireListener<ComplaintInfo> listener,
            final Response.ErrorListener errorListener) {
        // Looks up a complaint by its rid, sent in the query.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("rights/detail");
        uriBuilder.appendQueryParameter("rid", rid);
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【车主】获取车主可开具发票的订单
     *
     * @param page
     * @param pageNum
     * @param listener
     * @param errorListener
     */
    public void getInvoiceOrderList(int page, int pageNum,
            ErepaireListener<InvoiceOrderList> listener, final Response.ErrorListener errorListener) {
        // Here pagenum comes from the caller rather than GlobalConstants.PAGE_NUM.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("invoice/orderlist");
        uriBuilder.appendQueryParameter("page", String.valueOf(page));
        uriBuilder.appendQueryParameter("pagenum", String.valueOf(pageNum));
        final String strUrl = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(strUrl, listener,
                errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 【车主】车主提交开票申请
     *
     * @param invoiceInfo
     * @param listener
     * @param errorListener
     */
    public void submitInvoiceApply(final InvoiceInfo invoiceInfo,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("invoice/apply");
        final String url = uriBuilder.build().toString();
        // uid and token come from GlobalContext. taskIds is a single string posted unchanged, so
        // any joining of task ids happens before this call; receiver_phone is sent as given, not
        // through DESUtils.
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", GlobalContext.getInstance().getLoginUid());
        request.setPostParam("token", GlobalContext.getInstance().getToken());
        request.setPostParam("title", invoiceInfo.invoiceTitle);
        request.setPostParam("content", invoiceInfo.invoiceContent);
        // totalMoney is formatted by String.valueOf for its declared type.
        request.setPostParam("sum_money", String.valueOf(invoiceInfo.totalMoney));
        request.setPostParam("receiver_name", invoiceInfo.receiverName);
        request.setPostParam("receiver_phone", invoiceInfo.receiverPhone);
        request.setPostParam("receiver_address", invoiceInfo.receiverAddress);
        request.setPostParam("invoice_tids", invoiceInfo.taskIds);
        sztVolley.addToRequestQueue(request);
    }

    /***
     * 验证我的钱包。输入支付密码
     *
     * @param oldPayPwd
     * @param listener
     * @param errorListener
     */
    public void checkWalletPassword(String oldPayPwd,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        // Verifies the current payment password, encoded with DESUtils.DESEncryptData before it is
        // posted.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/checkpaypassword");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", GlobalContext.getInstance().getLoginUid());
        request.setPostParam("token", GlobalContext.getInstance().getToken());
        request.setPostParam("pay_password", DESUtils.DESEncryptData(oldPayPwd));
        sztVolley.addToRequestQueue(request);
    }

    /**
     * 获取身份证认证信息
     *
     * @param listener
     * @param errorListener
     */
    public void getIdentify(final ErepaireListener<IdentifyInfo> listener,
            final Response.ErrorListener errorListener) {
        // Fetches identity data with only the login parameters.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/getidentity");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.get(url, listener, errorListener);
        sztVolley.addToRequestQueue(request);
    }

    /***
     * 【车主、技师】绑定银行卡
     *
     * @param bankCardNo
     * @param mobile
     * @param listener
     * @param errorListener
     */
    public void bindBankCard(final String bankCardNo, final String mobile,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        // Both the card number and the mobile number pass through DESUtils.DESEncryptData before
        // posting.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("account/bindbankcard");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", GlobalContext.getInstance().getLoginUid());
        request.setPostParam("token", GlobalContext.getInstance().getToken());
        request.setPostParam("cardnumber", DESUtils.DESEncryptData(bankCardNo));
        request.setPostParam("mobile", DESUtils.DESEncryptData(mobile));

        sztVolley.addToRequestQueue(request);
    }

    /**
     * The new payment password is always encoded; the captcha is optional and left out when null
     * or empty.
     */
    public void setPayPassword(final String payPwd, String captcha,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/setpaypassword");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", GlobalContext.getInstance().getLoginUid());
        request.setPostParam("token", GlobalContext.getInstance().getToken());
        request.setPostParam("pay_password", DESUtils.DESEncryptData(payPwd));
        if (!TextUtils.isEmpty(captcha)) {
            request.setPostParam("captcha", captcha);
        }

        sztVolley.addToRequestQueue(request);
    }

    /**
     * Both the old and the new payment passwords are encoded before posting, under separate field
     * names.
     */
    public void modifyPayPassword(final String oldPayPwd, final String newPayPwd,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("member/modifypaypassword");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", GlobalContext.getInstance().getLoginUid());
        request.setPostParam("token", GlobalContext.getInstance().getToken());
        request.setPostParam("old_pay_password", DESUtils.DESEncryptData(oldPayPwd));
        request.setPostParam("pay_password", DESUtils.DESEncryptData(newPayPwd));
        sztVolley.addToRequestQueue(request);
    }

    /**
     * [车主、技师] 提交提现申请
     *
     * @param withdrawMoney
     * @param bankId
     * @param bankCardNo
     * @param payPwd
     * @param listener
     * @param errorListener
     */
    public void applyWithdraw(float withdrawMoney, final String bankId,
            final String bankCardNo, final String payPwd,
            final ErepaireListener<NetResult> listener,
            final Response.ErrorListener errorListener) {
        // Submits a withdrawal. The amount is a float formatted by String.valueOf, so 100f becomes
        // 100.0 and 12.5f becomes 12.5; bankid is sent as given, while the card number and payment
        // password are encoded.
        final Uri.Builder uriBuilder = getUriBuilderWithBaseAppend("account/withdraw");
        final String url = uriBuilder.build().toString();
        GsonRequest<NetResult> request = GsonRequest.post(url, listener, errorListener);
        request.setPostParam("uid", GlobalContext.getInstance().getLoginUid());
        request.setPostParam("token", GlobalContext.getInstance().getToken());

        request.setPostParam("money", String.valueOf(withdrawMoney));
        request.setPostParam("bankid", bankId);
        request.setPostParam("cardnumber", DESUtils.DESEncryptData(bankCardNo));
        request.setPostParam("pay_password", DESUtils.DESEncryptData(payPwd));
        sztVolley.addToRequestQueue(request);
    }
}
