/*
 * Retrofit interface in which each method returns an RxJava Observable that makes the HTTP call
 * when subscribed, once per subscription. The server's reply is parsed into the result bean named
 * in the return type.
 */
package network;

import com.selrenix.face.common.net.bean.BeautyTestResultBean;
import com.selrenix.face.common.net.bean.CompeteBeautyResultBean;
import com.selrenix.face.common.net.bean.FaceShapeAnalysisResultBean;
import com.selrenix.face.common.net.bean.GetConfigResultBean;
import com.selrenix.face.common.net.bean.GetUpdateInfoResultBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server's calls, relative to the base URL. The analysis calls take the file name that
 * UploadManager got back from the upload.
 */
public interface ApiService {

    /**
     * The paths have no leading slash, so Retrofit resolves them under the base URL's path.
     */
    @GET("getConfig")
    Observable<GetConfigResultBean> getConfig();

    @GET("getUpdateInfo")
    Observable<GetUpdateInfoResultBean> getUpdateInfo();

    /**
     * Form encoding sends the name as a URL-encoded fileName field in the POST body.
     */
    @FormUrlEncoded
    @POST("beautyTest")
    Observable<BeautyTestResultBean> beautyTest(@Field("fileName") String fileName);

    @FormUrlEncoded
    @POST("competeBeauty")
    Observable<CompeteBeautyResultBean> competeBeauty(@Field("fileName") String fileName);

    @FormUrlEncoded
    @POST("faceShapeAnalysis")
    Observable<FaceShapeAnalysisResultBean> faceShapeAnalysis(@Field("fileName") String fileName);

    /**
     * Parsed into the same bean type as beautyTest.
     */
    @FormUrlEncoded
    @POST("skinAnalyze")
    Observable<BeautyTestResultBean> skinAnalyze(@Field("fileName") String fileName);
}
