/*
 * Wraps the student app's HTTP backend behind one method per endpoint. Each call builds fresh
 * RequestParams with buildParams, which adds customConfigId and the current session token, then
 * joins the endpoint path to the base URL with buildUrl. Both go to a new ApiClient along with the
 * response class and the caller's callback. Three HTTP clients with different timeouts and
 * threading carry the requests, chosen per endpoint. handleError and handleErrorSimple turn
 * failures into toasts, and downloadUpdate hands APK downloads to the system DownloadManager. The
 * token is read on every call, so a login or logout affects the next request without rebuilding
 * this object.
 */
package com.zalbevia.student.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.zalbevia.network.ApiClient;
import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.DownloadCallback;
import com.zalbevia.network.ErrorCode;
import com.zalbevia.network.FailureCallback;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.activity.LoginActivity;
import com.zalbevia.student.response.AliyunOssResponse;
import com.zalbevia.student.response.BookDetailResponse;
import com.zalbevia.student.response.BookHomeResponse;
import com.zalbevia.student.response.BookListResponse;
import com.zalbevia.student.response.BookTagListResponse;
import com.zalbevia.student.response.CheckinInfoResponse;
import com.zalbevia.student.response.CheckinResponse;
import com.zalbevia.student.response.ClassInfoResponse;
import com.zalbevia.student.response.ClassListResponse;
import com.zalbevia.student.response.CreditLogResponse;
import com.zalbevia.student.response.CreditResponse;
import com.zalbevia.student.response.DuiBaAutoLoginResponse;
import com.zalbevia.student.response.EntityCreateResponse;
import com.zalbevia.student.response.EvalCreateResponse;
import com.zalbevia.student.response.EvalFinishResponse;
import com.zalbevia.student.response.EvalIndexResponse;
import com.zalbevia.student.response.EvalListResponse;
import com.zalbevia.student.response.EvalTopicsResponse;
import com.zalbevia.student.response.HomepageImageResponse;
import com.zalbevia.student.response.HwDetailResponse;
import com.zalbevia.student.response.HwInfoResponse;
import com.zalbevia.student.response.HwTypeResponse;
import com.zalbevia.student.response.LoginResponse;
import com.zalbevia.student.response.MyMedalListResponse;
import com.zalbevia.student.response.NewsListResponse;
import com.zalbevia.student.response.NoticeHomeResponse;
import com.zalbevia.student.response.OrgNoticeListResponse;
import com.zalbevia.student.response.PortraitUploadResponse;
import com.zalbevia.student.response.ProvinceTagListResponse;
import com.zalbevia.student.response.RankingListResponse;
import com.zalbevia.student.response.ShareInfoResponse;
import com.zalbevia.student.response.ShowListResponse;
import com.zalbevia.student.response.StudentHwResponse;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.student.response.TeacherListResponse;
import com.zalbevia.student.response.UpdateCheckResponse;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.EvalQuestion;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.util.PrefsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentApi {

    /**
     * Used to build toasts, read AppConfig values and reach system services. handleError casts it
     * to Activity for the session-expiry codes, so it must be an Activity whenever those codes can
     * arrive.
     */
    private Context context;
    /**
     * Default asynchronous client used by nearly every endpoint, with 30-second connect and
     * response timeouts.
     */
    private AsyncHttpClient client;
    /**
     * Synchronous client: a request made with it runs on the calling thread and returns only after
     * the callback has run. Only getOssAuthority uses it, so that call must be made off the
     * Android main thread, where network access is rejected.
     */
    private SyncHttpClient ossClient;
    /**
     * Long-timeout asynchronous client for multipart uploads, audio answers and file downloads,
     * which can take minutes on slow links.
     */
    private AsyncHttpClient uploadClient;
    /**
     * Package name read once in the constructor and sent only by checkUpdate, as applicationId.
     */
    private String applicationId;
    /**
     * Read once in the constructor. When non-null, buildParams attaches it to every request.
     */
    private String customConfigId;

    public StudentApi(Context context) {
        this.context = context;

        client = new AsyncHttpClient();
        // Timeouts are in milliseconds, so 30 * 1000 = 30,000 ms, which is 30 seconds.
        client.setConnectTimeout(30 * 1000);
        client.setResponseTimeout(30 * 1000);
        // The version and device headers are set separately on each of the three clients, so any
        // new common header must be added to all three for every request to carry it.
        client.addHeader("6tt-version", AppConfig.getVersionName(context));
        client.addHeader("6tt-device", "ANDROID");

        ossClient = new SyncHttpClient();
        ossClient.setConnectTimeout(30 * 1000);
        ossClient.setResponseTimeout(30 * 1000);
        ossClient.addHeader("6tt-version", AppConfig.getVersionName(context));
        ossClient.addHeader("6tt-device", "ANDROID");

        uploadClient = new AsyncHttpClient();
        // 5 * 60 * 1000 = 300,000 ms, which is five minutes for both connect and response.
        uploadClient.setConnectTimeout(5 * 60 * 1000);
        uploadClient.setResponseTimeout(5 * 60 * 1000);
        uploadClient.addHeader("6tt-version", AppConfig.getVersionName(context));
        uploadClient.addHeader("6tt-device", "ANDROID");

        // Both values are cached here, so later changes in AppConfig are not seen by an existing
        // instance.
        applicationId = AppConfig.getPackageName(context);
        customConfigId = AppConfig.getCustomConfigId(context);
    }


    //////////// 启动页 ///////////


    public void getHomepageImage(ResponseCallback<HomepageImageResponse> callback) {
        // Even calls with no arguments go through buildParams, so the token and customConfigId
        // still reach the server.
        RequestParams params = buildParams();
        new ApiClient<HomepageImageResponse>(client, this.context).get(buildUrl("student/homepage/image"), params, HomepageImageResponse.class, callback);
    }


    ////////////  登录 //////////////


    public void loginWithPassword(String mobile, String password,
                                  ResponseCallback<LoginResponse> callback) {
        RequestParams params = buildParams();
        params.put("mobile", mobile);
        params.put("password", password);

        // Password login and SMS login both decode into LoginResponse, so callers can handle the
        // two routes the same way.
        new ApiClient<LoginResponse>(client, this.context).post(buildUrl("student/login"), params, LoginResponse.class, callback);
    }


    public void loginWithSms(String mobile, String smsCode,
                             ResponseCallback<LoginResponse> callback) {
        RequestParams params = buildParams();
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);

        // Posts to the fast_login path. The smsCode here is the one requested through
        // sendFastLoginSmsCode.
        new ApiClient<LoginResponse>(client, this.context).post(buildUrl("student/fast_login"), params, LoginResponse.class, callback);
    }


    /**
     * The three SMS-code senders take the same mobile, timestamp and captcha fields and differ
     * only in endpoint path. getCaptchaUrl builds a captcha image URL from a timestamp, and these
     * calls send a timestamp together with the captcha answer.
     */
    public void sendRegisterSmsCode(String mobile, String timestamp, String captcha,
                                    ResponseCallback<BaseResponse> callback) {
        RequestParams params = buildParams();
        params.put("mobile", mobile);
        params.put("timestamp", timestamp);
        params.put("captcha", captcha);

        new ApiClient<BaseResponse>(client, this.context).post(buildUrl("student/register/smscode/send"), params, BaseResponse.class, callback);
    }

    public void sendPasswordResetSmsCode(String mobile, String timestamp, String captcha,
                                    ResponseCallback<BaseResponse> callback) {
        RequestParams params = buildParams();
        params.put("mobile", mobile);
        params.put("timestamp", timestamp);
        params.put("captcha", captcha);

        new ApiClient<BaseResponse>(client, this.context).post(buildUrl("student/info/password/reset/smscode/send"), params, BaseResponse.class, callback);
    }

    public void sendFastLoginSmsCode(String mobile, String timestamp, String captcha,
                                         ResponseCallback<BaseResponse> callback) {
        RequestParams params = buildParams();
        params.put("mobile", mobile);
        params.put("timestamp", timestamp);
        params.put("captcha", captcha);

        new ApiClient<BaseResponse>(client, this.context).post(buildUrl("student/fast_login/smscode/send"), params, BaseResponse.class, callback);
    }

    /**
     * Registration also returns LoginResponse, the same type the login calls decode.
     */
    public void register(String mobile, String password, String smsCode,
                         ResponseCallback<LoginResponse> callback) {
        RequestParams params = buildParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("smsCode", smsCode);

        new ApiClient<LoginResponse>(client, this.context).post(buildUrl("student/register"), params, LoginResponse.class, callback);
    }


    /**
     * The new password goes under the key newPassword, unlike register, which uses password. The
     * smsCode comes from sendPasswordResetSmsCode.
     */
    public void resetPassword(String mobile, String newPassword, String smsCode,
                              ResponseCallback<BaseResponse> callback) {
        RequestParams params = buildParams();
        params.put("mobile", mobile);
        params.put("newPassword", newPassword);
        params.put("smsCode", smsCode);

        new ApiClient<BaseResponse>(client, this.context).post(buildUrl("student/info/password/reset"), params, BaseResponse.class, callback);
    }


    //////////////// 个人  //////////////////


    public void getStudentInfo(ResponseCallback<StudentInfoResponse> callback) {
        RequestParams params = buildParams();
        new ApiClient<StudentInfoResponse>(client, this.context).get(buildUrl("student/info"), params, StudentInfoResponse.class, callback);
    }


    /**
     * Runs on the default asynchronous client, unlike getOssAuthority, which blocks its caller.
     */
    public void getOssFileNameEncoded(String fileName, ResponseCallback<AliyunOssResponse> callback) {
        RequestParams params = buildParams();
        params.put("fileName", fileName);
        new ApiClient<AliyunOssResponse>(client, this.context).get(buildUrl("student/oss/filename/encode"), params, AliyunOssResponse.class, callback);
    }


    /**
     * Uses ossClient, so the callback has already run by the time this method returns.
     */
    public void getOssAuthority(String content, ResponseCallback<AliyunOssResponse> callback) {
        RequestParams params = buildParams();
        params.put("content", content);
        new ApiClient<AliyunOssResponse>(ossClient, this.context).get(buildUrl("student/oss/authority"), params, AliyunOssResponse.class, callback);
    }


    /**
     * Sent as a PUT on uploadClient with the file typed image/jpeg. If the file cannot be opened,
     * the FileNotFoundException is only printed and the request still goes out without a file
     * part.
     */
    public void uploadPortrait(String filePath, ResponseCallback<PortraitUploadResponse> callback) {
        RequestParams params = buildParams();
        try {
            params.put("file", new File(filePath), "image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        new ApiClient<PortraitUploadResponse>(uploadClient, this.context).put(buildUrl("student/portrait/upload"), params, PortraitUploadResponse.class, callback);
    }


    /**
     * Each null argument is left out, so only the fields given are sent. For example,
     * updateStudentInfo(null, "x", null, null, cb) sends just alias plus the common token and
     * customConfigId.
     */
    public void updateStudentInfo(String name, String alias, Byte sex, Long birthday, ResponseCallback<BaseResponse> callback) {
        RequestParams params = buildParams();
        if (name != null) {
            params.put("name", name);
        }
        if (alias != null) {
            params.put("alias", alias);
        }
        if (sex != null) {
            params.put("sex", sex);
        }
        if (birthday != null) {
            params.put("birthday", birthday);
        }
        new ApiClient<BaseResponse>(client, this.context).post(buildUrl("student/info/update"), params, BaseResponse.class, callback);
    }


    /**
     * Posts to the same update path as updateStudentInfo but carries only showMedalId.
     */
    public void updateShowMedal(int showMedalId, ResponseCallback<BaseResponse> callback) {
        RequestParams params = buildParams();
        params.put("showMedalId", showMedalId);
        new ApiClient<BaseResponse>(client, this.context).post(buildUrl("student/info/update"), params, BaseResponse.class, callback);
    }


    //////////////// 班级  //////////////////


    public void getClassList(ResponseCallback<ClassListResponse> callback) {
        RequestParams params = buildParams();
        new ApiClient<ClassListResponse>(client, this.context).get(buildUrl("student/class/list"), params, ClassListResponse.class, callback);
    }


    ////////////  绘本  //////////////


    public void authBookWithConsumeCode(Integer bookId, String consumeCode, ResponseCallback<BaseResponse> callback) {
        // Posts the book id with a consume code to the book authorisation endpoint.
        RequestParams params = buildParams();
        params.put("bookId", bookId);
        params.put("consumeCode", consumeCode);
        new ApiClient<BaseResponse>(client, this.context).post(buildUrl("student/book/auth/consumecode"), params, BaseResponse.class, callback);
    }

    public void getBookHome(ResponseCallback<BookHomeResponse> callback) {
        RequestParams params = buildParams();
        new ApiClient<BookHomeResponse>(client, this.context).get(buildUrl("student/book/home/v2"), params, BookHomeResponse.class, callback);
    }


    /**
     * A null classId drops the class filter. pageSize and pageNumber are sent every time.
     */
    public void getClassBookList(Integer classId, int pageNumber, int pageSize, ResponseCallback<BookListResponse> callback) {
        RequestParams params = buildParams();
        if (classId != null) {
            params.put("classId", classId);
        }
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        new ApiClient<BookListResponse>(client, this.context).get(buildUrl("student/class/book/list"), params, BookListResponse.class, callback);
    }

    /**
     * Same paging shape as getClassBookList. A null tagId is omitted rather than sent as an empty
     * value.
     */
    public void getBookListV2(Integer tagId, int pageNumber, int pageSize, ResponseCallback<BookListResponse> callback) {
        RequestParams params = buildParams();
        if (tagId != null) {
            params.put("tagId", tagId);
        }
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        new ApiClient<BookListResponse>(client, this.context).get(buildUrl("student/book/list/v2"), params, BookListResponse.class, callback);
    }


    /**
     * hasTopic is passed through as a boolean query parameter next to the book id.
     */
    public void getBookDetail(int bookId, boolean hasTopic, ResponseCallback<BookDetailResponse> callback) {
        RequestParams params = buildParams();
        params.put("bookId", bookId);
        params.put("hasTopic", hasTopic);
        new ApiClient<BookDetailResponse>(client, this.context).get(buildUrl("student/book/info"), params, BookDetailResponse.class, callback);
    }


    public void getSubtagList(int tagId, ResponseCallback<BookTagListResponse> callback) {
        RequestParams params = buildParams();
        params.put("tagId", tagId);
        new ApiClient<BookTagListResponse>(client, this.context).get(buildUrl("student/book/tag/subtag/list"), params, BookTagListResponse.class, callback);
    }


    /**
     * subtagIds must be non-null because the loop iterates over it. An empty list sends tagId and
     * paging only.
     */
    public void searchBooksByTags(int tagId, List<Integer> subtagIds, int pageNumber, int pageSize, ResponseCallback<BookListResponse> callback) {
        RequestParams params = buildParams();
        params.put("tagId", tagId);
        for (Integer subtagId : subtagIds) {
            // add appends instead of replacing, so the list [3, 5] produces two subtagIds entries,
            // 3 and 5. Using put would keep only the last value.
            params.add("subtagIds", "" + subtagId);
        }
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        new ApiClient<BookListResponse>(client, this.context).get(buildUrl("student/book/search_by_tags/list"), params, BookListResponse.class, callback);
    }


     /**
      * Paged list of the student's medals, taking the same pageNumber and pageSize pair as the
      * other list calls.
      */
     public void getMyMedalList(int pageNumber, int pageSize, ResponseCallback<MyMedalListResponse> callback) {
        RequestParams params = buildParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        new ApiClient<MyMedalListResponse>(client, this.context).get(buildUrl("student/medal/mylist"), params, MyMedalListResponse.class, callback);
    }


    ////////////  作业  //////////////


    public void getLessonHwDetail(int lessonId, int topicId, byte hwType, byte mode, ResponseCallback<HwDetailResponse> callback) {
        // topicId is sent only when it is positive. Zero or a negative value leaves it out, so the
        // lesson is requested without a topic.
        RequestParams params = buildParams();
        params.put("lessonId", lessonId);
        if (topicId > 0) {
            params.put("topicId", topicId);
        }
        params.put("hwType", hwType);
        params.put("mode", mode);
        new ApiClient<HwDetailResponse>(client, this.context).get(buildUrl("student/book/lesson/info"), params, HwDetailResponse.class, callback);
    }


    /**
     * topicId is unboxed for the comparison, so it must be non-null. Otherwise the rule matches
     * getLessonHwDetail: only positive values are sent.
     */
    public void getHwTypeAndMode(int lessonId, Integer topicId, ResponseCallback<HwTypeResponse> callback) {
        RequestParams params = buildParams();
        params.put("lessonId", lessonId);
        if (topicId > 0) {
            params.put("topicId", topicId);
        }
        new ApiClient<HwTypeResponse>(client, this.context).get(buildUrl("student/book/lesson/hw/type_and_mode/list"), params, HwTypeResponse.class, callback);
    }


    /**
     * Unfinished and finished homework lists take the same paging arguments and differ only in
     * endpoint path.
     */
    public void getUnfinishedHw(int pageNumber, int pageSize, ResponseCallback<StudentHwResponse> callback) {
        RequestParams params = buildParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        new ApiClient<StudentHwResponse>(client, this.context).get(buildUrl("student/hw/unfinished/list"), params, StudentHwResponse.class, callback);
    }


    public void getFinishedHw(int pageNumber, int pageSize, ResponseCallback<StudentHwResponse> callback) {
        RequestParams params = buildParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        new ApiClient<StudentHwResponse>(client, this.context).get(buildUrl("student/hw/finished/list"), params, StudentHwResponse.class, callback);
    }


    /**
     * Both ids are put as given, including selfStudentHwId, which is not checked for null here.
     */
    public void getHwInfo(int studentHwId, Integer selfStudentHwId, ResponseCallback<HwInfoResponse> callback) {
        RequestParams params = buildParams();
        params.put("studentHwId", studentHwId);
        params.put("selfStudentHwId", selfStudentHwId);
        new ApiClient<HwInfoResponse>(client, this.context).get(buildUrl("student/hw/info"), params, HwInfoResponse.class, callback);
    }

    public void getTeacherList(ResponseCallback<TeacherListResponse> callback) {
        RequestParams params = buildParams();
        new ApiClient<TeacherListResponse>(client, this.context).get(buildUrl("student/org/teacher/list"), params, TeacherListResponse.class, callback);
    }


    /**
     * Posts the exercise id together with a teacherId.
     */
    public void submitExercise(Integer id, Integer teacherId, ResponseCallback<BaseResponse> callback) {
        RequestParams params = buildParams();
        params.put("id", id);
        params.put("teacherId", teacherId);
        new ApiClient<BaseResponse>(client, this.context).post(buildUrl("student/hw/exercise/submit"), params, BaseResponse.class, callback);
    }


    /**
     * question must be non-null, since both its answer and its type are read. Null studentHwId or
     * studentEvalId is omitted, while topicId, questionId and length are always sent. The result
     * comes back through a FailureCallback, and the request is a PUT on the long-timeout client.
     */
    public void uploadHwAnswer(Integer studentHwId, Integer studentEvalId, int topicId, int questionId,
                               int length, String audioPath, String mediaName, Question question, FailureCallback<EntityCreateResponse> callback) {
        Answer answer = question.answer;

        RequestParams params = buildParams();
        if (studentHwId != null) {
            params.put("studentHwId", studentHwId);
        }
        if (studentEvalId != null) {
            params.put("studentEvalId", studentEvalId);
        }
        params.put("topicId", topicId);
        params.put("questionId", questionId);
        params.put("length", length);
        if (answer != null) {
            // The size check passes for any non-null list, so an empty wordScores list still sends
            // wordScoresJson as "[]".
            if (answer.wordScores != null && answer.wordScores.size() >= 0) {
                JSONArray json = new JSONArray();
                // Each word score becomes one object in the array. For two entries the result is
                // [{"word":"cat","score":80},{"word":"dog","score":65}]. An entry whose put throws
                // is skipped and the loop continues.
                for (int i = 0, len = answer.wordScores.size(); i < len; i++) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("word", answer.wordScores.get(i).word);
                        jsonObject.put("score", answer.wordScores.get(i).score);
                        json.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                params.put("wordScoresJson", json.toString());
            }

            // machineScore is sent only when the answer has one.
            if (answer.machineScore != null) {
                params.put("machineScore", answer.machineScore);
            }

            // Selection ids are attached only when the list is non-null and non-empty.
            if (answer.selectionIdList != null && answer.selectionIdList.size() > 0) {
                params.put("selectionIds", answer.selectionIdList);
            }
        }

        // For question type 7 the strings from getFillBlankAnswerStrs are added as fillStrs. This
        // check is on the question, so it runs even when the answer is null.
        if (question.type == 7) {
            params.put("fillStrs", question.getFillBlankAnswerStrs());
        }


        // A local audio file takes precedence, and mediaName is sent only when audioPath is null.
        // With both null, neither is sent. A missing audio file is only printed, and the upload
        // still goes out without it.
        if (audioPath != null) {
            try {
                params.put("audio", new File(audioPath), "audio/aac");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (mediaName != null) {
            params.put("mediaName", mediaName);
        }

        new ApiClient<EntityCreateResponse>(uploadClient, this.context).put(buildUrl("student/hw/answer/upload"), params, EntityCreateResponse.class, callback);
    }


    /**
     * suggestScore is optional and omitted when null. The server's reply decodes into
     * CreditResponse.
     */
    public void completeHw(int studentHwId, Integer suggestScore, ResponseCallback<CreditResponse> callback) {
        RequestParams params = buildParams();
        params.put("studentHwId", studentHwId);
        if (suggestScore != null) {
            params.put("suggestScore", suggestScore);
        }
        new ApiClient<CreditResponse>(client, this.context).post(buildUrl("student/hw/complete"), params, CreditResponse.class, callback);
    }


    /**
     * Both id lists are wrapped in JSONArray objects before being added. bookId and hwType are put
     * as given.
     */
    public void createExercise(Integer bookId, Integer hwType, List<Integer> questionIds, List<Integer> topicIds, ResponseCallback<EntityCreateResponse> callback) {
        RequestParams params = buildParams();
        params.put("questionIds", new JSONArray(questionIds));
        params.put("topicIds", new JSONArray(topicIds));
        params.put("bookId", bookId);
        params.put("hwType", hwType);
        new ApiClient<EntityCreateResponse>(client, this.context).post(buildUrl("student/hw/exercise/create"), params, EntityCreateResponse.class, callback);
    }


    /**
     * All three values are put as given. category is a Byte, so the caller picks the category
     * code.
     */
    public void getExerciseList(Integer pageNumber, Integer pageSize, Byte category, ResponseCallback<StudentHwResponse> callback) {
        RequestParams params = buildParams();
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        params.put("category", category);
        new ApiClient<StudentHwResponse>(client, this.context).get(buildUrl("student/hw/exercise/list"), params, StudentHwResponse.class, callback);
    }


    /**
     * Deletes several exercises in one request by sending the ids as one JSONArray.
     */
    public void deleteExercises(List<Integer> ids, ResponseCallback<BaseResponse> callback) {
        RequestParams params = buildParams();
        params.put("ids", new JSONArray(ids));
        new ApiClient<BaseResponse>(client, this.context).post(buildUrl("student/hw/exercise/delete"), params, BaseResponse.class, callback);
    }


    /**
     * Runs on uploadClient for its five-minute timeouts. fileName and append go straight through
     * to ApiClient.download, and the result is reported through the DownloadCallback.
     */
    public void downloadFile(String url, String fileName, boolean append, DownloadCallback callback) {
        new ApiClient<>(uploadClient, this.context).download(url, fileName, append, callback);
    }


    ////////////  分享  //////////////


    public String getCaptchaUrl(long timestamp) {
        // The signature covers only the timestamp, so the map holds exactly one entry.
        HashMap<String, String> map = new HashMap<>();
        map.put("timestamp", "" + timestamp);
        String sign = PrefsUtils.signParams(map, "YOUR_SIGN_KEY");
        // No request is made here; the URL is only built. For example, timestamp 12345 gives the
        // base URL plus "student/captcha?timestamp=12345&sign=" followed by the signature. The
        // token and customConfigId are not included.
        return buildUrl("student/captcha") + "?" + "timestamp=" + timestamp + "&sign=" + sign;
    }


    /**
     * Posts the homework id and decodes the share details into ShareInfoResponse.
     */
    public void getHwShareInfo(int studentHwId, ResponseCallback<ShareInfoResponse> callback) {
        RequestParams params = buildParams();
        params.put("studentHwId", studentHwId);
        new ApiClient<ShareInfoResponse>(client, this.context).post(buildUrl("student/hw/share/info"), params, ShareInfoResponse.class, callback);
    }


    /**
     * Same positive-only topicId rule as getLessonHwDetail, but here mode and hwType are ints
     * rather than bytes.
     */
    public void getLessonShareInfo(int lessonId, int topicId, int mode, int hwType, ResponseCallback<ShareInfoResponse> callback) {
        RequestParams params = buildParams();
        params.put("lessonId", lessonId);
        if (topicId > 0) {
            params.put("topicId", topicId);
        }
        params.put("hwType", hwType);
        params.put("mode", mode);
        new ApiClient<ShareInfoResponse>(client, this.context).get(buildUrl("student/book/lesson/share/info"), params, ShareInfoResponse.class, callback);
    }


    /**
     * Confirming a share returns CreditResponse, the same type completeHw decodes.
     */
    public void confirmHwShare(int studentHwId, ResponseCallback<CreditResponse> callback) {
        RequestParams params = buildParams();
        params.put("studentHwId", studentHwId);
        new ApiClient<CreditResponse>(client, this.context).post(buildUrl("student/hw/share/confirm"), params, CreditResponse.class, callback);
    }




    /////////////  提醒 /////////////



    public void joinClass(String invitationCode, ResponseCallback<ClassInfoResponse> callback) {
        // Joins a class by invitation code and decodes the joined class into ClassInfoResponse.
        RequestParams params = buildParams();
        params.put("invitationCode", invitationCode);
        new ApiClient<ClassInfoResponse>(client, this.context).post(buildUrl("student/class/join"), params, ClassInfoResponse.class, callback);
    }

    public void getNoticeHome(ResponseCallback<NoticeHomeResponse> callback) {
        RequestParams params = buildParams();
        new ApiClient<NoticeHomeResponse>(client, this.context).get(buildUrl("student/notice/home"), params, NoticeHomeResponse.class, callback);
    }


    /**
     * Paged organisation announcements, using the common pageNumber and pageSize pair.
     */
    public void getOrgAnnouncements(int pageNumber, int pageSize, ResponseCallback<OrgNoticeListResponse> callback) {
        RequestParams params = buildParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        new ApiClient<OrgNoticeListResponse>(client, this.context).get(buildUrl("student/org/announcement/list"), params, OrgNoticeListResponse.class, callback);
    }


    /////////////  打卡 /////////////


    public void getDuibaAutoLogin(ResponseCallback<DuiBaAutoLoginResponse> callback) {
        // Sends only the common parameters and decodes the auto-login result into
        // DuiBaAutoLoginResponse.
        RequestParams params = buildParams();
        new ApiClient<DuiBaAutoLoginResponse>(client, this.context).get(buildUrl("student/duiba/autologin"), params, DuiBaAutoLoginResponse.class, callback);
    }


    /**
     * Check-in info and check-in both use v2 paths. Info is a GET and the check-in itself is a
     * POST.
     */
    public void getCheckinInfo(ResponseCallback<CheckinInfoResponse> callback) {
        RequestParams params = buildParams();
        new ApiClient<CheckinInfoResponse>(client, this.context).get(buildUrl("student/checkin/info/v2"), params, CheckinInfoResponse.class, callback);
    }


    public void checkin(ResponseCallback<CheckinResponse> callback) {
        RequestParams params = buildParams();
        new ApiClient<CheckinResponse>(client, this.context).post(buildUrl("student/checkin/v2"), params, CheckinResponse.class, callback);
    }


    //////////// 更新  /////////////



    public void checkUpdate(ResponseCallback<UpdateCheckResponse> callback) {
        // versionCode is read from AppConfig on every call, while applicationId comes from the
        // value cached in the constructor.
        RequestParams params = buildParams();
        params.put("versionCode", AppConfig.getVersionCode(context));
        params.put("applicationId", applicationId);
        new ApiClient<UpdateCheckResponse>(client, this.context).get(buildUrl("student/android/update/check"), params, UpdateCheckResponse.class, callback);
    }


    //////////////  宝贝  ///////////////


    public void getCreditLog(int pageNumber, int pageSize, ResponseCallback<CreditLogResponse> callback) {
        RequestParams params = buildParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        new ApiClient<CreditLogResponse>(client, this.context).get(buildUrl("student/credit/log/list"), params, CreditLogResponse.class, callback);
    }


    public void getHwShowList(int pageNumber, int pageSize, ResponseCallback<ShowListResponse> callback) {
        RequestParams params = buildParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        new ApiClient<ShowListResponse>(client, this.context).get(buildUrl("student/hw/show/list"), params, ShowListResponse.class, callback);
    }


    public void getRankingList(int scope, int order, ResponseCallback<RankingListResponse> callback) {
        RequestParams params = buildParams();
        params.put("scope", scope);
        params.put("order", order);
        new ApiClient<RankingListResponse>(client, this.context).get(buildUrl("student/ranking/list"), params, RankingListResponse.class, callback);
    }


    public void getNewsList(int pageNumber, int pageSize, ResponseCallback<NewsListResponse> callback) {
        RequestParams params = buildParams();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        new ApiClient<NewsListResponse>(client, this.context).get(buildUrl("student/news/list"), params, NewsListResponse.class, callback);
    }


    //////////////  探宝  ///////////////

    public void getProvinceTagList(double lat, double lng, ResponseCallback<ProvinceTagListResponse> callback) {
        RequestParams params = buildParams();
        // Latitude and longitude are sent as raw doubles.
        params.put("lat", lat);
        params.put("lng", lng);
        new ApiClient<ProvinceTagListResponse>(client, this.context).get(buildUrl("student/book/province/tag/list"), params, ProvinceTagListResponse.class, callback);
    }


    //////////////  测评  ///////////////

    public void getEvalHome(ResponseCallback<EvalIndexResponse> callback) {
        // Sends only the common parameters and decodes the evaluation home data.
        RequestParams params = buildParams();
        new ApiClient<EvalIndexResponse>(client, this.context).get(buildUrl("student/eval/home"), params, EvalIndexResponse.class, callback);
    }


    public void getNextEvalTopics(int evaluationId, List<EvalQuestion> evalQuestions,
                                 ResponseCallback<EvalTopicsResponse> callback) {
        // Each question is sent as an object with questionId, topicId and machineScore. createEval
        // uses the same serialisation, so a change to the fields must be made in both.
        RequestParams params = buildParams();
        params.put("evaluationId", evaluationId);

        // A non-null, non-empty list is converted field by field. An entry whose put throws is
        // skipped.
        if (evalQuestions != null && evalQuestions.size() > 0) {
            JSONArray questions = new JSONArray();
            for (EvalQuestion evalQuestion : evalQuestions) {
                try {
                    JSONObject question = new JSONObject();
                    question.put("questionId", evalQuestion.questionId);
                    question.put("topicId", evalQuestion.topicId);
                    question.put("machineScore", evalQuestion.machineScore);
                    questions.put(question);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            params.put("evalQuestions", questions);
        } else {
            // For a null or empty list the evalQuestions key is still sent, holding an array built
            // directly from that list.
            params.put("evalQuestions", new JSONArray(evalQuestions));
        }
        new ApiClient<EvalTopicsResponse>(client, this.context).post(buildUrl("student/eval/next"), params, EvalTopicsResponse.class, callback);
    }


    /**
     * Paged attempts for one evaluation. pageSize, pageNumber and evaluationId are always sent.
     */
    public void getEvalList(int pageNumber, int pageSize, int evaluationId, ResponseCallback<EvalListResponse> callback) {
        RequestParams params = buildParams();
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        params.put("evaluationId", evaluationId);
        new ApiClient<EvalListResponse>(client, this.context).get(buildUrl("student/eval/list"), params, EvalListResponse.class, callback);
    }

    /**
     * Builds evalQuestions exactly as getNextEvalTopics does, but posts to the create path and
     * decodes EvalCreateResponse.
     */
    public void createEval(int evaluationId, List<EvalQuestion> evalQuestions,
                           ResponseCallback<EvalCreateResponse> callback) {
        RequestParams params = buildParams();
        params.put("evaluationId", evaluationId);

        if (evalQuestions != null && evalQuestions.size() > 0) {
            JSONArray questions = new JSONArray();
            for (EvalQuestion evalQuestion : evalQuestions) {
                try {
                    JSONObject question = new JSONObject();
                    question.put("questionId", evalQuestion.questionId);
                    question.put("topicId", evalQuestion.topicId);
                    question.put("machineScore", evalQuestion.machineScore);
                    questions.put(question);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            params.put("evalQuestions", questions);
        } else {
            params.put("evalQuestions", new JSONArray(evalQuestions));
        }
        new ApiClient<EvalCreateResponse>(client, this.context).post(buildUrl("student/eval/create"), params, EvalCreateResponse.class, callback);
    }


    /**
     * Posts the evaluation attempt id and decodes EvalFinishResponse.
     */
    public void finishEval(int id, ResponseCallback<EvalFinishResponse> callback) {
        RequestParams params = buildParams();
        params.put("id", id);
        new ApiClient<EvalFinishResponse>(client, this.context).post(buildUrl("student/eval/finish"), params, EvalFinishResponse.class, callback);
    }


    /**
     * Keyed by studentEvalId, unlike getHwShareInfo, which takes a homework id.
     */
    public void getEvalShareInfo(int studentEvalId, ResponseCallback<ShareInfoResponse> callback) {
        RequestParams params = buildParams();
        params.put("studentEvalId", studentEvalId);
        new ApiClient<ShareInfoResponse>(client, this.context).post(buildUrl("student/eval/share/info"), params, ShareInfoResponse.class, callback);
    }



    /**
     * Cancels every pending request on all three clients. The true argument also lets requests
     * already running be interrupted.
     */
    public void cancelAll() {
        client.cancelAllRequests(true);
        ossClient.cancelAllRequests(true);
        uploadClient.cancelAllRequests(true);
    }

    /**
     * Classifies the failure by code, checking the cases top to bottom. A code below the
     * network-status base is a connection problem: no connection shows its own message and
     * anything else shows a "network is poor, try later" toast. Codes from the base up to base +
     * 999 show a "server problem" toast. 10001 shows the server message. A null message gets a
     * generic toast. Otherwise the message is shown. exception must be non-null, because its code
     * is read first.
     */
    public void handleError(BaseException exception, Throwable throwable) {
        if (exception.code < ErrorCode.NETWORK_STATUS_EEROR.code) {
            if (exception.code == ErrorCode.NETWORK_NO_CONNECTION.code) {
                Toast.makeText(context, exception.message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "当前网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } else if (exception.code < ErrorCode.NETWORK_STATUS_EEROR.code + 1000) {
            Toast.makeText(context, "服务器出了点问题，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (exception.code == 10001) {
            Toast.makeText(context, exception.message, Toast.LENGTH_SHORT).show();
        } else if (exception == null || exception.message == null) {
            Toast.makeText(context, "当前网络不太给力，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, exception.message, Toast.LENGTH_SHORT).show();
            // For codes 100105 and 100103 a "login expired, please log in again" toast follows the
            // server message. onLogin is then called with a null LoginResponse and LoginActivity
            // is started, which needs context to be an Activity.
            if (exception.code == 100105 || exception.code == 100103) {
                Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                UserSessionManager.getInstance().onLogin((LoginResponse) null);
                LoginActivity.start((Activity) context);
            }
        }
    }

    /**
     * Uses the same bands as handleError but has no 10001 case and no logout. A 10001 code with a
     * non-null message still shows that message through the final branch.
     */
    public void handleErrorSimple(BaseException exception, Throwable throwable) {
        if (exception.code < ErrorCode.NETWORK_STATUS_EEROR.code) {
            if (exception.code == ErrorCode.NETWORK_NO_CONNECTION.code) {
                Toast.makeText(context, exception.message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "当前网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } else if (exception.code < ErrorCode.NETWORK_STATUS_EEROR.code + 1000) {
            Toast.makeText(context, "服务器出了点问题，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (exception == null || exception.message == null) {
            Toast.makeText(context, "当前网络不太给力，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, exception.message, Toast.LENGTH_SHORT).show();
        }
    }

    public void downloadUpdate(UpdateCheckResponse response) {
        // downloadAddress from the update response is parsed directly into the download URI.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(response.downloadAddress));
        //设置在什么网络情况下进行下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //设置通知栏是否可见及标题
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载");
        request.setDescription("正在更新...");
        // Together with the Wi-Fi-only setting above, the download does not proceed over mobile
        // data or while roaming.
        request.setAllowedOverRoaming(false);

        //设置文件存放目录
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "zalbevia.apk");
        // The enqueued download runs in the system service, outside this object and its HTTP
        // clients, so cancelAll does not stop it.
        DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = downManager.enqueue(request);
        // The enqueue id is stored through AppConfig, so it is kept beyond this call.
        AppConfig.setUpdateDownloadId(context, id);
    }

    /**
     * Builds a fresh params object for each request, so parameters added by one call never leak
     * into another. Each value is added only when non-null, and the token is read at call time so
     * it reflects the current session.
     */
    private RequestParams buildParams() {
        RequestParams params = new RequestParams();
        if (customConfigId != null) {
            params.put("customConfigId", customConfigId);
        }
        String token = UserSessionManager.getInstance().getToken();
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }

    /**
     * Plain concatenation with no separator inserted: the base URL from AppConfig followed by the
     * path, such as "student/info".
     */
    private String buildUrl(String path) {
        return AppConfig.getBaseUrl(context) + path;
    }

}
