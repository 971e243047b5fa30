/*
 * Builds the app's HTTP requests with Retrofit and OkHttp and passes each reply back to a
 * LanvitiaDataCallback. Requests to the app's own server add device metadata to the JSON input and
 * encrypt it into a pd_input form field with version v1. Most of them also record the URL and
 * input through setErrorData, then enqueue with the stored bearer token.
 * LanvitiaRetrofitApiCallBack decrypts the result, stores any Authorization header and raises
 * alerts; on a 408 it refreshes the token and rebuilds the call at most once through a
 * RefreshTokenInterface. Requests to other hosts (the Disperz, Kyc, getData and bot methods) skip
 * encryption, use a client without certificate pinning and return raw text or a converted body.
 * Shared state lives in preferences (token, domains, analytics entries), in
 * LanvitiaSessionManager's request record, and in the calendar and request fields, which each new
 * call overwrites.
 */
package com.lanvitia.peopledesk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.app.TLSSocketFactory;
import com.lanvitia.peopledesk.dashboard.BotResponse;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallbackForHackathon;
import com.lanvitia.peopledesk.interfaces.LanvitiaRestApiService;
import com.lanvitia.peopledesk.models.CommonErrorResult;
import com.lanvitia.peopledesk.models.CommonResult;
import com.lanvitia.peopledesk.models.authentication.LoginResult;
import com.lanvitia.peopledesk.models.youtab.KycBankValidationResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One instance can serve many calls, but the request, disperzRequest and requestString fields and
 * the calendar hold only the latest values, so overlapping calls from the same instance replace
 * one another's entries.
 */
public class LanvitiaRestDataHelper {

    /**
     * Latest call stored by postEnData, postEnDataMss or their retries; setCancel and
     * getCancelStatus act on it. Calls built in getEnData, putEnData, deleteEnData and the upload
     * methods live in local variables and are never stored here.
     */
    Call<CommonResult> request;
    /**
     * Last call made by disperzPostData; setCancel does not touch it.
     */
    Call<ResponseBody> disperzRequest;
    /**
     * Last bot call made by postWithOutEncryption; setCancel does not touch it.
     */
    Call<BotResponse> requestString;
    /**
     * Used for string resources, the alert helpers, device queries and the content resolver;
     * callTokenRefresh casts it to Activity when offline, so it has to be an Activity on that
     * path.
     */
    private final Context context;

    /**
     * Shared timestamp: DeviceDateTime is formatted from it, and it is replaced with the current
     * time when defaultParams records a new request and when a reply or transport failure arrives.
     */
    private Calendar calendar;

    /**
     * Starts the calendar at construction time, which is the time the first request's
     * DeviceDateTime reports.
     */
    public LanvitiaRestDataHelper(Context context) {
        this.context = context;
        calendar = Calendar.getInstance();
    }

    /**
     * Pins the host from NativeUtils.getBaseDomain to the SHA-256 pin from
     * NativeUtils.getSha256Key; OkHttp then fails a TLS handshake with that host when no
     * certificate in its chain matches, while other hosts are not checked.
     */
    private static CertificatePinner getCertificatePinner() {
        return new CertificatePinner.Builder()
                .add(NativeUtils.getBaseDomain(), NativeUtils.getSha256Key())
                .build();
    }

    /**
     * Client for the app's own server: 60 s connect and 50 s read and write timeouts, with
     * certificate pinning. The older-device branch also installs TLSSocketFactory; if creating
     * that factory throws, the stack trace is printed and null is returned, and getRetrofitApi
     * passes that value straight to Retrofit.Builder.client.
     */
    private static OkHttpClient getClient() {
        // LOLLIPOP is API 21, so this branch covers API 22 and up; a device on API 21 takes the
        // else branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(50, TimeUnit.SECONDS)
                    .writeTimeout(50, TimeUnit.SECONDS)
                    .certificatePinner(getCertificatePinner());
            return builder.build();
        } else {
            try {
                TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
                OkHttpClient.Builder builder = new OkHttpClient.Builder()

                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(50, TimeUnit.SECONDS)
                        .writeTimeout(50, TimeUnit.SECONDS)
                        .sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager())
                        .certificatePinner(getCertificatePinner());
                return builder.build();
            } catch (KeyStoreException | KeyManagementException | NoSuchAlgorithmException | CertificateException | IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after the older-device branch has caught an exception.
        return null;
    }

