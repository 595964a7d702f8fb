/*
 * Declares the Retrofit HTTP contract for the coaching backend. Each abstract method maps to one
 * relative path. GET methods put @Query values in the URL, and POST methods send form-encoded
 * @Field bodies, except for two multipart uploads. A Retrofit instance turns the interface into a
 * proxy, and calling a method only builds a Call, so nothing goes over the network until that Call
 * is executed or enqueued. Many methods share a path and differ only in which fields they send or
 * which response class parses the reply, so the body is all that sets those requests apart. Lists
 * such as batch_array or questions_array travel as one pre-serialised string that the caller
 * builds.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Backend;

import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseDateAttendance;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponsePreviousAttendance;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseResultArrayListDouble;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseStudentsCorner;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseTestAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SamplePaperResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SaveDraftResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.VerifyOTPResponse;
import com.gardanex.ingenium.yourcoaching.Model.AddTestSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.AddSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.ChatListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.CourseTitleResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.MeetResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.PostConversationResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.UploadFileResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ZoomMeetingResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.applycoupon.ApplyCouponResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResponseResult;
import com.gardanex.ingenium.yourcoaching.Model.response.changepassword.ChangePasswordResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.AllChatResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.ConversationResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.couponList.CouponResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coupondetail.CourseCouponDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursechat.CourseChatResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.crmquestions.CrmQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.DisplayInfoResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.doclist.DocListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards.DynamicCardResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.fileresponse.FileListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.forgetuser.ForgetUserResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.InquiryFormResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.liveclass.LiveTestResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.MediaResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.orderid.OrderIdResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.PostDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.QuestionListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials.RazorPayCredentialResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.RecentCourseResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.repliescomment.CommentReplyResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.reviewresponse.ReviewResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse.StatisticsCourseResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.StudentCourseListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.tagresponse.TagsResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.TeacherCourseListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.testavailability.TestAvailabilityResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.verifyotp.VerifyOtpResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.verifyresponse.VerifyResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every method returns an unstarted Call. execute() blocks the calling thread, while enqueue()
 * hands the result to a callback. A Call runs only once, so a retry needs clone(). A non-2xx
 * status still arrives as a Response whose body() is null and whose errorBody() holds the reply;
 * network and conversion failures surface as exceptions or onFailure instead. A null argument is
 * left out of the query, form body or headers entirely rather than sent as an empty value.
 */
public interface ApiService {

    /**
     * The path is used exactly as written, capital E included. Fields are encoded in parameter
     * order, so EditBatch("42", "Morning") posts the body batch_id=42&batch_name=Morning.
     */
    @POST("EditBatch/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> EditBatch(@Field("batch_id") String batchId,
                                         @Field("batch_name") String batchName);

    /**
     * Shares addUserInWhitelist/ with addStudent and addTeacher. This variant sends only the four
     * identity fields, so no batch_id or parent fields appear in its body. Among the fields it
     * sends, role_id is the only one that marks the kind of user.
     */
    @POST("addUserInWhitelist/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addAdmin(@Field("client_id") String clientId,
                                          @Field("name") String name,
                                          @Field("contact") String contact,
                                          @Field("role_id") String roleId);

    /**
     * batch_array is a single pre-built string, not a list. Retrofit form-encodes it as one field,
     * so whatever list syntax the caller writes is what the server must parse. attachment_date and
     * type are passed through unchecked as text.
     */
    @POST("addAttachment/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> addAttachments(@Field("attachment_name") String attachmentName,
                                              @Field("attachment_url") String attachmentUrl,
                                              @Field("batch_array") String batchArray,
                                              @Field("teacher_id") String teacherId,
                                              @Field("attachment_date") String attachmentDate,
                                              @Field("type") String type);

    /**
     * Shares addBatch/ with createBatch, which sends description, client_user_id and
     * session_end_date in place of class_subject_id. Both parse ClassSubjectResponse, so callers
     * read the reply the same way. For example, addBatch("Morning", "5", "12") posts
     * batch_name=Morning&client_id=5&class_subject_id=12.
     */
    @POST("addBatch/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> addBatch(@Field("batch_name") String batchName,
                                        @Field("client_id") String clientId,
                                        @Field("class_subject_id") String classSubjectId);

    /**
     * The method name lacks the Latest suffix that the path carries. duration is a string, so its
     * unit and format are whatever the caller writes; "60" simply arrives as duration=60.
     */
    @POST("addBigBlueButtonLiveStreamLatest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addBigBlueButtonLiveStream(@Field("duration") String duration,
                                                            @Field("client_user_id") String clientUserId,
                                                            @Field("batch_array") String batchArray,
                                                            @Field("client_id") String clientId);

    /**
     * Returns Call<Void>, so Retrofit discards any reply body and the caller sees only the status
     * code and headers. question_array carries every answer in one pre-serialised string.
     */
    @POST("addCRMQuestionResponse/")
    @FormUrlEncoded
    Call<Void> addCRMQuestionResponse(@Field("question_array") String questionArray,
                                      @Field("client_user_id") String clientUserId);

    /**
     * Passing null for parent_comment_id drops that key from the body entirely, so the server
     * receives no parent field rather than an empty one. The reply is the shared SuccessResponse.
     */
    @POST("addCommentToPost/")
    @FormUrlEncoded
    Call<SuccessResponse> addCommentToPost(@Field("parent_comment_id") String parentCommentId,
                                           @Field("comment_text") String commentText,
                                           @Field("chat_id") String chatId,
                                           @Field("client_user_id") String clientUserId);

    /**
     * price, valid_till and no_of_coupon are all strings, and this interface does no type or range
     * checks on them. For example, no_of_coupon "50" goes out as no_of_coupon=50 and valid_till
     * keeps whatever date text the caller built.
     */
    @POST("addCoupon/")
    @FormUrlEncoded
    Call<SuccessResponse> addCoupon(@Field("coupon_code") String couponCode,
                                    @Field("price") String price,
                                    @Field("valid_till") String validTill,
                                    @Field("no_of_coupon") String noOfCoupon,
                                    @Field("client_user_id") String clientUserId);

    /**
     * This is the only method here whose reply is parsed as CourseTitleResponse, so changing that
     * class affects only this call.
     */
    @POST("addCourse/")
    @FormUrlEncoded
    Call<CourseTitleResponse> addCourse(@Field("course_title") String courseTitle,
                                        @Field("client_user_id") String clientUserId);

    /**
     * Both prices are strings. A caller passing "1000" and "800" sends
     * course_price=1000&discount_price=800, and nothing here checks that the discount is below the
     * price.
     */
    @POST("addCourseFee/")
    @FormUrlEncoded
    Call<SuccessResponse> addCourseFee(@Field("course_id") String courseId,
                                       @Field("course_price") String coursePrice,
                                       @Field("discount_price") String discountPrice);

    /**
     * rating travels as text, so "4" becomes rating=4, and this declaration enforces no range on
     * it.
     */
    @POST("addCourseReview/")
    @FormUrlEncoded
    Call<SuccessResponse> addCourseReview(@Field("course_id") String courseId,
                                          @Field("client_user_id") String clientUserId,
                                          @Field("review_text") String reviewText,
                                          @Field("rating") String rating);

    /**
     * One request carries additions in course_tag_array and removals in delete_array. A caller
     * that only removes tags can pass null for the first, and that key is then absent from the
     * body. The reply is parsed as TagsResponse.
     */
    @POST("addCourseTagsAndPreRequisites/")
    @FormUrlEncoded
    Call<TagsResponse> addCourseTagsAndPreRequisites(@Field("course_id") String courseId,
                                                     @Field("course_tag_array") String courseTagArray,
                                                     @Field("delete_array") String deleteArray,
                                                     @Field("client_user_id") String clientUserId);

    /**
     * One of ten methods that post to addTest/. This one sends the full set of fields, including
     * is_public, test_id, test_duration and chapter_array. addDemoAssignment1 sends the identical
     * field list to addTestandMarks/. Null fields are dropped, so the same path can receive very
     * different bodies from one caller.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addDemoAssignment(@Field("is_public") String isPublic,
                                                   @Field("test_id") String testId,
                                                   @Field("test_name") String testName,
                                                   @Field("test_date") String testDate,
                                                   @Field("test_type") String testType,
                                                   @Field("language_type") String languageType,
                                                   @Field("test_duration") String testDuration,
                                                   @Field("is_draft") String isDraft,
                                                   @Field("teacher_id") String teacherId,
                                                   @Field("client_id") String clientId,
                                                   @Field("name") String name,
                                                   @Field("batch_array") String batchArray,
                                                   @Field("questions_array") String questionsArray,
                                                   @Field("class_subject") String classSubject,
                                                   @Field("chapter_array") String chapterArray);

    /**
     * A field-for-field twin of addDemoAssignment that differs only in posting to
     * addTestandMarks/. Keeping the two parameter lists aligned keeps the requests identical apart
     * from the path.
     */
    @POST("addTestandMarks/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addDemoAssignment1(@Field("is_public") String isPublic,
                                                    @Field("test_id") String testId,
                                                    @Field("test_name") String testName,
                                                    @Field("test_date") String testDate,
                                                    @Field("test_type") String testType,
                                                    @Field("language_type") String languageType,
                                                    @Field("test_duration") String testDuration,
                                                    @Field("is_draft") String isDraft,
                                                    @Field("teacher_id") String teacherId,
                                                    @Field("client_id") String clientId,
                                                    @Field("name") String name,
                                                    @Field("batch_array") String batchArray,
                                                    @Field("questions_array") String questionsArray,
                                                    @Field("class_subject") String classSubject,
                                                    @Field("chapter_array") String chapterArray);

    /**
     * An addTest/ variant with ten fields and no test_id, test_name, is_public, language_type or
     * chapter_array, so those keys never appear in its body.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addDemoTest(@Field("test_duration") String testDuration,
                                             @Field("test_date") String testDate,
                                             @Field("test_type") String testType,
                                             @Field("teacher_id") String teacherId,
                                             @Field("client_id") String clientId,
                                             @Field("is_draft") String isDraft,
                                             @Field("batch_array") String batchArray,
                                             @Field("questions_array") String questionsArray,
                                             @Field("class_subject") String classSubject,
                                             @Field("name") String name);

    @POST("addFeeToMultipleUsers/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addFeeToMultipleUsers(@Field("client_user_id") String clientUserId,
                                                       @Field("is_replace") String isReplace,
                                                       @Field("user_array") String userArray,
                                                       @Field("plan_array") String planArray,
                                                       @Field("plan_type") String planType);

    @POST("addFile/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addFile(@Field("client_user_id") String clientUserId,
                                         @Field("folder_id") String folderId,
                                         @Field("file_name") String fileName,
                                         @Field("file_link") String fileLink,
                                         @Field("file_type") String fileType);

    @POST("addFileToBatch/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> addFileToBatch(@Field("file_id") String fileId,
                                              @Field("batch_add") String batchAdd,
                                              @Field("batch_remove") String batchRemove);

    @POST("addFileToHomepageSection/")
    @FormUrlEncoded
    Call<SuccessResponse> addFileToHomepageSection(@Field("section_id") String sectionId,
                                                   @Field("client_user_id") String clientUserId,
                                                   @Field("file_type") String fileType,
                                                   @Field("file_link") String fileLink);

    @POST("addFolder/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addFolder(@Field("client_user_id") String clientUserId,
                                           @Field("primary_folder_id") String primaryFolderId,
                                           @Field("folder_name") String folderName);

    @POST("addFolderToBatch/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> addFolderToBatch(@Field("folder_id") String folderId,
                                                @Field("batch_add") String batchAdd,
                                                @Field("batch_remove") String batchRemove);

    @POST("addGoogleMeeting/")
    @FormUrlEncoded
    Call<MeetResponse> addGoogleMeeting(@Field("duration") String duration,
                                        @Field("meeting_id") String meetingId,
                                        @Field("batch_array") String batchArray,
                                        @Field("client_user_id") String clientUserId,
                                        @Field("client_id") String clientId,
                                        @Field("name") String name);

    /**
     * Posts to addTest/ but parses the reply as SaveDraftResponse, as do addHomeworkDraft and
     * saveDraft; the other addTest/ methods use SignUpAfterOtpResponse. It sends no test_duration
     * or test_id.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SaveDraftResponse> addHomework(@Field("test_date") String testDate,
                                        @Field("test_type") String testType,
                                        @Field("teacher_id") String teacherId,
                                        @Field("client_id") String clientId,
                                        @Field("is_draft") String isDraft,
                                        @Field("batch_array") String batchArray,
                                        @Field("questions_array") String questionsArray,
                                        @Field("class_subject") String classSubject,
                                        @Field("name") String name,
                                        @Field("language_type") String languageType);

    /**
     * The same field list as addDemoAssignment without test_duration, fourteen fields in all.
     * addHomeworkAssignment1 sends this exact list to addTestandMarks/.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addHomeworkAssignment(@Field("is_public") String isPublic,
                                                       @Field("test_id") String testId,
                                                       @Field("test_name") String testName,
                                                       @Field("test_date") String testDate,
                                                       @Field("test_type") String testType,
                                                       @Field("language_type") String languageType,
                                                       @Field("is_draft") String isDraft,
                                                       @Field("teacher_id") String teacherId,
                                                       @Field("client_id") String clientId,
                                                       @Field("name") String name,
                                                       @Field("batch_array") String batchArray,
                                                       @Field("questions_array") String questionsArray,
                                                       @Field("class_subject") String classSubject,
                                                       @Field("chapter_array") String chapterArray);

    /**
     * Twin of addHomeworkAssignment, posting the same fourteen fields to addTestandMarks/ instead
     * of addTest/.
     */
    @POST("addTestandMarks/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addHomeworkAssignment1(@Field("is_public") String isPublic,
                                                        @Field("test_id") String testId,
                                                        @Field("test_name") String testName,
                                                        @Field("test_date") String testDate,
                                                        @Field("test_type") String testType,
                                                        @Field("language_type") String languageType,
                                                        @Field("is_draft") String isDraft,
                                                        @Field("teacher_id") String teacherId,
                                                        @Field("client_id") String clientId,
                                                        @Field("name") String name,
                                                        @Field("batch_array") String batchArray,
                                                        @Field("questions_array") String questionsArray,
                                                        @Field("class_subject") String classSubject,
                                                        @Field("chapter_array") String chapterArray);

    /**
     * Carries test_id and test_name but no questions_array, class_subject or client_id, so those
     * keys are absent from the body. The reply is parsed as SaveDraftResponse, like addHomework.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SaveDraftResponse> addHomeworkDraft(@Field("test_id") String testId,
                                             @Field("test_date") String testDate,
                                             @Field("test_type") String testType,
                                             @Field("is_draft") String isDraft,
                                             @Field("batch_array") String batchArray,
                                             @Field("name") String name,
                                             @Field("test_name") String testName,
                                             @Field("teacher_id") String teacherId);

    /**
     * Adds start_time to the addDemoAssignment field list, for sixteen fields. addLiveAssignment1
     * mirrors it on addTestandMarks/.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addLiveAssignment(@Field("is_public") String isPublic,
                                                   @Field("test_id") String testId,
                                                   @Field("test_name") String testName,
                                                   @Field("test_date") String testDate,
                                                   @Field("test_type") String testType,
                                                   @Field("language_type") String languageType,
                                                   @Field("test_duration") String testDuration,
                                                   @Field("start_time") String startTime,
                                                   @Field("is_draft") String isDraft,
                                                   @Field("teacher_id") String teacherId,
                                                   @Field("client_id") String clientId,
                                                   @Field("name") String name,
                                                   @Field("batch_array") String batchArray,
                                                   @Field("questions_array") String questionsArray,
                                                   @Field("class_subject") String classSubject,
                                                   @Field("chapter_array") String chapterArray);

    /**
     * Twin of addLiveAssignment on addTestandMarks/, with the same sixteen fields in the same
     * order.
     */
    @POST("addTestandMarks/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addLiveAssignment1(@Field("is_public") String isPublic,
                                                    @Field("test_id") String testId,
                                                    @Field("test_name") String testName,
                                                    @Field("test_date") String testDate,
                                                    @Field("test_type") String testType,
                                                    @Field("language_type") String languageType,
                                                    @Field("test_duration") String testDuration,
                                                    @Field("start_time") String startTime,
                                                    @Field("is_draft") String isDraft,
                                                    @Field("teacher_id") String teacherId,
                                                    @Field("client_id") String clientId,
                                                    @Field("name") String name,
                                                    @Field("batch_array") String batchArray,
                                                    @Field("questions_array") String questionsArray,
                                                    @Field("class_subject") String classSubject,
                                                    @Field("chapter_array") String chapterArray);

    /**
     * Despite the method name, the only field beyond addLiveAssignment is answer_key, giving
     * seventeen fields, and no date field for analysis is sent.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addLiveAssignmentWithAnalysisDate(@Field("is_public") String isPublic,
                                                                   @Field("test_id") String testId,
                                                                   @Field("test_name") String testName,
                                                                   @Field("test_date") String testDate,
                                                                   @Field("test_type") String testType,
                                                                   @Field("language_type") String languageType,
                                                                   @Field("test_duration") String testDuration,
                                                                   @Field("start_time") String startTime,
                                                                   @Field("is_draft") String isDraft,
                                                                   @Field("teacher_id") String teacherId,
                                                                   @Field("client_id") String clientId,
                                                                   @Field("name") String name,
                                                                   @Field("batch_array") String batchArray,
                                                                   @Field("questions_array") String questionsArray,
                                                                   @Field("class_subject") String classSubject,
                                                                   @Field("chapter_array") String chapterArray,
                                                                   @Field("answer_key") String answerKey);

    /**
     * Twin of addLiveAssignmentWithAnalysisDate on addTestandMarks/, answer_key included.
     */
    @POST("addTestandMarks/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addLiveAssignmentWithAnalysisDate1(@Field("is_public") String isPublic,
                                                                    @Field("test_id") String testId,
                                                                    @Field("test_name") String testName,
                                                                    @Field("test_date") String testDate,
                                                                    @Field("test_type") String testType,
                                                                    @Field("language_type") String languageType,
                                                                    @Field("test_duration") String testDuration,
                                                                    @Field("start_time") String startTime,
                                                                    @Field("is_draft") String isDraft,
                                                                    @Field("teacher_id") String teacherId,
                                                                    @Field("client_id") String clientId,
                                                                    @Field("name") String name,
                                                                    @Field("batch_array") String batchArray,
                                                                    @Field("questions_array") String questionsArray,
                                                                    @Field("class_subject") String classSubject,
                                                                    @Field("chapter_array") String chapterArray,
                                                                    @Field("answer_key") String answerKey);

    /**
     * addLiveStreamLatest posts these five fields plus name and contact to its own path.
     * stream_link and duration are passed through exactly as given.
     */
    @POST("addLiveStream/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addLiveStream(@Field("stream_link") String streamLink,
                                               @Field("duration") String duration,
                                               @Field("client_user_id") String clientUserId,
                                               @Field("batch_array") String batchArray,
                                               @Field("client_id") String clientId);

