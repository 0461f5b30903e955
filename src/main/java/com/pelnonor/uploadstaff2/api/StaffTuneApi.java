package com.pelnonor.uploadstaff2.api;

import com.pelnonor.uploadstaff2.model.ApiResponse;
import com.pelnonor.uploadstaff2.model.StaffBookListModel;
import com.pelnonor.uploadstaff2.model.StaffOpernListModel;
import com.pelnonor.uploadstaff2.model.StaffTuneFullHistoryModel;
import com.pelnonor.uploadstaff2.model.StaffTuneHistoryModel;
import com.pelnonor.uploadstaff2.model.StaffTuneListModel;
import com.pelnonor.uploadstaff2.model.StaffTunesDetailModel;
import com.pelnonor.uploadstaff2.model.search.StaffSearchModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Api interface that provide the navigation of the uploading staff.
 * This interface can select the book and the opern that student focus on.
 */
public interface StaffTuneApi {

    /**
     * Get the staff tune history.
     *
     * @return The staff tune history.
     */
    @GET("/app/tune/history")
    Observable<StaffTuneHistoryModel> getTuneHistory();

    /**
     * Get teacher Staff Tune History
     *
     * @param scheduleId schedule id
     * @return list of tune history.
     */
    @GET("/teacher_app/tune/history")
    Observable<StaffTuneHistoryModel> getTeacherTuneHistory(@Query("schedule_id") int scheduleId);

    /**
     * Get the list of opern.
     *
     * @param bookId  The book id that student chose.
     * @param keyword The keyword fo the key for the search function.
     * @param cp      The cp for the next page.
     * @param limit   The data size per request.
     * @return The records of the opern.
     */
    @GET("/app/tune/olist")
    Observable<StaffOpernListModel> getOpernList(
            @Query("book_id") int bookId,
            @Query("keyword") String keyword,
            @Query("cp") int cp,
            @Query("limit") int limit);

    /**
     * Get the list of opern for teacher
     *
     * @param bookId     The book id that student chose.
     * @param keyword    The keyword fo the key for the search function.
     * @param cp         The cp for the next page.
     * @param limit      The data size per request.
     * @param scheduleId schedule id
     * @return The records of the opern.
     */
    @GET("/teacher_app/tune/olist")
    Observable<StaffOpernListModel> getTeacherOpernList(
            @Query("book_id") int bookId,
            @Query("keyword") String keyword,
            @Query("cp") int cp,
            @Query("limit") int limit,
            @Query("schedule_id") int scheduleId);

    /**
     * Upload the sound tune to the server for save.
     *
     * @param scheduleId  The schedule id that student chose.
     * @param requestBody The request body that contains the upload properties.
     * @return The response become the api response model.
     */
    @Multipart
    @POST("/app/tune/upload")
    Observable<ApiResponse> uploadTune(
            @Part("schedule_id") int scheduleId,
            @PartMap Map<String, RequestBody> requestBody);


    /**
     * Get the new book's list that is aimed for uploading staff.
     *
     * @param keyword The keyword for get the list.
     * @param cp      The cp for the next page.
     * @param limit   The data request size.
     * @return The list of book and its response that contains them.
     */
    @GET("/app/tune/new_list")
    Observable<StaffBookListModel> getNewBookList(
            @Query("name") String keyword, @Query("cp") int cp, @Query("limit") int limit);

    /**
     * Get the new book's list that is aimed for uploading staff for teacher.
     *
     * @param keyword    The keyword for get the list.
     * @param cp         The cp for the next page.
     * @param limit      The data request size.
     * @param scheduleId schedule id
     * @return The list of book and its response that contains them.
     */
    @GET("/teacher_app/tune/new_list")
    Observable<StaffBookListModel> getTeacherNewBookList(
            @Query("name") String keyword, @Query("cp") int cp, @Query("limit") int limit, @Query("schedule_id") int scheduleId);

    /**
     * Provide the rotate function to server.
     *
     * @param tuneId The music tune that needs to rotate.
     * @param degree The degree of the angle.
     * @return The api response model
     */
    @FormUrlEncoded
    @PUT("/app/tune/rotate")
    Observable<ApiResponse> rotateTune(
            @Field("schedule_tune_id") String tuneId,
            @Field("rotate_degree") String degree);

    /**
     * Provide the rotate function to server.
     *
     * @param tuneId  The music tune that needs to rotate.
     * @param degree  The degree of the angle.
     * @param ccheduleId schedule Id
     * @return The api response model
     */
    @FormUrlEncoded
    @PUT("/teacher_app/tune/rotate")
    Observable<ApiResponse> rotateTeacherTune(
            @Field("schedule_tune_id") String tuneId,
            @Field("rotate_degree") String degree,@Query("schedule_id") int ccheduleId);