    /**
     * Client for calls that leave the app's server: same timeouts but no certificate pinner. On
     * API 22 and up it adds the NativeUtils.outsideServiceRedirect interceptor; the older branch
     * adds no interceptor and only swaps in TLSSocketFactory.
     */
    private static OkHttpClient getClientThirdParty() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(50, TimeUnit.SECONDS)
                    .writeTimeout(50, TimeUnit.SECONDS)
                    .addInterceptor(NativeUtils.outsideServiceRedirect());
            return client.build();
        } else {
            try {
                TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(50, TimeUnit.SECONDS)
                        .writeTimeout(50, TimeUnit.SECONDS);
                builder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager());

                return builder.build();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Same as getClient but with caller-chosen timeouts in seconds; the timed postEnData overload
     * passes its cTime, rTime and wTime here. Returns null under the same condition as getClient.
     */
    private static OkHttpClient getClient(int connection, int read, int write) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connection, TimeUnit.SECONDS)
                    .readTimeout(read, TimeUnit.SECONDS)
                    .writeTimeout(write, TimeUnit.SECONDS)
                    .certificatePinner(getCertificatePinner());
            return builder.build();
        } else {
            try {
                TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
                OkHttpClient.Builder builder = new OkHttpClient.Builder()

                        .connectTimeout(connection, TimeUnit.SECONDS)
                        .readTimeout(read, TimeUnit.SECONDS)
                        .writeTimeout(write, TimeUnit.SECONDS)
                        .sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager())
                        .certificatePinner(getCertificatePinner());
                return builder.build();
            } catch (KeyStoreException | KeyManagementException | NoSuchAlgorithmException | CertificateException | IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static Gson getGson() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        return gson;
    }

    /**
     * Adds app and device metadata to the caller's JSON object in place, so it becomes part of
     * what is encrypted into pd_input. The analytical_* keys send the status, url and duration
     * stored for the previous request. Only afterwards, when urlData is not empty, is the url
     * replaced with this request's, the start time reset and the status cleared.
     * LanvitiaRetrofitApiCallBack fills in status and duration when the reply arrives, so each
     * request reports on the one before it.
     */
    private void defaultParams(String urlData[], JSONObject input) {
        try {
            input.put("Platform", "Android");
            input.put("AppVersion", "v1.0");
            input.put("AppVersionCode", 1);
            input.put("BandWidthSpeed", LanvitiaSessionManager.getNetSpeed());
            input.put("ApproxBandWidthSpeed", NativeUtils.getApproxBandWidth(LanvitiaApplication.getContext()));
            input.put("device_id", DeviceUtils.getAndroidID(context));
            input.put("BatteryStatus", DeviceUtils.getBatteryStatus(context));
            input.put("language", Locale.getDefault().getLanguage());
            input.put("Country", Locale.getDefault().getCountry());
            input.put("DeviceOffset", "" + DeviceUtils.getDeviceOffset());
            // Formatted before the reset below, so it carries the time of the calendar's last
            // reset (construction, the previous request or the previous reply), not the moment of
            // this call.
            input.put("DeviceDateTime", LanvitiaConstant.commonFormat.format(calendar.getTime()));
            input.put("UtcDateTime", DeviceUtils.getUTCDateTime());
            input.put("NetworkType", DeviceUtils.getNetworkType(context));
            input.put("NetworkSubType", DeviceUtils.getNetworkSubType(context));
            input.put("ip_address", DeviceUtils.getLocalIpAddress());
            input.put("DeviceModel", DeviceUtils.getPhoneModel());
            input.put("DeviceManufacture", DeviceUtils.getManufacturer());
            input.put("DeviceOsVersion", DeviceUtils.getVersion());
            input.put("IMEI", DeviceUtils.getIMEI(context));
            input.put("APP_KEY_PHRASE", "QCollect");
            input.put("analytical_url_status", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskanalytical_url_status", ""));
            input.put("analytical_url", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskanalytical_url", ""));
            // Stored as a long and sent as text; 0 when no duration has been stored yet.
            input.put("analytical_time", String.valueOf(LanvitiaPreferenceManager.getLong("com_lanvitia_people_deskanalytical_duration", 0L)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // urlData[0] is the endpoint path, for example "api/refresh" from callTokenRefresh; an
        // empty array leaves the previous analytics entries in place.
        if (urlData.length > 0) {
            calendar = Calendar.getInstance();
            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskanalytical_url_status", "");
            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskanalytical_url", urlData[0]);
            LanvitiaPreferenceManager.setLong("com_lanvitia_people_deskanalytical_start_time", calendar.getTimeInMillis());
        }
    }

    private void debugBotUrlFormation(String urlData[], JSONObject input) throws Exception {
    }

    /**
     * Runs defaultParams only; key and paramMap are not read, which is why the upload methods can
     * pass null for paramMap.
     */
    private void debugUrlFormation(String key, String urlData[], JSONObject input, Map<String, String> paramMap) throws Exception {
        defaultParams(urlData, input);
    }

    /**
     * Token as stored in preferences. LanvitiaRetrofitApiCallBack replaces it with any
     * Authorization response header, and callTokenRefresh replaces it with "Bearer " plus the
     * refreshed token.
     */
    private String getAccessToken() {
        return LanvitiaPreferenceManager.getString("com_lanvitia_people_deskaccess_token", "");
    }

    /**
     * Encrypts the JSON text of the request with a fresh LanvitiaCipher. The text includes every
     * key defaultParams added and any control keys such as STOP or NO_ALERT.
     */
    private String encryptData(final JSONObject request) throws Exception {
        LanvitiaCipher lanvitiaCipher = new LanvitiaCipher();
        return lanvitiaCipher.encrypt(request.toString());
    }

    /**
     * Reverses encryptData for the result field of a CommonResult; LanvitiaRetrofitApiCallBack
     * treats a failure here as a failed reply.
     */
    private String decryptData(final String request) throws Exception {
        LanvitiaCipher lanvitiaCipher = new LanvitiaCipher();
        return lanvitiaCipher.decrypt(request);
    }

    /**
     * URL-encodes and then decodes with UTF-8, so ordinary text comes back unchanged: "a b+c"
     * becomes "a+b%2Bc" and then "a b+c" again. Returns an empty string only if UTF-8 is reported
     * as unsupported.
     */
    private String encodeDecode(final String decodedString) {
        String encodedData = "";
        try {
            encodedData = URLEncoder.encode(decodedString, "UTF-8");
            encodedData = URLDecoder.decode(encodedData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedData = "";
        }
        return encodedData;
    }


    /**
     * Builds a new OkHttpClient and Retrofit service on every call, with the base URL read from
     * preferences at that moment, so a changed app domain takes effect on the next request.
     * Retrofit rejects a base URL that does not end in "/".
     */
    private LanvitiaRestApiService getRetrofitApi() {
        return new Retrofit.Builder()
                .client(getClient())
                .baseUrl(LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", ""))
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
                .create(LanvitiaRestApiService.class);
    }

    /**
     * Same as getRetrofitApi but with the timed client from getClient(int, int, int).
     */
    private LanvitiaRestApiService getRetrofitApi(int connection, int read, int write) {
        return new Retrofit.Builder()
                .client(getClient(connection, read, write))
                .baseUrl(LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", ""))
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
                .create(LanvitiaRestApiService.class);
    }
    /**
     * Pinned client with a caller-supplied base URL, used by the Mss methods once they have
     * resolved a domain keyword.
     */
    private LanvitiaRestApiService getMssRetrofitApi(String domainName) {
        return new Retrofit.Builder()
                .client(getClient())
                .baseUrl(domainName)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
                .create(LanvitiaRestApiService.class);
    }

    /**
     * Service for disperzPostData on a fixed base URL, using the client without pinning.
     */
    private LanvitiaRestApiService getDisperzApi() {
        String BASE_URL = "https://skilltronapiindia.learntron.net/";
        return new Retrofit.Builder()
                .client(getClientThirdParty())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
                .create(LanvitiaRestApiService.class);
    }

    private void sendErrorData(final int responseCode, final String message) {
    }

    private void callSendErrorLogs(final int responseCode, final String message) {
        try {
            if (message.equals("Socket closed")) {
                return;
            }
            if (NetworkConnectivity.checkNow(context)) {
                JSONObject sendJo = new JSONObject();
                try {
                    sendJo.put("api_url", LanvitiaSessionManager.getApiUrl());
                    sendJo.put("enc_input", LanvitiaSessionManager.getApiInput());
                    sendJo.put("enc_output", LanvitiaSessionManager.getApiOutput());
                    sendJo.put("status_code", responseCode);
                    sendJo.put("response", message);
                    sendJo.put("bearer_token", getAccessToken());
                    final Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("version", "v1");
                    debugUrlFormation("", new String[]{"api/internal_server_response"}, sendJo, paramMap);
                    String encData = encodeDecode(encryptData(sendJo));
                    paramMap.put("pd_input", encData);
                    request = getRetrofitApi().commonEnPost(getAccessToken(), "api/internal_server_response", paramMap);

                    request.enqueue(new Callback<CommonResult>() {
                        @Override
                        public void onResponse(Call<CommonResult> call, final Response<CommonResult> response) {
                            if (response.isSuccessful()) {
                                try {
                                    String encryptedOutput = response.body().getResult();
                                    NativeUtils.ErrorLog("Error Encrypt result", "" + encryptedOutput);
                                    NativeUtils.ErrorLog("Error Result", decryptData(encryptedOutput));
                                    clearErrorData();
                                } catch (java.lang.Exception e) {
                                    e.printStackTrace();
                                    NativeUtils.ErrorLog("Error Exception", e.getMessage());
                                }
                            } else {
                                String sErrorResult = "";

                                try {
                                    if (response.errorBody() != null) {
                                        sErrorResult = response.errorBody().string();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String sErrorMessage = "";

                                try {
                                    CommonErrorResult errorResult = new Gson().fromJson(NativeUtils.getJsonReader(sErrorResult), CommonErrorResult.class);

                                    if (errorResult != null) {
                                        sErrorMessage = errorResult.getError();
                                    } else {
                                        sErrorResult = response.message();
                                    }
                                } catch (java.lang.Exception e) {
                                    sErrorResult = response.message();
                                    NativeUtils.ErrorLog("Error Exception", e.getMessage());
                                }
                                NativeUtils.ErrorLog("Send ErrorResponse", response.code() + " " + response.message());
                                NativeUtils.ErrorLog("Send ErrorMessage", "" + sErrorMessage);
                                NativeUtils.ErrorLog("Send ErrorResult", "" + sErrorResult);
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResult> call, Throwable t) {
                            NativeUtils.ErrorLog("onFailure", t.getMessage());

                            if (t instanceof SocketTimeoutException) {
                                NativeUtils.ErrorLog("Send Errorlog", context.getString(R.string.error_time_out));
                            } else if (t instanceof JsonSyntaxException) {
                                NativeUtils.ErrorLog("Send Errorlog", context.getString(R.string.error_json_parsing));
                            }
                        }
                    });
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    private void clearErrorData() {
        LanvitiaSessionManager.setApiUrl("");
        LanvitiaSessionManager.setApiInput("");
        LanvitiaSessionManager.setApiOutput("");
    }

    private boolean isSendErrorLogAPI() {
        switch (LanvitiaSessionManager.getTempApi()) {
            case "api/task_list":
            case "api/checkout":
            case "api/v1/dashboard":
            case "api/attendance":
            case "api/retail_home_page":
            case "api/menu_list":
                return true;
            default:
                return false;
        }
    }

    /**
     * Shared reply handler for calls whose body is a CommonResult. imageUploadPath names a file to
     * overwrite after success unless deleteImage is true; uploads pass true when the input had
     * NO_DELETE. alertFlag gates the alert helpers. refreshTokenInterface is run after a 408 leads
     * to a token refresh; retries pass null, so a request is rebuilt at most once.
     */
    private void LanvitiaRetrofitApiCallBack(final Call<CommonResult> request,
                                             final LanvitiaDataCallback lanvitiaDataCallback,
                                             final String imageUploadPath,
                                             final Dialog lanvitiaProgressDialog,
                                             final boolean deleteImage,
                                             final boolean alertFlag,
                                             RefreshTokenInterface refreshTokenInterface) {
        request.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, final Response<CommonResult> response) {
                // Runs first, so the loader is dismissed on every reply, successful or not.
                LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);

                // Stores the time elapsed since defaultParams saved the start time; defaultParams
                // sends it with the next request as analytical_time.
                calendar = Calendar.getInstance();
                LanvitiaPreferenceManager.setLong("com_lanvitia_people_deskanalytical_duration", NativeUtils.getTimeDifference(LanvitiaPreferenceManager.getLong("com_lanvitia_people_deskanalytical_start_time", 0L), calendar.getTimeInMillis()));
                // Any reply that carries an Authorization header, success or error, replaces the
                // stored token with the header value as received.
                if (response.headers().size() > 0 && response.headers().get("Authorization") != null) {
                    LanvitiaPreferenceManager.setString("com_lanvitia_people_deskaccess_token", response.headers().get("Authorization"));
                }
                if (response.isSuccessful()) {
                    LanvitiaPreferenceManager.setString("com_lanvitia_people_deskanalytical_url_status", "SUCCESS");
                    // Non-upload calls pass "", and new File("").exists() is false, so nothing is
                    // written for them.
                    File fileUpload = new File(imageUploadPath);
                    if (fileUpload.exists()) {
                        // When deleteImage is true (the input had NO_DELETE) the file is kept;
                        // otherwise writeDummyData replaces its content with the transparent
                        // image.
                        if (!deleteImage) {
                            writeDummyData(fileUpload);
                        }
                    }
                    // An exception from reading the body, from decrypting or from the caller's own
                    // onSuccess lands in the catch below. A caller can therefore get onFailure("",
                    // "") after an onSuccess that threw, and the encrypted output is then not
                    // stored.
                    try {
                        String encryptedOutput = response.body().getResult();
                        NativeUtils.ErrorLog("Encrypt result", "" + encryptedOutput);
                        String sResult = decryptData(encryptedOutput);
                        NativeUtils.ErrorLog("Result", sResult);
                        lanvitiaDataCallback.onSuccess(sResult);
                        LanvitiaSessionManager.setApiOutput(encryptedOutput);
                    } catch (java.lang.Exception e) {
                        NativeUtils.ErrorLog("Exception", e.getMessage());
                        if (alertFlag) {
                            NativeUtils.successNoAlert(context);
                        }
                        lanvitiaDataCallback.onFailure("", "");
                        sendErrorData(response.code(), e.getMessage() + response.message());

                    }
                } else {
                    // Any non-2xx code records ERROR_ plus the code, for example "ERROR_500", as
                    // the analytics status sent with the next request.
                    String responseCode = "" + response.code();

                    LanvitiaPreferenceManager.setString("com_lanvitia_people_deskanalytical_url_status", "ERROR_" + responseCode);
                    String sErrorResult = "";
                    String sErrorMessage = "";
                    // These three codes are parsed as a CommonErrorResult JSON body; other codes
                    // are handled without reading the body.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 409) {

                        try {
                            if (response.errorBody() != null) {
                                // errorBody().string() consumes the stream, so the text is kept in
                                // sErrorResult and reused below rather than read again.
                                sErrorResult = response.errorBody().string();
                            }
                            LanvitiaSessionManager.setApiOutput(sErrorResult);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            CommonErrorResult errorResult = new Gson().fromJson(NativeUtils.getJsonReader(sErrorResult), CommonErrorResult.class);
                            if (errorResult != null) {
                                // token_expired ends handling here: the caller gets onFailure with
                                // "409" whatever the real code was, and the logging and final
                                // onFailure below are skipped.
                                if (errorResult.getErrorType().equals("token_expired")) {
                                    lanvitiaDataCallback.onFailure("409", errorResult.getError());
                                    return;
                                } else {
                                    // A 409 never raises this alert but still reaches onFailure
                                    // with its message; 400 and 401 raise it when alertFlag is
                                    // set. Example: a 401 with error "Bad token" and another
                                    // errorType shows "Bad token" and ends in onFailure("401",
                                    // "Bad token").
                                    if (response.code() != 409 && alertFlag && !errorResult.getErrorType().equals("token_expired")) {
                                        NativeUtils.commonHepAlert(context, errorResult.getError(), true, "COMMON_HEP_ALERT_CALLBACK_WITH_ERROR_LOG");
                                    }
                                    sErrorMessage = errorResult.getError();
                                }


                            } else {
                                // With no error object, the HTTP reason phrase replaces the body
                                // text, and sErrorMessage stays empty for onFailure.
                                sErrorResult = response.message();
                                if (alertFlag) {
                                    NativeUtils.commonHepAlert(context, sErrorResult, true, "COMMON_HEP_ALERT_CALLBACK_WITH_ERROR_LOG");
                                }
                            }
                        } catch (java.lang.Exception e) {
                            // Parse failures and other exceptions also fall back to the reason
                            // phrase; when that is empty, successNoAlert is called instead of
                            // commonHepAlert.
                            sErrorResult = response.message();
                            NativeUtils.ErrorLog("Exception", e.getMessage());
                            if (sErrorResult.equals("")) {
                                if (alertFlag) {
                                    NativeUtils.successNoAlert(context);
                                }
                            } else if (alertFlag) {
                                NativeUtils.commonHepAlert(context, sErrorResult, true, "COMMON_HEP_ALERT_CALLBACK_WITH_ERROR_LOG");
                            }
                            sendErrorData(response.code(), e.getMessage() + response.message() + sErrorResult);

                        }
                    } else if (response.code() == 408) {
                        // 408 is handled as an expired token: refresh it and retry the request
                        callTokenRefresh(refreshTokenInterface, lanvitiaDataCallback);
                    } else {
                        // Any other non-2xx code, such as 500 or 404, gets the
                        // internal-server-error alert when alertFlag is set, followed by onFailure
                        // below with an empty message.
                        if (alertFlag) {
                            NativeUtils.commonHepAlert(context, context.getString(R.string.internal_server_error_updated), true, "INTERNAL_SERVER_ERROR");
                        }
                        sendErrorData(response.code(), "" + response.message());
                    }
                    // Reached for every non-2xx reply except token_expired, 408 included, after
                    // callTokenRefresh has started. The caller therefore gets onFailure("408", "")
                    // even though the retry may later deliver onSuccess to the same callback.
                    NativeUtils.ErrorLog("ErrorResponse", response.code() + " " + response.message());
                    NativeUtils.ErrorLog("ErrorMessage", "" + sErrorMessage);
                    NativeUtils.ErrorLog("ErrorResult", "" + sErrorResult);

                    lanvitiaDataCallback.onFailure(responseCode, sErrorMessage);
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                // Transport failures, including a call cancelled through setCancel, also dismiss
                // the loader. They record FAILURE_ plus the exception message as the analytics
                // status.
                LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
                calendar = Calendar.getInstance();
                LanvitiaPreferenceManager.setLong("com_lanvitia_people_deskanalytical_duration", NativeUtils.getTimeDifference(LanvitiaPreferenceManager.getLong("com_lanvitia_people_deskanalytical_start_time", 0L), calendar.getTimeInMillis()));
                LanvitiaPreferenceManager.setString("com_lanvitia_people_deskanalytical_url_status", "FAILURE_" + t.getMessage());
                NativeUtils.ErrorLog("onFailure", t.getMessage());

                // SocketTimeoutException is an IOException, so timeouts take this first branch and
                // its slow-connection alert.
                if (t instanceof IOException) {
                    if (alertFlag) {
                        NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SLOW_CONNECTION_ALERT");
                    }
                } else if (t instanceof SocketTimeoutException) {
                    if (alertFlag) {
                        NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SLOW_CONNECTION_ALERT");
                    }
                } else if (t instanceof JsonSyntaxException) {
                    if (alertFlag) {
                        NativeUtils.commonHepAlert(context, context.getString(R.string.something_went_wrong_updated), true, "SUCCESS_NO_ALERT");
                    }
                } else {
                    // Other throwables are told apart by message text; only this exact message
                    // gets the slow-connection alert.
                    if (t.getMessage().equals("Software caused connection abort")) {
                        if (alertFlag) {
                            NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SLOW_CONNECTION_ALERT");
                        }

                    } else {
                        if (alertFlag) {
                            NativeUtils.successNoAlert(context);
                        }
                    }
                }
                // Clears the stored output and ends with onFailure("", ""), so the arguments do
                // not tell callers which kind of failure occurred.
                LanvitiaSessionManager.setApiOutput("");
                sendErrorData(0, t.getMessage());
                lanvitiaDataCallback.onFailure("", "");
            }
        });

    }

    /**
     * Reply handler for postWithOutEncryption. The converted BotResponse is handed over as an
     * object: nothing is decrypted, no loader is dismissed, no alert is shown and no analytics are
     * written.
     */
    private void LanvitiaRetrofitApiCallBackHackathon(final Call<BotResponse> request,
                                                      final LanvitiaDataCallbackForHackathon lanvitiaDataCallback,
                                                      final String imageUploadPath) {
        request.enqueue(new Callback<BotResponse>() {
            final boolean alertFlag = false;

            @Override
            public void onResponse(Call<BotResponse> call, final Response<BotResponse> response) {

                // The converted body goes to onSuccess as is; an exception thrown by onSuccess is
                // answered with onFailure("", "").
                if (response.isSuccessful()) {
                    NativeUtils.ErrorLog("BotResponse", NativeUtils.pojoToJsonParser(response.body()));
                    try {
                        BotResponse sResult = response.body();

                        lanvitiaDataCallback.onSuccess(sResult);
                    } catch (java.lang.Exception e) {
                        NativeUtils.ErrorLog("Exception", e.getMessage());
                        lanvitiaDataCallback.onFailure("", "");
                        sendErrorData(response.code(), e.getMessage() + response.message());

                    }
                } else {
                    String responseCode = "" + response.code();

                    String sErrorResult = "";
                    String sErrorMessage = "";
                    // Same 400/401/409 body parsing as the main handler, with token_expired again
                    // reported as "409" and returning early; other codes only lead to onFailure
                    // with an empty message.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 409) {


                        try {
                            if (response.errorBody() != null) {
                                sErrorResult = response.errorBody().string();
                            }
                            LanvitiaSessionManager.setApiOutput(sErrorResult);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            CommonErrorResult errorResult = new Gson().fromJson(NativeUtils.getJsonReader(sErrorResult), CommonErrorResult.class);
                            if (errorResult != null) {
                                if (errorResult.getErrorType().equals("token_expired")) {
                                    lanvitiaDataCallback.onFailure("409", errorResult.getError());
                                    return;
                                } else {
                                    sErrorMessage = errorResult.getError();
                                }


                            } else {
                                sErrorResult = response.message();
                            }
                        } catch (java.lang.Exception e) {
                            sErrorResult = response.message();
                            NativeUtils.ErrorLog("Exception", e.getMessage());
                            sErrorResult.equals("");
                            sendErrorData(response.code(), e.getMessage() + response.message() + sErrorResult);

                        }
                    } else {
                        sendErrorData(response.code(), "" + response.message());
                    }

                    NativeUtils.ErrorLog("ErrorResponse", response.code() + " " + response.message());
                    NativeUtils.ErrorLog("ErrorMessage", "" + sErrorMessage);
                    NativeUtils.ErrorLog("ErrorResult", "" + sErrorResult);

                    lanvitiaDataCallback.onFailure(responseCode, sErrorMessage);
                }
            }

            @Override
            public void onFailure(Call<BotResponse> call, Throwable t) {
                // Resets the shared calendar, which the next request's DeviceDateTime reports.
                calendar = Calendar.getInstance();
                NativeUtils.ErrorLog("onFailure", t.getMessage());

                if (t instanceof IOException) {
                } else if (t instanceof SocketTimeoutException) {
                } else if (t instanceof JsonSyntaxException) {
                } else {
                    if (t.getMessage().equals("Software caused connection abort")) {

                    } else {
                    }
                }
                // Every transport failure ends here in onFailure("", ""), whatever its type.
                lanvitiaDataCallback.onFailure("", "");
            }
        });

    }

    /**
     * Asks the server for a new token and, on success, runs refreshTokenInterface so the original
     * request is rebuilt with it. callBack is the original caller's callback and only hears from
     * this refresh when it fails. A null LoginResult or a false status ends in successNoAlert
     * without calling callBack.
     */
    private void callTokenRefresh(final RefreshTokenInterface refreshTokenInterface, LanvitiaDataCallback callBack) {
        // When offline nothing is sent, and the cast below requires the context to be an Activity.
        if (NetworkConnectivity.checkNow(context)) {
            try {
                // Loader for the refresh call; LanvitiaRetrofitApiCallBack dismisses it when the
                // reply or failure arrives.
                final Dialog lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(context, false);
                JSONObject lanvitiaInputData = new JSONObject();

                final Map<String, String> paramMap = new HashMap<>();
                paramMap.put("version", "v1");
                // The empty input gets the device metadata, and api/refresh becomes the url
                // recorded for analytics.
                debugUrlFormation("", new String[]{"api/refresh"}, lanvitiaInputData, paramMap);
                String encData = encodeDecode(encryptData(lanvitiaInputData));
                paramMap.put("pd_input", encData);
                LanvitiaDataCallback lanvitiaDataCallback = new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) throws java.lang.Exception {
                        LoginResult loginResult = new Gson().fromJson(NativeUtils.getJsonReader(result), LoginResult.class);

                        if (loginResult != null) {
                            if (loginResult.getStatus()) {
                                // The stored value gains the "Bearer " prefix here, while header
                                // tokens are stored as received; getAccessToken sends whichever
                                // was stored last.
                                LanvitiaPreferenceManager.setString("com_lanvitia_people_deskaccess_token", "Bearer " + loginResult.getToken());
                                if (refreshTokenInterface != null) {
                                    refreshTokenInterface.onTokenRefresh();
                                }
                            } else {
                                NativeUtils.successNoAlert(context);
                            }
                        } else {
                            NativeUtils.successNoAlert(context);
                        }
                    }

                    @Override
                    public void onFailure(String responseCode, String message) {
                        // Failures of the refresh call, including an exception thrown above while
                        // parsing, are forwarded to the original callback.
                        if (callBack != null) {
                            callBack.onFailure(responseCode, message);
                        }
                    }
                };

                Call<CommonResult> request = getRetrofitApi().commonEnPost(getAccessToken(), "api/refresh", paramMap);
                // The refresh call passes alertFlag true and no retry hook. A 408 on the refresh
                // itself therefore starts another refresh without rebuilding the original request.
                LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, "", lanvitiaProgressDialog, false, true, null);
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }

        } else {
            NativeUtils.noInternetAlert((Activity) context);
        }
    }

    /**
     * Handles raw third-party replies. A 2xx body's text goes to onSuccess. A non-2xx reply, a
     * failed read or a throwing onSuccess shows the not-found alert and calls onFailure. A timeout shows the
     * slow-connection alert and any other transport failure the not-found alert; both are followed
     * by onFailure("", "").
     */
    private void DisperzApiCallBack(final Call<ResponseBody> disperzRequest, final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) {
        disperzRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        NativeUtils.ErrorLog("Disperz Result", responseString);
                        lanvitiaDataCallback.onSuccess(responseString);
                    } catch (java.lang.Exception e) {
                        NativeUtils.ErrorLog("Exception", e.getMessage());
                        NativeUtils.commonHepAlert(context, context.getString(R.string.disperz_id_not_found), true, "SUCCESS_NO_ALERT");
                        lanvitiaDataCallback.onFailure("", "");
                    }
                } else {
                    NativeUtils.ErrorLog("Disperz Error message", response.message());
                    NativeUtils.commonHepAlert(context, context.getString(R.string.disperz_id_not_found), true, "SUCCESS_NO_ALERT");
                    lanvitiaDataCallback.onFailure("", "");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
                if (t instanceof SocketTimeoutException) {
                    NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SUCCESS_NO_ALERT");
                } else {
                    NativeUtils.commonHepAlert(context, context.getString(R.string.disperz_id_not_found), true, "SUCCESS_NO_ALERT");
                }


                lanvitiaDataCallback.onFailure("", "");
            }
        });
    }


    /**
     * Sends each top-level key of the input as a plain form field, with no encryption or metadata,
     * to the fixed host, with disperzId and ids[0] as the other call arguments. DisperzApiCallBack
     * handles the reply. ids needs at least one element.
     */
    public void disperzPostData(String disperzId, final String[] ids, JSONObject lanvitiaInputData, final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {

        Map<String, String> disPerzInputData = new HashMap<>();

        // The first key is copied before the loop and the rest inside it, so every key is copied,
        // and an empty object gives an empty map.
        Iterator<?> sKeys = lanvitiaInputData.keys();

        if (sKeys.hasNext()) {
            String key1 = (String) sKeys.next();
            disPerzInputData.put(key1, lanvitiaInputData.getString(key1));
        }
        while (sKeys.hasNext()) {
            String key = (String) sKeys.next();
            disPerzInputData.put(key, lanvitiaInputData.getString(key));
        }

        // Stored in disperzRequest before enqueueing; setCancel does not cancel it.
        disperzRequest = getDisperzApi().disperzPost(disperzId, ids[0], disPerzInputData);

        DisperzApiCallBack(disperzRequest, lanvitiaProgressDialog, lanvitiaDataCallback);
    }


    /**
     * Encrypted POST to the app server with caller-chosen timeouts in seconds. Order: metadata and
     * analytics, encryption into pd_input, the STOP and NO_ALERT checks, setErrorData, then the
     * call. A 408 reply leads to one rebuild through the hook below.
     */
    public void postEnData(final String[] ids, final JSONObject lanvitiaInputData,
                           final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback, int cTime, int rTime, int wTime) throws Exception {

        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("version", "v1");
        debugUrlFormation("", ids, lanvitiaInputData, paramMap);
        // Encryption happens after the metadata is added, so pd_input carries it; control keys
        // such as STOP and NO_ALERT are encrypted with it.
        String encData = encodeDecode(encryptData(lanvitiaInputData));
        paramMap.put("pd_input", encData);

        // STOP cancels the send after defaultParams has already rotated the analytics entries;
        // only the dialog is dismissed, and the callback is never called.
        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }

        // NO_ALERT in the input turns off the alert helpers for this call's replies.
        final boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");

        // Records the URL, ids[0] and the encrypted input in LanvitiaSessionManager and clears the
        // stored output before the call goes out.
        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));

        // Kept in the request field so that setCancel can stop it.
        request = getRetrofitApi(cTime, rTime, wTime).commonEnPost(getAccessToken(), ids[0], paramMap);

        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, "", lanvitiaProgressDialog, false,
                finalAlertKey, new RefreshTokenInterface() {
                    @Override
                    public void onTokenRefresh() throws java.lang.Exception {

                        // The retry re-encrypts the same input into pd_input and sends it with the
                        // token stored by the refresh. A Retrofit Call can run only once, so a new
                        // Call is built rather than the old one enqueued again.
                        paramMap.put("pd_input", encodeDecode(encryptData(lanvitiaInputData)));
                        request = getRetrofitApi(cTime, rTime, wTime).commonEnPost(getAccessToken(), ids[0], paramMap);
                        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, "",
                                lanvitiaProgressDialog, false, finalAlertKey, null);
                    }
                });

    }


    /**
     * Same flow as the timed overload, with getClient's default timeouts.
     */
    public void postEnData(final String[] ids, final JSONObject lanvitiaInputData,
                           final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {

        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("version", "v1");
        debugUrlFormation("", ids, lanvitiaInputData, paramMap);
        String encData = encodeDecode(encryptData(lanvitiaInputData));
        paramMap.put("pd_input", encData);

        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }

        final boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");

        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));

        request = getRetrofitApi().commonEnPost(getAccessToken(), ids[0], paramMap);

        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, "", lanvitiaProgressDialog, false, finalAlertKey, new RefreshTokenInterface() {
            @Override
            public void onTokenRefresh() throws java.lang.Exception {

                // This retry keeps the pd_input encrypted for the first attempt and changes only
                // the token taken from getAccessToken.
                request = getRetrofitApi().commonEnPost(getAccessToken(), ids[0], paramMap);
                LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, "", lanvitiaProgressDialog, false, finalAlertKey, null);
            }
        });
    }

    /**
     * Encrypted POST to a server chosen by keyword. Most keywords map to domains stored in the
     * employee details; "Lang" and "employee" are built by NativeUtils, and any other value falls
     * back to the app domain. The form also carries identifier, short_code and version, plus
     * loggedUser for "digital".
     */
    public void postEnDataMss(String domainName, final String[] ids, final JSONObject lanvitiaInputData,
                              final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        String finalDomainName = domainName;
        final Map<String, String> paramMap = new HashMap<>();
        // Keywords match case-insensitively, so "Attend" and "ATTEND" both select the attendance
        // domain.
        if (domainName.equalsIgnoreCase("dash")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskapp_dashboard_domain");
        } else if (domainName.equalsIgnoreCase("attend")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_attendance");
        } else if (domainName.equalsIgnoreCase("shift")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_shift_roaster");
        } else if (domainName.equalsIgnoreCase("digital")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_digital_supervisor");
            // Only the "digital" keyword adds loggedUser to the form.
            paramMap.put("loggedUser", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_encrypted_user_id"));
        }  else if (domainName.equalsIgnoreCase("Lang")) {
            finalDomainName = NativeUtils.getLangDomainList();
        } else if (domainName.equalsIgnoreCase("leave")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_leave");
        } else if (domainName.equalsIgnoreCase("employee")) {
            finalDomainName = NativeUtils.getAppDomainProtocol() + LanvitiaConstant.APP_EMPLOYEE_MSS+NativeUtils.getAppDomain();
        }else if (domainName.equalsIgnoreCase("retail")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_retail");
        } else{
            // Unlike getEnDataMss, an unknown keyword is not used as a URL; the app domain is used
            // instead.
            finalDomainName = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", "");
        }
        // A keyword whose stored domain is empty also falls back: for example, "leave" with no
        // leave domain saved posts to the app domain.
        if (finalDomainName.isEmpty()) {
            finalDomainName = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", "");
        }
        paramMap.put("identifier", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", ""));
        paramMap.put("short_code", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_company_code"));
        paramMap.put("version", "v1");
        debugUrlFormation(finalDomainName, ids, lanvitiaInputData, paramMap);

        // Here STOP is checked before anything is encrypted, though defaultParams has already run.
        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }

        final boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");

        // setErrorData builds its URL from the app domain, not from finalDomainName.
        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));

        String encData = encodeDecode(encryptData(lanvitiaInputData));
        paramMap.put("pd_input", encData);
        String finalDomainName1 = finalDomainName;
        // The resolved domain becomes the Retrofit base URL, so it has to end in "/".
        request = getMssRetrofitApi(finalDomainName1).commonEnPost(getAccessToken(), ids[0], paramMap);

        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, "", lanvitiaProgressDialog,
                false, finalAlertKey, new RefreshTokenInterface() {
                    @Override
                    public void onTokenRefresh() throws java.lang.Exception {

                        // The retry re-encrypts the input and uses the same resolved domain.
                        paramMap.put("pd_input", encodeDecode(encryptData(lanvitiaInputData)));
                        request = getMssRetrofitApi(finalDomainName1).commonEnPost(getAccessToken(), ids[0], paramMap);
                        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, "",
                                lanvitiaProgressDialog, false, finalAlertKey, null);
                    }
                });
    }

    /**
     * Posts the input's top-level keys as plain form fields to base URL Urls[0], with id as the
     * other call argument, over the client without pinning. The BotResponse is reported through
     * LanvitiaRetrofitApiCallBackHackathon. Any exception while building the call, such as a
     * rejected base URL, is printed, and the callback is never called.
     */
    public void postWithOutEncryption(final String[] Urls, final JSONObject lanvitiaInputData, String id,
                                      final LanvitiaDataCallbackForHackathon lanvitiaDataCallback) {
        try {

            debugBotUrlFormation(Urls, lanvitiaInputData);
            Map<String, String> disPerzInputData = new HashMap<>();

            Iterator<?> sKeys = lanvitiaInputData.keys();

            if (sKeys.hasNext()) {
                String key1 = (String) sKeys.next();
                disPerzInputData.put(key1, lanvitiaInputData.getString(key1));
            }
            while (sKeys.hasNext()) {
                String key = (String) sKeys.next();
                disPerzInputData.put(key, lanvitiaInputData.getString(key));
            }

            OkHttpClient client = getClientThirdParty();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(Urls[0])
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .build();
            LanvitiaRestApiService ser = retrofit.create(LanvitiaRestApiService.class);

            // Stored in requestString; setCancel does not reach it.
            requestString = ser.callPostWithoutEn(id, disPerzInputData);
            LanvitiaRetrofitApiCallBackHackathon(requestString, lanvitiaDataCallback, "");
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Encrypted GET to the app server. ids[0] is the endpoint, and ids[1] and ids[2] go to
     * commonEnGet as two further arguments, with "" for any that is missing: {"api/leave", "12"}
     * gives "api/leave", "12", "".
     */
    public void getEnData(final String[] ids, final JSONObject lanvitiaInputData,
                          final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("version", "v1");
        debugUrlFormation("", ids, lanvitiaInputData, paramMap);
        String encData = encodeDecode(encryptData(lanvitiaInputData));
        paramMap.put("pd_input", encData);

        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }

        final boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");

        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));
        // Held in a local variable, so setCancel cannot cancel it.
        Call<CommonResult> call = getRetrofitApi().commonEnGet(getAccessToken(), ids[0], ids.length > 1 ? ids[1] : "", ids.length > 2 ? ids[2] : "", paramMap);

        LanvitiaRetrofitApiCallBack(call, lanvitiaDataCallback, "", lanvitiaProgressDialog, false, finalAlertKey, new RefreshTokenInterface() {
            @Override
            public void onTokenRefresh() throws java.lang.Exception {

                // The retry re-encrypts the input and rebuilds the same GET with the refreshed
                // token.
                paramMap.put("pd_input", encodeDecode(encryptData(lanvitiaInputData)));
                Call<CommonResult> refreshCall = getRetrofitApi().commonEnGet(getAccessToken(), ids[0], ids.length > 1 ? ids[1] : "", ids.length > 2 ? ids[2] : "", paramMap);
                LanvitiaRetrofitApiCallBack(refreshCall, lanvitiaDataCallback, "", lanvitiaProgressDialog, false, finalAlertKey, null);
            }
        });
    }

    /**
     * Encrypted GET to a server chosen by keyword. Only "dash", "attend" and "shift" are mapped;
     * any other value is used unchanged as the base URL, and there is no fallback when a mapped
     * domain is empty. The number of ids picks the commonEnGet overload.
     */
    public void getEnDataMss(String domainName, final String[] ids, final JSONObject lanvitiaInputData,
                             final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        String finalDomainName = domainName;
        if (domainName.equalsIgnoreCase("dash")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskapp_dashboard_domain");
        } else if (domainName.equalsIgnoreCase("attend")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_attendance");
        } else if (domainName.equalsIgnoreCase("shift")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_shift_roaster");
        }
        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("identifier", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", ""));
        paramMap.put("short_code", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_company_code"));
        paramMap.put("version", "v1");
        debugUrlFormation(finalDomainName, ids, lanvitiaInputData, paramMap);

        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }

        final boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");

        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));

        // Nothing is encrypted for a stopped call, since STOP returns above.
        String encData = encodeDecode(encryptData(lanvitiaInputData));
        paramMap.put("pd_input", encData);

        String finalDomainName1 = finalDomainName;
        // Three or more ids use the form with both ids[1] and ids[2], and the ternaries inside
        // always take their first branch here. Two ids send ids[1] only, one id sends just the
        // endpoint, and ids past the third are ignored.
        if (ids.length > 2) {
            Call<CommonResult> call = getMssRetrofitApi(finalDomainName1).commonEnGet(getAccessToken(), ids[0],
                    ids.length > 1 ? ids[1] : "", ids.length > 2 ? ids[2] : "", paramMap);
            LanvitiaRetrofitApiCallBack(call, lanvitiaDataCallback, "", lanvitiaProgressDialog,
                    false, finalAlertKey, new RefreshTokenInterface() {
                        @Override
                        public void onTokenRefresh() throws java.lang.Exception {

                            // The retries in this method reuse the pd_input encrypted before the
                            // first attempt.
                            Call<CommonResult> refreshCall = getMssRetrofitApi(finalDomainName1).commonEnGet(getAccessToken(),
                                    ids[0], ids.length > 1 ? ids[1] : "", ids.length > 2 ? ids[2] : "", paramMap);
                            LanvitiaRetrofitApiCallBack(refreshCall, lanvitiaDataCallback, "",
                                    lanvitiaProgressDialog, false, finalAlertKey, null);
                        }
                    });
        } else if (ids.length > 1) {
            Call<CommonResult> call = getMssRetrofitApi(finalDomainName1).commonEnGet(getAccessToken(), ids[0], ids.length > 1 ? ids[1] : "", paramMap);
            LanvitiaRetrofitApiCallBack(call, lanvitiaDataCallback, "",
                    lanvitiaProgressDialog, false, finalAlertKey, new RefreshTokenInterface() {
                        @Override
                        public void onTokenRefresh() throws java.lang.Exception {

                            Call<CommonResult> refreshCall = getMssRetrofitApi(finalDomainName1).commonEnGet(getAccessToken(), ids[0],
                                    ids.length > 1 ? ids[1] : "", paramMap);
                            LanvitiaRetrofitApiCallBack(refreshCall, lanvitiaDataCallback, "",
                                    lanvitiaProgressDialog, false, finalAlertKey, null);
                        }
                    });
        } else {
            Call<CommonResult> call = getMssRetrofitApi(finalDomainName1).commonEnGet(getAccessToken(), ids[0], paramMap);
            LanvitiaRetrofitApiCallBack(call, lanvitiaDataCallback, "", lanvitiaProgressDialog, false, finalAlertKey, new RefreshTokenInterface() {
                @Override
                public void onTokenRefresh() throws java.lang.Exception {
                    Call<CommonResult> refreshCall = getMssRetrofitApi(finalDomainName1).commonEnGet(getAccessToken(), ids[0], paramMap);
                    LanvitiaRetrofitApiCallBack(refreshCall, lanvitiaDataCallback, "", lanvitiaProgressDialog, false, finalAlertKey, null);
                }
            });
        }

    }


    /**
     * Cancels only the call held in the request field, that is, the latest one stored by
     * postEnData, postEnDataMss or their retries; a cancelled Retrofit call reaches its handler's
     * onFailure path.
     */
    public void setCancel() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * False when nothing has been stored in request yet.
     */
    public boolean getCancelStatus() {
        if (request != null) {
            return request.isCanceled();
        }
        return false;
    }


    /**
     * Encrypted PUT with ids[0] as the endpoint and ids[1] (or "") as the second argument.
     * alertFlag is false on both attempts, so NO_ALERT makes no difference and this call's replies
     * raise no alerts.
     */
    public void putEnData(final String[] ids, final JSONObject lanvitiaInputData,
                          final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("version", "v1");
        debugUrlFormation("", ids, lanvitiaInputData, paramMap);
        String encData = encodeDecode(encryptData(lanvitiaInputData));
        paramMap.put("pd_input", encData);

        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }
        final boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");

        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));

        Call<CommonResult> call = getRetrofitApi().commonEnPut(getAccessToken(), ids[0], ids.length > 1 ? ids[1] : "", paramMap);

        LanvitiaRetrofitApiCallBack(call, lanvitiaDataCallback, "", lanvitiaProgressDialog, false, false, new RefreshTokenInterface() {
            @Override
            public void onTokenRefresh() throws java.lang.Exception {
                // The retry re-encrypts the input and resends with the refreshed token.
                paramMap.put("pd_input", encodeDecode(encryptData(lanvitiaInputData)));
                Call<CommonResult> refreshCall = getRetrofitApi().commonEnPut(getAccessToken(), ids[0], ids.length > 1 ? ids[1] : "", paramMap);
                LanvitiaRetrofitApiCallBack(refreshCall, lanvitiaDataCallback, "",
                        lanvitiaProgressDialog, false, false, null);
            }
        });
    }

    /**
     * Encrypted DELETE built like putEnData, also with alerts off for both attempts.
     */
    public void deleteEnData(final String[] ids, final JSONObject lanvitiaInputData,
                             final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {

        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("version", "v1");
        debugUrlFormation("", ids, lanvitiaInputData, paramMap);
        String encData = encodeDecode(encryptData(lanvitiaInputData));
        paramMap.put("pd_input", encData);

        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }
        final boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");


        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));

        Call<CommonResult> call = getRetrofitApi().commonEnDelete(getAccessToken(), ids[0], ids.length > 1 ? ids[1] : "", paramMap);

        LanvitiaRetrofitApiCallBack(call, lanvitiaDataCallback, "", lanvitiaProgressDialog, false, false, new RefreshTokenInterface() {
            @Override
            public void onTokenRefresh() throws java.lang.Exception {

                paramMap.put("pd_input", encodeDecode(encryptData(lanvitiaInputData)));
                Call<CommonResult> refreshCall = getRetrofitApi().commonEnDelete(getAccessToken(), ids[0], ids.length > 1 ? ids[1] : "", paramMap);
                LanvitiaRetrofitApiCallBack(refreshCall, lanvitiaDataCallback, "", lanvitiaProgressDialog,
                        false, false, null);

            }
        });
    }

    /**
     * GET to caller-given base URL ids[0] with ids[1] as the payload argument, over the client
     * without pinning. Any reply, whatever its status, ends in onSuccess unless onSuccess throws.
     */
    public void getDisperzData(String[] ids, JSONObject lanvitiaInputData, final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        Map<String, String> disPerzInputData = new HashMap<>();

        Iterator<?> sKeys = lanvitiaInputData.keys();

        if (sKeys.hasNext()) {
            String key1 = (String) sKeys.next();
            disPerzInputData.put(key1, lanvitiaInputData.getString(key1));
        }
        while (sKeys.hasNext()) {
            String key = (String) sKeys.next();
            disPerzInputData.put(key, lanvitiaInputData.getString(key));
        }


        OkHttpClient client = getClientThirdParty();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ids[0])
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();
        LanvitiaRestApiService ser = retrofit.create(LanvitiaRestApiService.class);


        String id = "YOUR_DISPERZ_API_KEY";
        String payload = ids[1];


        Call<ResponseBody> disPerzRequest = ser.disperzGet(id, payload);


        disPerzRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);

                String sResult = "";
                try {
                    // For a non-2xx reply Retrofit's body() is null; the NullPointerException is
                    // caught, so onSuccess receives an empty string and callers must treat "" as
                    // no data.
                    sResult = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                NativeUtils.ErrorLog("Disperz Post result", "" + sResult);
                try {
                    // An exception from the caller's onSuccess is answered with onFailure("", "").
                    lanvitiaDataCallback.onSuccess(sResult);
                } catch (java.lang.Exception e) {

                    lanvitiaDataCallback.onFailure("", "");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);

                NativeUtils.ErrorLog("Disperz onFailure", t.getMessage());

                lanvitiaDataCallback.onFailure("", "");
            }
        });
    }

    /**
     * Plain GET to base URL ids[0] with ids[1] as the endpoint argument and the input's keys as
     * the parameters, over the client without pinning. No loader is used, and as in getDisperzData
     * any HTTP status ends in onSuccess.
     */
    public void getData(String[] ids, JSONObject lanvitiaInputData, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        Map<String, String> disPerzInputData = new HashMap<>();

        debugBotUrlFormation(ids, lanvitiaInputData);

        Iterator<?> sKeys = lanvitiaInputData.keys();

        if (sKeys.hasNext()) {
            String key1 = (String) sKeys.next();
            disPerzInputData.put(key1, lanvitiaInputData.getString(key1));
        }
        while (sKeys.hasNext()) {
            String key = (String) sKeys.next();
            disPerzInputData.put(key, lanvitiaInputData.getString(key));
        }

        // STOP is honoured here too, with no dialog to dismiss and no callback.
        if (lanvitiaInputData.has("STOP")) {
            return;
        }

        // setErrorData records the app domain followed by ids[0] and ids[1], with the encrypted
        // input, although this request is sent unencrypted to ids[0].
        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));

        OkHttpClient client = getClientThirdParty();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ids[0])
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();
        LanvitiaRestApiService ser = retrofit.create(LanvitiaRestApiService.class);

        Call<ResponseBody> requestDisPerz = ser.commonGet(ids[1], disPerzInputData);


        requestDisPerz.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Same empty-string fallback as getDisperzData when the body is missing or
                // unreadable.
                String sResult = "";
                try {
                    sResult = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    sendErrorData(response.code(), e.getMessage() + response.message());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    sendErrorData(response.code(), e.getMessage() + response.message());
                }
                NativeUtils.ErrorLog("Post result", "" + sResult);
                try {
                    lanvitiaDataCallback.onSuccess(sResult);
                } catch (java.lang.Exception e) {

                    lanvitiaDataCallback.onFailure("", "");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                NativeUtils.ErrorLog("onFailure", t.getMessage());
                lanvitiaDataCallback.onFailure("", "");
                LanvitiaSessionManager.setApiOutput("");
                sendErrorData(0, t.getMessage());
            }
        });

    }

    /**
     * Encrypted multipart POST. pd_input and version go as form parts; when imageUploadPath is not
     * empty, the file is attached as a part named imageUploadName with its own file name. After a
     * successful reply the file is overwritten by writeDummyData unless the input had NO_DELETE.
     */
    public void postEnUpload(final String[] ids, final String imageUploadName, final String imageUploadPath, final JSONObject lanvitiaInputData,
                             final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        Map<String, RequestBody> paramMap = new HashMap<>();
        // paramMap is null here, which debugUrlFormation allows because it does not read it.
        debugUrlFormation("", ids, lanvitiaInputData, null);

        boolean finalImageNoDeleteFlag = lanvitiaInputData.has("NO_DELETE");

        // The STOP check comes before any encryption.
        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }
        boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");


        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));

        paramMap.put("pd_input", RequestBody.create(MultipartBody.FORM, encodeDecode(encryptData(lanvitiaInputData))));
        paramMap.put("version", RequestBody.create(MultipartBody.FORM, "v1"));

        Call<CommonResult> request;
        // An empty path sends only the form parts through commonEnPart. Any other path must name a
        // readable file, which OkHttp reads when it writes the body.
        if (imageUploadPath.equals("")) {
            request = getRetrofitApi().commonEnPart(getAccessToken(), ids[0], paramMap);
        } else {
            File file = new File(imageUploadPath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData(imageUploadName, file.getName(), requestFile);
            request = getRetrofitApi().commonEnUpload(getAccessToken(), ids[0], paramMap, body);
        }

        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, imageUploadPath, lanvitiaProgressDialog, finalImageNoDeleteFlag, finalAlertKey, new RefreshTokenInterface() {
            @Override
            public void onTokenRefresh() throws java.lang.Exception {

                // The retry re-encrypts pd_input and builds new file parts, since the first Call
                // cannot be enqueued twice.
                paramMap.put("pd_input", RequestBody.create(MultipartBody.FORM, encodeDecode(encryptData(lanvitiaInputData))));
                Call<CommonResult> request;
                if (imageUploadPath.equals("")) {
                    request = getRetrofitApi().commonEnPart(getAccessToken(), ids[0], paramMap);
                } else {
                    File file = new File(imageUploadPath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData(imageUploadName, file.getName(), requestFile);
                    request = getRetrofitApi().commonEnUpload(getAccessToken(), ids[0], paramMap, body);
                }
                LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, imageUploadPath, lanvitiaProgressDialog, finalImageNoDeleteFlag, finalAlertKey, null);
            }
        });


    }

    /**
     * Multipart upload to a server chosen by keyword. As in getEnDataMss, only "dash", "attend"
     * and "shift" are mapped, and any other value is used as the base URL. identifier and
     * short_code are added as form parts beside pd_input and version.
     */
    public void postEnUploadMss(String domainName, final String[] ids, final String imageUploadName, final String imageUploadPath, final JSONObject lanvitiaInputData, final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        Map<String, RequestBody> paramMap = new HashMap<>();
        String finalDomainName = domainName;
        if (domainName.equalsIgnoreCase("dash")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskapp_dashboard_domain");
        } else if (domainName.equalsIgnoreCase("attend")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_attendance");
        } else if (domainName.equalsIgnoreCase("shift")) {
            finalDomainName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_shift_roaster");
        }

        debugUrlFormation(finalDomainName, ids, lanvitiaInputData, null);

        boolean finalImageNoDeleteFlag = lanvitiaInputData.has("NO_DELETE");

        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }
        boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");


        setErrorData(ids, encodeDecode(encryptData(lanvitiaInputData)));

        paramMap.put("identifier", RequestBody.create(MultipartBody.FORM, LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", "")));
        paramMap.put("short_code", RequestBody.create(MultipartBody.FORM, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_company_code")));
        paramMap.put("pd_input", RequestBody.create(MultipartBody.FORM, encodeDecode(encryptData(lanvitiaInputData))));
        paramMap.put("version", RequestBody.create(MultipartBody.FORM, "v1"));

        Call<CommonResult> request;
        String finalDomainName1 = finalDomainName;
        if (imageUploadPath.equals("")) {
            request = getMssRetrofitApi(finalDomainName1).commonEnPart(getAccessToken(), ids[0], paramMap);
        } else {
            File file = new File(imageUploadPath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData(imageUploadName, file.getName(), requestFile);
            request = getMssRetrofitApi(finalDomainName1).commonEnUpload(getAccessToken(), ids[0], paramMap, body);
        }
        String finalDomainName2 = finalDomainName;
        // This retry reuses the parts built above, including the first pd_input, and attaches the
        // file again.
        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, imageUploadPath, lanvitiaProgressDialog, finalImageNoDeleteFlag, finalAlertKey, new RefreshTokenInterface() {
            @Override
            public void onTokenRefresh() throws java.lang.Exception {

                Call<CommonResult> request;
                if (imageUploadPath.equals("")) {
                    request = getMssRetrofitApi(finalDomainName2).commonEnPart(getAccessToken(), ids[0], paramMap);
                } else {
                    File file = new File(imageUploadPath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData(imageUploadName, file.getName(), requestFile);
                    request = getMssRetrofitApi(finalDomainName2).commonEnUpload(getAccessToken(), ids[0], paramMap, body);
                }
                LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, imageUploadPath,
                        lanvitiaProgressDialog, finalImageNoDeleteFlag, finalAlertKey, null);
            }
        });
    }

    /**
     * Hook that rebuilds and enqueues a request after callTokenRefresh stores a new token. Each
     * implementation here calls LanvitiaRetrofitApiCallBack with a null hook, which limits a
     * request to one rebuild.
     */
    private interface RefreshTokenInterface {
        void onTokenRefresh() throws java.lang.Exception;
    }

    /**
     * Multipart upload like postEnUpload, with the file wrapped in ProgressRequestBody together
     * with uploadCallbacks. deleteImage is passed as false, so after a successful reply an
     * existing file at imageUploadPath is overwritten by writeDummyData. setErrorData is not
     * called, so the session entries still describe the previous request.
     */
    public void postEnUploadVideo(final String[] ids, final String imageUploadName, final String imageUploadPath, final JSONObject lanvitiaInputData,
                                  final Dialog lanvitiaProgressDialog, final LanvitiaDataCallback lanvitiaDataCallback, ProgressRequestBody.UploadCallbacks uploadCallbacks) throws Exception {
        Map<String, RequestBody> paramMap = new HashMap<>();
        debugUrlFormation("", ids, lanvitiaInputData, null);

        if (lanvitiaInputData.has("STOP")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            return;
        }

        boolean finalAlertKey = !lanvitiaInputData.has("NO_ALERT");


        paramMap.put("pd_input", RequestBody.create(MultipartBody.FORM, encodeDecode(encryptData(lanvitiaInputData))));
        paramMap.put("version", RequestBody.create(MultipartBody.FORM, "v1"));

        Call<CommonResult> request;
        if (imageUploadPath.equals("")) {
            request = getRetrofitApi().commonEnPart(getAccessToken(), ids[0], paramMap);
        } else {
            File file = new File(imageUploadPath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            ProgressRequestBody requestFile = new ProgressRequestBody(file, uploadCallbacks);
            MultipartBody.Part body = MultipartBody.Part.createFormData(imageUploadName, file.getName(), requestFile);
            request = getRetrofitApi().commonEnUpload(getAccessToken(), ids[0], paramMap, body);
        }
        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, imageUploadPath, lanvitiaProgressDialog, false, finalAlertKey, new RefreshTokenInterface() {
            @Override
            public void onTokenRefresh() throws java.lang.Exception {

                paramMap.put("pd_input", RequestBody.create(MultipartBody.FORM, encodeDecode(encryptData(lanvitiaInputData))));
                Call<CommonResult> request;
                if (imageUploadPath.equals("")) {
                    request = getRetrofitApi().commonEnPart(getAccessToken(), ids[0], paramMap);
                } else {
                    File file = new File(imageUploadPath);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    ProgressRequestBody requestFile = new ProgressRequestBody(file, uploadCallbacks);
                    MultipartBody.Part body = MultipartBody.Part.createFormData(imageUploadName, file.getName(), requestFile);
                    request = getRetrofitApi().commonEnUpload(getAccessToken(), ids[0], paramMap, body);
                }
                LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback, imageUploadPath, lanvitiaProgressDialog, false, finalAlertKey, null);
            }
        });


    }

    /**
     * Form POST to caller-given base URL accessKey with id and ids[0] as call arguments; the reply
     * is converted to KycBankValidationResult. 422, 500 and other error codes each call their own
     * alert helper after onFailure("", ""), and NO_ALERT is not consulted.
     */
    public void KycBankValidationPost(String accessKey, String[] ids, String id, JSONObject lanvitiaInputData,
                                      final LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        Map<String, String> disPerzInputData = new HashMap<>();

        Iterator<?> sKeys = lanvitiaInputData.keys();

        if (sKeys.hasNext()) {
            String key1 = (String) sKeys.next();
            disPerzInputData.put(key1, lanvitiaInputData.getString(key1));
        }
        while (sKeys.hasNext()) {
            String key = (String) sKeys.next();
            disPerzInputData.put(key, lanvitiaInputData.getString(key));
        }

        OkHttpClient client = getClientThirdParty();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(accessKey)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();
        LanvitiaRestApiService ser = retrofit.create(LanvitiaRestApiService.class);
        Call<KycBankValidationResult> request = ser.kycPost(id, ids[0], disPerzInputData);

        request.enqueue(new Callback<KycBankValidationResult>() {
            @Override
            public void onResponse(Call<KycBankValidationResult> call, final Response<KycBankValidationResult> response) {

                if (response.isSuccessful()) {
                    try {
                        KycBankValidationResult bankValidationResult = response.body();
                        // The body was converted with getGson, so fields without @Expose carry no
                        // server values in this string.
                        String responseString = NativeUtils.pojoToJsonParser(bankValidationResult);
                        NativeUtils.ErrorLog("Kyc Post result", "" + responseString);
                        lanvitiaDataCallback.onSuccess(responseString);
                    } catch (java.lang.Exception e) {
                        NativeUtils.ErrorLog("Kyc Exception", e.getMessage());
                        lanvitiaDataCallback.onFailure("", "");
                        NativeUtils.successNoAlert(context);
                    }
                } else if (response.code() == 422) {
                    lanvitiaDataCallback.onFailure("", "");
                    NativeUtils.commonHepAlert(context, context.getString(R.string.str_invalid_acc_ifsc), true, "COMMON_HEP_ALERT_CALLBACK_WITH_ERROR_LOG");
                } else if (response.code() == 500) {
                    lanvitiaDataCallback.onFailure("", "");
                    NativeUtils.commonHepAlert(context, context.getString(R.string.internal_server_error_updated), true, "INTERNAL_SERVER_ERROR");
                } else {
                    lanvitiaDataCallback.onFailure("", "");
                    NativeUtils.successNoAlert(context);
                }
            }

            @Override
            public void onFailure(Call<KycBankValidationResult> call, Throwable t) {
                NativeUtils.ErrorLog("Kyc onFailure", t.getMessage());
                lanvitiaDataCallback.onFailure("", "");
                // onFailure is called before the alert in every branch here; timeouts are
                // IOExceptions and take this first branch.
                if (t instanceof IOException) {
                    NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SLOW_CONNECTION_ALERT");
                } else if (t instanceof SocketTimeoutException) {
                    NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SLOW_CONNECTION_ALERT");
                } else if (t instanceof JsonSyntaxException) {
                    NativeUtils.commonHepAlert(context, context.getString(R.string.something_went_wrong_updated), true, "SUCCESS_NO_ALERT");
                } else {
                    if (t.getMessage().equals("Software caused connection abort")) {
                        NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SLOW_CONNECTION_ALERT");
                    } else {
                        NativeUtils.successNoAlert(context);
                    }
                }
            }
        });
    }


    /**
     * GET to base URL accessKey with id as argument. The raw body text goes to onSuccess, and any
     * non-2xx code ends in successNoAlert and onFailure("", "").
     */
    public void KycBankDetailsGet(String accessKey, String id, final LanvitiaDataCallback lanvitiaDataCallback) throws java.lang.Exception {
        OkHttpClient client = getClientThirdParty();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(accessKey)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();
        LanvitiaRestApiService ser = retrofit.create(LanvitiaRestApiService.class);
        Call<ResponseBody> request = ser.kycRazerPayGet(id);
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        NativeUtils.ErrorLog("Kyc Post result", "" + responseString);
                        lanvitiaDataCallback.onSuccess(responseString);
                    } catch (java.lang.Exception e) {
                        NativeUtils.ErrorLog("Kyc Exception", e.getMessage());
                        NativeUtils.successNoAlert(context);
                        lanvitiaDataCallback.onFailure("", "");
                    }
                } else {
                    NativeUtils.ErrorLog("response ", response.code() + " " + response.message());
                    NativeUtils.successNoAlert(context);
                    lanvitiaDataCallback.onFailure("", "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                NativeUtils.ErrorLog("Kyc onFailure", t.getMessage());
                lanvitiaDataCallback.onFailure("", "");
                if (t instanceof IOException) {
                    NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SLOW_CONNECTION_ALERT");
                } else if (t instanceof SocketTimeoutException) {
                    NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SLOW_CONNECTION_ALERT");
                } else if (t instanceof JsonSyntaxException) {
                    NativeUtils.commonHepAlert(context, context.getString(R.string.something_went_wrong_updated), true, "SUCCESS_NO_ALERT");
                } else {
                    if (t.getMessage().equals("Software caused connection abort")) {
                        NativeUtils.commonHepAlert(context, context.getString(R.string.internet_connection_server_or_server_response_slow), true, "SLOW_CONNECTION_ALERT");
                    } else {
                        NativeUtils.successNoAlert(context);
                    }
                }
            }
        });
    }

    /**
     * Replaces the file's content with the transparent drawable compressed as JPEG at quality 10,
     * writing through the content resolver with a file URI. Only FileNotFoundException is caught
     * around the write; the stream is closed in finally whether or not compress succeeded.
     */
    private void writeDummyData(File imageFile) {

        OutputStream outputStream = null;

        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.transparent);
            outputStream = context.getContentResolver().openOutputStream(Uri.fromFile(imageFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, outputStream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void setErrorData(final String[] ids, String inputData) {
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", ""));
        if (ids.length > 0) {
            sbUrl.append(ids[0]);
        }
        if (ids.length > 1) {
            sbUrl.append("/");
            sbUrl.append(ids[1]);
        }
        if (ids.length > 2) {
            sbUrl.append("/");
            sbUrl.append(ids[2]);
        }
        LanvitiaSessionManager.setTempApi(ids[0]);
        LanvitiaSessionManager.setApiUrl(sbUrl.toString());
        LanvitiaSessionManager.setApiInput(inputData);
        LanvitiaSessionManager.setApiOutput("");
    }
}