    /**
     * stream_id travels with stream_type here, in the deleteLiveStream family and in
     * getAttendanceOfStream, so callers keep the two values together. A null stream_type is
     * omitted rather than sent empty.
     */
    @POST("addLiveStreamAttendanceOfStudent/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addLiveStreamAttendanceOfStudent(@Field("client_user_id") String clientUserId,
                                                                  @Field("stream_id") String streamId,
                                                                  @Field("stream_type") String streamType);

    /**
     * Extends the addLiveStream field list with name and contact, on the Latest path.
     */
    @POST("addLiveStreamLatest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addLiveStreamLatest(@Field("stream_link") String streamLink,
                                                     @Field("duration") String duration,
                                                     @Field("client_user_id") String clientUserId,
                                                     @Field("batch_array") String batchArray,
                                                     @Field("client_id") String clientId,
                                                     @Field("name") String name,
                                                     @Field("contact") String contact);

    /**
     * An addTest/ variant with start_time but no test_id, test_name or language_type, eleven
     * fields in all.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addLiveTest(@Field("test_duration") String testDuration,
                                             @Field("test_date") String testDate,
                                             @Field("start_time") String startTime,
                                             @Field("test_type") String testType,
                                             @Field("teacher_id") String teacherId,
                                             @Field("client_id") String clientId,
                                             @Field("is_draft") String isDraft,
                                             @Field("batch_array") String batchArray,
                                             @Field("questions_array") String questionsArray,
                                             @Field("class_subject") String classSubject,
                                             @Field("name") String name);

    /**
     * Shares addMultipleUsersInWhitelist/ with addMultipleUsersInWhitelist, which adds
     * client_user_id, plan_array and plan_type. user_array, role_array and batch_array are three
     * separate strings, so any link between their entries is set only by how the caller builds
     * them.
     */
    @POST("addMultipleUsersInWhitelist/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addMultipleTeacherOrAdminInWhitelist(@Field("client_id") String clientId,
                                                                      @Field("user_array") String userArray,
                                                                      @Field("role_array") String roleArray,
                                                                      @Field("batch_array") String batchArray);

    /**
     * Sends the same seven fields as addMultipleUsersInWhitelist but to addMultipleUsersFromCRM/,
     * so the path alone separates the two requests.
     */
    @POST("addMultipleUsersFromCRM/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addMultipleUsersFromCRM(@Field("client_user_id") String clientUserId,
                                                         @Field("plan_array") String planArray,
                                                         @Field("plan_type") String planType,
                                                         @Field("client_id") String clientId,
                                                         @Field("user_array") String userArray,
                                                         @Field("role_array") String roleArray,
                                                         @Field("batch_array") String batchArray);

    /**
     * The fullest call to addMultipleUsersInWhitelist/: it adds the fee plan fields and
     * client_user_id to the four fields of addMultipleTeacherOrAdminInWhitelist.
     */
    @POST("addMultipleUsersInWhitelist/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addMultipleUsersInWhitelist(@Field("client_user_id") String clientUserId,
                                                             @Field("plan_array") String planArray,
                                                             @Field("plan_type") String planType,
                                                             @Field("client_id") String clientId,
                                                             @Field("user_array") String userArray,
                                                             @Field("role_array") String roleArray,
                                                             @Field("batch_array") String batchArray);

    /**
     * subject_array and batch_array are pre-serialised strings. total_marks is text, so "100" goes
     * out as total_marks=100 with no numeric check here.
     */
    @POST("addOfflineTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addOfflineTest(@Field("test_details") String testDetails,
                                                @Field("test_date") String testDate,
                                                @Field("test_name") String testName,
                                                @Field("total_marks") String totalMarks,
                                                @Field("batch_array") String batchArray,
                                                @Field("teacher_id") String teacherId,
                                                @Field("subject_array") String subjectArray);

    /**
     * marks_array carries the marks for the whole offline test in one field, so one request covers
     * every student, in whatever format the caller serialised.
     */
    @POST("addOfflineTestMarks/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> addOfflineTestMarks(@Field("offline_test_id") String offlineTestId,
                                                   @Field("marks_array") String marksArray);

    /**
     * description_array is a single string even when it holds several entries. Any argument left
     * null is dropped from the body.
     */
    @POST("addQuestionReport/")
    @FormUrlEncoded
    Call<SuccessResponse> addQuestionReport(@Field("description_array") String descriptionArray,
                                            @Field("question_id") String questionId,
                                            @Field("client_user_id") String clientUserId);

    /**
     * Parsed as SuccessLikeResponse, which it shares with addReactionToComment. The target is
     * named by both conversation_id and chat_id.
     */
    @POST("addReactionToChat/")
    @FormUrlEncoded
    Call<SuccessLikeResponse> addReactionToChat(@Field("reaction_id") String reactionId,
                                                @Field("conversation_id") String conversationId,
                                                @Field("chat_id") String chatId,
                                                @Field("client_user_id") String clientUserId);

    /**
     * Unlike addReactionToChat, the target is a post_comments_id and no conversation or chat id is
     * sent.
     */
    @POST("addReactionToComment/")
    @FormUrlEncoded
    Call<SuccessLikeResponse> addReactionToComment(@Field("reaction_id") String reactionId,
                                                   @Field("post_comments_id") String postCommentsId,
                                                   @Field("client_user_id") String clientUserId);

    /**
     * addSectionContentLatest sends the identical six fields to another path. test_array,
     * file_array and stream_array each arrive as one string, and a null one is omitted.
     */
    @POST("addSectionContent/")
    @FormUrlEncoded
    Call<SuccessResponse> addSectionContent(@Field("section_id") String sectionId,
                                            @Field("test_array") String testArray,
                                            @Field("file_array") String fileArray,
                                            @Field("is_draft") String isDraft,
                                            @Field("client_user_id") String clientUserId,
                                            @Field("stream_array") String streamArray);

    /**
     * The same six-field body as addSectionContent, on the Latest path.
     */
    @POST("addSectionContentLatest/")
    @FormUrlEncoded
    Call<SuccessResponse> addSectionContentLatest(@Field("section_id") String sectionId,
                                                  @Field("test_array") String testArray,
                                                  @Field("file_array") String fileArray,
                                                  @Field("is_draft") String isDraft,
                                                  @Field("client_user_id") String clientUserId,
                                                  @Field("stream_array") String streamArray);

    /**
     * Sends both section_name and section_id. Passing null for section_id removes that key, so the
     * body then carries only the course, name and user. The reply is parsed as AddSectionResponse.
     */
    @POST("addSectionToCourse/")
    @FormUrlEncoded
    Call<AddSectionResponse> addSectionToCourse(@Field("course_id") String courseId,
                                                @Field("section_name") String sectionName,
                                                @Field("section_id") String sectionId,
                                                @Field("client_user_id") String clientUserId);

    /**
     * The fullest of the three addUserInWhitelist/ calls: it adds batch_id, parent_contact and
     * parent_name to the addAdmin fields.
     */
    @POST("addUserInWhitelist/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addStudent(@Field("client_id") String clientId,
                                            @Field("name") String name,
                                            @Field("contact") String contact,
                                            @Field("role_id") String roleId,
                                            @Field("batch_id") String batchId,
                                            @Field("parent_contact") String parentContact,
                                            @Field("parent_name") String parentName);

    /**
     * Adds only batch_id to the addAdmin fields on addUserInWhitelist/, so no parent data is sent.
     */
    @POST("addUserInWhitelist/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addTeacher(@Field("client_id") String clientId,
                                            @Field("name") String name,
                                            @Field("contact") String contact,
                                            @Field("role_id") String roleId,
                                            @Field("batch_id") String batchId);

    /**
     * The only addTest/ variant that sends test_description and student_array, fifteen fields in
     * all. Like its siblings it parses SignUpAfterOtpResponse.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addTest(@Field("test_duration") String testDuration,
                                         @Field("test_date") String testDate,
                                         @Field("test_name") String testName,
                                         @Field("test_description") String testDescription,
                                         @Field("start_time") String startTime,
                                         @Field("student_array") String studentArray,
                                         @Field("test_type") String testType,
                                         @Field("teacher_id") String teacherId,
                                         @Field("client_id") String clientId,
                                         @Field("is_draft") String isDraft,
                                         @Field("test_id") String testId,
                                         @Field("batch_array") String batchArray,
                                         @Field("questions_array") String questionsArray,
                                         @Field("class_subject") String classSubject,
                                         @Field("name") String name);

    /**
     * Returns a raw Map, so the reply comes back as untyped keys and values from the converter of
     * the Retrofit instance, and callers must cast each entry. Three methods post to this path,
     * each with a different field set.
     */
    @POST("addTestFromHomeWorkCreator/")
    @FormUrlEncoded
    Call<Map> addTestFromHomeWorkCreator(@Field("chapter_array") String chapterArray,
                                         @Field("teacher_id") String teacherId,
                                         @Field("is_draft") String isDraft,
                                         @Field("questions_array") String questionsArray,
                                         @Field("class_subject") String classSubject,
                                         @Field("client_id") String clientId,
                                         @Field("language_type") String languageType);

    /**
     * Adds test_id and test_name to the first variant's fields but drops language_type.
     */
    @POST("addTestFromHomeWorkCreator/")
    @FormUrlEncoded
    Call<Map> addTestFromHomeWorkCreator2(@Field("chapter_array") String chapterArray,
                                          @Field("teacher_id") String teacherId,
                                          @Field("is_draft") String isDraft,
                                          @Field("questions_array") String questionsArray,
                                          @Field("class_subject") String classSubject,
                                          @Field("client_id") String clientId,
                                          @Field("test_id") String testId,
                                          @Field("test_name") String testName);

    /**
     * Sends only is_draft, test_id and test_name, so no questions, chapters or teacher reach this
     * path from this call.
     */
    @POST("addTestFromHomeWorkCreator/")
    @FormUrlEncoded
    Call<Map> addTestFromHomeWorkCreator3(@Field("is_draft") String isDraft,
                                          @Field("test_id") String testId,
                                          @Field("test_name") String testName);

    /**
     * section_array holds every section in one string. The reply class AddTestSectionResponse is
     * shared with getNumberOfQuestionsInTestSubjectWise.
     */
    @POST("addTestSection/")
    @FormUrlEncoded
    Call<AddTestSectionResponse> addTestSection(@Field("section_array") String sectionArray,
                                                @Field("client_user_id") String clientUserId);

    /**
     * Posts fifteen fields, including otp. dob, class_id and subject_array go out as the strings
     * given, so their format is set by the caller. A null field is left out of the body.
     */
    @POST("addUserInCRM/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addUserInCRM(@Field("first_name") String firstName,
                                              @Field("last_name") String lastName,
                                              @Field("contact") String contact,
                                              @Field("parent_name") String parentName,
                                              @Field("parent_contact") String parentContact,
                                              @Field("gender") String gender,
                                              @Field("school_name") String schoolName,
                                              @Field("class_id") String classId,
                                              @Field("subject_array") String subjectArray,
                                              @Field("email") String email,
                                              @Field("address") String address,
                                              @Field("dob") String dob,
                                              @Field("profile_image") String profileImage,
                                              @Field("client_id") String clientId,
                                              @Field("otp") String otp);

    /**
     * video_link and video_thumbnail are passed through unchanged as strings, and batch_array
     * names every target batch in one field.
     */
    @POST("addVideo/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addVideo(@Field("client_user_id") String clientUserId,
                                          @Field("video_link") String videoLink,
                                          @Field("batch_array") String batchArray,
                                          @Field("video_name") String videoName,
                                          @Field("video_thumbnail") String videoThumbnail);

