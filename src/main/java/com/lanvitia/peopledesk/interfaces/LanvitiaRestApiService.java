package com.lanvitia.peopledesk.interfaces;

import com.lanvitia.peopledesk.dashboard.BotResponse;
import com.lanvitia.peopledesk.models.CommonResult;
import com.lanvitia.peopledesk.models.youtab.KycBankValidationResult;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The REST calls LanvitiaRestDataHelper makes. The app's own calls carry the access token in the
 * Authorization header and the request as form values (pd_input, version, and for the MSS domains
 * identifier, short_code); the path is relative to the base URL the helper picks ("api/login",
 * ...) and is passed as it is, slashes included. Path parts that the helper sends as "" leave an
 * empty segment. The third-party calls send their values unencrypted.
 */
public interface LanvitiaRestApiService {

    @FormUrlEncoded
    @POST("{path}")
    Call<CommonResult> commonEnPost(@Header("Authorization") String token,
                                    @Path(value = "path", encoded = true) String path,
                                    @FieldMap Map<String, String> fields);

    @GET("{path}")
    Call<CommonResult> commonEnGet(@Header("Authorization") String token,
                                   @Path(value = "path", encoded = true) String path,
                                   @QueryMap Map<String, String> fields);

    @GET("{path}/{id}")
    Call<CommonResult> commonEnGet(@Header("Authorization") String token,
                                   @Path(value = "path", encoded = true) String path,
                                   @Path(value = "id", encoded = true) String id,
                                   @QueryMap Map<String, String> fields);

    @GET("{path}/{id}/{subId}")
    Call<CommonResult> commonEnGet(@Header("Authorization") String token,
                                   @Path(value = "path", encoded = true) String path,
                                   @Path(value = "id", encoded = true) String id,
                                   @Path(value = "subId", encoded = true) String subId,
                                   @QueryMap Map<String, String> fields);

    @FormUrlEncoded
    @PUT("{path}/{id}")
    Call<CommonResult> commonEnPut(@Header("Authorization") String token,
                                   @Path(value = "path", encoded = true) String path,
                                   @Path(value = "id", encoded = true) String id,
                                   @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "{path}/{id}", hasBody = true)
    Call<CommonResult> commonEnDelete(@Header("Authorization") String token,
                                      @Path(value = "path", encoded = true) String path,
                                      @Path(value = "id", encoded = true) String id,
                                      @FieldMap Map<String, String> fields);

    /** Multipart form without a file. */
    @Multipart
    @POST("{path}")
    Call<CommonResult> commonEnPart(@Header("Authorization") String token,
                                    @Path(value = "path", encoded = true) String path,
                                    @PartMap Map<String, RequestBody> parts);

    /** Multipart form with one file part. */
    @Multipart
    @POST("{path}")
    Call<CommonResult> commonEnUpload(@Header("Authorization") String token,
                                      @Path(value = "path", encoded = true) String path,
                                      @PartMap Map<String, RequestBody> parts,
                                      @Part MultipartBody.Part file);

    /** Learning-platform call with the token it handed out. */
    @FormUrlEncoded
    @POST("{path}")
    Call<ResponseBody> disperzPost(@Header("Authorization") String token,
                                   @Path(value = "path", encoded = true) String path,
                                   @FieldMap Map<String, String> fields);

    /** Learning-platform call with the app's key (e.g. asking for a token). */
    @GET("{path}")
    Call<ResponseBody> disperzGet(@Header("Authorization") String apiKey,
                                  @Path(value = "path", encoded = true) String path);

    /** Plain GET of an outside service; the values go as query parameters. */
    @GET("{path}")
    Call<ResponseBody> commonGet(@Path(value = "path", encoded = true) String path,
                                 @QueryMap Map<String, String> fields);

    /** The bot call, unencrypted. */
    @FormUrlEncoded
    @POST("{path}")
    Call<BotResponse> callPostWithoutEn(@Path(value = "path", encoded = true) String path,
                                        @FieldMap Map<String, String> fields);

    /** Bank-account check with the verification token handed out by the app's server. */
    @FormUrlEncoded
    @POST("{path}")
    Call<KycBankValidationResult> kycPost(@Header("Authorization") String token,
                                          @Path(value = "path", encoded = true) String path,
                                          @FieldMap Map<String, String> fields);

    /** IFSC lookup: the code is the path. */
    @GET("{ifsc}")
    Call<ResponseBody> kycRazerPayGet(@Path(value = "ifsc", encoded = true) String ifsc);
}