    /**
     * Select the group of the tunes.
     *
     * @param postData The post data to indicate the selected group's information.
     * @return The message behind the function run result.
     */
    @POST("/app/tune/select_group")
    Observable<ApiResponse> selectGroup(@Body RequestBody postData);

    /**
     * Get the tune detail records.
     *
     * @param tuneIds The ids of the tunes.
     * @return The detail information of the music tunes.
     */
    @GET("/app/tune/tlist")
    Observable<StaffTunesDetailModel> getTuneDetails(@Query("ids[]") int[] tuneIds);

    /**
     * Delete student upload tunes
     *
     * @param tuneIds ids
     * @return response
     */
    @DELETE("/teacher_app/tune/ustDelete")
    Observable<ApiResponse> deleteTeacherTunes(@Query("ids[]") int[] tuneIds, @Query("schedule_id") int scheduleId);

    /**
     * Get the student upload staff's detail history.
     *
     * @return The list of the tunes that was uploaded recently.
     */
    @GET("/app/tune/detail_history")
    Observable<StaffTuneFullHistoryModel> getDetailHistory();

    /**
     * Get the student upload staff's detail history.
     *
     * @param scheduleId schedule id
     * @return The list of the tunes that was uploaded recently.
     */
    @GET("/teacher_app/tune/detail_history")
    Observable<StaffTuneFullHistoryModel> getTeacherDetailHistory(@Query("schedule_id") int scheduleId);

    /**
     * Get the student upload recordings list.
     *
     * @param scheduleId schedule id
     * @param groupTip   the group tip of the list.
     * @param cp         The cp for the next page.
     * @param limit      The data request size.
     * @return The list of student uploaded tunes.
     */
    @GET("/app/tune/ustList")
    Observable<StaffTuneListModel> getTuneList(
            @Query("schedule_id") int scheduleId, @Query("tip") String groupTip, @Query("cp") int cp, @Query("limit") int limit);

    /**
     * Upload the sound tune to the server for save.
     *
     * @param scheduleId  The schedule id that student chose.
     * @param requestBody The request body that contains the upload properties.
     * @return The response become the api response model.
     */
    @Multipart
    @POST("/teacher_app/tune/upload")
    Observable<ApiResponse> uploadTeacherTune(
            @Part("schedule_id") int scheduleId,
            @PartMap Map<String, RequestBody> requestBody);

    /**
     * search tunes with keyword
     *
     * @param keyword string for searching
     * @param cp      tunes current pagination
     * @param limit   tunes limits of one pagination
     * @return tune model list.
     */
    @GET("/app/tune/new_list")
    Observable<StaffSearchModel> searchNewBooks(@Query("name") String keyword, @Query("cp") int cp, @Query("limit") int limit);

    /**
     * search tunes with keyword for teacher
     *
     * @param keyword    string for searching
     * @param cp         tunes current pagination
     * @param limit      tunes limits of one pagination
     * @param scheduleId schedule id.
     * @return tune model list.
     */
    @GET("/teacher_app/tune/new_list")
    Observable<StaffSearchModel> searchTeacherNewBooks(@Query("name") String keyword, @Query("cp") int cp, @Query("limit") int limit, @Query("schedule_id") int scheduleId);

    /**
     * select the teacher upload tune groups
     *
     * @param postData RequestBody of the selected group
     * @return response
     */
    @POST("/teacher_app/tune/select_group")
    Observable<ApiResponse> selectTeacherGroup(@Body RequestBody postData);

    /**
     * Delete student upload tunes
     *
     * @param tuneIds ids
     * @return response
     */
    @DELETE("/app/tune/ustDelete")
    Observable<ApiResponse> deleteTunes(@Query("ids[]") int[] tuneIds);

    /**
     * get the teacher tune recording list
     *
     * @param scheduleId schedule id.
     * @param groupTip   tip
     * @param cp         current page
     * @param limit      limit
     * @return tune list model
     */
    @GET("/teacher_app/tune/ustList")
    Observable<StaffTuneListModel> getTeacherTuneList(
            @Query("schedule_id") int scheduleId, @Query("tip") String groupTip, @Query("cp") int cp, @Query("limit") int limit);

    /**
     * report tune refer the object item
     *
     * @param tuneId      tune id
     * @param requestBody request body
     * @return response
     */
    @Multipart
    @POST("/app/tune/report")
    Observable<ApiResponse> reportTune(
            @Part("tune_id") int tuneId,
            @PartMap Map<String, RequestBody> requestBody);

    /**
     * 设置谱曲历史记录
     *
     * @return response
     */
    @POST("/app/tune/copy_history")
    Observable<ApiResponse> copyHistory(@Body RequestBody postData);


    /**
     * 设置老师端谱曲历史记录
     *
     * @return response
     */
    @POST("/teacher_app/tune/copy_history")
    Observable<ApiResponse> copyTeacherHistory(@Body RequestBody postData);
}