    /**
     * The whole video payload travels in the single video_array field.
     */
    @POST("addVideoDetails/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addVideoDetails(@Field("video_array") String videoArray);

    /**
     * Sends two ids only; the reply uses the shared SignUpAfterOtpResponse.
     */
    @POST("addVideoStatus/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> addVideoStatus(@Field("video_id") String videoId,
                                                @Field("client_user_id") String clientUserId);

    /**
     * Only this method and startZoomStream parse ZoomMeetingResponse. password is sent as an
     * ordinary form field next to meeting_id.
     */
    @POST("addZoomMeeting/")
    @FormUrlEncoded
    Call<ZoomMeetingResponse> addZoomMeeting(@Field("duration") String duration,
                                             @Field("meeting_id") String meetingId,
                                             @Field("batch_array") String batchArray,
                                             @Field("client_user_id") String clientUserId,
                                             @Field("password") String password,
                                             @Field("client_id") String clientId,
                                             @Field("name") String name);

    /**
     * As in the batch calls, additions and removals travel in separate course_add and
     * course_remove strings, so one request can do both.
     */
    @POST("addcouponToCourse/")
    @FormUrlEncoded
    Call<SuccessResponse> addcouponToCourse(@Field("coupon_id") String couponId,
                                            @Field("course_add") String courseAdd,
                                            @Field("course_remove") String courseRemove);

    /**
     * A GET with one query; client_id "5" requests allowFeePayment/?client_id=5.
     */
    @GET("allowFeePayment/")
    Call<SignUpAfterOtpResponse> allowFeePayment(@Query("client_id") String clientId);

    /**
     * The query key here is user_id, while the two neighbouring allow calls use client_id.
     */
    @GET("allowNameEdit/")
    Call<SignUpAfterOtpResponse> allowNameEdit(@Query("user_id") String userId);

    /**
     * Same shape as allowFeePayment; the path alone separates the two requests.
     */
    @GET("allowScreenRecording/")
    Call<SignUpAfterOtpResponse> allowScreenRecording(@Query("client_id") String clientId);

    /**
     * is_public is a boolean, which Retrofit turns into text, so the body carries is_public=true
     * or is_public=false, not 1 or 0.
     */
    @POST("assignCourse/")
    @FormUrlEncoded
    Call<SuccessResponse> assignCourse(@Field("course_id") String courseId,
                                       @Field("client_user_id") String clientUserId,
                                       @Field("is_public") boolean isPublic,
                                       @Field("batch_array") String batchArray);

    /**
     * Converts is_public the same way as assignCourse. batch_add and batch_remove take the place
     * of that method's single batch_array.
     */
    @POST("assignCourseLatest/")
    @FormUrlEncoded
    Call<SuccessResponse> assignCourseLatest(@Field("course_id") String courseId,
                                             @Field("client_user_id") String clientUserId,
                                             @Field("is_public") boolean isPublic,
                                             @Field("batch_add") String batchAdd,
                                             @Field("batch_remove") String batchRemove);

    /**
     * Names the test taker by contact and client_id; no client_user_id is sent.
     */
    @POST("attemptPublicTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> attemptPublicTest(@Field("client_id") String clientId,
                                                   @Field("contact") String contact,
                                                   @Field("test_id") String testId);

    /**
     * All ids go in one user_array string, so a single request can cover many users.
     * deleteUserFromCRM sends the same key to another path.
     */
    @POST("bulkUserDelete/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> bulkUserDelete(@Field("user_array") String userArray);

    /**
     * All three payment values go into the URL query of a GET. Order "o1", payment "p1" and
     * signature "s1" request capturePayment/?order_id=o1&payment_id=p1&signature=s1.
     */
    @GET("capturePayment/")
    Call<SignUpAfterOtpResponse> capturePayment(@Query("order_id") String orderId,
                                                @Query("payment_id") String paymentId,
                                                @Query("signature") String signature);

    /**
     * Additions and removals travel as separate strings, as in addFileToBatch and
     * addFolderToBatch.
     */
    @POST("changeBatchOfUser/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> changeBatchOfUser(@Field("client_user_id") String clientUserId,
                                                 @Field("batch_add") String batchAdd,
                                                 @Field("batch_remove") String batchRemove);

    /**
     * status is free text; this declaration fixes no allowed values.
     */
    @POST("changeBatchStatus/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> changeBatchStatus(@Field("batch_id") String batchId,
                                                   @Field("status") String status);

    /**
     * changeConversationSetting2 posts to its own path with can_student_post in place of
     * can_student_message.
     */
    @POST("changeConversationSetting/")
    @FormUrlEncoded
    Call<SuccessResponse> changeConversationSetting(@Field("conversation_id") String conversationId,
                                                    @Field("can_student_message") String canStudentMessage);

    /**
     * Counterpart of changeConversationSetting that carries can_student_post.
     */
    @POST("changeConversationSetting2/")
    @FormUrlEncoded
    Call<SuccessResponse> changeConversationSetting2(@Field("conversation_id") String conversationId,
                                                     @Field("can_student_post") String canStudentPost);

    /**
     * Despite the name, the course name, description, image URL and preview video URL all go out
     * in this one request.
     */
    @POST("changeCourseDisplayPicture/")
    @FormUrlEncoded
    Call<SuccessResponse> changeCourseDisplayPicture(@Field("course_id") String courseId,
                                                     @Field("course_name") String courseName,
                                                     @Field("course_description") String courseDescription,
                                                     @Field("image_url") String imageUrl,
                                                     @Field("preview_video_url") String previewVideoUrl);

    /**
     * Renames by file_id; changeFolderName does the same for folder_id.
     */
    @POST("changeFileName/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> changeFileName(@Field("file_id") String fileId,
                                                @Field("file_name") String fileName);

    /**
     * changeFolderStatus differs by adding client_user_id and posting to a Latest path.
     */
    @POST("changeFileStatus/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> changeFileStatus(@Field("file_id") String fileId,
                                                  @Field("status") String status);

    /**
     * Folder counterpart of changeFileName.
     */
    @POST("changeFolderName/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> changeFolderName(@Field("folder_id") String folderId,
                                                  @Field("folder_name") String folderName);

    /**
     * The path carries the Latest suffix, and unlike changeFileStatus the body also includes
     * client_user_id.
     */
    @POST("changeFolderStatusLatest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> changeFolderStatus(@Field("folder_id") String folderId,
                                                    @Field("status") String status,
                                                    @Field("client_user_id") String clientUserId);

    /**
     * A recording is named in the request by stream_name plus created_at, with no numeric id.
     * changeLiveRecordingFileStatus and shareRecordedStream use the same pair, so callers pass
     * both values as stored.
     */
    @POST("changeLiveRecordingFileName/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> changeLiveRecordingFileName(@Field("stream_name") String streamName,
                                                             @Field("client_user_id") String clientUserId,
                                                             @Field("created_at") String createdAt);

    /**
     * Uses the same stream_name and created_at pair as changeLiveRecordingFileName.
     */
    @POST("changeLiveRecordingFileStatus/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> changeLiveRecordingFileStatus(@Field("stream_name") String streamName,
                                                               @Field("status") String status,
                                                               @Field("client_user_id") String clientUserId,
                                                               @Field("created_at") String createdAt);

    /**
     * Shares changePassword/ with changeUserPassword. The two send the same keys in opposite order
     * (user_id first here) and parse different reply classes.
     */
    @POST("changePassword/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> changePassword(@Field("user_id") String userId,
                                                @Field("password") String password);

    /**
     * Keyed by bbb_stream_id, the same key that getLiveStreamBatchAttendance queries by.
     */
    @POST("changeRecordingStatus/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> changeRecordingStatus(@Field("bbb_stream_id") String bbbStreamId,
                                                       @Field("status") String status);

    /**
     * Posts password before user_id to changePassword/ and parses ChangePasswordResponse instead
     * of SignUpAfterOtpResponse.
     */
    @POST("changePassword/")
    @FormUrlEncoded
    Call<ChangePasswordResponse> changeUserPassword(@Field("password") String password,
                                                    @Field("user_id") String userId);

    /**
     * notification is a plain string, so "0" goes out as notification=0 with no conversion.
     */
    @POST("chatNotification/")
    @FormUrlEncoded
    Call<SuccessResponse> chatNotification(@Field("user_conversation_id") String userConversationId,
                                           @Field("notification") String notification);

    /**
     * A GET, so the coupon code is percent-encoded into the query; a code such as A&B travels as
     * coupon_code=A%26B and cannot split the query. The reply is parsed as ApplyCouponResponse.
     */
    @GET("checkCouponCode/")
    Call<ApplyCouponResponse> checkCouponCode(@Query("client_id") String clientId,
                                              @Query("course_id") String courseId,
                                              @Query("coupon_code") String couponCode,
                                              @Query("client_user_id") String clientUserId);

    /**
     * Sends only course_id.
     */
    @POST("completeCourse/")
    @FormUrlEncoded
    Call<SuccessResponse> completeCourse(@Field("course_id") String courseId);

    /**
     * copyOrMoveMultipleFile sends the same folder and operation fields but replaces type and id
     * with one object_array.
     */
    @POST("copyOrMoveFile/")
    @FormUrlEncoded
    Call<SuccessResponse> copyOrMoveFile(@Field("client_user_id") String clientUserId,
                                         @Field("type") String type,
                                         @Field("id") String id,
                                         @Field("destination_folder_id") String destinationFolderId,
                                         @Field("present_folder_id") String presentFolderId,
                                         @Field("operation") String operation);

    /**
     * Moves or copies many items in one request by packing them into object_array; the folder and
     * operation fields match copyOrMoveFile.
     */
    @POST("copyOrMoveMultipleFile/")
    @FormUrlEncoded
    Call<SuccessResponse> copyOrMoveMultipleFile(@Field("client_user_id") String clientUserId,
                                                 @Field("object_array") String objectArray,
                                                 @Field("destination_folder_id") String destinationFolderId,
                                                 @Field("present_folder_id") String presentFolderId,
                                                 @Field("operation") String operation);

    /**
     * Shares addBatch/ with addBatch. It sends description, client_user_id and session_end_date
     * instead of class_subject_id.
     */
    @POST("addBatch/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> createBatch(@Field("batch_name") String batchName,
                                           @Field("description") String description,
                                           @Field("client_id") String clientId,
                                           @Field("client_user_id") String clientUserId,
                                           @Field("session_end_date") String sessionEndDate);

    /**
     * Posts nine fields. comments_enabled and reactions_enabled are strings, not booleans, so the
     * exact text the caller passes is what the server receives.
     */
    @POST("createPost/")
    @FormUrlEncoded
    Call<SuccessResponse> createPost(@Field("client_user_id") String clientUserId,
                                     @Field("text") String text,
                                     @Field("attachments_array") String attachmentsArray,
                                     @Field("type") String type,
                                     @Field("title_text") String titleText,
                                     @Field("primary_chat_id") String primaryChatId,
                                     @Field("comments_enabled") String commentsEnabled,
                                     @Field("reactions_enabled") String reactionsEnabled,
                                     @Field("conversation_id") String conversationId);

    /**
     * amount is a string, so "499" goes out as amount=499 with no unit conversion here. The reply
     * is parsed as OrderIdResponse, which createRazorpayFeeOrder also uses.
     */
    @POST("createRazorpayCourseOrder/")
    @FormUrlEncoded
    Call<OrderIdResponse> createRazorpayCourseOrder(@Field("course_id") String courseId,
                                                    @Field("client_user_id") String clientUserId,
                                                    @Field("coupon_id") String couponId,
                                                    @Field("amount") String amount);

    /**
     * Shares createRazorpayFeeOrder/ with createRazorpayFeeOrderr, which adds type, sends
     * client_id first and parses SignUpAfterOtpResponse instead of OrderIdResponse.
     */
    @POST("createRazorpayFeeOrder/")
    @FormUrlEncoded
    Call<OrderIdResponse> createRazorpayFeeOrder(@Field("user_fee_id") String userFeeId,
                                                 @Field("client_user_id") String clientUserId,
                                                 @Field("client_id") String clientId,
                                                 @Field("amount") String amount);

    /**
     * The five-field form of the fee order call. The extra type field and the reply class are what
     * separate it from createRazorpayFeeOrder.
     */
    @POST("createRazorpayFeeOrder/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> createRazorpayFeeOrderr(@Field("client_id") String clientId,
                                                         @Field("client_user_id") String clientUserId,
                                                         @Field("user_fee_id") String userFeeId,
                                                         @Field("amount") String amount,
                                                         @Field("type") String type);

    /**
     * Deletes by attachment_id alone.
     */
    @POST("deleteAttachment/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> deleteAttachment(@Field("attachment_id") String attachmentId);

    /**
     * Sends the batch id together with both user and client ids.
     */
    @POST("deleteBatch/")
    @FormUrlEncoded
    Call<SuccessResponse> deleteBatch(@Field("batch_id") String batchId,
                                      @Field("client_user_id") String clientUserId,
                                      @Field("client_id") String clientId);

    /**
     * The chat is named by conversation_id and chat_id, as in addReactionToChat.
     */
    @POST("deleteChat/")
    @FormUrlEncoded
    Call<SuccessResponse> deleteChat(@Field("conversation_id") String conversationId,
                                     @Field("chat_id") String chatId,
                                     @Field("client_user_id") String clientUserId);

    /**
     * Sends only coupon_id.
     */
    @POST("deleteCoupon/")
    @FormUrlEncoded
    Call<SuccessResponse> deleteCoupon(@Field("coupon_id") String couponId);

    /**
     * Sends only course_id.
     */
    @POST("deleteCourse/")
    @FormUrlEncoded
    Call<SuccessResponse> deleteCourse(@Field("course_id") String courseId);

    /**
     * Sends only file_id; rearrangeHomePageContent and addFileToHomepageSection work on the same
     * homepage files.
     */
    @POST("deleteFileFromHomepageSection/")
    @FormUrlEncoded
    Call<SuccessResponse> deleteFileFromHomepageSection(@Field("file_id") String fileId);

    /**
     * deleteLiveStreamCompletely and deleteLiveStreamLatest send this same two-field body to other
     * paths, so only the path picks which operation runs.
     */
    @POST("deleteLiveStream/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> deleteLiveStream(@Field("stream_id") String streamId,
                                                  @Field("stream_type") String streamType);

    /**
     * Same body as deleteLiveStream on its own path.
     */
    @POST("deleteLiveStreamCompletely/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> deleteLiveStreamCompletely(@Field("stream_id") String streamId,
                                                            @Field("stream_type") String streamType);

    /**
     * Same body as deleteLiveStream on the Latest path.
     */
    @POST("deleteLiveStreamLatest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> deleteLiveStreamLatest(@Field("stream_id") String streamId,
                                                        @Field("stream_type") String streamType);

    /**
     * Returns a raw Map, like deleteQuestionFromTest. questions_array is one string, so many ids
     * go out in a single request.
     */
    @POST("deleteMultipleQuestionFromTest/")
    @FormUrlEncoded
    Call<Map> deleteMultipleQuestionFromTest(@Field("questions_array") String questionsArray,
                                             @Field("test_id") String testId);

    /**
     * Sends only notice_id; editNotice uses the same key.
     */
    @POST("deleteNotice/")
    @FormUrlEncoded
    Call<SuccessResponse> deleteNotice(@Field("notice_id") String noticeId);

    /**
     * Keyed by public_test_id rather than test_id.
     */
    @POST("deletePublicTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> deletePublicTest(@Field("public_test_id") String publicTestId);

    /**
     * The single-question counterpart of deleteMultipleQuestionFromTest, with the same raw Map
     * reply.
     */
    @POST("deleteQuestionFromTest/")
    @FormUrlEncoded
    Call<Map> deleteQuestionFromTest(@Field("question_id") String questionId,
                                     @Field("test_id") String testId);

    /**
     * Sends only section_id.
     */
    @POST("deleteSection/")
    @FormUrlEncoded
    Call<SuccessResponse> deleteSection(@Field("section_id") String sectionId);

    /**
     * Removes several items from one section through the single delete_array string.
     */
    @POST("deleteSectionContent/")
    @FormUrlEncoded
    Call<SuccessResponse> deleteSectionContent(@Field("section_id") String sectionId,
                                               @Field("delete_array") String deleteArray);

    /**
     * Sends only test_id.
     */
    @POST("deleteTest/")
    @FormUrlEncoded
    Call<SuccessResponse> deleteTest(@Field("test_id") String testId);

    /**
     * Takes one user_id, while bulkUserDelete and deleteUserFromCRM take a user_array string.
     */
    @POST("deleteUser/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> deleteUser(@Field("user_id") String userId);

    /**
     * Same user_array key as bulkUserDelete, on its own path.
     */
    @POST("deleteUserFromCRM/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> deleteUserFromCRM(@Field("user_array") String userArray);

    /**
     * Sends only video_id.
     */
    @POST("deleteVideo/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> deleteVideo(@Field("video_id") String videoId);

    /**
     * The path has no trailing slash, so the request URL ends at editCashFreeAccountDetails. The
     * reply is parsed as ResponseResult, which getCashFreeAccountDetails also uses, and all
     * account fields are plain strings.
     */
    @POST("editCashFreeAccountDetails")
    @FormUrlEncoded
    Call<ResponseResult> editCashFreeAccountDetails(@Field("account_holder_name") String accountHolderName,
                                                    @Field("phone") String phone,
                                                    @Field("email") String email,
                                                    @Field("account_number") String accountNumber,
                                                    @Field("ifsc_code") String ifscCode,
                                                    @Field("account_type") String accountType,
                                                    @Field("type") String type,
                                                    @Field("client_id") String clientId);

    /**
     * plan_array and one_time_array are separate strings, so recurring and one-time plans can
     * change in one request.
     */
    @POST("editFeeDataOfUser/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> editFeeDataOfUser(@Field("client_user_id") String clientUserId,
                                                   @Field("plan_type") String planType,
                                                   @Field("plan_array") String planArray,
                                                   @Field("one_time_array") String oneTimeArray);

    /**
     * Sends all seventeen homepage fields together. A null link is left out of the body rather
     * than sent empty.
     */
    @POST("editHomepageDetails/")
    @FormUrlEncoded
    Call<SuccessResponse> editHomepageDetails(@Field("tagline") String tagline,
                                              @Field("about") String about,
                                              @Field("email") String email,
                                              @Field("contact") String contact,
                                              @Field("address") String address,
                                              @Field("city") String city,
                                              @Field("state") String state,
                                              @Field("facebook_link") String facebookLink,
                                              @Field("instagram_link") String instagramLink,
                                              @Field("whatsapp_link") String whatsappLink,
                                              @Field("linkedin_link") String linkedinLink,
                                              @Field("youtube_link") String youtubeLink,
                                              @Field("telegram_link") String telegramLink,
                                              @Field("twitter_link") String twitterLink,
                                              @Field("other_link") String otherLink,
                                              @Field("app_share_message") String appShareMessage,
                                              @Field("client_id") String clientId);

    /**
     * Edits by notice_id; client_id is sent alongside.
     */
    @POST("editNotice/")
    @FormUrlEncoded
    Call<SuccessResponse> editNotice(@Field("notice_id") String noticeId,
                                     @Field("message") String message,
                                     @Field("client_id") String clientId);

    /**
     * birthday and gender go out as the caller's text. The reply is parsed as
     * ClassSubjectResponse.
     */
    @POST("editProfile/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> editProfile(@Field("first_name") String firstName,
                                           @Field("last_name") String lastName,
                                           @Field("gender") String gender,
                                           @Field("birthday") String birthday,
                                           @Field("email") String email,
                                           @Field("address") String address,
                                           @Field("user_id") String userId);

    /**
     * Thirteen fields, with separate country_code and parent_country_code next to each number, so
     * both numbers travel split from their codes.
     */
    @POST("editProfileByAdmin/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> editProfileByAdmin(@Field("first_name") String firstName,
                                                    @Field("last_name") String lastName,
                                                    @Field("contact") String contact,
                                                    @Field("country_code") String countryCode,
                                                    @Field("email") String email,
                                                    @Field("address") String address,
                                                    @Field("birthday") String birthday,
                                                    @Field("gender") String gender,
                                                    @Field("user_id") String userId,
                                                    @Field("parent_contact") String parentContact,
                                                    @Field("parent_country_code") String parentCountryCode,
                                                    @Field("parent_name") String parentName,
                                                    @Field("parent_id") String parentId);

    /**
     * profile_image is a string, so an already uploaded image reference is sent here, not file
     * bytes.
     */
    @POST("editProfilePicture/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> editProfilePicture(@Field("user_id") String userId,
                                                  @Field("profile_image") String profileImage);

    /**
     * Keyed by white_list_id rather than a user id.
     */
    @POST("editUserWhitelistData/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> editUserWhitelistData(@Field("white_list_id") String whiteListId,
                                                       @Field("client_id") String clientId,
                                                       @Field("name") String name,
                                                       @Field("contact") String contact,
                                                       @Field("parent_contact") String parentContact);

    /**
     * Sends name, email and address together for one user_id.
     */
    @POST("enterName/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> enterName(@Field("user_id") String userId,
                                         @Field("name") String name,
                                         @Field("email") String email,
                                         @Field("address") String address);

    /**
     * Shares enterNumberAndLogin/ with loginWithNumber. This variant sends no country_code and
     * parses SignUpAfterOtpResponse.
     */
    @POST("enterNumberAndLogin/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> enterNumberAndLogin(@Field("client_id") String clientId,
                                                     @Field("contact") String contact);

    /**
     * The same three fields as loginWithNumber, but on the Latest path.
     */
    @POST("enterNumberAndLoginLatest/")
    @FormUrlEncoded
    Call<LoginNumberResponse> enterNumberAndLoginLatest(@Field("contact") String contact,
                                                        @Field("country_code") String countryCode,
                                                        @Field("client_id") String clientId);

    /**
     * hash_code is passed through unchanged. The reply is parsed as SignUpResponse; resendOtp
     * sends the same fields except hash_code to another path.
     */
    @POST("enterNumberAndSendOTPForCRM/")
    @FormUrlEncoded
    Call<SignUpResponse> enterNumberAndSendOTPForCRM(@Field("contact") String contact,
                                                     @Field("country_code") String countryCode,
                                                     @Field("email") String email,
                                                     @Field("client_id") String clientId,
                                                     @Field("hash_code") String hashCode);

    /**
     * fetchOrderByIDForCourseCashFree uses the identical three query keys on its own path.
     */
    @GET("fetchOrderByIDForCourse/")
    Call<SignUpAfterOtpResponse> fetchOrderByIDForCourse(@Query("order_id") String orderId,
                                                         @Query("course_order_id") String courseOrderId,
                                                         @Query("type") String type);

    /**
     * Same query keys as fetchOrderByIDForCourse.
     */
    @GET("fetchOrderByIDForCourseCashFree/")
    Call<SignUpAfterOtpResponse> fetchOrderByIDForCourseCashFree(@Query("order_id") String orderId,
                                                                 @Query("course_order_id") String courseOrderId,
                                                                 @Query("type") String type);

    /**
     * Keyed by test_order_id only.
     */
    @GET("fetchOrderByIDForTest/")
    Call<SignUpAfterOtpResponse> fetchOrderByIDForTest(@Query("test_order_id") String testOrderId);

    /**
     * Four query values; e.g. client "5", order "o1", fee "9" and type "t" give
     * ?client_id=5&order_id=o1&user_fee_id=9&type=t.
     */
    @GET("fetchOrderById/")
    Call<SignUpAfterOtpResponse> fetchOrderById(@Query("client_id") String clientId,
                                                @Query("order_id") String orderId,
                                                @Query("user_fee_id") String userFeeId,
                                                @Query("type") String type);

    /**
     * Like signupByPin and enterNumberAndSendOTPForCRM, this call carries a hash_code field,
     * passed through as given.
     */
    @POST("forgotPassword/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> forgotPassword(@Field("user_name") String userName,
                                                @Field("hash_code") String hashCode);

    /**
     * Sends contact and country_code as separate fields, like the number login calls. The reply is
     * parsed as ForgetUserResponse.
     */
    @POST("forgotUsername/")
    @FormUrlEncoded
    Call<ForgetUserResponse> forgotUserName(@Field("contact") String contact,
                                            @Field("country_code") String countryCode,
                                            @Field("client_id") String clientId);

    /**
     * orderAmount and orderCurrency use camelCase keys among snake_case ones, and Retrofit sends
     * keys exactly as written. For example, "499" and "INR" give
     * orderAmount=499&orderCurrency=INR.
     */
    @POST("genrateTokenForCourseOrder/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> genrateTokenForCourseOrder(@Field("client_id") String clientId,
                                                            @Field("course_id") String courseId,
                                                            @Field("client_user_id") String clientUserId,
                                                            @Field("coupon_id") String couponId,
                                                            @Field("orderAmount") String orderAmount,
                                                            @Field("orderCurrency") String orderCurrency,
                                                            @Field("type") String type);

    /**
     * Uses the same camelCase amount and currency keys as genrateTokenForCourseOrder.
     */
    @POST("genrateTokenForFeeOrder/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> genrateTokenForFeeOrder(@Field("client_user_id") String clientUserId,
                                                         @Field("client_id") String clientId,
                                                         @Field("user_fee_id") String userFeeId,
                                                         @Field("orderAmount") String orderAmount,
                                                         @Field("orderCurrency") String orderCurrency,
                                                         @Field("type") String type);

    /**
     * language_id selects the text set; the reply is SignUpResponse.
     */
    @GET("getActivityText/")
    Call<SignUpResponse> getActivityText(@Query("language_id") String languageId);

    /**
     * The Authorization header carries authToken verbatim, so any scheme prefix must already be in
     * the string; a null token omits the header entirely.
     */
    @GET("getAdaptiveHomeworkOfStudent/")
    Call<ClassSubjectResponse> getAdaptiveHomeworkOfStudent(@Query("client_user_id") String clientUserId,
                                                            @Header("Authorization") String authToken);

    /**
     * Parsed as InquiryFormResponse; both ids travel in the query.
     */
    @GET("getAdmissionFormQuestions/")
    Call<InquiryFormResponse> getAdmissionFormQuestions(@Query("client_user_id") String clientUserId,
                                                        @Query("client_id") String clientId);

    /**
     * page and limit are strings; "2" and "20" append &page=2&limit=20. searchAdmissionsOfClient
     * queries the same path with an added keyword.
     */
    @GET("getAdmissionsOfClient/")
    Call<ClassSubjectResponse> getAdmissionsOfClient(@Query("client_id") String clientId,
                                                     @Query("client_user_id") String clientUserId,
                                                     @Query("sort_by") String sortBy,
                                                     @Query("page") String page,
                                                     @Query("limit") String limit);

    /**
     * One client_id query; the reply is SignUpResponse.
     */
    @GET("getAdsForClient/")
    Call<SignUpResponse> getAdsForClient(@Query("client_id") String clientId);

    /**
     * Lists by client_id only, with no user or role filter.
     */
    @GET("getAllBatchesOfCoaching/")
    Call<ClassSubjectResponse> getAllBatchesOfCoaching(@Query("client_id") String clientId);

    /**
     * is_admin is a string flag, so the caller's exact text, such as "1", is sent.
     */
    @GET("getAllBatchesOfTeacherAdmin/")
    Call<ClassSubjectResponse> getAllBatchesOfTeacherAdmin(@Query("client_id") String clientId,
                                                           @Query("is_admin") String isAdmin,
                                                           @Query("client_user_id") String clientUserId);

    /**
     * Sends the same three keys as getAllBatchesOfTeacherAdmin in another order, parsed as
     * SignUpAfterOtpResponse.
     */
    @GET("getAllBatchesOfUser/")
    Call<SignUpAfterOtpResponse> getAllBatchesOfUser(@Query("client_id") String clientId,
                                                     @Query("client_user_id") String clientUserId,
                                                     @Query("is_admin") String isAdmin);

    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("getAllClassesWithSubjects/")
    Call<ClassSubjectResponse> getAllClassesWithSubjects();

    /**
     * getAllLiveStreamsForAttendance2 adds keyword, page and limit on its own path; both parse
     * BatchList.
     */
    @GET("getAllLiveStreamsForAttendance/")
    Call<BatchList> getAllLiveStreamsForAttendance(@Query("client_user_id") String clientUserId,
                                                   @Query("client_id") String clientId,
                                                   @Query("is_admin") String isAdmin);

    /**
     * The paged and searchable form of getAllLiveStreamsForAttendance. A null keyword drops that
     * key, which leaves a plain paged listing.
     */
    @GET("getAllLiveStreamsForAttendance2/")
    Call<BatchList> getAllLiveStreamsForAttendance2(@Query("client_user_id") String clientUserId,
                                                    @Query("client_id") String clientId,
                                                    @Query("is_admin") String isAdmin,
                                                    @Query("keyword") String keyword,
                                                    @Query("page") String page,
                                                    @Query("limit") String limit);

    /**
     * Keyed by client_user_id alone, parsed as BatchList.
     */
    @GET("getAllLiveStreamsForTeacherForAttendance/")
    Call<BatchList> getAllLiveStreamsForTeacherForAttendance(@Query("client_user_id") String clientUserId);

    /**
     * authToken goes into the Authorization header, not the query, wherever it sits among the
     * parameters.
     */
    @GET("getAllNoticesOfUser/")
    Call<ClassSubjectResponse> getAllNoticesOfUser(@Query("client_user_id") String clientUserId,
                                                   @Query("client_id") String clientId,
                                                   @Query("is_admin") String isAdmin,
                                                   @Header("Authorization") String authToken);

    /**
     * The paged form of getAllNoticesOfUser on its own path; the header's position among the
     * queries does not change the URL.
     */
    @GET("getAllNoticesOfUser2/")
    Call<ClassSubjectResponse> getAllNoticesOfUser2(@Query("client_user_id") String clientUserId,
                                                    @Query("client_id") String clientId,
                                                    @Query("is_admin") String isAdmin,
                                                    @Header("Authorization") String authToken,
                                                    @Query("page") String page,
                                                    @Query("limit") String limit);

    /**
     * Two query keys; the reply is the shared ClassSubjectResponse.
     */
    @GET("getAllNotificationsOfUser/")
    Call<ClassSubjectResponse> getAllNotificationsOfUser(@Query("client_id") String clientId,
                                                         @Query("client_user_id") String clientUserId);

    /**
     * Keyed by client_user_id only.
     */
    @GET("getAllOfflineTestAnalysisOfStudent/")
    Call<ClassSubjectResponse> getAllOfflineTestAnalysisOfStudent(@Query("client_user_id") String clientUserId);

    /**
     * Student counterpart of getAllScheduledClassesForTeacher, parsed as ClassSubjectResponse.
     */
    @GET("getAllScheduledClassesForStudent/")
    Call<ClassSubjectResponse> getAllScheduledClassesForStudent(@Query("client_user_id") String clientUserId,
                                                                @Query("client_id") String clientId);

    /**
     * Also sends first_name and last_name as query values, so names are percent-encoded into the
     * URL.
     */
    @GET("getAllScheduledClassesForTeacher/")
    Call<SignUpAfterOtpResponse> getAllScheduledClassesForTeacher(@Query("client_user_id") String clientUserId,
                                                                  @Query("client_id") String clientId,
                                                                  @Query("is_admin") String isAdmin,
                                                                  @Query("first_name") String firstName,
                                                                  @Query("last_name") String lastName);

    /**
     * Narrows the homework analysis to one client_batch_id.
     */
    @GET("getAllSubmittedBatchHomeworkAnalysisOfStudent/")
    Call<ClassSubjectResponse> getAllSubmittedBatchHomeworkAnalysisOfStudent(@Query("client_user_id") String clientUserId,
                                                                             @Query("client_batch_id") String clientBatchId);

    /**
     * Narrows the test analysis to one client_batch_id.
     */
    @GET("getAllSubmittedBatchTestAnalysisOfStudent/")
    Call<ClassSubjectResponse> getAllSubmittedBatchTestAnalysisOfStudent(@Query("client_user_id") String clientUserId,
                                                                         @Query("client_batch_id") String clientBatchId);

    /**
     * The unbatched form of getAllSubmittedBatchHomeworkAnalysisOfStudent.
     */
    @GET("getAllSubmittedHomeworkAnalysisOfStudent/")
    Call<ClassSubjectResponse> getAllSubmittedHomeworkAnalysisOfStudent(@Query("client_user_id") String clientUserId);

    /**
     * The method name lacks the Latest suffix that the path carries.
     */
    @GET("getAllSubmittedTestAnalysisOfStudentLatest/")
    Call<ClassSubjectResponse> getAllSubmittedTestAnalysisOfStudent(@Query("client_user_id") String clientUserId);

    /**
     * The only query is client_user_id; the token rides in the header.
     */
    @GET("getAllTestOfStudent/")
    Call<ClassSubjectResponse> getAllTestOfStudent(@Query("client_user_id") String clientUserId,
                                                   @Header("Authorization") String authToken);

    /**
     * Keyed by client_batch_id with an Authorization header.
     */
    @GET("getAllUsersOfBatch/")
    Call<ClassSubjectResponse> getAllUsersOfBatch(@Query("client_batch_id") String clientBatchId,
                                                  @Header("Authorization") String authToken);

    /**
     * Filters by class_id and client_id with an Authorization header.
     */
    @GET("getAllUsersOfClass/")
    Call<ClassSubjectResponse> getAllUsersOfClass(@Query("class_id") String classId,
                                                  @Query("client_id") String clientId,
                                                  @Header("Authorization") String authToken);

    /**
     * One client_id query and no header.
     */
    @GET("getAllUsersOfCoaching/")
    Call<ClassSubjectResponse> getAllUsersOfCoaching(@Query("client_id") String clientId);

    /**
     * No parameters, so every call requests the same URL.
     */
    @GET("getAllVideos/")
    Call<ClassSubjectResponse> getAllVideos();

    /**
     * Pairs client_user_id with test_id.
     */
    @GET("getAnalysisForAdaptiveHomework/")
    Call<ClassSubjectResponse> getAnalysisForAdaptiveHomework(@Query("client_user_id") String clientUserId,
                                                              @Query("test_id") String testId);

    /**
     * Sends client_id plus the Authorization header.
     */
    @GET("getAnnualFeeDetailsForCoaching/")
    Call<SignUpAfterOtpResponse> getAnnualFeeDetailsForCoaching(@Query("client_id") String clientId,
                                                                @Header("Authorization") String authToken);

    /**
     * The path carries the Latest suffix that the method name lacks;
     * getAssignmentAnalysisUsingFilter2 adds paging on the Latest2 path.
     */
    @GET("getAssignmentAnalysisUsingFilterLatest/")
    Call<ClassSubjectResponse> getAssignmentAnalysisUsingFilter(@Query("client_user_id") String clientUserId,
                                                                @Query("class_id") String classId,
                                                                @Query("client_id") String clientId,
                                                                @Query("client_batch_id") String clientBatchId,
                                                                @Header("Authorization") String authToken);

    /**
     * The paged form of getAssignmentAnalysisUsingFilter on the Latest2 path.
     */
    @GET("getAssignmentAnalysisUsingFilterLatest2/")
    Call<ClassSubjectResponse> getAssignmentAnalysisUsingFilter2(@Query("client_user_id") String clientUserId,
                                                                 @Query("class_id") String classId,
                                                                 @Query("client_id") String clientId,
                                                                 @Query("client_batch_id") String clientBatchId,
                                                                 @Header("Authorization") String authToken,
                                                                 @Query("page") String page,
                                                                 @Query("limit") String limit);

    /**
     * getAttachmentsOfBatch, getAttachmentsOfClass and getAttachmentsUsingFilter send these same
     * three keys plus a batch or class filter.
     */
    @GET("getAttachments/")
    Call<ClassSubjectResponse> getAttachments(@Query("client_id") String clientId,
                                              @Query("client_user_id") String clientUserId,
                                              @Query("is_admin") String isAdmin);

    /**
     * Adds client_batch_id to the getAttachments keys.
     */
    @GET("getAttachmentsOfBatch/")
    Call<ClassSubjectResponse> getAttachmentsOfBatch(@Query("client_id") String clientId,
                                                     @Query("client_user_id") String clientUserId,
                                                     @Query("is_admin") String isAdmin,
                                                     @Query("client_batch_id") String clientBatchId);

    /**
     * Adds class_id to the getAttachments keys.
     */
    @GET("getAttachmentsOfClass/")
    Call<ClassSubjectResponse> getAttachmentsOfClass(@Query("client_id") String clientId,
                                                     @Query("client_user_id") String clientUserId,
                                                     @Query("is_admin") String isAdmin,
                                                     @Query("class_id") String classId);

    /**
     * Keyed by client_user_id with an Authorization header.
     */
    @GET("getAttachmentsOfStudent/")
    Call<ClassSubjectResponse> getAttachmentsOfStudent(@Query("client_user_id") String clientUserId,
                                                       @Header("Authorization") String authToken);

    /**
     * Combines both class_id and client_batch_id filters. A null filter drops its key, so it
     * narrows by whichever values are present.
     */
    @GET("getAttachmentsUsingFilter/")
    Call<ClassSubjectResponse> getAttachmentsUsingFilter(@Query("client_id") String clientId,
                                                         @Query("client_user_id") String clientUserId,
                                                         @Query("is_admin") String isAdmin,
                                                         @Query("class_id") String classId,
                                                         @Query("client_batch_id") String clientBatchId,
                                                         @Header("Authorization") String authToken);

    /**
     * Parsed as ResponsePreviousAttendance, a class used only here.
     */
    @GET("getAttendanceOfBatch/")
    Call<ResponsePreviousAttendance> getAttendanceOfBatch(@Query("client_batch_id") String clientBatchId);

    /**
     * month is a string in whatever format the caller builds.
     */
    @GET("getAttendanceOfBatchMonthWise/")
    Call<ClassSubjectResponse> getAttendanceOfBatchMonthWise(@Query("client_batch_id") String clientBatchId,
                                                             @Query("month") String month);

    /**
     * Parsed as ResponseDateAttendance; date is passed through as text.
     */
    @GET("getAttendanceOfBatchOfDate/")
    Call<ResponseDateAttendance> getAttendanceOfBatchOfDate(@Query("client_batch_id") String clientBatchId,
                                                            @Query("date") String date);

    /**
     * The same stream_id and stream_type pair used by the live stream calls.
     */
    @GET("getAttendanceOfStream/")
    Call<ClassSubjectResponse> getAttendanceOfStream(@Query("stream_id") String streamId,
                                                     @Query("stream_type") String streamType);

    /**
     * No parameters; the reply is SignUpResponse.
     */
    @GET("getAwsCredentials/")
    Call<SignUpResponse> getAwsCredentials();

    /**
     * No parameters; it has the same reply class as getAwsCredentials on a separate path.
     */
    @GET("getAwsCredentialsWithBucketConfiguration/")
    Call<SignUpResponse> getAwsCredentialsWithBucketConfiguration();

    /**
     * Pairs client_user_id with client_batch_id.
     */
    @GET("getBatchAttendanceAnalysisOfStudent/")
    Call<ClassSubjectResponse> getBatchAttendanceAnalysisOfStudent(@Query("client_user_id") String clientUserId,
                                                                   @Query("client_batch_id") String clientBatchId);

    /**
     * Keyed by client_batch_id only.
     */
    @GET("getBatchDetails/")
    Call<SignUpAfterOtpResponse> getBatchDetails(@Query("client_batch_id") String clientBatchId);

    /**
     * Sends two ids plus the Authorization header.
     */
    @GET("getBatchInformationOfUser/")
    Call<SignUpAfterOtpResponse> getBatchInformationOfUser(@Query("client_id") String clientId,
                                                           @Query("client_user_id") String clientUserId,
                                                           @Header("Authorization") String authToken);

    /**
     * Pairs client_user_id with client_batch_id, like the other batch analysis calls.
     */
    @GET("getBatchOfflineAssignmentAnalysisOfStudent/")
    Call<ClassSubjectResponse> getBatchOfflineAssignmentAnalysisOfStudent(@Query("client_user_id") String clientUserId,
                                                                          @Query("client_batch_id") String clientBatchId);

    /**
     * subject_array travels as one query string, percent-encoded into the URL.
     */
    @GET("getBatchWithStudentsOfCoaching/")
    Call<ClassSubjectResponse> getBatchWithStudentsOfCoaching(@Query("subject_array") String subjectArray,
                                                              @Query("class_id") String classId,
                                                              @Query("client_id") String clientId);

    /**
     * Teacher form of getBatchWithStudentsOfCoaching, adding client_user_id.
     */
    @GET("getBatchWithStudentsOfTeacher/")
    Call<ClassSubjectResponse> getBatchWithStudentsOfTeacher(@Query("client_user_id") String clientUserId,
                                                             @Query("subject_array") String subjectArray,
                                                             @Query("class_id") String classId,
                                                             @Query("client_id") String clientId);

    /**
     * Parsed as BatchList, like the other batch listing calls.
     */
    @GET("getBatchesOfStudent/")
    Call<BatchList> getBatchesOfStudent(@Query("client_user_id") String clientUserId);

    /**
     * getBatchesOfTeacherNew queries this same path but parses the reply as ClassSubjectResponse
     * instead of BatchList.
     */
    @GET("getBatchesOfTeacher/")
    Call<BatchList> getBatchesOfTeacher(@Query("client_user_id") String clientUserId,
                                        @Header("Authorization") String authToken);

    /**
     * The searchable, paged form of getBatchesOfTeacher, on its own path.
     */
    @GET("getBatchesOfTeacher2/")
    Call<BatchList> getBatchesOfTeacher2(@Query("client_user_id") String clientUserId,
                                         @Header("Authorization") String authToken,
                                         @Query("keyword") String keyword,
                                         @Query("page") String page,
                                         @Query("limit") String limit);

    /**
     * Same query as getBatchesOfTeacher on the Latest path, parsed as ClassSubjectResponse.
     */
    @GET("getBatchesOfTeacherLatest/")
    Call<ClassSubjectResponse> getBatchesOfTeacherLatest(@Query("client_user_id") String clientUserId,
                                                         @Header("Authorization") String authToken);

    /**
     * Shares getBatchesOfTeacher/ with getBatchesOfTeacher, so the request is the same and only
     * the reply class differs.
     */
    @GET("getBatchesOfTeacher/")
    Call<ClassSubjectResponse> getBatchesOfTeacherNew(@Query("client_user_id") String clientUserId,
                                                      @Header("Authorization") String authToken);

    /**
     * Filters by class, client and subject.
     */
    @GET("getBatchesOfUser/")
    Call<ClassSubjectResponse> getBatchesOfUser(@Query("class_id") String classId,
                                                @Query("client_id") String clientId,
                                                @Query("subject_id") String subjectId);

    /**
     * Adds status to the getBatchesOfUser filters.
     */
    @GET("getBatchesUsingFilter/")
    Call<ClassSubjectResponse> getBatchesUsingFilter(@Query("class_id") String classId,
                                                     @Query("client_id") String clientId,
                                                     @Query("subject_id") String subjectId,
                                                     @Query("status") String status);

    /**
     * The paged form of getBatchesUsingFilter that also sends client_user_id.
     */
    @GET("getBatchesUsingFilter2/")
    Call<ClassSubjectResponse> getBatchesUsingFilter2(@Query("client_user_id") String clientUserId,
                                                      @Query("class_id") String classId,
                                                      @Query("client_id") String clientId,
                                                      @Query("subject_id") String subjectId,
                                                      @Query("status") String status,
                                                      @Query("page") String page,
                                                      @Query("limit") String limit);

    /**
     * url is sent as a query value, so characters such as & inside it are percent-encoded and the
     * whole URL stays one value.
     */
    @GET("getBucketAndPath/")
    Call<SignUpResponse> getBucketAndPath(@Query("url") String url);

    /**
     * The method name is singular while the path is plural; the reply is CrmQuestionResponse.
     */
    @GET("getCRMQuestions/")
    Call<CrmQuestionResponse> getCRMQuestion(@Query("client_user_id") String clientUserId);

    /**
     * Filters by client, class and subject with an Authorization header.
     */
    @GET("getCRMUsersUsingFilter/")
    Call<ClassSubjectResponse> getCRMUsersUsingFilter(@Query("client_id") String clientId,
                                                      @Query("class_id") String classId,
                                                      @Query("subject_id") String subjectId,
                                                      @Header("Authorization") String authToken);

    /**
     * The path has no trailing slash, like editCashFreeAccountDetails, whose reply class it
     * shares.
     */
    @GET("getCashFreeAccountDetails")
    Call<ResponseResult> getCashFreeAccountDetails(@Query("client_id") String clientId,
                                                   @Query("type") String type);

    /**
     * subject_array is one string in the query.
     */
    @GET("getChaptersOfClassSubject/")
    Call<ClassSubjectResponse> getChaptersOfClassSubject(@Query("class_id") String classId,
                                                         @Query("subject_array") String subjectArray);

    /**
     * Keyed by client_user_id only.
     */
    @GET("getChapterwiseAnalysisOfStudent/")
    Call<ClassSubjectResponse> getChapterwiseAnalysisOfStudent(@Query("client_user_id") String clientUserId);

    /**
     * The path is used exactly as spelled. page and limit page through the messages, e.g. page "1"
     * with limit "30".
     */
    @GET("getChtOfConversation/")
    Call<ConversationResponse> getChtOfConversation(@Query("client_user_id") String clientUserId,
                                                    @Query("conversation_id") String conversationId,
                                                    @Query("page") String page,
                                                    @Query("limit") String limit);

    /**
     * Sends client_id plus the Authorization header.
     */
    @GET("getClassSubjectOfCoaching/")
    Call<ClassSubjectResponse> getClassSubjectOfCoaching(@Query("client_id") String clientId,
                                                         @Header("Authorization") String authToken);

    /**
     * Teacher form of getClassSubjectOfCoaching, keyed by client_user_id.
     */
    @GET("getClassSubjectOfTeacher/")
    Call<ClassSubjectResponse> getClassSubjectOfTeacher(@Query("client_user_id") String clientUserId,
                                                        @Header("Authorization") String authToken);

    /**
     * Keyed by client_user_id only.
     */
    @GET("getClassWithBatchesOfTeacher/")
    Call<ClassSubjectResponse> getClassWithBatchesOfTeacher(@Query("client_user_id") String clientUserId);

    /**
     * No parameters, so every call requests the same URL.
     */
    @GET("getClasses/")
    Call<ClassSubjectResponse> getClasses();

    /**
     * Here the header comes first among the parameters, and that order does not affect the
     * request.
     */
    @GET("getClassesForHomeworkCreator/")
    Call<ClassSubjectResponse> getClassesForHomeworkCreator(@Header("Authorization") String authToken,
                                                            @Query("client_user_id") String clientUserId,
                                                            @Query("client_id") String clientId);

    /**
     * Sends the is_admin flag alongside both ids.
     */
    @GET("getClassesOfTeacher/")
    Call<ClassSubjectResponse> getClassesOfTeacher(@Query("client_user_id") String clientUserId,
                                                   @Query("client_id") String clientId,
                                                   @Query("is_admin") String isAdmin);

    /**
     * Pages by start_index and limit rather than page and limit; start_index "20" with limit "10"
     * requests the next ten after the first twenty.
     */
    @GET("getCommentsOfPost/")
    Call<CommentReplyResponse> getCommentsOfPost(@Query("client_user_id") String clientUserId,
                                                 @Query("start_index") String startIndex,
                                                 @Query("limit") String limit,
                                                 @Query("chat_id") String chatId);

    /**
     * Parsed as AllChatResponse; keyed by video_id.
     */
    @GET("getCommentsOfVideo/")
    Call<AllChatResponse> getCommentsOfVideo(@Query("video_id") String videoId);

    /**
     * The path has no trailing slash; it shares the conversation, page and limit shape and the
     * MediaResponse reply with getConversationFiles and getConversationMedia.
     */
    @GET("getAudioFilesOfConversation")
    Call<MediaResponse> getConversationAudioFiles(@Query("conversation_id") String conversationId,
                                                  @Query("page") String page,
                                                  @Query("limit") String limit);

    /**
     * The path has no trailing slash; both ids travel in the query.
     */
    @GET("getConversationDetails")
    Call<SignUpAfterOtpResponse> getConversationDetails(@Query("conversation_id") String conversationId,
                                                        @Query("client_user_id") String clientUserId);

    /**
     * Same shape as getConversationAudioFiles on its own path.
     */
    @GET("getFilesOfConversation")
    Call<MediaResponse> getConversationFiles(@Query("conversation_id") String conversationId,
                                             @Query("page") String page,
                                             @Query("limit") String limit);

    /**
     * Same shape as getConversationAudioFiles on its own path.
     */
    @GET("getMediaOfConversation")
    Call<MediaResponse> getConversationMedia(@Query("conversation_id") String conversationId,
                                             @Query("page") String page,
                                             @Query("limit") String limit);

    /**
     * Parsed as CourseChatResponse, a class used only here.
     */
    @GET("getConversationOfCourse/")
    Call<CourseChatResponse> getConversationOfCourse(@Query("course_id") String courseId,
                                                     @Query("client_user_id") String clientUserId);

    /**
     * Parsed as ChatListResponse; keyed by client_user_id.
     */
    @GET("getConversationsOfUser/")
    Call<ChatListResponse> getConversationsOfUser(@Query("client_user_id") String clientUserId);

    /**
     * Keyed by client_user_id only.
     */
    @GET("getCountForTeacherProfile/")
    Call<ClassSubjectResponse> getCountForTeacherProfile(@Query("client_user_id") String clientUserId);

    /**
     * Parsed as CourseCouponDetailResponse.
     */
    @GET("getCouponInformation/")
    Call<CourseCouponDetailResponse> getCouponInformation(@Query("client_id") String clientId,
                                                          @Query("coupon_id") String couponId);

    /**
     * Shares CouponResponse with getCouponsOfCourse, which adds course_id.
     */
    @GET("getCouponsOfCoaching/")
    Call<CouponResponse> getCouponsOfCoaching(@Query("client_id") String clientId);

    /**
     * Adds course_id to the getCouponsOfCoaching query.
     */
    @GET("getCouponsOfCourse/")
    Call<CouponResponse> getCouponsOfCourse(@Query("client_id") String clientId,
                                            @Query("course_id") String courseId);

    /**
     * getCourseDetailsStudent adds client_user_id on its own path; both parse
     * CourseDetailResponse.
     */
    @GET("getCourseDetails/")
    Call<CourseDetailResponse> getCourseDetails(@Query("course_id") String courseId,
                                                @Query("client_id") String clientId);

    /**
     * Student form of getCourseDetails, with client_user_id added.
     */
    @GET("getCourseDetailsStudent/")
    Call<CourseDetailResponse> getCourseDetailsStudent(@Query("course_id") String courseId,
                                                       @Query("client_id") String clientId,
                                                       @Query("client_user_id") String clientUserId);

    /**
     * The plain form of the course list; the Latest, Latest2 and Latest3 paths add user, paging
     * and sorting in turn.
     */
    @GET("getCoursesOfCoaching/")
    Call<TeacherCourseListResponse> getCoursesOfCoaching(@Query("client_id") String clientId);

    /**
     * Adds client_user_id and is_admin to getCoursesOfCoaching.
     */
    @GET("getCoursesOfCoachingLatest/")
    Call<TeacherCourseListResponse> getCoursesOfCoachingLatest(@Query("client_id") String clientId,
                                                               @Query("client_user_id") String clientUserId,
                                                               @Query("is_admin") String isAdmin);

    /**
     * Adds page and limit to the Latest keys.
     */
    @GET("getCoursesOfCoachingLatest2/")
    Call<TeacherCourseListResponse> getCoursesOfCoachingLatest2(@Query("client_id") String clientId,
                                                                @Query("client_user_id") String clientUserId,
                                                                @Query("is_admin") String isAdmin,
                                                                @Query("page") String page,
                                                                @Query("limit") String limit);

    /**
     * Adds sort_by to the Latest2 keys; a null sort_by is omitted from the URL.
     */
    @GET("getCoursesOfCoachingLatest3/")
    Call<TeacherCourseListResponse> getCoursesOfCoachingLatest3(@Query("client_id") String clientId,
                                                                @Query("client_user_id") String clientUserId,
                                                                @Query("is_admin") String isAdmin,
                                                                @Query("page") String page,
                                                                @Query("limit") String limit,
                                                                @Query("sort_by") String sortBy);

    /**
     * Parsed as StudentCourseListResponse.
     */
    @GET("getCoursesOfStudent/")
    Call<StudentCourseListResponse> getCoursesOfStudent(@Query("client_user_id") String clientUserId);

    /**
     * Keyed by client_user_id only.
     */
    @GET("getCurrentLiveStreamsForTeacher/")
    Call<SignUpAfterOtpResponse> getCurrentLiveStreamsForTeacher(@Query("client_user_id") String clientUserId);

    /**
     * Pairs test_id with client_user_id.
     */
    @GET("getDemoTestEndTime/")
    Call<SignUpAfterOtpResponse> getDemoTestEndTime(@Query("test_id") String testId,
                                                    @Query("client_user_id") String clientUserId);

    /**
     * The relative path is joined to the base URL of the Retrofit instance that builds this proxy,
     * so reaching the YouTube Data API video endpoint depends on that base URL. key, part and id
     * go in the query as given.
     */
    @GET("youtube/v3/videos/")
    Call<ResponseYouTubeDetails> getDetailOfVideo(@Query("key") String key,
                                                  @Query("part") String part,
                                                  @Query("id") String id);

    /**
     * No parameters; parsed as DynamicCardResponse.
     */
    @GET("getDynamicCards/")
    Call<DynamicCardResponse> getDynamicCards();

    /**
     * Keyed by client_batch_id only.
     */
    @GET("getFeeDataForBatch/")
    Call<ClassSubjectResponse> getFeeDataForBatch(@Query("client_batch_id") String clientBatchId);

    /**
     * Filters by class and subject for one user.
     */
    @GET("getFeeDataForBatchesUsingFilter/")
    Call<ClassSubjectResponse> getFeeDataForBatchesUsingFilter(@Query("class_id") String classId,
                                                               @Query("client_user_id") String clientUserId,
                                                               @Query("subject_id") String subjectId);

    /**
     * Sends client_user_id plus the Authorization header.
     */
    @GET("getFeeDataForStudent/")
    Call<SignUpAfterOtpResponse> getFeeDataForStudent(@Query("client_user_id") String clientUserId,
                                                      @Header("Authorization") String authToken);

    /**
     * page and limit sit between client_id and client_user_id, and their order does not affect the
     * URL.
     */
    @GET("getFeeDataOfClientBatchWise/")
    Call<ClassSubjectResponse> getFeeDataOfClientBatchWise(@Query("client_id") String clientId,
                                                           @Query("page") String page,
                                                           @Query("limit") String limit,
                                                           @Query("client_user_id") String clientUserId);

    /**
     * start_date and end_date are passed as text, so their format is set by the caller.
     */
    @GET("getFeeDataOfUsersOfBatch/")
    Call<ClassSubjectResponse> getFeeDataOfUsersOfBatch(@Query("client_batch_id") String clientBatchId,
                                                        @Query("start_date") String startDate,
                                                        @Query("end_date") String endDate);

    /**
     * getFeeNotificationsForCoaching2 adds paging on its own path.
     */
    @GET("getFeeNotificationsForCoaching/")
    Call<ClassSubjectResponse> getFeeNotificationsForCoaching(@Query("client_id") String clientId);

    /**
     * The paged form of getFeeNotificationsForCoaching.
     */
    @GET("getFeeNotificationsForCoaching2/")
    Call<ClassSubjectResponse> getFeeNotificationsForCoaching2(@Query("client_id") String clientId,
                                                               @Query("page") String page,
                                                               @Query("limit") String limit);

    /**
     * No parameters, so every call requests the same URL.
     */
    @GET("getFeeTags/")
    Call<ClassSubjectResponse> getFeeTags();

    /**
     * Parsed as DocListResponse.
     */
    @GET("getFileCategoriesForStudent/")
    Call<DocListResponse> getFileCategoriesForStudent(@Query("client_user_id") String clientUserId);

    /**
     * Parsed as FileListResponse; category_id selects the category.
     */
    @GET("getFilesOfCategory/")
    Call<FileListResponse> getFilesOfCategory(@Query("client_user_id") String clientUserId,
                                              @Query("category_id") String categoryId,
                                              @Query("is_admin") String isAdmin,
                                              @Query("client_id") String clientId);

    /**
     * getFiltersForCRM uses the same single query on its own path.
     */
    @GET("getFilters/")
    Call<SignUpResponse> getFilters(@Query("client_id") String clientId);

    /**
     * Same shape as getFilters on its own path.
     */
    @GET("getFiltersForCRM/")
    Call<SignUpResponse> getFiltersForCRM(@Query("client_id") String clientId);

    /**
     * The Java overload with three arguments; the four-argument form adds sort_by to the same
     * path.
     */
    @GET("getFoldersAndFilesForStudent/")
    Call<SignUpAfterOtpResponse> getFoldersAndFilesForStudent(@Query("client_user_id") String clientUserId,
                                                              @Query("client_id") String clientId,
                                                              @Header("Authorization") String authToken);

    /**
     * The sorted overload of getFoldersAndFilesForStudent; the argument count picks which overload
     * is called.
     */
    @GET("getFoldersAndFilesForStudent/")
    Call<SignUpAfterOtpResponse> getFoldersAndFilesForStudent(@Query("client_user_id") String clientUserId,
                                                              @Query("client_id") String clientId,
                                                              @Query("sort_by") String sortBy,
                                                              @Header("Authorization") String authToken);

    /**
     * The overload without sort_by; the other overload inserts sort_by before role_id.
     */
    @GET("getFoldersAndFilesOfFolder/")
    Call<SignUpAfterOtpResponse> getFoldersAndFilesOfFolder(@Query("folder_id") String folderId,
                                                            @Query("client_id") String clientId,
                                                            @Query("role_id") String roleId,
                                                            @Header("Authorization") String authToken);

    /**
     * The sorted overload of getFoldersAndFilesOfFolder on the same path.
     */
    @GET("getFoldersAndFilesOfFolder/")
    Call<SignUpAfterOtpResponse> getFoldersAndFilesOfFolder(@Query("folder_id") String folderId,
                                                            @Query("client_id") String clientId,
                                                            @Query("sort_by") String sortBy,
                                                            @Query("role_id") String roleId,
                                                            @Header("Authorization") String authToken);

    /**
     * No parameters; parsed as SignUpResponse.
     */
    @GET("getGCPCredentials/")
    Call<SignUpResponse> getGCPCredentials();

    /**
     * Parsed as DisplayInfoResponse.
     */
    @GET("getHomepageContent/")
    Call<DisplayInfoResponse> getHomepageContent(@Query("client_id") String clientId,
                                                 @Query("client_user_id") String clientUserId);

    /**
     * Sends client_user_id plus the Authorization header.
     */
    @GET("getHomeworkOfStudent/")
    Call<ClassSubjectResponse> getHomeworkOfStudent(@Query("client_user_id") String clientUserId,
                                                    @Header("Authorization") String authToken);

    /**
     * searchInquiriesOfClient queries this same path with an added keyword.
     */
    @GET("getInquiriesOfClient/")
    Call<ClassSubjectResponse> getInquiriesOfClient(@Query("client_id") String clientId,
                                                    @Query("client_user_id") String clientUserId,
                                                    @Query("sort_by") String sortBy,
                                                    @Query("page") String page,
                                                    @Query("limit") String limit);

    /**
     * Keyed by client_id only.
     */
    @GET("getInquiryAndAdmissionDetailsOfClient/")
    Call<SignUpAfterOtpResponse> getInquiryAndAdmissionDetailsOfClient(@Query("client_id") String clientId);

    /**
     * No parameters, so every call requests the same URL.
     */
    @GET("getLanguages/")
    Call<ClassSubjectResponse> getLanguages();

    /**
     * Keyed by bbb_stream_id, as in changeRecordingStatus.
     */
    @GET("getLiveStreamBatchAttendance/")
    Call<ClassSubjectResponse> getLiveStreamBatchAttendance(@Query("bbb_stream_id") String bbbStreamId);

    /**
     * Admin form of the live stream list, sending both ids.
     */
    @GET("getLiveStreamsForAdmin/")
    Call<ClassSubjectResponse> getLiveStreamsForAdmin(@Query("client_user_id") String clientUserId,
                                                      @Query("client_id") String clientId);

    /**
     * Sends client_user_id plus the Authorization header.
     */
    @GET("getLiveStreamsForStudent/")
    Call<ClassSubjectResponse> getLiveStreamsForStudent(@Query("client_user_id") String clientUserId,
                                                        @Header("Authorization") String authToken);

    /**
     * Keyed by client_user_id only, with no header.
     */
    @GET("getLiveStreamsForTeacher/")
    Call<ClassSubjectResponse> getLiveStreamsForTeacher(@Query("client_user_id") String clientUserId);

    /**
     * Six inputs: five queries, including the is_skip and language_id flags, plus the
     * Authorization header.
     */
    @GET("getLoginPageInformation/")
    Call<SignUpAfterOtpResponse> getLoginPageInformation(@Query("client_user_id") String clientUserId,
                                                         @Query("client_id") String clientId,
                                                         @Query("role_id") String roleId,
                                                         @Query("is_skip") String isSkip,
                                                         @Query("language_id") String languageId,
                                                         @Header("Authorization") String authToken);

    /**
     * chapter_array is one query string.
     */
    @GET("getMacroskillOfChapter/")
    Call<ClassSubjectResponse> getMacroskillOfChapter(@Query("chapter_array") String chapterArray);

    /**
     * Shares AddTestSectionResponse with addTestSection.
     */
    @GET("getNumberOfQuestionsInTestSubjectWise/")
    Call<AddTestSectionResponse> getNumberOfQuestionsInTestSubjectWise(@Query("test_id") String testId);

    /**
     * getOfflineTestsOfBatch, getOfflineTestsOfClass and getOfflineTestsUsingFilter extend these
     * three keys.
     */
    @GET("getOfflineTests/")
    Call<ClassSubjectResponse> getOfflineTests(@Query("client_user_id") String clientUserId,
                                               @Query("client_id") String clientId,
                                               @Query("is_admin") String isAdmin);

    /**
     * Adds client_batch_id to the getOfflineTests keys.
     */
    @GET("getOfflineTestsOfBatch/")
    Call<ClassSubjectResponse> getOfflineTestsOfBatch(@Query("client_user_id") String clientUserId,
                                                      @Query("client_id") String clientId,
                                                      @Query("is_admin") String isAdmin,
                                                      @Query("client_batch_id") String clientBatchId);

    /**
     * Adds class_id to the getOfflineTests keys.
     */
    @GET("getOfflineTestsOfClass/")
    Call<ClassSubjectResponse> getOfflineTestsOfClass(@Query("client_user_id") String clientUserId,
                                                      @Query("client_id") String clientId,
                                                      @Query("is_admin") String isAdmin,
                                                      @Query("class_id") String classId);

    /**
     * Adds both filters and the Authorization header; a null filter drops its key.
     */
    @GET("getOfflineTestsUsingFilter/")
    Call<ClassSubjectResponse> getOfflineTestsUsingFilter(@Query("client_user_id") String clientUserId,
                                                          @Query("client_id") String clientId,
                                                          @Query("is_admin") String isAdmin,
                                                          @Query("client_batch_id") String clientBatchId,
                                                          @Query("class_id") String classId,
                                                          @Header("Authorization") String authToken);

    /**
     * The path is getOfflineTestsUsingFilter2. It adds keyword, page and limit, so a null keyword
     * leaves a paged listing.
     */
    @GET("getOfflineTestsUsingFilter2/")
    Call<ClassSubjectResponse> getOrSearchOfflineTestsUsingFilter(@Query("client_user_id") String clientUserId,
                                                                  @Query("client_id") String clientId,
                                                                  @Query("is_admin") String isAdmin,
                                                                  @Query("client_batch_id") String clientBatchId,
                                                                  @Query("class_id") String classId,
                                                                  @Header("Authorization") String authToken,
                                                                  @Query("keyword") String keyword,
                                                                  @Query("page") String page,
                                                                  @Query("limit") String limit);

    /**
     * Keyed by client_user_id only.
     */
    @GET("getOverallAnalysis/")
    Call<ClassSubjectResponse> getOverallAnalysis(@Query("client_user_id") String clientUserId);

    /**
     * Coaching-wide analysis keyed by client_id.
     */
    @GET("getOverallAnalysisOfAllStudentsOfCoaching/")
    Call<ClassSubjectResponse> getOverallAnalysisOfAllStudentsOfCoaching(@Query("client_id") String clientId);

    /**
     * Narrows the coaching-wide analysis by class_id.
     */
    @GET("getOverallAnalysisOfAllStudentsOfCoachingOfClass/")
    Call<ClassSubjectResponse> getOverallAnalysisOfAllStudentsOfCoachingOfClass(@Query("client_id") String clientId,
                                                                                @Query("class_id") String classId,
                                                                                @Header("Authorization") String authToken);

    /**
     * Keyed by client_batch_id with an Authorization header.
     */
    @GET("getOverallAnalysisOfAllTeachersOfBatch/")
    Call<ClassSubjectResponse> getOverallAnalysisOfAllTeachersOfBatch(@Query("client_batch_id") String clientBatchId,
                                                                      @Header("Authorization") String authToken);

    /**
     * Teacher counterpart of getOverallAnalysisOfAllStudentsOfCoaching.
     */
    @GET("getOverallAnalysisOfAllTeachersOfCoaching/")
    Call<ClassSubjectResponse> getOverallAnalysisOfAllTeachersOfCoaching(@Query("client_id") String clientId);

    /**
     * Narrows the teacher analysis by class_id.
     */
    @GET("getOverallAnalysisOfAllTeachersOfCoachingOfClass/")
    Call<ClassSubjectResponse> getOverallAnalysisOfAllTeachersOfCoachingOfClass(@Query("client_id") String clientId,
                                                                                @Query("class_id") String classId,
                                                                                @Header("Authorization") String authToken);

    /**
     * Keyed by client_batch_id with an Authorization header.
     */
    @GET("getOverallAnalysisOfBatch/")
    Call<ClassSubjectResponse> getOverallAnalysisOfBatch(@Query("client_batch_id") String clientBatchId,
                                                         @Header("Authorization") String authToken);

    /**
     * Pairs client_user_id with class_id.
     */
    @GET("getOverallAnalysisOfClass/")
    Call<ClassSubjectResponse> getOverallAnalysisOfClass(@Query("client_user_id") String clientUserId,
                                                         @Query("class_id") String classId,
                                                         @Header("Authorization") String authToken);

    /**
     * Parsed as SignUpResponse rather than the ClassSubjectResponse used by its neighbours.
     */
    @GET("getOverallAnalysisOfStudent/")
    Call<SignUpResponse> getOverallAnalysisOfStudent(@Query("client_user_id") String clientUserId,
                                                     @Header("Authorization") String authToken);

    /**
     * getOverallAnalysisUsingFilter2 adds paging on its own path.
     */
    @GET("getOverallAnalysisUsingFilter/")
    Call<ClassSubjectResponse> getOverallAnalysisUsingFilter(@Query("class_id") String classId,
                                                             @Query("client_id") String clientId,
                                                             @Query("client_batch_id") String clientBatchId,
                                                             @Header("Authorization") String authToken);

    /**
     * The paged form of getOverallAnalysisUsingFilter.
     */
    @GET("getOverallAnalysisUsingFilter2/")
    Call<ClassSubjectResponse> getOverallAnalysisUsingFilter2(@Query("class_id") String classId,
                                                              @Query("client_id") String clientId,
                                                              @Query("client_batch_id") String clientBatchId,
                                                              @Header("Authorization") String authToken,
                                                              @Query("page") String page,
                                                              @Query("limit") String limit);

    /**
     * Parsed as ResponseStudentsCorner.
     */
    @GET("getPaperCategory/")
    Call<ResponseStudentsCorner> getPaperCategory(@Query("client_user_id") String clientUserId,
                                                  @Header("Authorization") String authToken);

    /**
     * Parsed as SamplePaperResponse; is_class is a string flag.
     */
    @GET("getPapers/")
    Call<SamplePaperResponse> getPapers(@Query("paper_type_id") String paperTypeId,
                                        @Query("class_id") String classId,
                                        @Query("client_user_id") String clientUserId,
                                        @Query("is_class") String isClass);

    /**
     * Parsed as PostDetailResponse; needs both chat_id and conversation_id.
     */
    @GET("getPostDetails/")
    Call<PostDetailResponse> getPostDetails(@Query("client_user_id") String clientUserId,
                                            @Query("chat_id") String chatId,
                                            @Query("conversation_id") String conversationId);

    /**
     * Pages by page and limit; parsed as PostConversationResponse.
     */
    @GET("getPostsOfConversation/")
    Call<PostConversationResponse> getPostsOfConversation(@Query("client_user_id") String clientUserId,
                                                          @Query("conversation_id") String conversationId,
                                                          @Query("page") String page,
                                                          @Query("limit") String limit);

    /**
     * getPrimaryFoldersAndFiles2 queries the same path with sort_by added.
     */
    @GET("getPrimaryFoldersAndFiles/")
    Call<SignUpAfterOtpResponse> getPrimaryFoldersAndFiles(@Query("client_id") String clientId,
                                                           @Query("client_user_id") String clientUserId,
                                                           @Header("Authorization") String authToken,
                                                           @Query("is_admin") String isAdmin);

    /**
     * The sorted form of getPrimaryFoldersAndFiles on the same path.
     */
    @GET("getPrimaryFoldersAndFiles/")
    Call<SignUpAfterOtpResponse> getPrimaryFoldersAndFiles2(@Query("client_id") String clientId,
                                                            @Query("client_user_id") String clientUserId,
                                                            @Header("Authorization") String authToken,
                                                            @Query("is_admin") String isAdmin,
                                                            @Query("sort_by") String sortBy);

    /**
     * Keyed by client_id only.
     */
    @GET("getProfileOfCoaching/")
    Call<SignUpAfterOtpResponse> getProfileOfCoaching(@Query("client_id") String clientId);

    /**
     * Keyed by client_id only.
     */
    @GET("getPublicTestAnalysisUsingFilter/")
    Call<ClassSubjectResponse> getPublicTestAnalysisUsingFilter(@Query("client_id") String clientId);

    /**
     * Keyed by client_id only.
     */
    @GET("getPublicTestsOfCoaching/")
    Call<ClassSubjectResponse> getPublicTestsOfCoaching(@Query("client_id") String clientId);

    /**
     * The plain published list; versions 2 and 3 add user, paging and sorting.
     */
    @GET("getPublishedCoursesOfCoaching/")
    Call<TeacherCourseListResponse> getPublishedCoursesOfCoaching(@Query("client_id") String clientId);

    /**
     * Adds the user, is_admin and paging keys.
     */
    @GET("getPublishedCoursesOfCoaching2/")
    Call<TeacherCourseListResponse> getPublishedCoursesOfCoaching2(@Query("client_id") String clientId,
                                                                   @Query("client_user_id") String clientUserId,
                                                                   @Query("is_admin") String isAdmin,
                                                                   @Query("page") String page,
                                                                   @Query("limit") String limit);

    /**
     * Adds sort_by to the version 2 keys.
     */
    @GET("getPublishedCoursesOfCoaching3/")
    Call<TeacherCourseListResponse> getPublishedCoursesOfCoaching3(@Query("client_id") String clientId,
                                                                   @Query("client_user_id") String clientUserId,
                                                                   @Query("is_admin") String isAdmin,
                                                                   @Query("page") String page,
                                                                   @Query("limit") String limit,
                                                                   @Query("sort_by") String sortBy);

    /**
     * The method name omits the 1 that ends the path, and the reply is parsed as
     * StudentCourseListResponse rather than TeacherCourseListResponse.
     */
    @GET("getPublishedCoursesOfCoaching1/")
    Call<StudentCourseListResponse> getPublishedCoursesOfCoachingStudent(@Query("client_id") String clientId);

    /**
     * number_of_questions is text, so "10" goes out as number_of_questions=10.
     */
    @GET("getQuestionsForChapters/")
    Call<ClassSubjectResponse> getQuestionsForChapters(@Query("chapter_array") String chapterArray,
                                                       @Query("number_of_questions") String numberOfQuestions);

    /**
     * Same shape as getQuestionsForChapters, keyed by macroskill_array.
     */
    @GET("getQuestionsForMacroskill/")
    Call<ClassSubjectResponse> getQuestionsForMacroskill(@Query("macroskill_array") String macroskillArray,
                                                         @Query("number_of_questions") String numberOfQuestions);

    /**
     * Both arrays travel as single query strings.
     */
    @GET("getQuestionsForSkill/")
    Call<SignUpAfterOtpResponse> getQuestionsForSkill(@Query("skill_array") String skillArray,
                                                      @Query("student_array") String studentArray);

    /**
     * Unlike getQuestionsForChapters, no question count is sent.
     */
    @GET("getQuestionsOfChapters/")
    Call<ClassSubjectResponse> getQuestionsOfChapters(@Query("chapter_array") String chapterArray);

    /**
     * Parsed as RazorPayCredentialResponse; status is free text.
     */
    @GET("getRazorPayCredentials/")
    Call<RazorPayCredentialResponse> getRazorPayCredentials(@Query("status") String status,
                                                            @Query("client_id") String clientId);

    /**
     * Parsed as RecentCourseResponse; is_skip is a string flag.
     */
    @GET("getRecentCourses/")
    Call<RecentCourseResponse> getRecentCourses(@Query("client_user_id") String clientUserId,
                                                @Query("client_id") String clientId,
                                                @Query("is_skip") String isSkip);

    /**
     * The query key is isAdmin, not is_admin as in most listing calls, and Retrofit sends keys
     * exactly as written.
     */
    @GET("getRecentData/")
    Call<SignUpAfterOtpResponse> getRecentData(@Query("client_user_id") String clientUserId,
                                               @Query("client_id") String clientId,
                                               @Query("isAdmin") String isAdmin,
                                               @Header("Authorization") String authToken);

    /**
     * Same keys as getRecentData, isAdmin included, on the Latest path.
     */
    @GET("getRecentDataLatest/")
    Call<SignUpAfterOtpResponse> getRecentDataLatest(@Query("client_user_id") String clientUserId,
                                                     @Query("client_id") String clientId,
                                                     @Query("isAdmin") String isAdmin,
                                                     @Header("Authorization") String authToken);

    /**
     * Shares LiveTestResponse with getRecentTestOfStudent.
     */
    @GET("getRecentHomeworkOfStudent/")
    Call<LiveTestResponse> getRecentHomeworkOfStudent(@Query("client_user_id") String clientUserId);

    /**
     * getRecentPlansOfUser sends the same key to another path.
     */
    @GET("getRecentOneTimePlansOfUser/")
    Call<ClassSubjectResponse> getRecentOneTimePlansOfUser(@Query("client_user_id") String clientUserId);

    /**
     * Same shape as getRecentOneTimePlansOfUser.
     */
    @GET("getRecentPlansOfUser/")
    Call<ClassSubjectResponse> getRecentPlansOfUser(@Query("client_user_id") String clientUserId);

    /**
     * Test counterpart of getRecentHomeworkOfStudent.
     */
    @GET("getRecentTestOfStudent/")
    Call<LiveTestResponse> getRecentTestOfStudent(@Query("client_user_id") String clientUserId);

    /**
     * Uses the isAdmin key spelling; the Latest path takes the same keys.
     */
    @GET("getRecordedLiveStreamOfCoaching/")
    Call<ClassSubjectResponse> getRecordedLiveStreamOfCoaching(@Query("client_user_id") String clientUserId,
                                                               @Query("client_id") String clientId,
                                                               @Query("isAdmin") String isAdmin);

    /**
     * Same keys as getRecordedLiveStreamOfCoaching on the Latest path.
     */
    @GET("getRecordedLiveStreamOfCoachingLatest/")
    Call<ClassSubjectResponse> getRecordedLiveStreamOfCoachingLatest(@Query("client_user_id") String clientUserId,
                                                                     @Query("client_id") String clientId,
                                                                     @Query("isAdmin") String isAdmin);

    /**
     * Parsed as CommentReplyResponse, like getCommentsOfPost, but this call is not paged.
     */
    @GET("getRepliesOfComment/")
    Call<CommentReplyResponse> getRepliesOfComment(@Query("client_user_id") String clientUserId,
                                                   @Query("post_comments_id") String postCommentsId);

    /**
     * Parsed as ReviewResponse.
     */
    @GET("getReviewsOfCourse/")
    Call<ReviewResponse> getReviewsOfCourse(@Query("course_id") String courseId);

    /**
     * getSavedHomeworksOfClass adds class_id to these keys.
     */
    @GET("getSavedHomeworks/")
    Call<ClassSubjectResponse> getSavedHomeworks(@Query("client_user_id") String clientUserId,
                                                 @Query("is_admin") String isAdmin,
                                                 @Query("client_id") String clientId);

    /**
     * Adds class_id, but unlike getSavedHomeworksUsingFilters sends no header.
     */
    @GET("getSavedHomeworksOfClass/")
    Call<ClassSubjectResponse> getSavedHomeworksOfClass(@Query("client_user_id") String clientUserId,
                                                        @Query("is_admin") String isAdmin,
                                                        @Query("client_id") String clientId,
                                                        @Query("class_id") String classId);

    /**
     * Adds the Authorization header to the getSavedHomeworksOfClass keys.
     */
    @GET("getSavedHomeworksUsingFilters/")
    Call<ClassSubjectResponse> getSavedHomeworksUsingFilters(@Query("client_user_id") String clientUserId,
                                                             @Query("is_admin") String isAdmin,
                                                             @Query("client_id") String clientId,
                                                             @Query("class_id") String classId,
                                                             @Header("Authorization") String authToken);

    /**
     * The paged form of getSavedHomeworksUsingFilters.
     */
    @GET("getSavedHomeworksUsingFilters2/")
    Call<ClassSubjectResponse> getSavedHomeworksUsingFilters2(@Query("client_user_id") String clientUserId,
                                                              @Query("is_admin") String isAdmin,
                                                              @Query("client_id") String clientId,
                                                              @Query("class_id") String classId,
                                                              @Header("Authorization") String authToken,
                                                              @Query("page") String page,
                                                              @Query("limit") String limit);

    /**
     * Adds a language filter to the getSavedHomeworksUsingFilters keys.
     */
    @GET("getSavedHomeworksUsingLanguage/")
    Call<ClassSubjectResponse> getSavedHomeworksUsingLanguage(@Query("client_user_id") String clientUserId,
                                                              @Query("is_admin") String isAdmin,
                                                              @Query("client_id") String clientId,
                                                              @Query("class_id") String classId,
                                                              @Query("language") String language,
                                                              @Header("Authorization") String authToken);

    /**
     * Keyed by test_id; getScoresOfTest hits a Latest path.
     */
    @GET("getScoresOfPublicTest/")
    Call<ClassSubjectResponse> getScoresOfPublicTest(@Query("test_id") String testId);

    /**
     * The method name lacks the Latest suffix that the path carries.
     */
    @GET("getScoresOfTestLatest/")
    Call<ClassSubjectResponse> getScoresOfTest(@Query("test_id") String testId);

    /**
     * getSectionContentStudent queries the same path with client_user_id added.
     */
    @GET("getSectionContent/")
    Call<ContentResponse> getSectionContent(@Query("section_id") String sectionId);

    /**
     * The same path as getSectionContent with client_user_id added.
     */
    @GET("getSectionContent/")
    Call<ContentResponse> getSectionContentStudent(@Query("section_id") String sectionId,
                                                   @Query("client_user_id") String clientUserId);

    /**
     * Seven inputs, including the assignment_type string and the header; null filters drop their
     * keys.
     */
    @GET("getSentAssignmentsUsingFilter/")
    Call<ClassSubjectResponse> getSentAssignmentsUsingFilter(@Query("client_user_id") String clientUserId,
                                                             @Query("class_id") String classId,
                                                             @Query("client_batch_id") String clientBatchId,
                                                             @Query("is_admin") String isAdmin,
                                                             @Query("client_id") String clientId,
                                                             @Query("assignment_type") String assignmentType,
                                                             @Header("Authorization") String authToken);

    /**
     * The paged form of getSentAssignmentsUsingFilter.
     */
    @GET("getSentAssignmentsUsingFilter2/")
    Call<ClassSubjectResponse> getSentAssignmentsUsingFilter2(@Query("client_user_id") String clientUserId,
                                                              @Query("class_id") String classId,
                                                              @Query("client_batch_id") String clientBatchId,
                                                              @Query("is_admin") String isAdmin,
                                                              @Query("client_id") String clientId,
                                                              @Query("assignment_type") String assignmentType,
                                                              @Header("Authorization") String authToken,
                                                              @Query("page") String page,
                                                              @Query("limit") String limit);

    /**
     * The path has no trailing slash; it adds a language filter to the filter keys.
     */
    @GET("getSentAssignmentsUsingLanguage")
    Call<ClassSubjectResponse> getSentAssignmentsUsingLanguage(@Query("client_user_id") String clientUserId,
                                                               @Query("class_id") String classId,
                                                               @Query("client_batch_id") String clientBatchId,
                                                               @Query("is_admin") String isAdmin,
                                                               @Query("client_id") String clientId,
                                                               @Query("assignment_type") String assignmentType,
                                                               @Query("language") String language,
                                                               @Header("Authorization") String authToken);

    /**
     * Sends client_batch_id with the Authorization header.
     */
    @GET("getSentBatchHomeworksOfTeacher/")
    Call<ClassSubjectResponse> getSentBatchHomeworksOfTeacher(@Query("client_user_id") String clientUserId,
                                                              @Query("client_batch_id") String clientBatchId,
                                                              @Query("client_id") String clientId,
                                                              @Header("Authorization") String authToken);

    /**
     * The path has no trailing slash; it filters by batch and assignment_type with no header.
     */
    @GET("getSentHomeworksOfBatchByTeacher")
    Call<ClassSubjectResponse> getSentHomeworksOfBatchByTeacher(@Query("client_user_id") String clientUserId,
                                                                @Query("client_batch_id") String clientBatchId,
                                                                @Query("is_admin") String isAdmin,
                                                                @Query("client_id") String clientId,
                                                                @Query("assignment_type") String assignmentType);

    /**
     * The class counterpart of getSentHomeworksOfBatchByTeacher.
     */
    @GET("getSentHomeworksOfClassByTeacher/")
    Call<ClassSubjectResponse> getSentHomeworksOfClassByTeacher(@Query("client_user_id") String clientUserId,
                                                                @Query("class_id") String classId,
                                                                @Query("is_admin") String isAdmin,
                                                                @Query("client_id") String clientId,
                                                                @Query("assignment_type") String assignmentType);

    /**
     * Sends class_id with the Authorization header.
     */
    @GET("getSentHomeworksOfClassOfTeacher/")
    Call<ClassSubjectResponse> getSentHomeworksOfClassOfTeacher(@Query("client_user_id") String clientUserId,
                                                                @Query("class_id") String classId,
                                                                @Query("client_id") String clientId,
                                                                @Header("Authorization") String authToken);

    /**
     * Keyed by class_subject_id rather than class_id.
     */
    @GET("getSentHomeworksOfClassSubjectOfTeacher/")
    Call<ClassSubjectResponse> getSentHomeworksOfClassSubjectOfTeacher(@Query("client_user_id") String clientUserId,
                                                                       @Query("class_subject_id") String classSubjectId,
                                                                       @Query("is_admin") String isAdmin,
                                                                       @Query("client_id") String clientId);

    /**
     * Keyed by client_user_id only.
     */
    @GET("getSentHomeworksOfTeacher/")
    Call<ClassSubjectResponse> getSentHomeworksOfTeacher(@Query("client_user_id") String clientUserId);

    /**
     * Parsed as StatisticsCourseResponse.
     */
    @GET("getStatisticsOfCourse/")
    Call<StatisticsCourseResponse> getStatisticsOfCourse(@Query("course_id") String courseId);

    /**
     * Parsed as BatchList.
     */
    @GET("getStudentsOfBatch/")
    Call<BatchList> getStudentsOfBatch(@Query("client_batch_id") String clientBatchId);

    /**
     * Takes many batches in one batch_array query string.
     */
    @GET("getStudentsOfBatchArray/")
    Call<ClassSubjectResponse> getStudentsOfBatchArray(@Query("batch_array") String batchArray);

    /**
     * Adds plan_type and fee_tag to the batch_array query.
     */
    @GET("getStudentsOfBatchArrayForFee/")
    Call<ClassSubjectResponse> getStudentsOfBatchArrayForFee(@Query("batch_array") String batchArray,
                                                             @Query("plan_type") String planType,
                                                             @Query("fee_tag") String feeTag);

    /**
     * subject_array narrows the offline test's students.
     */
    @GET("getStudentsOfOfflineTest/")
    Call<ClassSubjectResponse> getStudentsOfOfflineTest(@Query("offline_test_id") String offlineTestId,
                                                        @Query("subject_array") String subjectArray);

    /**
     * The method name lacks the Latest suffix that the path carries.
     */
    @GET("getSubjectAnalysisOfTestForStudentLatest/")
    Call<ClassSubjectResponse> getSubjectAnalysisOfTestForStudent(@Query("test_id") String testId,
                                                                  @Query("client_user_id") String clientUserId);

    /**
     * No parameters, so every call requests the same URL.
     */
    @GET("getSubjects/")
    Call<ClassSubjectResponse> getSubjects();

    /**
     * Keyed by class_id only.
     */
    @GET("getSubjectsOfClass/")
    Call<ClassSubjectResponse> getSubjectsOfClass(@Query("class_id") String classId);

    /**
     * Parsed as StudentCourseListResponse.
     */
    @GET("getSubscribedCoursesOfStudent/")
    Call<StudentCourseListResponse> getSubscribedCoursesOfStudent(@Query("client_user_id") String clientUserId);

    /**
     * Parsed as ResponseTestAnalysis; the path carries the Latest suffix.
     */
    @GET("getTestAnalysisForStudentLatest/")
    Call<ResponseTestAnalysis> getTestAnalysisForStudent(@Query("test_id") String testId,
                                                         @Query("client_user_id") String clientUserId);

    /**
     * testAvailability queries this same path but parses the reply as TestAvailabilityResponse
     * instead.
     */
    @GET("getTestAvailability/")
    Call<SignUpAfterOtpResponse> getTestAvailability(@Query("test_id") String testId);

    /**
     * Keyed by test_id only.
     */
    @GET("getTestPopups/")
    Call<SignUpAfterOtpResponse> getTestPopups(@Query("test_id") String testId);

    /**
     * Parsed as QuestionListResponse; language_type selects the question language.
     */
    @GET("getTestQuestionsForStudentWithLanguageLatest/")
    Call<QuestionListResponse> getTestQuestionList(@Query("test_id") String testId,
                                                   @Query("client_user_id") String clientUserId,
                                                   @Query("language_type") String languageType);

    /**
     * Parsed as TestQuestionResponse, like getTestQuestionsForHomeWorkCreator.
     */
    @GET("getTestQuestions/")
    Call<TestQuestionResponse> getTestQuestions(@Query("test_id") String testId);

    /**
     * Same reply class as getTestQuestions, on its own path.
     */
    @GET("getTestQuestionsForHomeWorkCreator/")
    Call<TestQuestionResponse> getTestQuestionsForHomeWorkCreator(@Query("test_id") String testId);

    /**
     * getTestQuestionsSubjectWise queries this path without client_user_id.
     */
    @GET("getTestQuestionsForStudent/")
    Call<SignUpAfterOtpResponse> getTestQuestionsForStudent(@Query("test_id") String testId,
                                                            @Query("client_user_id") String clientUserId);

    /**
     * The same path as getTestQuestionsForStudent, sending only test_id.
     */
    @GET("getTestQuestionsForStudent/")
    Call<SignUpAfterOtpResponse> getTestQuestionsSubjectWise(@Query("test_id") String testId);

    /**
     * Keyed by test_id only.
     */
    @GET("getTestQuestionsSubjectWiseForHomeWorkCreator/")
    Call<SignUpAfterOtpResponse> getTestQuestionsSubjectWiseForHomeWorkCreator(@Query("test_id") String testId);

    /**
     * is_paid, amount and production_or_development are free-text strings in the query.
     */
    @GET("getTestStatusForStudent/")
    Call<SignUpAfterOtpResponse> getTestStatusForStudent(@Query("test_id") String testId,
                                                         @Query("client_user_id") String clientUserId,
                                                         @Query("is_paid") String isPaid,
                                                         @Query("amount") String amount,
                                                         @Query("production_or_development") String productionOrDevelopment);

    /**
     * No parameters, so every call requests the same URL.
     */
    @GET("getTimeStamp/")
    Call<SignUpAfterOtpResponse> getTimeStamp();

    /**
     * getUsersFeeDataOfClient2 adds paging on its own path.
     */
    @GET("getUsersFeeDataOfClient/")
    Call<ClassSubjectResponse> getUsersFeeDataOfClient(@Query("client_id") String clientId);

    /**
     * The paged form of getUsersFeeDataOfClient.
     */
    @GET("getUsersFeeDataOfClient2/")
    Call<ClassSubjectResponse> getUsersFeeDataOfClient2(@Query("client_id") String clientId,
                                                        @Query("page") String page,
                                                        @Query("limit") String limit);

    /**
     * Five filters plus the header; a null filter drops its key.
     */
    @GET("getUsersUsingFilter/")
    Call<ClassSubjectResponse> getUsersUsingFilter(@Query("class_id") String classId,
                                                   @Query("client_id") String clientId,
                                                   @Query("status") String status,
                                                   @Query("client_batch_id") String clientBatchId,
                                                   @Query("role_id") String roleId,
                                                   @Header("Authorization") String authToken);

    /**
     * Paged form of getUsersUsingFilter, with client_user_id added at the end.
     */
    @GET("getUsersUsingFilter2/")
    Call<ClassSubjectResponse> getUsersUsingFilter2(@Query("class_id") String classId,
                                                    @Query("client_id") String clientId,
                                                    @Query("status") String status,
                                                    @Query("client_batch_id") String clientBatchId,
                                                    @Query("role_id") String roleId,
                                                    @Header("Authorization") String authToken,
                                                    @Query("page") String page,
                                                    @Query("limit") String limit,
                                                    @Query("client_user_id") String clientUserId);

    /**
     * Keyed by video_id only.
     */
    @GET("getVideoAnalysis/")
    Call<ClassSubjectResponse> getVideoAnalysis(@Query("video_id") String videoId);

    /**
     * Sends two ids with the Authorization header.
     */
    @GET("getVideos/")
    Call<ClassSubjectResponse> getVideos(@Query("client_id") String clientId,
                                         @Query("client_user_id") String clientUserId,
                                         @Header("Authorization") String authToken);

    /**
     * Adds the is_admin, class and batch filters to getVideos.
     */
    @GET("getVideosUsingFilter/")
    Call<ClassSubjectResponse> getVideosUsingFilter(@Query("client_id") String clientId,
                                                    @Query("client_user_id") String clientUserId,
                                                    @Query("is_admin") String isAdmin,
                                                    @Query("class_id") String classId,
                                                    @Query("client_batch_id") String clientBatchId,
                                                    @Header("Authorization") String authToken);

    /**
     * The method name lacks the Latest suffix that the path carries.
     */
    @GET("joinLiveStreamLatest/")
    Call<SignUpAfterOtpResponse> joinLiveStream(@Query("stream_id") String streamId);

    /**
     * The method name is spelled logInUser while the path is loginUser/.
     */
    @POST("loginUser/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> logInUser(@Field("user_name") String userName,
                                           @Field("password") String password,
                                           @Field("client_id") String clientId);

    /**
     * Shares enterNumberAndLogin/ with enterNumberAndLogin but adds country_code and parses
     * LoginNumberResponse.
     */
    @POST("enterNumberAndLogin/")
    @FormUrlEncoded
    Call<LoginNumberResponse> loginWithNumber(@Field("contact") String contact,
                                              @Field("country_code") String countryCode,
                                              @Field("client_id") String clientId);

    /**
     * A form POST that mixes a body field with a header: client_user_id goes into the body and
     * authToken into the Authorization header.
     */
    @POST("logoutUser/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> logoutUser(@Field("client_user_id") String clientUserId,
                                            @Header("Authorization") String authToken);

    /**
     * Six fields; the reciever_id key is sent exactly as spelled.
     */
    @POST("notifyStudentForFee/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> notifyStudentForFee(@Field("user_id") String userId,
                                                     @Field("title") String title,
                                                     @Field("topic") String topic,
                                                     @Field("sender_id") String senderId,
                                                     @Field("client_id") String clientId,
                                                     @Field("reciever_id") String recieverId);

    /**
     * Parsed as SaveDraftResponse; the pin travels in the query.
     */
    @GET("pinCheck/")
    Call<SaveDraftResponse> pinCheck(@Query("pin") String pin,
                                     @Query("client_id") String clientId);

    /**
     * The unnamed part takes a prebuilt MultipartBody.Part whose own headers carry its name and
     * filename, while requestBody becomes a part named upl. Returning raw ResponseBody means the
     * caller must close it to free the connection.
     */
    @Multipart
    @POST("upload/")
    Call<ResponseBody> postImage(@Part MultipartBody.Part file,
                                 @Part("upl") RequestBody requestBody);

    /**
     * The new order is set entirely by the sequence inside file_array.
     */
    @POST("rearrangeHomePageContent/")
    @FormUrlEncoded
    Call<SuccessResponse> rearrangeHomePageContent(@Field("file_array") String fileArray);

    /**
     * content_array holds the new sequence for one section.
     */
    @POST("rearrangeSectionContent/")
    @FormUrlEncoded
    Call<SuccessResponse> rearrangeSectionContent(@Field("section_id") String sectionId,
                                                  @Field("content_array") String contentArray);

    /**
     * Removes the user from every batch in one request.
     */
    @POST("removeStudentFromAllBatch/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> removeStudentFromAllBatch(@Field("client_user_id") String clientUserId,
                                                         @Field("client_id") String clientId);

    /**
     * content_type tells which kind of item id refers to.
     */
    @POST("renameSectionContent/")
    @FormUrlEncoded
    Call<SuccessResponse> renameSectionContent(@Field("section_id") String sectionId,
                                               @Field("id") String id,
                                               @Field("content_type") String contentType,
                                               @Field("name") String name);

    /**
     * Posts to resendOTPForCRM/ with the enterNumberAndSendOTPForCRM fields minus hash_code,
     * parsed as LoginNumberResponse.
     */
    @POST("resendOTPForCRM/")
    @FormUrlEncoded
    Call<LoginNumberResponse> resendOtp(@Field("contact") String contact,
                                        @Field("country_code") String countryCode,
                                        @Field("email") String email,
                                        @Field("client_id") String clientId);

    /**
     * The smallest addTest/ call, at seven fields, with no test_id, batch or date.
     */
    @POST("addTest/")
    @FormUrlEncoded
    Call<SaveDraftResponse> saveDraft(@Field("test_type") String testType,
                                      @Field("teacher_id") String teacherId,
                                      @Field("client_id") String clientId,
                                      @Field("is_draft") String isDraft,
                                      @Field("questions_array") String questionsArray,
                                      @Field("class_subject") String classSubject,
                                      @Field("name") String name);

    /**
     * frequency and type are free-text strings; stream_start_time keeps the caller's format.
     */
    @POST("scheduleLiveClass/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> scheduleLiveClass(@Field("client_user_id") String clientUserId,
                                                   @Field("stream_start_time") String streamStartTime,
                                                   @Field("topic") String topic,
                                                   @Field("batch_array") String batchArray,
                                                   @Field("frequency") String frequency,
                                                   @Field("type") String type,
                                                   @Field("name") String name,
                                                   @Field("client_id") String clientId);

    /**
     * Shares getAdmissionsOfClient/ with getAdmissionsOfClient and adds keyword, which is
     * percent-encoded into the query.
     */
    @GET("getAdmissionsOfClient/")
    Call<ClassSubjectResponse> searchAdmissionsOfClient(@Query("client_id") String clientId,
                                                        @Query("client_user_id") String clientUserId,
                                                        @Query("sort_by") String sortBy,
                                                        @Query("keyword") String keyword,
                                                        @Query("page") String page,
                                                        @Query("limit") String limit);

    /**
     * Unpaged; searchAssignmentInAnalysis2 adds page and limit.
     */
    @GET("searchAssignmentInAnalysis/")
    Call<ClassSubjectResponse> searchAssignmentInAnalysis(@Query("keyword") String keyword,
                                                          @Query("client_id") String clientId);

    /**
     * The paged form of searchAssignmentInAnalysis.
     */
    @GET("searchAssignmentInAnalysis2/")
    Call<ClassSubjectResponse> searchAssignmentInAnalysis2(@Query("keyword") String keyword,
                                                           @Query("client_id") String clientId,
                                                           @Query("page") String page,
                                                           @Query("limit") String limit);

    /**
     * Eight query keys; null filters drop out, leaving only the keys the caller supplied.
     */
    @GET("searchBatchesInAdmission/")
    Call<ClassSubjectResponse> searchBatchesInAdmission(@Query("client_user_id") String clientUserId,
                                                        @Query("class_id") String classId,
                                                        @Query("client_id") String clientId,
                                                        @Query("subject_id") String subjectId,
                                                        @Query("status") String status,
                                                        @Query("keyword") String keyword,
                                                        @Query("page") String page,
                                                        @Query("limit") String limit);

    /**
     * Keyword search with paging.
     */
    @GET("searchBatchesInFee/")
    Call<ClassSubjectResponse> searchBatchesInFee(@Query("client_id") String clientId,
                                                  @Query("keyword") String keyword,
                                                  @Query("page") String page,
                                                  @Query("limit") String limit);

    /**
     * searchInCourses2 adds sort_by on its own path.
     */
    @GET("searchInCourses/")
    Call<TeacherCourseListResponse> searchInCourses(@Query("client_id") String clientId,
                                                    @Query("client_user_id") String clientUserId,
                                                    @Query("is_admin") String isAdmin,
                                                    @Query("keyword") String keyword,
                                                    @Query("page") String page,
                                                    @Query("limit") String limit);

    /**
     * The sorted form of searchInCourses.
     */
    @GET("searchInCourses2/")
    Call<TeacherCourseListResponse> searchInCourses2(@Query("client_id") String clientId,
                                                     @Query("client_user_id") String clientUserId,
                                                     @Query("is_admin") String isAdmin,
                                                     @Query("keyword") String keyword,
                                                     @Query("page") String page,
                                                     @Query("limit") String limit,
                                                     @Query("sort_by") String sortBy);

    /**
     * The path is used exactly as spelled.
     */
    @GET("searchInFeeNotication/")
    Call<ClassSubjectResponse> searchInFeeNotication(@Query("client_id") String clientId,
                                                     @Query("keyword") String keyword,
                                                     @Query("page") String page,
                                                     @Query("limit") String limit);

    /**
     * searchInPublishedCourses2 adds sort_by.
     */
    @GET("searchInPublishedCourses/")
    Call<TeacherCourseListResponse> searchInPublishedCourses(@Query("client_id") String clientId,
                                                             @Query("client_user_id") String clientUserId,
                                                             @Query("is_admin") String isAdmin,
                                                             @Query("keyword") String keyword,
                                                             @Query("page") String page,
                                                             @Query("limit") String limit);

    /**
     * The sorted form of searchInPublishedCourses.
     */
    @GET("searchInPublishedCourses2/")
    Call<TeacherCourseListResponse> searchInPublishedCourses2(@Query("client_id") String clientId,
                                                              @Query("client_user_id") String clientUserId,
                                                              @Query("is_admin") String isAdmin,
                                                              @Query("keyword") String keyword,
                                                              @Query("page") String page,
                                                              @Query("limit") String limit,
                                                              @Query("sort_by") String sortBy);

    /**
     * The path begins with a capital S and is used exactly as written.
     */
    @GET("SearchInSavedHomeWorks/")
    Call<ClassSubjectResponse> searchInSavedHomeWorks(@Query("client_user_id") String clientUserId,
                                                      @Query("is_admin") String isAdmin,
                                                      @Query("client_id") String clientId,
                                                      @Query("class_id") String classId,
                                                      @Header("Authorization") String authToken,
                                                      @Query("keyword") String keyword,
                                                      @Query("page") String page,
                                                      @Query("limit") String limit);

    /**
     * Paged keyword search over the getSentAssignmentsUsingFilter keys.
     */
    @GET("searchInSentAssignments/")
    Call<ClassSubjectResponse> searchInSentAssignments(@Query("client_user_id") String clientUserId,
                                                       @Query("class_id") String classId,
                                                       @Query("client_batch_id") String clientBatchId,
                                                       @Query("is_admin") String isAdmin,
                                                       @Query("client_id") String clientId,
                                                       @Query("assignment_type") String assignmentType,
                                                       @Header("Authorization") String authToken,
                                                       @Query("keyword") String keyword,
                                                       @Query("page") String page,
                                                       @Query("limit") String limit);

    /**
     * Shares getInquiriesOfClient/ with getInquiriesOfClient and adds keyword.
     */
    @GET("getInquiriesOfClient/")
    Call<ClassSubjectResponse> searchInquiriesOfClient(@Query("client_id") String clientId,
                                                       @Query("client_user_id") String clientUserId,
                                                       @Query("sort_by") String sortBy,
                                                       @Query("keyword") String keyword,
                                                       @Query("page") String page,
                                                       @Query("limit") String limit);

    /**
     * Paged keyword search over the getAllNoticesOfUser keys.
     */
    @GET("searchNoticesOfUser/")
    Call<ClassSubjectResponse> searchNoticesOfUser(@Query("client_user_id") String clientUserId,
                                                   @Query("client_id") String clientId,
                                                   @Query("is_admin") String isAdmin,
                                                   @Header("Authorization") String authToken,
                                                   @Query("keyword") String keyword,
                                                   @Query("page") String page,
                                                   @Query("limit") String limit);

    /**
     * Paged keyword search over the getUsersUsingFilter keys.
     */
    @GET("searchUserInAdmission/")
    Call<ClassSubjectResponse> searchUserInAdmission(@Query("class_id") String classId,
                                                     @Query("client_id") String clientId,
                                                     @Query("status") String status,
                                                     @Query("client_batch_id") String clientBatchId,
                                                     @Query("role_id") String roleId,
                                                     @Header("Authorization") String authToken,
                                                     @Query("keyword") String keyword,
                                                     @Query("page") String page,
                                                     @Query("limit") String limit);

    /**
     * Unpaged; searchUserInAnalysis2 adds page and limit.
     */
    @GET("searchUserInAnalysis/")
    Call<ClassSubjectResponse> searchUserInAnalysis(@Query("keyword") String keyword,
                                                    @Query("client_id") String clientId);

    /**
     * The paged form of searchUserInAnalysis.
     */
    @GET("searchUserInAnalysis2/")
    Call<ClassSubjectResponse> searchUserInAnalysis2(@Query("keyword") String keyword,
                                                     @Query("client_id") String clientId,
                                                     @Query("page") String page,
                                                     @Query("limit") String limit);

    /**
     * Unpaged; searchUsersInFee2 adds page and limit.
     */
    @GET("searchUsersInFee/")
    Call<ClassSubjectResponse> searchUsersInFee(@Query("client_id") String clientId,
                                                @Query("keyword") String keyword);

    /**
     * The paged form of searchUsersInFee.
     */
    @GET("searchUsersInFee2/")
    Call<ClassSubjectResponse> searchUsersInFee2(@Query("client_id") String clientId,
                                                 @Query("keyword") String keyword,
                                                 @Query("page") String page,
                                                 @Query("limit") String limit);

    /**
     * is_updated is a string flag; user_array lists the recipients.
     */
    @POST("sendAttendanceMessageToParent/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendAttendanceMessageToParent(@Field("attendance_value") String attendanceValue,
                                                             @Field("user_array") String userArray,
                                                             @Field("coaching_name") String coachingName,
                                                             @Field("client_id") String clientId,
                                                             @Field("is_updated") String isUpdated);

    /**
     * Posts to addComment/ and returns Call<Void>, so only the status reaches the caller.
     */
    @POST("addComment/")
    @FormUrlEncoded
    Call<Void> sendCommentToVideo(@Field("video_id") String videoId,
                                  @Field("chat_text") String chatText,
                                  @Field("client_user_id") String clientUserId);

    /**
     * Sends eight fields, including user_array, topic_array and a token field.
     */
    @POST("sendLoginNotification/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> sendLoginNotification(@Field("message") String message,
                                                       @Field("title") String title,
                                                       @Field("type") String type,
                                                       @Field("user_array") String userArray,
                                                       @Field("topic_array") String topicArray,
                                                       @Field("client_user_id") String clientUserId,
                                                       @Field("client_id") String clientId,
                                                       @Field("token") String token);

    /**
     * Two fields only.
     */
    @POST("sendMessage/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendMessage(@Field("message") String message,
                                           @Field("contact") String contact);

    /**
     * sent_by and coaching_name are plain text fields.
     */
    @POST("sendMessageToParent/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendMessageToParent(@Field("message") String message,
                                                   @Field("user_array") String userArray,
                                                   @Field("coaching_name") String coachingName,
                                                   @Field("sent_by") String sentBy,
                                                   @Field("client_id") String clientId);

    /**
     * The Latest path adds type to the same fields.
     */
    @POST("sendNoticeMessageToEveryone/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendNoticeMessageToEveryone(@Field("message") String message,
                                                           @Field("client_id") String clientId,
                                                           @Field("client_name") String clientName,
                                                           @Field("sent_by") String sentBy);

    /**
     * Adds type to sendNoticeMessageToEveryone.
     */
    @POST("sendNoticeMessageToEveryoneLatest/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendNoticeMessageToEveryoneLatest(@Field("message") String message,
                                                                 @Field("type") String type,
                                                                 @Field("client_id") String clientId,
                                                                 @Field("client_name") String clientName,
                                                                 @Field("sent_by") String sentBy);

    /**
     * Parsed as ResponseResultArrayListDouble, a class used only here.
     */
    @POST("sendNoticeMessageToParent/")
    @FormUrlEncoded
    Call<ResponseResultArrayListDouble> sendNoticeMessageToParent(@Field("message") String message,
                                                                  @Field("client_id") String clientId,
                                                                  @Field("batch_array") String batchArray,
                                                                  @Field("client_name") String clientName,
                                                                  @Field("sent_by") String sentBy);

    /**
     * Targets batch_array; coaching_name goes where sendNoticeMessageToParent sends client_name.
     */
    @POST("sendNoticeMessageToStudents/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendNoticeMessageToStudents(@Field("message") String message,
                                                           @Field("batch_array") String batchArray,
                                                           @Field("client_id") String clientId,
                                                           @Field("coaching_name") String coachingName,
                                                           @Field("sent_by") String sentBy);

    /**
     * One of three methods sharing sendNotice/. This one targets batch_array, sendNoticeToUser
     * sends user_array instead, and sendNoticeToEveryone sends neither.
     */
    @POST("sendNotice/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> sendNoticeToBatch(@Field("message") String message,
                                                   @Field("batch_array") String batchArray,
                                                   @Field("client_user_id") String clientUserId,
                                                   @Field("client_id") String clientId,
                                                   @Field("type") String type);

    /**
     * Posts to sendNotice/ with no batch or user list.
     */
    @POST("sendNotice/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> sendNoticeToEveryone(@Field("message") String message,
                                                      @Field("client_user_id") String clientUserId,
                                                      @Field("client_id") String clientId,
                                                      @Field("type") String type);

    /**
     * Posts to sendNoticeToEveryone/ rather than sendNotice/, adding title and status.
     */
    @POST("sendNoticeToEveryone/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> sendNoticeToEveryoneLatest(@Field("message") String message,
                                                            @Field("title") String title,
                                                            @Field("type") String type,
                                                            @Field("client_user_id") String clientUserId,
                                                            @Field("client_id") String clientId,
                                                            @Field("status") String status);

    /**
     * Posts to sendNotice/ with user_array in place of batch_array.
     */
    @POST("sendNotice/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> sendNoticeToUser(@Field("message") String message,
                                                  @Field("user_array") String userArray,
                                                  @Field("client_user_id") String clientUserId,
                                                  @Field("client_id") String clientId,
                                                  @Field("type") String type);

    /**
     * Shares sendNotification/ with three others. This one sends topic and parses
     * SignUpAfterOtpResponse, while the rest send topic_array and parse ClassSubjectResponse.
     */
    @POST("sendNotification/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> sendNotification(@Field("message") String message,
                                                  @Field("title") String title,
                                                  @Field("topic") String topic,
                                                  @Field("client_user_id") String clientUserId);

    /**
     * The batch-targeted form on sendNotification/.
     */
    @POST("sendNotification/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendNotificationForBatch(@Field("message") String message,
                                                        @Field("title") String title,
                                                        @Field("type") String type,
                                                        @Field("batch_array") String batchArray,
                                                        @Field("topic_array") String topicArray,
                                                        @Field("client_id") String clientId,
                                                        @Field("client_user_id") String clientUserId);

    /**
     * Sends no batch or user list.
     */
    @POST("sendNotification/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendNotificationForInstitute(@Field("message") String message,
                                                            @Field("title") String title,
                                                            @Field("type") String type,
                                                            @Field("topic_array") String topicArray,
                                                            @Field("client_id") String clientId,
                                                            @Field("client_user_id") String clientUserId);

    /**
     * The user-targeted form on sendNotification/.
     */
    @POST("sendNotification/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendNotificationForUser(@Field("message") String message,
                                                       @Field("title") String title,
                                                       @Field("type") String type,
                                                       @Field("user_array") String userArray,
                                                       @Field("topic_array") String topicArray,
                                                       @Field("client_id") String clientId,
                                                       @Field("client_user_id") String clientUserId);

    /**
     * Shares sendNotificationNew/ with two others, all sending topic_text instead of topic_array.
     */
    @POST("sendNotificationNew/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendNotificationNewForBatch(@Field("message") String message,
                                                           @Field("title") String title,
                                                           @Field("type") String type,
                                                           @Field("batch_array") String batchArray,
                                                           @Field("client_id") String clientId,
                                                           @Field("client_user_id") String clientUserId,
                                                           @Field("topic_text") String topicText);

    /**
     * Sends no batch or user list.
     */
    @POST("sendNotificationNew/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendNotificationNewForInstitute(@Field("message") String message,
                                                               @Field("title") String title,
                                                               @Field("type") String type,
                                                               @Field("client_id") String clientId,
                                                               @Field("client_user_id") String clientUserId,
                                                               @Field("topic_text") String topicText);

    /**
     * Sends user_array.
     */
    @POST("sendNotificationNew/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendNotificationNewForUser(@Field("message") String message,
                                                          @Field("title") String title,
                                                          @Field("type") String type,
                                                          @Field("user_array") String userArray,
                                                          @Field("client_id") String clientId,
                                                          @Field("client_user_id") String clientUserId,
                                                          @Field("topic_text") String topicText);

    /**
     * phone_number and country_code travel separately.
     */
    @POST("sendOTPForCreatePassword/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> sendOTPForCreatePassword(@Field("user_id") String userId,
                                                          @Field("phone_number") String phoneNumber,
                                                          @Field("country_code") String countryCode);

    /**
     * total_marks and test_date are plain text.
     */
    @POST("sendReportsToParent/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> sendReportsToParent(@Field("coaching_name") String coachingName,
                                                   @Field("test_name") String testName,
                                                   @Field("user_array") String userArray,
                                                   @Field("total_marks") String totalMarks,
                                                   @Field("test_date") String testDate);

    /**
     * Uses the stream_name and created_at pair, with batch_add and batch_remove as separate
     * strings.
     */
    @POST("shareRecordedStream/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> shareRecordedStream(@Field("stream_name") String streamName,
                                                   @Field("batch_remove") String batchRemove,
                                                   @Field("batch_add") String batchAdd,
                                                   @Field("client_user_id") String clientUserId,
                                                   @Field("created_at") String createdAt);

    /**
     * Parsed as SignUpAfterOtpResponse.
     */
    @POST("signupAfterOtp/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> signupAfterOtp(@Field("user_name") String userName,
                                                @Field("password") String password,
                                                @Field("user_id") String userId);

    /**
     * Carries hash_code, like forgotPassword.
     */
    @POST("signupByPin/")
    @FormUrlEncoded
    Call<SignUpResponse> signupByPin(@Field("pin") String pin,
                                     @Field("client_id") String clientId,
                                     @Field("hash_code") String hashCode);

    /**
     * Sends stream_link, name and contact along with the ids.
     */
    @POST("startAlphaStream/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> startAlphaStream(@Field("stream_link") String streamLink,
                                                  @Field("stream_id") String streamId,
                                                  @Field("client_user_id") String clientUserId,
                                                  @Field("name") String name,
                                                  @Field("contact") String contact,
                                                  @Field("client_id") String clientId);

    /**
     * Only three ids.
     */
    @POST("startBetaStream/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> startBetaStream(@Field("stream_id") String streamId,
                                                 @Field("client_user_id") String clientUserId,
                                                 @Field("client_id") String clientId);

    /**
     * Parsed as MeetResponse, shared with the other start calls.
     */
    @POST("startGoogleStream/")
    @FormUrlEncoded
    Call<MeetResponse> startGoogleStream(@Field("stream_id") String streamId,
                                         @Field("meeting_id") String meetingId,
                                         @Field("client_user_id") String clientUserId,
                                         @Field("name") String name,
                                         @Field("client_id") String clientId);

    /**
     * Starts a stream from duration and batch_array rather than a stream_id.
     */
    @POST("startInstantYoutubeStream/")
    @FormUrlEncoded
    Call<MeetResponse> startInstantYoutubeStream(@Field("duration") String duration,
                                                 @Field("meeting_id") String meetingId,
                                                 @Field("batch_array") String batchArray,
                                                 @Field("client_user_id") String clientUserId,
                                                 @Field("client_id") String clientId,
                                                 @Field("name") String name);

    /**
     * Same fields as startGoogleStream on its own path.
     */
    @POST("startYoutubeStream/")
    @FormUrlEncoded
    Call<MeetResponse> startYoutubeStream(@Field("stream_id") String streamId,
                                          @Field("meeting_id") String meetingId,
                                          @Field("client_user_id") String clientUserId,
                                          @Field("name") String name,
                                          @Field("client_id") String clientId);

    /**
     * Adds password, and the reply is parsed as ZoomMeetingResponse.
     */
    @POST("startZoomStream/")
    @FormUrlEncoded
    Call<ZoomMeetingResponse> startZoomStream(@Field("stream_id") String streamId,
                                              @Field("meeting_id") String meetingId,
                                              @Field("password") String password,
                                              @Field("client_user_id") String clientUserId,
                                              @Field("name") String name,
                                              @Field("client_id") String clientId);

    /**
     * option_order is a string.
     */
    @POST("studentPopupActivity/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> studentPopupActivity(@Field("client_user_id") String clientUserId,
                                                      @Field("test_has_popup_id") String testHasPopupId,
                                                      @Field("option_order") String optionOrder);

    /**
     * Posts to studentTestActivityLatest/.
     */
    @POST("studentTestActivityLatest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> studentTestActivity(@Field("client_user_id") String clientUserId,
                                                     @Field("test_id") String testId,
                                                     @Field("questions_array") String questionsArray);

    /**
     * Posts to submitAdmissonFormLatest/ and returns Call<Void>; auto_approval is a string flag.
     */
    @POST("submitAdmissonFormLatest/")
    @FormUrlEncoded
    Call<Void> submitAdmissionFormLatest(@Field("user_id") String userId,
                                         @Field("client_id") String clientId,
                                         @Field("contact") String contact,
                                         @Field("question_array") String questionArray,
                                         @Field("first_name") String firstName,
                                         @Field("last_name") String lastName,
                                         @Field("profile_image") String profileImage,
                                         @Field("parent_name") String parentName,
                                         @Field("parent_contact") String parentContact,
                                         @Field("auto_approval") String autoApproval,
                                         @Field("client_user_id") String clientUserId);

    /**
     * submitOrUpdateAttendance adds client_user_id.
     */
    @POST("submitAttendance/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> submitAttendance(@Field("attendance_array") String attendanceArray,
                                                  @Field("client_batch_id") String clientBatchId);

    /**
     * Adds client_user_id to submitAttendance.
     */
    @POST("submitOrUpdateAttendance/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> submitOrUpdateAttendance(@Field("attendance_array") String attendanceArray,
                                                          @Field("client_batch_id") String clientBatchId,
                                                          @Field("client_user_id") String clientUserId);

    /**
     * Sends only the two ids.
     */
    @POST("submitPaperActivity/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> submitPaperActivity(@Field("client_user_id") String clientUserId,
                                                   @Field("paper_type_id") String paperTypeId);

    /**
     * test_status is free text; updateTestStatus sends the same three fields to another path.
     */
    @POST("submitTest/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> submitTest(@Field("client_user_id") String clientUserId,
                                            @Field("test_id") String testId,
                                            @Field("test_status") String testStatus);

    /**
     * coupon_id may be null, and it is then omitted.
     */
    @POST("subscribeStudentToCourse/")
    @FormUrlEncoded
    Call<SuccessResponse> subscribeStudentToCourse(@Field("course_id") String courseId,
                                                   @Field("client_user_id") String clientUserId,
                                                   @Field("coupon_id") String couponId);

    /**
     * Shares getTestAvailability/ but parses TestAvailabilityResponse.
     */
    @GET("getTestAvailability/")
    Call<TestAvailabilityResponse> testAvailability(@Query("test_id") String testId);

    /**
     * Same fields as submitAttendance on its own path.
     */
    @POST("updateAttendance/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> updateAttendance(@Field("attendance_array") String attendanceArray,
                                                  @Field("client_batch_id") String clientBatchId);

    /**
     * The path has no trailing slash; finished_time and total_time are strings.
     */
    @POST("updateCourseContentViewStatus")
    @FormUrlEncoded
    Call<SuccessResponse> updateCourseContentViewStatus(@Field("section_has_file_id") String sectionHasFileId,
                                                        @Field("finished_time") String finishedTime,
                                                        @Field("total_time") String totalTime,
                                                        @Field("client_user_id") String clientUserId);

    /**
     * display_picture is sent as a string reference.
     */
    @POST("updateDisplayPictureOfConversation/")
    @FormUrlEncoded
    Call<SuccessResponse> updateDisplayPictureOfConversation(@Field("conversation_id") String conversationId,
                                                             @Field("display_picture") String displayPicture);

    /**
     * Sends email and user_id.
     */
    @POST("updateEmailOfUser/")
    @FormUrlEncoded
    Call<ClassSubjectResponse> updateEmailOfUser(@Field("email") String email,
                                                 @Field("user_id") String userId);

    /**
     * Returns a raw Map.
     */
    @POST("updateMarksAndSectionsOfQuestionsInTest/")
    @FormUrlEncoded
    Call<Map> updateMarksAndSectionsOfQuestionsInTest(@Field("question_array") String questionArray);

    /**
     * Same fields as submitTest on its own path.
     */
    @POST("updateTestStatus/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> updateTestStatus(@Field("client_user_id") String clientUserId,
                                                  @Field("test_id") String testId,
                                                  @Field("test_status") String testStatus);

    /**
     * Shares upload/ with postImage but sends metadata as form fields, not file bytes.
     */
    @POST("upload/")
    @FormUrlEncoded
    Call<SaveDraftResponse> upload(@Field("fieldname") String fieldName,
                                   @Field("originalname") String originalName,
                                   @Field("encoding") String encoding,
                                   @Field("mimetype") String mimeType);

    /**
     * The path has no trailing slash, so its URL differs from the upload/ used by postImage and
     * upload.
     */
    @Multipart
    @POST("upload")
    Call<UploadFileResponse> uploadFile(@Part MultipartBody.Part file);

    /**
     * Parsed as SaveDraftResponse.
     */
    @GET("usernameCheck/")
    Call<SaveDraftResponse> usernameCheck(@Query("user_name") String userName);

    /**
     * Shares verifyLoginOTP/ with verifyOtpWithNumber, which adds country_code and parses
     * VerifyOtpResponse.
     */
    @GET("verifyLoginOTP/")
    Call<SignUpAfterOtpResponse> verifyLoginOTP(@Query("phone_number") String phoneNumber,
                                                @Query("filled_otp") String filledOtp,
                                                @Query("client_id") String clientId);

    /**
     * Shares verifyOTP/ with verifyOTPOld, which adds country_code and parses VerifyResponse.
     */
    @GET("verifyOTP/")
    Call<VerifyOTPResponse> verifyOTP(@Query("phone_number") String phoneNumber,
                                      @Query("filled_otp") String filledOtp,
                                      @Query("user_id") String userId);

    /**
     * Adds country_code to verifyOTP.
     */
    @GET("verifyOTP/")
    Call<VerifyResponse> verifyOTPOld(@Query("phone_number") String phoneNumber,
                                      @Query("country_code") String countryCode,
                                      @Query("filled_otp") String filledOtp,
                                      @Query("user_id") String userId);

    /**
     * Adds country_code to verifyLoginOTP.
     */
    @GET("verifyLoginOTP/")
    Call<VerifyOtpResponse> verifyOtpWithNumber(@Query("phone_number") String phoneNumber,
                                                @Query("country_code") String countryCode,
                                                @Query("client_id") String clientId,
                                                @Query("filled_otp") String filledOtp);

    /**
     * Eight query values, including profile data.
     */
    @GET("verifyLoginOTPLatest/")
    Call<VerifyOtpResponse> verifyOtpWithNumberLatest(@Query("phone_number") String phoneNumber,
                                                      @Query("country_code") String countryCode,
                                                      @Query("client_id") String clientId,
                                                      @Query("filled_otp") String filledOtp,
                                                      @Query("first_name") String firstName,
                                                      @Query("last_name") String lastName,
                                                      @Query("profile_image") String profileImage,
                                                      @Query("email") String email);

    /**
     * Sends user_fee_id and fee_order_id together.
     */
    @POST("waiveFeeOfStudent/")
    @FormUrlEncoded
    Call<SignUpAfterOtpResponse> waiveFeeOfStudent(@Field("status") String status,
                                                   @Field("user_fee_id") String userFeeId,
                                                   @Field("fee_order_id") String feeOrderId,
                                                   @Field("client_user_id") String clientUserId);
}
