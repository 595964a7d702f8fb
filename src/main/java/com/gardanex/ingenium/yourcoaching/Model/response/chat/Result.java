package com.gardanex.ingenium.yourcoaching.Model.response.chat;

import com.google.gson.annotations.SerializedName;

/** One comment of a video's chat (getCommentsOfVideo), shown by ChatAdapter. */
public class Result {
    @SerializedName("chat_text")
    private String chatText;
    @SerializedName("username")
    private String username;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("client_user_id")
    private Integer clientUserId;
    @SerializedName("profile_image")
    private String profileImage;

    public String getChatText() { return chatText; }
    public void setChatText(String chatText) { this.chatText = chatText; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public Integer getClientUserId() { return clientUserId; }
    public void setClientUserId(Integer clientUserId) { this.clientUserId = clientUserId; }
    public String getProfileImage() { return profileImage; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
}
