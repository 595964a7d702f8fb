/*
 * Shows the posts of one discussion conversation as a paged list drawn in reverse, and adds new
 * posts live from the chat socket. Once the view exists it reads the user id and role from the
 * "Mydata" preferences, decides whether the new-post button shows, builds the adapter over
 * postList and registers listeners on ActivityChatList.socket. onResume loads page 1 through
 * Retrofit, and the scroll listener requests later pages. The scroll listener and the request
 * callbacks share currentPage, isLoading and isLastPage, while HTTP results and socket events both
 * write to postList. The socket listeners are removed in onDestroyView.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.PostChatListAdapter;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityCreateNewPost;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.PostConversationResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.SentBy;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.R;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDiscussions extends BaseFragment {
  // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  @BindView(R.id.btnNewPost)
  AppCompatButton btnNewPost;
  @BindView(R.id.tvNoData)
  AppCompatTextView tvNoData;
  @BindView(R.id.rvPost)
  RecyclerView rvPost;
  @BindView(R.id.pbLoad)
  ProgressBar pbLoad;
  private String mParam1;
  private String mParam2;
  private Context mContext;
  private PostChatListAdapter adapter;
  /**
   * Backing list handed to the adapter; both the paged load and the socket handler change it in
   * place, and each change is followed by notifyDataSetChanged.
   */
  private List<Result> postList;
  /**
   * 1-based number of the last page requested; the scroll listener raises it, a failed request
   * lowers it again, and onResume resets it to 1.
   */
  private int currentPage = 1;
  /**
   * isLastPage and isLoading are read by PaginationListener to decide whether scrolling may
   * request another page.
   */
  private boolean isLastPage = false;
  private boolean isLoading = false;
  private String conversation_id;
  private String role_role_id;
  private String client_user_id;
  private AppCompatTextView tvContact;
  private String canStudentPost;
  /**
   * Kept so the same listener instances can later be passed to ActivityChatList.offListener.
   */
  private Emitter.Listener connectedListener;
  private Emitter.Listener postListener;

  public FragmentDiscussions() {
  }

  /**
   * The values go into the arguments bundle as well as the fields, so onCreate can restore
   * conversation_id and canStudentPost when the fragment is recreated through the no-argument
   * constructor; tvContact is held only in the field.
   */
  public FragmentDiscussions(String conversation_id, AppCompatTextView tvContact, String canStudentPost) {
    this.conversation_id = conversation_id;
    this.tvContact = tvContact;
    this.canStudentPost = canStudentPost;
    Bundle args = new Bundle();
    args.putString("conversation_id", conversation_id);
    args.putString("canStudentPost", canStudentPost);
    setArguments(args);
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of fragment FragmentDiscussions.
   */
  public static FragmentDiscussions newInstance(String param1, String param2) {
    FragmentDiscussions fragment = new FragmentDiscussions();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
      // The current field value is the fallback, so a bundle without these keys keeps whatever the
      // constructor set.
      conversation_id = getArguments().getString("conversation_id", conversation_id);
      canStudentPost = getArguments().getString("canStudentPost", canStudentPost);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_discussions, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mContext = getActivity();
    // postList is created before setAdapter, because the adapter is built over this list instance.
    postList = new ArrayList<>();

    SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
    // A missing preference yields the key name itself, e.g. role_role_id becomes "role_role_id",
    // which never equals "1.0".
    client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
    role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
    // The button is hidden only for role "1.0" when canStudentPost is "false", both compared
    // ignoring case; any other combination shows it.
    if (role_role_id.equalsIgnoreCase("1.0") && canStudentPost.equalsIgnoreCase("false"))
      btnNewPost.setVisibility(View.GONE);
    else
      btnNewPost.setVisibility(View.VISIBLE);

    setAdapter();

    if (ActivityChatList.socket != null) {
      // Each time the socket reports a connection, conversationMessageSocket runs again to
      // register the post listener.
      ActivityChatList.socket.on("socket-connected", connectedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
          Log.e("---->", args.toString());
          JSONObject data = (JSONObject) args[0];
          conversationMessageSocket();
        }
      });
    }
    // Also registers at once, so posts are received if the socket is already connected.
    conversationMessageSocket();
  }

  private void conversationMessageSocket() {
    // Passes the listener from the previous call to offListener before registering a new one; each
    // socket-connected event runs this method again.
    ActivityChatList.offListener("conversationPost", postListener);
    if (ActivityChatList.socket != null)
      ActivityChatList.socket.on("conversationPost", postListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
          // Socket events arrive off the main thread and may come after the fragment has left its
          // activity. With no activity the post is dropped; otherwise it is handled on the UI
          // thread, where the adapter and RecyclerView may be touched.
          if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                try {
                  Log.e("---->", args.toString());
                  JSONObject data = (JSONObject) args[0];
                  data.optString("conversation_id");
                  // opt* getters return an empty string or 0 for missing keys, so a partial
                  // payload still yields a Result.
                  Result response = new Result();
                  response.setText(data.optString("text"));
                  response.setType(data.optString("type"));
                  response.setReactionsEnabled(data.optString("reactions_enabled"));
                  response.setCommentsEnabled(data.optString("comments_enabled"));
                  response.setClientUserClientUserId(data.optString("sender_id"));
                  response.setChatId(data.optInt("chat_id"));
                  response.setTitle(data.optString("title"));
                  //Parsing Attachments Module
                  JSONArray arrayAttachment = data.optJSONArray("attachments_array");
                  List<AttachmentsArray> arrayList = new ArrayList<>();
                  if (arrayAttachment != null) {
                    for (int i = 0; i < arrayAttachment.length(); i++) {
                      JSONObject jsonObjectAttachment = arrayAttachment.optJSONObject(i);
                      String fileUrl = jsonObjectAttachment.optString("url");
                      String fileName = jsonObjectAttachment.optString("name");
                      String fileType = jsonObjectAttachment.optString("type");

                      AttachmentsArray item = new AttachmentsArray();
                      item.setFileName(fileName);
                      item.setFileType(fileType);
                      item.setFileUrl(fileUrl);

                      arrayList.add(item);
                    }
                  }
                  response.setAttachmentsArray(arrayList);
                  //Parsing Sent By Module
                  SentBy sentBy = new SentBy();
                  // Unlike the other fields, sent_by is read with getJSONObject, which throws
                  // JSONException when the key is missing; the catch below then drops the whole
                  // post.
                  JSONObject json = data.getJSONObject("sent_by");
                  sentBy.setClientUserId(json.optInt("client_user_id"));
                  sentBy.setDisplayPicture(json.optString("display_picture"));
                  sentBy.setFirstName(json.optString("first_name"));
                  sentBy.setLastName(json.optString("last_name"));
                  response.setSentBy(sentBy);

                  // In the reverse layout position 0 is drawn at the bottom, so the new post
                  // appears at the bottom edge and the scroll to 0 brings it into view.
                  postList.add(0, response);
                  adapter.notifyDataSetChanged();
                  rvPost.smoothScrollToPosition(0);
                } catch (
                    Exception e) {
                  e.printStackTrace();
                }
              }
            });
        }
      });
  }


  private void setAdapter() {
    rvPost.setHasFixedSize(true);
    // reverseLayout is true, so item 0 sits at the bottom and higher positions stack upward.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
    rvPost.setLayoutManager(linearLayoutManager);

    adapter = new PostChatListAdapter(mContext, postList, client_user_id, conversation_id, role_role_id);
    rvPost.setAdapter(adapter);


    rvPost.addOnScrollListener(new PaginationListener(linearLayoutManager) {
      @Override
      protected void loadMoreItems() {
        // isLoading is set so the listener does not ask for another page while this one is in
        // flight; currentPage is raised first because getPostsOfConversation sends its current
        // value.
        FragmentDiscussions.this.isLoading = true;
        FragmentDiscussions.this.currentPage++;
        getPostsOfConversation();
      }

      @Override
      public boolean isLastPage() {
        return FragmentDiscussions.this.isLastPage;
      }

      @Override
      public boolean isLoading() {
        return FragmentDiscussions.this.isLoading;
      }
    });


  }

  @Override
  public void onResume() {
    super.onResume();

    // Every resume reloads from page 1, and page 1 replaces postList rather than appending, so
    // returning from ActivityCreateNewPost rebuilds the list.
    currentPage = 1;
    isLastPage = false;
    getPostsOfConversation();
  }

  @Override
  public void onDestroyView() {
    // Both socket listeners go with the view, because their callbacks touch postList, the adapter
    // and rvPost.
    ActivityChatList.offListener("socket-connected", connectedListener);
    ActivityChatList.offListener("conversationPost", postListener);
    super.onDestroyView();
  }

  private void getPostsOfConversation() {
    // Without a network connection no request is made and only a toast is shown.
    if (Utility.isNetworkConnectedSimple(mContext)) {
      // The progress bar is shown only for the first page; later pages use the adapter's loading
      // row.
      if (currentPage == 1)
        pbLoad.setVisibility(View.VISIBLE);
      new RetroClient().getApiService(mContext)
          .getPostsOfConversation(client_user_id, conversation_id, String.valueOf(currentPage),
              String.valueOf(PaginationListener.setNGetPageSize(20)))
          .enqueue(new Callback<PostConversationResponse>() {
            @Override
            public void onResponse(Call<PostConversationResponse> call, Response<PostConversationResponse> response) {
              if (currentPage == 1)
                pbLoad.setVisibility(View.GONE);
              try {
                if (response.isSuccessful() && response.body() != null) {
                  // For later pages, the loading row added after the previous page is taken out
                  // before the new items are appended.
                  if (currentPage != 1)
                    adapter.removeLoading();

                  List<Result> modelList = new ArrayList<>();
                  if (modelList.size() > 0)
                    modelList.clear();

                  modelList.addAll(response.body().getResult());

                  // Each page is reversed on its own and then appended after the existing items,
                  // so in the reverse layout it is drawn above them.
                  Collections.reverse(modelList);
                  // Page 1 replaces the list; later pages append to it.
                  if (currentPage == 1) {
                    if (postList.size() > 0)
                      postList.clear();
                  }
                  postList.addAll(modelList);
                  adapter.notifyDataSetChanged();

                  if (postList.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                    rvPost.setVisibility(View.VISIBLE);
                  } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    rvPost.setVisibility(View.INVISIBLE);
                  }


                  // The server's next page number decides whether more exists. On page 1 with next
                  // page 2, a loading row is added and scrolling may fetch page 2; on page 2 with
                  // next page 2, isLastPage becomes true.
                  if (currentPage < response.body().getNext().getPage())
                    adapter.addLoading();
                  else
                    isLastPage = true;
                  isLoading = false;
                } else
                  Utility.showToast(mContext, "No Data Found");
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onFailure(Call<PostConversationResponse> call, Throwable t) {
              t.printStackTrace();
              if (currentPage == 1)
                pbLoad.setVisibility(View.GONE);
              else
                currentPage--;
              isLoading = false;
              Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
          });
    } else
      Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
  }


  @OnClick(R.id.btnNewPost)
  public void onClick() {
    // Opens the post editor for this conversation; when the user returns, onResume reloads the
    // list from page 1.
    Intent intent = new Intent(mContext, ActivityCreateNewPost.class);
    intent.putExtra("conversation_id", conversation_id);
    startActivity(intent);
  }
}
